/*
 * A horizontal color slider whose bar runs from black through a base color to white, with a round
 * thumb filled with the color under the finger. onLayout sets the drawing bounds, builds a
 * matching three-stop gradient and sizes the thumb. Each touch moves the thumb, blends the color
 * at that x and notifies the listener, and onDraw paints the bar and then the thumb. setColor
 * replaces the middle stop, rebuilds the gradient and centers the thumb without notifying anyone.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.widget.ColorUpdateListener;
import app.util.DisplayUtil;

public class ColorSliderView extends View {
    /**
     * Content area inside the padding, set in onLayout; the gradient, the thumb limits and the
     * touch-to-color mapping all read it.
     */
    public final RectF bounds = new RectF();

    public Shader shader;
    public Paint fillPaint;
    public Paint borderPaint;
    public Paint thumbPaint;

    /**
     * Gradient stops; only the middle entry changes, through applyColor, and it is also the base
     * color passed to the listener.
     */
    public final int[] colors = new int[]{Color.BLACK, Color.RED, Color.WHITE};
    public float radius = 12f;

    public int thumbWidth;
    public int thumbHeight;
    public int thumbStroke;
    public int selectedColor = 0;
    /**
     * Zero means no thumb position yet, and drawThumb then moves it to the center of the bounds.
     */
    public int touchX = 0;
    public int touchY;
    /**
     * When true the thumb stays wholly inside the bounds; when false its center may reach either
     * edge, so it can overhang by half its width.
     */
    public boolean thumbInside = true;
    public ColorUpdateListener listener;

    public ColorSliderView(Context context) {
        super(context);
        init();
    }

    public ColorSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The gradient runs left to right along the top edge with stops at 0, 0.5 and 1, so the base
     * color sits in the middle. It needs fillPaint from init and bounds from onLayout.
     */
    public final void updateShader() {
        float[] positions = new float[]{0, 0.5f, 1f};
        shader = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.top, colors, positions, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
    }

    /**
     * Passes this view, the current middle stop and the new color; nothing is sent when no
     * listener is set.
     */
    public void notifyColorChanged(int newColor) {
        if (listener != null)
            listener.onColorsChanged(this, colors[1], newColor);
    }

    public final void init() {
        // Replaces the field's default of 12 with 15 dp in pixels.
        radius = DisplayUtil.dpToPx(15f);

        setClickable(true);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(selectedColor);
        // Renders this view in a software layer using fillPaint's settings; in the layout editor
        // the paint is left null.
        setLayerType(View.LAYER_TYPE_SOFTWARE, isInEditMode() ? null : fillPaint);
        thumbStroke = DisplayUtil.dpToPx(2f);
    }

    /**
     * Mixes each channel linearly with alpha fixed at 255; amount 0 gives from and 1 gives to.
     * Example: from black to pure red at amount 0.5 gives red 127, because 127.5 is truncated.
     */
    public int blendColor(int from, int to, float amount) {
        float inverse = 1f - amount;
        return Color.argb(255,
                (int) ((Color.red(to) * amount) + (Color.red(from) * inverse)),
                (int) ((Color.green(to) * amount) + (Color.green(from) * inverse)),
                (int) ((Color.blue(to) * amount) + (Color.blue(from) * inverse)));
    }

    public final void drawThumb(Canvas canvas) {
        if (touchX == 0) touchX = (int) (bounds.left + 0.5 * bounds.width());
        int width = thumbWidth >> 1;
        int height = thumbHeight >> 1;

        float left = touchX - width;
        float top;
        if (thumbInside) {
            left = Math.max(bounds.left, Math.min(left, bounds.right - thumbWidth));
            // The top is the smaller of 0 and the bottom minus the thumb height, raised to at
            // least bounds.top; with no top padding and a thumb no taller than the bar, this is 0.
            top = Math.max(bounds.top, Math.min(0f, bounds.bottom - thumbHeight));
        } else {
            left = Math.max(bounds.left - width, Math.min(left, bounds.right - width));
            top = Math.max(bounds.top - width, Math.min(0f, bounds.bottom - height));
        }
        // The canvas is shifted to the thumb's corner so the ovals can be drawn at the origin, and
        // it is shifted back at the end.
        canvas.translate(left, top);
        thumbPaint.setColor(selectedColor);

        borderPaint.setColor(colors[1]);
        // Three ovals: an outer ring in the base color, a white ring one pixel in, and the
        // selected color inset by the stroke width.
        canvas.drawOval(0, 0, thumbWidth, thumbHeight, borderPaint);
        borderPaint.setColor(Color.WHITE);
        canvas.drawOval(1, 1, thumbWidth - 1, thumbHeight - 1, borderPaint);
        canvas.drawOval(thumbStroke, thumbStroke, thumbWidth - thumbStroke, thumbHeight - thumbStroke, thumbPaint);
        canvas.translate(-left, -top);
    }

    /**
     * Clamps x into the bounds, turns it into a fraction from 0 to 1, and blends within whichever
     * half it falls in: black to base on the left, base to white on the right. Example: bounds 0
     * to 200 and x 150 give 0.75, so the base color is mixed halfway toward white.
     */
    public void updateColorAt(int x, int y) {
        x = (int) Math.max(bounds.left, (Math.min(x, bounds.right)));

        float position = x - bounds.left;
        float total = 1f / bounds.width() * position;
        if (total > 0.5) {
            selectedColor = blendColor(colors[1], colors[2], (total - 0.5f) * 2);
        } else {
            selectedColor = blendColor(colors[0], colors[1], total * 2);
        }
        notifyColorChanged(selectedColor);
    }

    /**
     * Does not call the listener. Before the first layout the bounds are empty, so touchX becomes
     * 0 and drawThumb falls back to centering.
     */
    public void applyColor(int color, boolean trigger) {
        colors[1] = color;
        selectedColor = color;
        updateShader();
        touchX = (int) (bounds.left + (bounds.width() * 0.5f));
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bar is skipped until onLayout has built a shader, but the thumb is still drawn; the
        // white border paint is drawn first, under the gradient fill.
        if (shader != null) {
            canvas.drawRoundRect(bounds, radius, radius, borderPaint);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        }
        drawThumb(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        bounds.set(
                getPaddingLeft(),
                getPaddingTop(),
                r - l - getPaddingRight(),
                b - t - getPaddingBottom());

        // The shader is rebuilt only when the layout bounds have changed.
        if (changed) updateShader();
        int w = (int) bounds.width();
        thumbHeight = DisplayUtil.dpToPx(15f);
        thumbWidth = DisplayUtil.dpToPx(15f);
        // If the bar is narrower than 15 dp, the thumb becomes 1.5 times the bar width and its
        // height is scaled by the same factor. Example: with 15 dp as 45 px and w 20, the thumb
        // becomes 30 by 30.
        if (w < thumbWidth) {
            thumbHeight = (int) (thumbHeight * ((w * 1.5f) / thumbWidth));
            thumbWidth = (int) (w * 1.5f);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both preferred sizes are 16 dp. EXACTLY takes the given size, AT_MOST takes the smaller
        // of the given size and 16 dp, and UNSPECIFIED takes 16 dp.
        int pref = DisplayUtil.dpToPx(16f);//perference
        int prefHeight = DisplayUtil.dpToPx(16f);//perference
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int chosenWidth = pref;
        int chosenHeight = prefHeight;
        if (widthMode == MeasureSpec.EXACTLY) {
            chosenWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            chosenWidth = Math.min(pref, widthSize);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            chosenHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            chosenHeight = Math.min(prefHeight, heightSize);
        }
        setMeasuredDimension(chosenWidth, chosenHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch action, including moves, updates the thumb and the color and notifies the
        // listener.
        touchX = (int) (event.getX());
        touchY = (int) (event.getY());
        updateColorAt(touchX, touchY);
        invalidate();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps parents such as scrolling containers from taking the gesture while
                // dragging; this is released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The view was made clickable in init, so the base handler consumes the down event and the
        // later move events keep arriving.
        return super.onTouchEvent(event);
    }

    public void setColor(int color) {
        applyColor(color, true);
    }

    public void setOnColorChangedListener(ColorUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Only the whole-pixel parts are compared, so a change such as 15.2 to 15.8 is ignored.
     */
    public void setRadius(float radius) {
        int newRadius = (int) radius;
        int currentRadius = (int) this.radius;

        if (newRadius != currentRadius) {
            this.radius = radius;
            invalidate();
        }
    }
}
