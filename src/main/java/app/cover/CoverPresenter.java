/*
 * Drives the home cover's category list. Binding registers the presenter for EventBus events,
 * schedules a delayed rating check and hides the guide on any scroll. onResume loads the current
 * page into a lazily created PhotoListController and restores the list state that onPause saved in
 * model.parcel. Load-more requests the next page, and events refresh the list, update one item, or
 * cache a page and reload when page 1 of the current group changes. A looping guide animation is
 * shown for group -1 until the stored flag is set, and pausing or scrolling cancels it.
 */
package app.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.event.CountChangedEvent;
import app.event.DecalStateEvent;
import app.event.ItemCoverChangeEvent;
import app.event.ReloadEvent;
import app.plugin.config.AppConfig;
import app.ui.listcards.PhotoListController;
import app.session.PagedListCache;
import app.util.DisplayUtil;
import app.util.RatingPrefs;


import com.app.newziyou.databinding.Zx0824500529Binding;
import com.sabe.tada.aebn.Material;

import java.util.List;

import app.plugin.api.DataCallback;
import app.common.MmkvStore;

import me.jingbin.library.ByRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页封面 Presenter
 * 负责：分类列表的刷新、加载更多、滚动监听、引导动画等
 */
public class CoverPresenter extends BasePresenter<Zx0824500529Binding> {

    /**
     * Null until the first loadData creates it, so every use checks for null; it is not cleared on
     * unbind.
     */
    public PhotoListController listAdapter;
    /**
     * Shared paging state (groupId, page, label, saved parcel) read and written by loading,
     * load-more and the event handlers.
     */
    public PagedListCache model;
    // 导览动画
    public AnimatorSet animatorSet;

    public CoverPresenter(PagedListCache model) {
        this.model = model;
    }

