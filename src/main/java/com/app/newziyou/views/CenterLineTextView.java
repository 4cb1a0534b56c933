/*
 * Draws a horizontal bar across the middle of a text view, on top of its normal text, in the
 * text's current color. The bar spans the full width and is twice the one-dp thickness tall,
 * centered on half the view height.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.DisplayUtil;

public class CenterLineTextView extends AppCompatTextView {
    public Paint paint;
    public int lineThickness;

    public CenterLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CenterLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The color is copied from the text paint on every draw, so the bar follows later text
        // color changes.
        paint.setColor(getPaint().getColor());
        // 绘制中间位置的直线
        float top = (this.getHeight() / 2f) - lineThickness;
        // With a 40 px tall view and a 3 px thickness, top is 17 and bottom is 23, so the bar is 6
        // px tall.
        float bottom = (this.getHeight() / 2f) + lineThickness;
        float left = 0;
        float right = this.getWidth();
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
