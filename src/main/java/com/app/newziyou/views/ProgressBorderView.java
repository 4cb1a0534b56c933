/*
 * Draws a progress stroke around the edge of the view that starts at the top center and runs
 * clockwise as the percent rises toward 100. onDraw turns the percent into a distance along the
 * perimeter, and computePosition turns that distance into a side and a coordinate on it. onDraw
 * then builds a path through each corner already passed and ends at that point. setProgress and
 * setColor store their value and request a redraw.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.util.DisplayUtil;

import com.app.newziyou.R;

public class ProgressBorderView extends View {
    /**
     * Sides in the clockwise order the stroke visits them after starting on TOP.
     */
    public enum Place {TOP, RIGHT, BOTTOM, LEFT}

    public Paint outlinePaint;
    public Paint borderPaint;
    public Path path;
    /**
     * In dp; converted to pixels for the paint width and, on each draw, into inset.
     */
    public float strokeWidth = 5f;
    public float inset = 0f;
    public boolean enabled = true;
    /**
     * A percent; 0 or below draws nothing, and at exactly 100 the stroke ends back at the top
     * center.
     */
    public double progress;
    public float cornerRadius = 10;

    /**
     * Result of computePosition: the side where the stroke ends and its coordinate along that
     * side, x for TOP and BOTTOM, y for LEFT and RIGHT.
     */
    public class BorderPosition {
        public Place side;
        public float distance;
    }

    public ProgressBorderView(Context context) {
        super(context);
        init(context);
    }

    public ProgressBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ProgressBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Walks the distance clockwise from the top center, subtracting each leg in turn: half the
     * width, then the height, the width and the height, each shortened by inset. Example: a 200 by
     * 100 view with inset 10 and distance 150 is 50 past the top leg, within the 90 px right leg,
     * so it gives RIGHT at y 10 + 50 = 60.
     */
    public BorderPosition computePosition(float localPosition, Canvas canvas) {
        BorderPosition position = new BorderPosition();
        // Sets the inset field as a side effect, to the same value onDraw computes.
        inset = DisplayUtil.dpToPx(strokeWidth);
        float _half_w = canvas.getWidth() / 2f;
        if (localPosition > _half_w) {
            localPosition = localPosition - _half_w;
            if (localPosition > (canvas.getHeight() - inset)) {
                localPosition = localPosition - (canvas.getHeight() - inset);
                if (localPosition > (canvas.getWidth() - inset)) {
                    localPosition =
                            localPosition - (canvas.getWidth() - inset);
                    if (localPosition > (canvas.getHeight() - inset)) {
                        localPosition =
                                localPosition - (canvas.getHeight() - inset);
                        if (localPosition == _half_w) {
                            position.side = Place.TOP;
                            position.distance = _half_w;
                        } else {
                            position.side = Place.TOP;
                            position.distance = inset + localPosition;
                        }

                    } else {
                        position.side = Place.LEFT;
                        position.distance = (canvas.getHeight() - inset) - localPosition;
                    }
                } else {
                    position.side = Place.BOTTOM;
                    position.distance = (canvas.getWidth() - inset) - localPosition;
                }
            } else {
                position.side = Place.RIGHT;
                position.distance = inset + localPosition;
            }
        } else {
            position.side = Place.TOP;
            // Still on the first half of the top edge, so x is the center plus the distance.
            position.distance = _half_w + localPosition;
        }
        return position;
    }

    public final void init(Context context) {
        Resources resources = context.getResources();

        cornerRadius = DisplayUtil.dpToPx(15f);

        borderPaint = new Paint();
        borderPaint.setColor(resources.getColor(R.color.free_color_14));
        // Stroke width in pixels, matching the inset used for the geometry.
        borderPaint.setStrokeWidth(DisplayUtil.dpToPx(strokeWidth));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        outlinePaint = new Paint();
        outlinePaint.setColor(resources.getColor(android.R.color.black));
        outlinePaint.setStrokeWidth(1f);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        path = new Path();
    }

    public double getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        inset = DisplayUtil.dpToPx(strokeWidth);
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();

        // The perimeter is the sum of the legs computePosition walks. Example: 200 by 100 with
        // inset 10 gives 400 + 200 - 40 = 560, so 25 percent is 140 px along the edge.
        float perimeter = (2f * canvasWidth + 2f * canvasHeight - 4f * inset);
        // Lines run half a stroke in from each edge, so the whole stroke width stays inside the
        // view.
        float half_inset = inset / 2f;
        if (progress <= 0f)
            return;

        path.reset();
        // Converts the double to a float through its string form.
        float localProgress = Float.parseFloat(String.valueOf(progress));

        float localPosition = (perimeter / 100f) * localProgress;
        BorderPosition position = computePosition(localPosition, canvas);

        if (position.side == Place.TOP) {
            // The end is still on the top edge right of the center and progress is below 100, so a
            // single segment from the center is enough.
            if (position.distance > (canvasWidth / 2f) && progress < 100f) {
                path.moveTo(canvasWidth / 2f, half_inset);
                path.lineTo(position.distance, half_inset);
            } else {
                // Otherwise the end has wrapped back to the top edge left of the center, or
                // progress has reached 100, so the path goes around all four corners and then
                // along the top to the end x.
                path.moveTo(canvasWidth / 2f, half_inset);
                path.lineTo(canvasWidth - half_inset, half_inset);
                path.lineTo(canvasWidth - half_inset, canvasHeight - half_inset);
                path.lineTo(half_inset, canvasHeight - half_inset);
                path.lineTo(half_inset, half_inset);
                path.lineTo(inset, half_inset);
                path.lineTo(position.distance, half_inset);
            }
            canvas.drawPath(path, borderPaint);
        }
        // The path goes across the right half of the top edge and then down the right side to the
        // end y.
        if (position.side == Place.RIGHT) {
            path.moveTo((canvasWidth / 2f), half_inset);
            path.lineTo(canvasWidth - half_inset, half_inset);
            path.lineTo(canvasWidth - half_inset, 0f + position.distance);
            canvas.drawPath(path, borderPaint);
        }
        if (position.side == Place.BOTTOM) {
            path.moveTo((canvasWidth / 2f), half_inset);
            path.lineTo(canvasWidth - half_inset, half_inset);
            path.lineTo(canvasWidth - half_inset, canvasHeight - half_inset);
            // The path turns the bottom-right corner and runs left along the bottom edge to the
            // end x.
            path.lineTo(canvasWidth - inset, canvasHeight - half_inset);
            path.lineTo(position.distance, canvasHeight - half_inset);
            canvas.drawPath(path, borderPaint);
        }
        if (position.side == Place.LEFT) {
            path.moveTo((canvasWidth / 2f), half_inset);
            path.lineTo(canvasWidth - half_inset, half_inset);
            path.lineTo(canvasWidth - half_inset, canvasHeight - half_inset);
            path.lineTo(half_inset, canvasHeight - half_inset);
            // The path goes all the way around to the bottom-left corner and then up the left side
            // to the end y.
            path.lineTo(half_inset, canvasHeight - inset);
            path.lineTo(half_inset, position.distance);
            canvas.drawPath(path, borderPaint);
        }
    }

    public void setColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * Expects a percent; the value is stored as given, and invalidate triggers the redraw.
     */
    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }
}
