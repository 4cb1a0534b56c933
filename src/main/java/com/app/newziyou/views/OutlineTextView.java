/*
 * Draws outlined text by keeping a second TextView that is never added to the layout. It is built
 * from the same attributes and set to stroke-style painting in a border color. Measure copies this
 * view's text into it and measures it with the same specs, layout gives it the same bounds, and
 * draw paints it first so the filled text lands on top of the outline.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.DisplayUtil;

import com.app.newziyou.R;

public class OutlineTextView extends AppCompatTextView {
    public TextView outlineView = null;

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineView = new TextView(context, attrs);
        init(context, attrs);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        outlineView = new TextView(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(final Context ctx, AttributeSet attrs) {
        TextPaint textPaint = outlineView.getPaint();
        // The stroke is 2 dp wide and is centered on each glyph outline, so half of it spreads
        // outside the filled text.
        textPaint.setStrokeWidth(DisplayUtil.dpToPx(2f));
        textPaint.setStyle(Paint.Style.STROKE);
        // Gravity is copied only once, here; later setGravity calls on this view do not reach the
        // outline copy.
        outlineView.setGravity(this.getGravity());

        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.Eivtxetenilwotw);

        // The border color falls back to a fixed default when the attribute is not set in XML.
        int borderColor = typedArray.getColor(R.styleable.Eivtxetenilwotw_towline_border_color, Color.parseColor("#BE5791"));

        outlineView.setTextColor(borderColor);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The outline is painted first so this view's own filled text covers its inner half.
        outlineView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence outlineText = outlineView.getText();
        // The text is synced only here, so a text change reaches the outline on the next measure
        // pass; postInvalidate schedules the redraw that shows it.
        if (outlineText == null || !outlineText.equals(getText())) {
            outlineView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the same specs so that both views break their lines in the same places.
        outlineView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The params are mirrored so the copy measures against the same width and height rules as
        // this view.
        outlineView.setLayoutParams(params);
    }

}
