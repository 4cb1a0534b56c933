package recycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Insets every item of a list by the sides of the given rect.
 */
public class RectItemDecoration extends RecyclerView.ItemDecoration {
    public final Rect rect;

    public RectItemDecoration(Rect rect) {
        this.rect = rect;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(rect);
    }
}