    @Override
    public void onBind() {
        super.onBind();
        // Paired with the unregister in onUnbind; EventBus throws if the same subscriber is
        // registered twice, so bind must not be repeated without an unbind.
        EventBus.getDefault().register(this);
        // 延迟一下做刚刚进入主页的检查
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 已经解绑，就不继续做后续检查
                if (!isBound()) return;
                RatingPrefs.checkComment();
            }
        }, 300);
        // Added to the current binding's list on every bind.
        initScrollListener();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        // binding未置空之前停止
        if (listAdapter != null) {
            // These run while the binding is still set, because BasePresenter clears it only after
            // onUnbind returns.
            listAdapter.onStop();
            listAdapter.markFinished();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The 200 ms post is not cancelled on pause, but loadData returns early if the presenter
        // has been unbound by then.
        getHandler().postDelayed(() -> loadData(), 200);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideGuideAnimation();
        if (listAdapter != null) {
            listAdapter.onShow();
            // Saved here so that loadData can hand it back to restore on the next resume.
            model.parcel = listAdapter.saveState();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listAdapter != null) {
            listAdapter.onHide();
        }
    }

    // -------- EventBus --------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountChanged(CountChangedEvent event) {
        // Only a list that already has items is refreshed; an empty one is left for loadData.
        if (listAdapter != null && !listAdapter.isEmpty()) listAdapter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemCoverChange(ItemCoverChangeEvent event) {
        if (!isBound()) return;
        if (listAdapter != null && event != null) listAdapter.updateItem(event.item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReload(ReloadEvent event) {
        if (listAdapter != null && !listAdapter.isEmpty()) listAdapter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDecalStateChanged(DecalStateEvent event) {
        if (!isBound() || listAdapter == null || model == null) return;
        // Events for other groups are ignored.
        if (event.groupId != model.groupId) return;
        model.putPage(event.page, event.items);
        // Every page is cached, but only a change to page 1 reloads the list; for example, a page
        // 3 event just updates the cache.
        if (event.page != 1) return;
        loadData();
    }

    // -------- Data --------

    public void loadData() {
        if (!isBound()) return;
        initListAdapter();

        // The callback may arrive after unbind, which is why it checks isBound before touching the
        // binding.
        model.loadPageCached(model.groupId, model.page, new DataCallback<List<Material>>() {
            @Override
            public void onData(List<Material> itemList) {
                if (!isBound()) return;
                if (binding.loadingIv.getVisibility() == View.VISIBLE) {
                    binding.loadingIv.setVisibility(View.GONE);
                }
                // Applies the saved list state from onPause to the freshly loaded items.
                listAdapter.restore(itemList, model.parcel);
                showGuideIfNeeded();
            }
        });
    }

    // -------- Guide --------

    public final void showGuideIfNeeded() {
        // 仅在 groupId 为 -1 时显示引导
        if (!isBound() || model == null || model.groupId != -1) return;
        // The flag is set right after the start call, even when AppConfig.guideEnabled stops the
        // animation, so either way the guide is tried only once.
        if (MmkvStore.getInstance().getBoolean("SP_KEY_GUILD_HOME", false)) return;
        startGuideAnimation(binding.guildIv);
        MmkvStore.getInstance().putBoolean("SP_KEY_GUILD_HOME", true);
    }

    public final void hideGuideAnimation() {
        if (animatorSet != null) {
            // Hidden before the cancel; the cancel listener also hides it once the set is
            // cancelled.
            binding.guildIv.setVisibility(View.GONE);
            AnimatorSet running = animatorSet;
            // Clearing the field before the cancel stops the end listener from restarting the set.
            animatorSet = null;
            running.cancel();
        }
    }

    public final void startGuideAnimation(View guide) {
        // When disabled, no set is created, so animatorSet stays null and hideGuideAnimation does
        // nothing.
        if (!AppConfig.guideEnabled) return;

        // Moves from -50 dp to 0 and back (REVERSE with one repeat), 600 ms each way, so one run
        // lasts 1200 ms.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(guide, "translationX", -DisplayUtil.dpToPx(50.0F), 0);
        translateX.setRepeatMode(ObjectAnimator.REVERSE);
        translateX.setRepeatCount(1);
        translateX.setDuration(600);
        translateX.setInterpolator(new LinearInterpolator());

        // Same path on the Y axis; played together with X, the guide moves diagonally.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(guide, "translationY", -DisplayUtil.dpToPx(50.0F), 0);
        translateY.setRepeatMode(ObjectAnimator.REVERSE);
        translateY.setRepeatCount(1);

        translateY.setRepeatCount(1);
        translateY.setDuration(600);
        translateY.setInterpolator(new LinearInterpolator());

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateX, translateY);

        // This 300 ms delay matches the postDelayed below, so the guide becomes visible just as it
        // starts moving.
        animatorSet.setStartDelay(300);
        animatorSet.start();

        binding.guildIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A guide hidden within those 300 ms has a null animatorSet and stays hidden.
                if (!isBound() || animatorSet == null) return;
                binding.guildIv.setVisibility(View.VISIBLE);
            }
        }, 300);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (!isBound()) return;
                binding.guildIv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isBound()) return;
                // Restarting on end makes the guide loop, with the 300 ms start delay before each
                // run, until hideGuideAnimation clears the field.
                if (animatorSet != null) animatorSet.start();
            }
        });
    }

    // -------- RecyclerView --------

    public final void initListAdapter() {
        // Created once and then reused for every later load.
        if (listAdapter != null) return;

        listAdapter = new PhotoListController("unlock_materia", model.label);
        listAdapter.setup(binding.rvCategory, new DataCallback<Integer>() {
            @Override
            public void onData(Integer offsetY) {
                // Hides the guide each time the list reports an offset change.
                if (isBound()) hideGuideAnimation();
            }
        });

        listAdapter.onRelease();

        listAdapter.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested without changing model.page, which advances only when
                // items arrive; from page 2 it asks for 3, and an empty result leaves page at 2,
                // so the next load-more asks for 3 again.
                int page = model.page + 1;
                model.loadPage(model.groupId, page, new DataCallback<List<Material>>() {
                    @Override
                    public void onData(List<Material> itemList) {
                        if (!isBound()) return;
                        if (itemList != null && !itemList.isEmpty()) model.page += 1;
                        // Called even for a null or empty result.
                        listAdapter.appendItems(itemList);
                    }
                });
            }
        });
    }

    public final void initScrollListener() {
        binding.rvCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on every scroll state change, idle included, so any touch on the list ends
                // the guide.
                if (isBound()) hideGuideAnimation();
            }
        });
    }
}
