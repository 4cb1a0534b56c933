package app.gl.filter;

import com.app.newziyou.aebn.AreaColorRegion;
import com.app.newziyou.aebn.ColorStackItem;

/**
 * Events of the colouring view (BaseGLView) to its screen: the stroke's sound volume and end, the
 * view being ready, a stroke committed, the zoom state and a bucket fill of one region.
 */
public interface SelectionListener {
    void setBounds(float x, float y, float w, float h);

    void dispose();

    void resetView();

    void clearSelection();

    void setScale(float x, boolean findActive);

    void moveTo(float x, float y);

    void onColorPicked(ColorStackItem item, AreaColorRegion region, int scaledX, int scaledY, float drawX, float drawY);
}
