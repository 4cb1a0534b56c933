package recycler.layout;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid of the user's works (span count and orientation as given).
 */
public class ColorStaggeredLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Adds nothing to its parent. Both arguments are passed through unchanged.
     */
    public ColorStaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
