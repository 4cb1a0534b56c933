package recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Insets every item of a list: the same space on all four sides, or the given rect's sides.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final Rect spacing;

    public SpacingItemDecoration(int space) {
        // The same space goes on every side, so neighbours end up 2 * space apart. With space 8,
        // items are 16 apart and 8 from the list edge.
        this(new Rect(space, space, space, space));
    }

    public SpacingItemDecoration(Rect spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // set copies the values into outRect, so the layout never writes into spacing. Changing
        // spacing later takes effect at the next layout.
        outRect.set(spacing);
    }
}
