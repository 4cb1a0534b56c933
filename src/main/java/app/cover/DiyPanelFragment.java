/*
 * Runs a picker panel for stickers and frames on a bound layout. Four tab icons each fetch one
 * sticker category in the background, and each result refills the shared stickerList shown in
 * tiezhiRv. Frames for one drawing are fetched into frameList, which is shown in huakuangRv.
 * onBind calls initListeners, which sets the tab paddings, wires the tab clicks, gives both grids
 * four columns and builds the sticker adapter. Item taps go through onStickerClicked or
 * onFrameClicked, which log analytics, redraw the affected rows and pass the item to the abstract
 * onStickerPicked or onFramePicked hooks.
 */
package app.cover;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.BorderProvider;
import app.data.BorderRepository;
import app.data.FreeColorRepository;
import app.data.BeautifyRepository;
import app.util.ClickGuard;
import app.util.DisplayUtil;
import app.util.ViewUtil;
import app.sdk.Analytics;
import app.plugin.api.DataCallback;

import com.app.newziyou.R;
import com.app.newziyou.aebn.BeautifyItem;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.databinding.Zx0925693970Binding;
import com.app.newziyou.adapter.FlameAdapter;
import com.app.newziyou.adapter.StickerAdapter;
import com.app.newziyou.views.GridSpacingDecoration;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

import java.util.ArrayList;

public abstract class DiyPanelFragment extends BasePresenter<Zx0925693970Binding> {
    
    /**
     * Index of the highlighted tab, from 0 to 3, in the order used by updateTabSelection. It
     * starts at 2, the ivDecorate tab.
     */
    public int selectedTab = 2;
    /**
     * The four padding fields are set in initListeners. A selected icon gets 12 dp horizontal and
     * 3 dp vertical padding, and an unselected one gets 10 dp and 6 dp.
     */
    public int selectedPaddingH;
    public int normalPaddingH;
    public int normalPaddingV;
    public int selectedPaddingV;
    /**
     * Backing list shared with frameAdapter. loadFrames replaces it with a new empty list, and
     * addFrames appends to it.
     */
    public ArrayList<BeautifyItem> frameList;

    /**
     * Called only after the tapped sticker has been found in stickerList.
     */
    public abstract void onStickerPicked(BeautifyItem item);

    public StickerAdapter stickerAdapter;
    /**
     * A single instance shared with stickerAdapter. Each sticker fetch clears and refills it in
     * place, so the adapter always shows the latest category.
     */
    public ArrayList<BeautifyItem> stickerList;
    public FlameAdapter frameAdapter;
    /**
     * The frame saved for the current drawing. onFrameClicked redraws its old row before replacing
     * it, which clears the old highlight.
     */
    public BeautifyItem selectedFrame;

    public abstract void onFramePicked(BeautifyItem item);

    
    /**
     * Loads the third sticker category and then the frames for the given drawing. The mode
     * argument is not read.
     */
    public void openFrameEditor(Material item, DrawRecord colorBean, int mode) {
        loadStickerType3();
        loadFrames(item, colorBean);
    }
    
    /**
     * Each loader starts a fetch whose callback goes to the matching apply method, which tags the
     * adapter with the type number 1 to 4.
     */
    public final void loadStickerType1() {
        BorderProvider.getInstance().fetchJewelryStickers(data -> applyStickerType1(data));
    }
    
    public final void loadStickerType3() {
        BorderProvider.getInstance().fetchDecorationStickers(data -> applyStickerType3(data));
    }
    
    public final void loadStickerType2() {
        BorderProvider.getInstance().fetchGoodsStickers(data -> applyStickerType2(data));
    }
    
    /**
     * Returns without changing anything if either argument is null. Otherwise it builds a new
     * empty list and adapter before the fetch, so addFrames fills the list this adapter shows.
     */
    public final void loadFrames(Material item, DrawRecord colorBean) {
        if (item == null || colorBean == null) {
            return;
        }
        // Reads the frame saved for this drawing's ColorDrawId, so the first frame click can
        // redraw that frame's row.
        selectedFrame = FreeColorRepository.getInstance().getFlameItem(colorBean.ColorDrawId);
        frameList = new ArrayList<>();
        frameAdapter = new FlameAdapter(frameList, colorBean);
        frameAdapter.setListener(new DataCallback<BeautifyItem>() {
            @Override
            public void onData(BeautifyItem item) {
                onFrameClicked(colorBean, item);
            }
        });
        binding.huakuangRv.setAdapter(frameAdapter);
        DataCallback<ArrayList<BeautifyItem>> frameDataCallback = data -> addFrames(data);
        // isWallpaper chooses between two border sources, and both deliver their result to
        // addFrames.
        if (ViewUtil.isWallpaper(item)) {
            BorderRepository.getInstance().loadAdapterBorders(frameDataCallback);
        } else {
            BorderRepository.getInstance().loadBorders(frameDataCallback);
        }
    }
    
