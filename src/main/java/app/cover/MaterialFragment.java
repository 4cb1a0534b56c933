/*
 * Shows one material group: a header with cover, title and collapse behavior, a photo list and an
 * optional unlock-all button. The fragment registers with EventBus in onBind and unregisters in
 * onUnbind, and a ReloadEvent refreshes the list. List state is saved into materialItem.parcel on
 * pause. On each resume the group is fetched again and the list is restored with that saved state.
 */
package app.cover;

import android.view.View;

import app.data.FreeColorRepository;
import app.data.PricePromptHelper;
import app.event.ReloadEvent;
import app.plugin.callback.ResultCallback;
import app.session.ItemFinder;
import app.ui.listcards.PhotoListController;
import app.util.ClickGuard;
import app.util.Downloader;
import app.util.ImageLoader;
import app.util.NavigationUtil;
import app.util.RatingPrefs;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx1178595531Binding;
import com.google.android.material.appbar.AppBarLayout;
import com.sabe.tada.aebn.GroupInfo;

import me.jingbin.library.AppBarStateChangeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialFragment extends BasePresenter<Zx1178595531Binding> {
    /**
     * Supplies the ids, names and URLs shown here; its parcel carries the list state from onPause
     * to the next onResume.
     */
    public ItemFinder materialItem;
    public PhotoListController materialAdapter;

    public MaterialFragment(ItemFinder data) {
        materialItem = data;
    }

    @Override
    public void onBind() {
        super.onBind();
        // Registration here pairs with unregistration in onUnbind; EventBus rejects registering
        // the same subscriber twice, so the two must stay balanced.
        EventBus.getDefault().register(this);
        bindHeader();
        setupMaterialList();
        setupUnlockButton();
        // The rating check runs 300 ms after binding and is skipped if the fragment has been
        // unbound by then.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isBound()) {
                    return;
                }
                RatingPrefs.checkComment();
            }
        }, 300);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        if (materialAdapter != null) {
            materialAdapter.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches the group again. Only a non-empty item list restores the adapter,
        // 200 ms later, together with the parcel last saved in onPause.
        materialItem.findById(new ResultCallback<GroupInfo>() {
            @Override
            public void onResult(final GroupInfo response) {
                if (!isBound()) {
                    return;
                }
                if (response != null && response.materialInfoDOList != null && !response.materialInfoDOList.isEmpty()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isBound()) {
                                return;
                            }
                            materialAdapter.restore(response.materialInfoDOList, materialItem.parcel);
                        }
                    }, 200);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the adapter's onShow, then stores its saveState result so the next onResume can
        // restore the list.
        if (materialAdapter != null) {
            materialAdapter.onShow();
            materialItem.parcel = materialAdapter.saveState();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (materialAdapter != null) {
            materialAdapter.onHide();
        }
    }

    /**
     * The button stays hidden when no product id maps to the material id or that SKU is already
     * available; otherwise a tap opens the reward flow for this material and group.
     */
    public final void setupUnlockButton() {
        final String productId = PricePromptHelper.getInstance().getProductIdForCode(materialItem.materialId);
        if (productId != null) {
            if (FreeColorRepository.getInstance().isSkuAvailable(productId)) {
                binding.unlockAllBtn.setVisibility(View.GONE);
            } else {
                binding.unlockAllBtn.setVisibility(View.VISIBLE);
                binding.unlockAllBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ClickGuard drops taps that come too close together, so one burst of taps
                        // opens the flow once.
                        if (ClickGuard.isRapidClick()) {
                            return;
                        }
                        NavigationUtil.showReward(productId, materialItem.materialId, materialItem.groupId, true);
                        ViewUtil.noOp();
                    }
                });
            }
        } else {
            binding.unlockAllBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The list is tagged "unlock_materia" with the group name, and the load-more listener is
     * cleared, so it does not page.
     */
    public void setupMaterialList() {
        materialAdapter = new PhotoListController("unlock_materia", materialItem.materialName);
        materialAdapter.attach(binding.rvCategory);
        materialAdapter.onRelease();
        materialAdapter.setOnLoadMoreListener(null);
    }

    public void bindHeader() {
        String thumbnailUrl = Downloader.resolveUrl(materialItem.thumbnailUrl);
        ImageLoader.loadImage(binding.coverIv, thumbnailUrl);
        // When the app bar is collapsed, the toolbar gets the image background, the cover is
        // hidden and the top title shown; every other state reverses this.
        binding.appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    binding.toolBar.setBackgroundResource(R.mipmap.zx237612984);
                    binding.coverIv.setVisibility(View.INVISIBLE);
                    binding.titleTopTv.setVisibility(View.VISIBLE);
                } else {
                    binding.toolBar.setBackgroundResource(R.color.trans);
                    binding.coverIv.setVisibility(View.VISIBLE);
                    binding.titleTopTv.setVisibility(View.GONE);
                }
            }
        });
        // Appending "" turns groupId into a String, so setText shows it as text.
        binding.countTv.setText(materialItem.groupId + "");
        binding.titleTv.setText(materialItem.materialName);
        binding.desTv.setText(materialItem.sourceUrl);
        binding.titleTopTv.setText(materialItem.materialName);
        binding.titleTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                NavigationUtil.navigateUp();
                ViewUtil.noOp();
            }
        });
    }

    /**
     * EventBus delivers this on the main thread; the null check covers events that arrive before
     * the list exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadEvent(ReloadEvent event) {
        if (materialAdapter != null) {
            materialAdapter.refresh();
        }
    }
}
