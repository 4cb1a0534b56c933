/*
 * Makes spanned text draw as a bold outline in one fixed color and typeface, using a stroke width
 * chosen by the caller. Measuring and drawing apply identical paint settings, so measured text
 * width includes the stroke.
 */
package com.app.newziyou.span;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * 描边的TypefaceSpan
 */

public class StrokeTypefaceSpan extends TypefaceSpan {
    private final float mStrokeWidth;

    public StrokeTypefaceSpan(float strokeWidth) {
        // The family name given to the superclass has no effect, because both update methods set
        // the typeface themselves.
        super("");
        this.mStrokeWidth = strokeWidth;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#22ABD0"));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds);
        ds.setStrokeWidth(mStrokeWidth);
        ds.setStyle(Paint.Style.STROKE);
        ds.setColor(Color.parseColor("#22ABD0"));
    }

    private static void applyCustomTypeFace(Paint paint) {
        // Typeface.create by family name falls back to the default family when no font of that
        // name is available; a new Typeface is created on every measure and draw pass.
        Typeface custom = Typeface.create("Chill Round Gothic", Typeface.BOLD);
        paint.setTypeface(custom);
    }
}