    public final void loadStickerType4() {
        BeautifyRepository.getInstance().loadText(data -> applyStickerType4(data));
    }

    @Override
    public void onBind() {
        super.onBind();
        initListeners();
    }

    /**
     * The analytics tag uses a 1-based position. For example, type 2 at index 4 gives
     * "sticker2_5", and type 4 at index 0 gives "zy_sticker_click_4_1". For an item not in the
     * list, idx is -1, so the tag ends in "_0" and only the event is logged.
     */
    public void onStickerClicked(int type, BeautifyItem item) {
        int idx = stickerList.indexOf(item);
        String analyticsTag = type == 4 ? "zy_sticker_click_" + type + "_" + (idx + 1)
                : "sticker" + type + "_" + (idx + 1);
        Analytics.trackViewClickWithName("diySticker", "sticker", analyticsTag);
        if (idx >= 0) {
            stickerAdapter.notifyItemChanged(idx);
            onStickerPicked(item);
        }
    }

    /**
     * Items missing from frameList are ignored. The previous selection's row is notified before
     * selectedFrame is replaced, so both the new row and the old row redraw. The choice is then
     * saved per drawing with saveFlameComp.
     */
    public void onFrameClicked(DrawRecord colorBean, BeautifyItem item) {
        int idx = frameList.indexOf(item);
        if (idx >= 0) {
            Analytics.trackViewClickWithName("diyFrame", "frame", "frame" + (idx + 1));
            frameAdapter.setSelectedFrameId(item.getUId());
            frameAdapter.notifyItemChanged(idx);
            frameAdapter.notifyItemChanged(frameList.indexOf(selectedFrame));
            selectedFrame = item;
            FreeColorRepository.getInstance().saveFlameComp(colorBean.ColorDrawId, selectedFrame.getUId());
            frameAdapter.setSelectedFrameId(selectedFrame.getUId());
            onFramePicked(item);
        }
    }

    public void showFrameList() {
        binding.tiezhiRv.setVisibility(View.GONE);
        binding.huakuangRv.setVisibility(View.VISIBLE);
    }

    /**
     * The type argument is not read, so this sets the same visibility as showStickerListDefault.
     */
    public void showStickerList(int type) {
        binding.tiezhiRv.setVisibility(View.VISIBLE);
        binding.huakuangRv.setVisibility(View.GONE);
    }

