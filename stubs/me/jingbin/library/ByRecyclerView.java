/*
 * Stand-in for me.jingbin.library.ByRecyclerView (the "ByRecyclerView" library is not served by the
 * registries here): a RecyclerView with the load-more members the app calls. When the list comes
 * to rest at its end, the load-more listener is called once; loadMoreComplete() re-arms it. The
 * loading view only receives its states (0 loading, 1 hidden); it is not added to the list.
 */
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import recycler.loadmore.api.LoadMoreStateView;

public class ByRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreStateView loadingMoreView;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;

    public ByRecyclerView(Context context) {
        super(context);
    }

    public ByRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ByRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadingMoreView(LoadMoreStateView view) {
        loadingMoreView = view;
    }

    /** The footer is always shown; nothing in the app turns it off. */
    public void setFootViewEnabled(boolean enabled) {
    }

    /** Layout of the list's state view; its use is not derivable from the callers. */
    public void setStateView(int layoutResId) {
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
    }

    /** Setting a listener turns load-more on, as in the library. */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        setLoadMoreEnabled(listener != null);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        if (loadingMoreView != null) {
            loadingMoreView.setState(1);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadMoreEnabled && loadMoreListener != null && !loadingMore
                && getAdapter() != null && getAdapter().getItemCount() > 0 && !canScrollVertically(1)) {
            loadingMore = true;
            if (loadingMoreView != null) {
                loadingMoreView.setState(0);
            }
            loadMoreListener.onLoadMore();
        }
    }
}
