package app.gl.filter;

import com.app.newziyou.aebn.AreaColorRegion;
import com.app.newziyou.aebn.ColorStackItem;

/**
 * Events of the colouring view (BaseGLView) to its screen: a stroke's move, end and start, the
 * view being ready, the zoom state and a bucket fill of one region.
 */
public interface SelectionListener {
    void onStrokeMove(float startX, float startY, float endX, float endY);

    void onStrokeEnd();

    void onViewReady();

    void onStrokeStart();

    void setScale(float x, boolean findActive);

    void moveTo(float x, float y);

    /**
     * Reports a fill of one region together with the stack item that records it. The position is
     * given both as ints and as floats.
     */
    void onColorPicked(ColorStackItem item, AreaColorRegion region, int scaledX, int scaledY, float drawX, float drawY);
}