    public void showStickerListDefault() {
        binding.tiezhiRv.setVisibility(View.VISIBLE);
        binding.huakuangRv.setVisibility(View.GONE);
    }

    
    /**
     * Does nothing while unbound. When keepExisting is true, a current tab of 1 to 3 overrides
     * tabIndex. For example, with selectedTab 3, a call with (0, true) keeps 3, while with
     * selectedTab 0 the given tabIndex is used.
     */
    public void updateTabSelection(int tabIndex, boolean keepExisting) {
        if (!isBound()) {
            return;
        }
        // Keep the current tab unless it is the first one
        if (keepExisting && selectedTab != 0) {
            tabIndex = selectedTab;
        }
        selectedTab = tabIndex;
        
        // Tab 0 is ivJewelry, 1 is ivGoods, 2 is ivDecorate and 3 is ivWenzi. Each icon gets its
        // selected image, background and padding only when its index matches.
        binding.ivJewelry.setImageResource(tabIndex == 0 ? R.mipmap.zx989662598 : R.mipmap.zx0859226444);
        binding.ivJewelry.setBackgroundResource(tabIndex == 0 ? R.drawable.zx1470755720 : R.drawable.zx1471679241);
        binding.ivJewelry.setPadding(tabIndex == 0 ? selectedPaddingH : normalPaddingH,
                tabIndex == 0 ? selectedPaddingV : normalPaddingV, tabIndex == 0 ? selectedPaddingH : normalPaddingH,
                tabIndex == 0 ? selectedPaddingV : normalPaddingV);
        
        binding.ivGoods.setImageResource(tabIndex == 1 ? R.mipmap.zx01549802926 : R.mipmap.zx896275328);
        binding.ivGoods.setBackgroundResource(tabIndex == 1 ? R.drawable.zx1470755720 : R.drawable.zx1471679241);
        binding.ivGoods.setPadding(tabIndex == 1 ? selectedPaddingH : normalPaddingH,
                tabIndex == 1 ? selectedPaddingV : normalPaddingV, tabIndex == 1 ? selectedPaddingH : normalPaddingH,
                tabIndex == 1 ? selectedPaddingV : normalPaddingV);
        
        binding.ivDecorate.setImageResource(tabIndex == 2 ? R.mipmap.zx1333852719 : R.mipmap.zx0515036323);
        binding.ivDecorate.setBackgroundResource(tabIndex == 2 ? R.drawable.zx1470755720 : R.drawable.zx1471679241);
        binding.ivDecorate.setPadding(tabIndex == 2 ? selectedPaddingH : normalPaddingH,
                tabIndex == 2 ? selectedPaddingV : normalPaddingV, tabIndex == 2 ? selectedPaddingH : normalPaddingH,
                tabIndex == 2 ? selectedPaddingV : normalPaddingV);
        
        binding.ivWenzi.setImageResource(tabIndex == 3 ? R.mipmap.zx1800146325 : R.mipmap.zx048742717);
        binding.ivWenzi.setBackgroundResource(tabIndex == 3 ? R.drawable.zx1470755720 : R.drawable.zx1471679241);
        binding.ivWenzi.setPadding(tabIndex == 3 ? selectedPaddingH : normalPaddingH,
                tabIndex == 3 ? selectedPaddingV : normalPaddingV, tabIndex == 3 ? selectedPaddingH : normalPaddingH,
                tabIndex == 3 ? selectedPaddingV : normalPaddingV);
    }

    public void hideLists() {
        binding.tiezhiRv.setVisibility(View.GONE);
        binding.huakuangRv.setVisibility(View.GONE);
    }

    /**
     * Results can arrive after the panel is gone, so isBound() is checked first. A null result
     * leaves the current list as it is.
     */
    private void applyStickerType1(ArrayList data) {
        if (isBound()) {
            if (data != null) {
                stickerList.clear();
                for (BeautifyItem item : (ArrayList<BeautifyItem>) data) {
                    // Hidden items are left out of the list. An item still flagged as loading is
                    // reset either way, hidden or not.
                    if (item != null && !item.isHid()) {
                        stickerList.add(item);
                    }
                    if (item != null && item.isLoading()) {
                        item.setLoading(false);
                    }
                }
                if (stickerAdapter != null) {
                    // The type number tells the adapter which category it is showing.
                    stickerAdapter.updateItems(1, stickerList);
                }
            }
        }
    }

    /**
     * Same steps as applyStickerType1, tagging the adapter as type 3.
     */
    private void applyStickerType3(ArrayList data) {
        if (isBound()) {
            if (data != null) {
                stickerList.clear();
                for (BeautifyItem item : (ArrayList<BeautifyItem>) data) {
                    if (item != null && !item.isHid()) {
                        stickerList.add(item);
                    }
                    if (item != null && item.isLoading()) {
                        item.setLoading(false);
                    }
                }
                if (stickerAdapter != null) {
                    stickerAdapter.updateItems(3, stickerList);
                }
            }
        }
    }

    /**
     * Same steps as applyStickerType1, tagging the adapter as type 2.
     */
    private void applyStickerType2(ArrayList data) {
        if (isBound()) {
            if (data != null) {
                stickerList.clear();
                for (BeautifyItem item : (ArrayList<BeautifyItem>) data) {
                    if (item != null && !item.isHid()) {
                        stickerList.add(item);
                    }
                    if (item != null && item.isLoading()) {
                        item.setLoading(false);
                    }
                }
                if (stickerAdapter != null) {
                    stickerAdapter.updateItems(2, stickerList);
                }
            }
        }
    }

