/*
 * Backs a two-column staggered grid of the user's draw records and supports loading more. setup
 * builds the list and sets the view's alpha to 0, and restore refills the list and fades it in. A
 * tap on an item opens its color detail. A delete tap opens a confirmation dialog, and its
 * callback removes the record from both the grid and the repository. register and unregister
 * attach the controller to EventBus so that any ItemEvent redraws the grid; they must be called in
 * pairs. title, subtitle and tag are only stored.
 */
package app.ui.listcards;

import android.animation.ObjectAnimator;
import android.os.Parcelable;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.data.FreeColorRepository;
import app.event.ItemEvent;
import app.dialog.DeleteDialog;
import app.util.NavigationUtil;
import app.util.DisplayUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.adapter.CategoryAdapter;
import com.app.newziyou.views.LoadMoreRecyclerView;
import com.model.base.BaseApp;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

import recycler.decoration.SpacingItemDecoration;
import recycler.layout.ColorStaggeredLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Manages a two-column grid of the user's colored works.
 */
public class ColorListController {
    public final String title;
    public final String subtitle;
    public final String tag;
    public ArrayList<DrawRecord> items;
    public LoadMoreRecyclerView recyclerView;
    public CategoryAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;

    public ColorListController(String title, String subtitle, String tag) {
        this.title = title;
        this.subtitle = subtitle;
        this.tag = tag;
    }

    /**
     * Returns false until setup has run; data must not be null.
     */
    public boolean restore(List<DrawRecord> data, Parcelable state) {
        if (recyclerView == null || adapter == null || layoutManager == null) {
            return false;
        }
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
        if (state != null) {
            layoutManager.onRestoreInstanceState(state);
        }
        // Fades from 0 to 1 over 300 ms after a 200 ms delay, which undoes the zero alpha set in
        // setup.
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(recyclerView, "alpha", 0.0f, 1.0f);
        fadeInAnimator.setDuration(300);
        fadeInAnimator.setStartDelay(200);
        fadeInAnimator.start();
        return true;
    }

    public void setup(LoadMoreRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Stays hidden until restore succeeds.
        recyclerView.setAlpha(0f);
        items = new ArrayList<>();
        adapter = new CategoryAdapter(items);
        // Two spans, so items fill two vertical columns.
        layoutManager = new ColorStaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtil.dpToPx(1.0f)));
        adapter.setListener(new CategoryAdapter.OnCategoryClickListener() {

            @Override
            public void onItemClick(int position) {
                // The position is checked against the current size, so a tap reported for a row
                // that has since been removed does nothing.
                if (position < items.size()) {
                    DrawRecord item = items.get(position);
                    NavigationUtil.openColorDetail(recyclerView, item.materialEntity, item.ColorDrawId);
                }
            }

            @Override
            public void onDeleteClick(int position) {
                // Deletion is not immediate; it waits for the user to confirm.
                if (position < items.size()) {
                    DrawRecord item = items.get(position);
                    confirmDelete(item);
                }
            }
        });
    }

    /**
     * The second argument is whatever the dialog passes back, and it is not used. The item is
     * removed from the local list only when that list is non-empty, but the repository removal
     * runs whenever item and adapter are non-null. items.remove drops only the first equal record.
     */
    private void removeItem(DrawRecord item, Object ignored) {
        if (item != null && adapter != null) {
            if (items != null && !items.isEmpty()) {
                items.remove(item);
                adapter.notifyDataSetChanged();
            }
            FreeColorRepository.getInstance().removeDraw(item);
        }
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void confirmDelete(DrawRecord item) {
        // The dialog is given a string resource and an image resource; its callback performs the
        // actual removal.
        DeleteDialog.showWithResources(BaseApp.getActivity(), R.string.free_color_52, R.mipmap.zx1084854608,
            object -> removeItem(item, object));
    }

    public void unregister() {
        // 解除订阅
        EventBus.getDefault().unregister(this);
    }



    /**
     * Needs setup first. A null listener turns load-more off, and a non-null one only sets the
     * listener without turning load-more back on.
     */
    public void setOnLoadMoreListener(ByRecyclerView.OnLoadMoreListener listener) {
        if (listener == null) {
            recyclerView.setLoadMoreEnabled(false);
        } else {
            recyclerView.setOnLoadMoreListener(listener);
        }
    }

    /**
     * Runs on the main thread; any non-null ItemEvent redraws the whole grid, whatever it
     * contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ItemEvent event) {
        if (event != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
