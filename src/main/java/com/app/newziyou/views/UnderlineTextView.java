/*
 * Draws a solid bar along the bottom edge of a text view, after its normal text, in the text's
 * current color. The bar spans the full width and is twice the one-dp thickness tall.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.DisplayUtil;

public class UnderlineTextView extends AppCompatTextView {
    public Paint paint;
    public int lineThickness;

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        paint = new Paint();  //画笔对象
        lineThickness = DisplayUtil.dpToPx(1f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The color is read on every draw, so the bar follows text color changes.
        paint.setColor(getPaint().getColor());
        // With a 40 px tall view and a 3 px thickness, the bar covers y 34 to 40.
        canvas.drawRect(0, this.getHeight() - lineThickness * 2, this.getWidth(), this.getHeight(), paint);
    }
}