    /**
     * Appends rather than clearing, unlike the sticker apply methods. loadFrames supplies a new
     * empty list before each fetch. Hidden items are skipped, but loading flags are left as they
     * are.
     */
    private void addFrames(ArrayList data) {
        if (isBound()) {
            if (data != null) {
                for (BeautifyItem item : (ArrayList<BeautifyItem>) data) {
                    if (item != null && !item.isHid()) {
                        frameList.add(item);
                    }
                }
                frameAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same steps for the text category fetched by loadStickerType4, tagging the adapter as type 4.
     */
    private void applyStickerType4(ArrayList data) {
        if (isBound()) {
            if (data != null) {
                stickerList.clear();
                for (BeautifyItem item : (ArrayList<BeautifyItem>) data) {
                    if (item != null && !item.isHid()) {
                        stickerList.add(item);
                    }
                    if (item != null && item.isLoading()) {
                        item.setLoading(false);
                    }
                }
                if (stickerAdapter != null) {
                    stickerAdapter.updateItems(4, stickerList);
                }
            }
        }
    }

    /**
     * Replaces stickerList with a new empty list and binds a new adapter that starts as type 1.
     * Any earlier list contents are dropped.
     */
    public final void initStickerAdapter() {
        stickerList = new ArrayList<>();
        stickerAdapter = new StickerAdapter(1, stickerList);
        binding.tiezhiRv.setAdapter(stickerAdapter);
        stickerAdapter.setListener(new StickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(int type, BeautifyItem item) {
                // Only unlocked items reach onStickerClicked, but the whole grid is redrawn after
                // every tap, locked or not.
                if (FreeColorRepository.getInstance().isItemUnlocked(item)) {
                    onStickerClicked(type, item);
                }
                if (stickerAdapter != null) {
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public final void initListeners() {
        // The paddings are computed first because updateTabSelection reads them when a tab is
        // tapped.
        selectedPaddingH = DisplayUtil.dpToPx(12f);
        normalPaddingH = DisplayUtil.dpToPx(10f);
        normalPaddingV = DisplayUtil.dpToPx(6f);
        selectedPaddingV = DisplayUtil.dpToPx(3f);
        
        binding.ivJewelry.setOnClickListener(v -> {
            // Taps that ClickGuard reports as rapid are ignored, so a burst of taps does not start
            // several fetches.
            if (ClickGuard.isRapidClick()) {
                return;
            }
            // Makes sure a list exists for the apply method to clear and refill when the fetch
            // result arrives.
            if (stickerList == null) {
                stickerList = new ArrayList<>();
            }
            loadStickerType1();
            updateTabSelection(0, false);
            showStickerList(0);
            ViewUtil.noOp();
        });
        
        binding.ivGoods.setOnClickListener(v -> {
            if (ClickGuard.isRapidClick()) {
                return;
            }
            if (stickerList == null) {
                stickerList = new ArrayList<>();
            }
            loadStickerType2();
            updateTabSelection(1, false);
            showStickerList(1);
            ViewUtil.noOp();
        });
        
        binding.ivDecorate.setOnClickListener(v -> {
            if (ClickGuard.isRapidClick()) {
                return;
            }
            if (stickerList == null) {
                stickerList = new ArrayList<>();
            }
            loadStickerType3();
            updateTabSelection(2, false);
            showStickerList(2);
            ViewUtil.noOp();
        });
        
        binding.ivWenzi.setOnClickListener(v -> {
            if (ClickGuard.isRapidClick()) {
                return;
            }
            if (stickerList == null) {
                stickerList = new ArrayList<>();
            }
            loadStickerType4();
            updateTabSelection(3, false);
            // The fourth tab calls showStickerListDefault, which shows the same list as
            // showStickerList.
            showStickerListDefault();
            ViewUtil.noOp();
        });
        
        // Both grids use four vertical columns with 5 dp spacing on each axis.
        binding.huakuangRv.setLayoutManager(new GridLayoutManager(BaseApp.app(), 4, RecyclerView.VERTICAL, false));
        binding.huakuangRv.addItemDecoration(new GridSpacingDecoration(DisplayUtil.dpToPx(5f), DisplayUtil.dpToPx(5f)));
        
        binding.tiezhiRv.setLayoutManager(new GridLayoutManager(BaseApp.app(), 4, RecyclerView.VERTICAL, false));
        binding.tiezhiRv.addItemDecoration(new GridSpacingDecoration(DisplayUtil.dpToPx(5f), DisplayUtil.dpToPx(5f)));
        
        // Built last, after the tab listeners and layout managers, so the adapter is attached to a
        // grid that already has its layout manager.
        initStickerAdapter();
    }
}
