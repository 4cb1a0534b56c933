/*
 * Draws one white, 2dp-wide dashed stroke along a fixed S-shaped curve whose control points are
 * fractions of the view's width and height. onLayout rebuilds the path for the current size, and
 * onDraw only strokes it. The path and paint are created once in the constructor and reused for
 * every frame.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DisplayUtil;

public class DashedCurveView extends View {

    public Paint paint;
    public Path path;
    public int viewWidth, viewHeight;

    public DashedCurveView(Context context) {
        this(context, null);
    }

    public DashedCurveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DashedCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public final void  initPaint(Context context) {
        path = new Path();
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dpToPx(2.0F));
        // Dash pattern of 10dp drawn then 5dp skipped, starting at phase 0.
        PathEffect pathEffect = new DashPathEffect(new float[]{DisplayUtil.dpToPx(10.0F), DisplayUtil.dpToPx(5.0F)}, 0);
        paint.setPathEffect(pathEffect);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewWidth = getWidth() ;
        viewHeight = getHeight();
        // The path is cleared first, because each layout pass would otherwise append another copy
        // of the curve.
        path.reset();
        // The curve starts 5dp from the left at the top edge and ends at 95% of the width on the
        // bottom edge. In a 200 by 400 view the first segment ends at (50, 104).
        path.moveTo(DisplayUtil.dpToPx(5.0F), 0);
        path.quadTo(viewWidth * 0.1F, viewHeight * 0.25F, viewWidth * 0.25F, viewHeight * 0.26F);
        path.cubicTo(viewWidth * 0.6F, viewHeight*0.28F,
                viewWidth * 0.8F, viewHeight*0.4F,
                viewWidth * 0.15F, viewHeight*0.52F);
        // Both control points sit at x = 0, so this segment bulges toward the left edge before
        // sweeping right to 70% of the width.
        path.cubicTo(0, viewHeight*0.56F,
                0, viewHeight*0.80F,
                viewWidth * 0.7F, viewHeight*0.83F);
        path.cubicTo(viewWidth * 0.95F, viewHeight*0.85F,
                viewWidth * 0.95F, viewHeight*0.9F,
                viewWidth * 0.95F, viewHeight);
    }
}
