/*
 * Manages a two-column staggered grid of materials that grows page by page. setup, or attach
 * without a callback, builds the list, adapter and layout manager. A tap opens the material and
 * reports its position to the optional callback. appendItems adds a page and ends the load-more
 * state, restore refills the list without any fade, and updateItem redraws a single matching row.
 * markFinished only sets a flag.
 */
package app.ui.listcards;

import android.os.Parcelable;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.plugin.api.DataCallback;
import app.util.DisplayUtil;
import app.util.NavigationUtil;

import com.app.newziyou.adapter.HomeItemAdapter;
import com.app.newziyou.views.LoadMoreRecyclerView;
import com.sabe.tada.aebn.Material;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

import recycler.decoration.SpacingItemDecoration;

/**
 * Manages a two-column grid of material items.
 */
public class PhotoListController {
    public final String title;
    public final String subtitle;
    public ArrayList<Material> items;
    public LoadMoreRecyclerView recyclerView;
    public HomeItemAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    public boolean finished = false;

    public PhotoListController(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Same as setup with no tap callback.
     */
    public void attach(LoadMoreRecyclerView recyclerView) {
        setup(recyclerView, null);
    }

    public void setup(LoadMoreRecyclerView recyclerView, final DataCallback<Integer> callback) {
        this.recyclerView = recyclerView;
        items = new ArrayList<>();
        adapter = new HomeItemAdapter(items);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtil.dpToPx(1.0f)));
        // Unlike the other grids, this view's alpha is never set to 0, so restore has nothing to
        // fade in.
        adapter.setListener(position -> {
            // 触发点击回调
            if (position < items.size()) {
                // Receives the tapped material, the controller's title and the current item count.
                NavigationUtil.openColorOrUnlock(items.get(position), title, items.size());
                if (callback != null) {
                    // The callback gets the tapped position after navigation has started.
                    callback.onData(position);
                }
            }
        });
    }

    /**
     * Also returns true before setup, while items is still null.
     */
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void updateItem(Material item) {
        // 刷新指定项，避免整列表刷新
        if (adapter != null && items != null && !items.isEmpty() && item != null) {
            // indexOf compares with equals and finds only the first match; if the item is not in
            // the list, nothing is redrawn.
            int index = items.indexOf(item);
            if (index != -1) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Returns false before setup; data must not be null. Unlike the other grids, there is no
     * fade-in.
     */
    public boolean restore(List<Material> data, Parcelable state) {
        if (recyclerView == null || adapter == null || layoutManager == null) {
            return false;
        }
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
        if (state != null) {
            layoutManager.onRestoreInstanceState(state);
        }
        return true;
    }

    public void appendItems(List<Material> data) {
        // The load-more state is ended first, even for an empty page; an empty page leaves the
        // list unchanged.
        recyclerView.loadMoreComplete();
        if (!data.isEmpty()) {
            items.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only sets the flag; load-more stays enabled.
     */
    public void markFinished() {
        finished = true;
    }

    public Parcelable saveState() {
        return layoutManager != null ? layoutManager.onSaveInstanceState() : null;
    }

    /**
     * Needs setup first. A null listener disables load-more, and a non-null one only sets the
     * listener.
     */
    public void setOnLoadMoreListener(ByRecyclerView.OnLoadMoreListener listener) {
        if (listener == null) {
            recyclerView.setLoadMoreEnabled(false);
        } else {
            recyclerView.setOnLoadMoreListener(listener);
        }
    }

    /**
     * These lifecycle hooks have empty bodies, so calling them has no effect.
     */
    public void onShow() {
    }

    public void onHide() {
    }

    public void onRelease() {
    }

    public void onStop() {
    }
}
