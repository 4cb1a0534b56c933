/*
 * Manages the pen tool bar through a PaintBinding. bind stores the binding and a PlayTracker,
 * wires seven tool buttons and the size seek bar, then builds the seal grid and asks the tracker
 * to load seal types. Every tool tap goes through selectTab, which reports the tool type 0 to 6 to
 * the callback and then restyles all buttons, the seek bar and the seal list. Two tools are locked
 * behind a rewarded video tracked by FreeColorRepository. Picked seals are kept in selectedItem
 * for buildDrawingParams, and bind must run before anything that touches the binding.
 */
package app.cover;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sdk.Analytics;
import app.data.FreeColorRepository;
import app.data.PenPresets;
import app.data.RewardAdHelper;
import app.plugin.api.DataCallback;
import app.callback.Callback;
import app.session.PlayTracker;
import app.util.ClickGuard;
import app.util.DisplayUtil;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.adapter.PenAdapter;
import com.app.newziyou.aebn.PenItem;
import com.app.newziyou.databinding.PaintBinding;
import recycler.decoration.SpacingItemDecoration;
import com.model.base.BaseApp;

import java.util.ArrayList;

/**
 * Controls the pen tool bar and the seal list of the drawing screen.
 * Tab changes, picked seals and seek bar values are reported to the callback.
 */
public class PenToolPanel {

    /**
     * Events are delivered only while a callback is set; with none they are dropped.
     */
    public interface PenToolCallback {
        void onItemPicked(PenItem item);
        void onValueChanged(float value);
        void onTabChanged(int toolType);
    }

    /**
     * Source of the seal list; set in bind and used by setupRecycler.
     */
    public PlayTracker repository;
    public PenAdapter adapter;
    public PenToolCallback callback;
    /**
     * Set only when an item is picked while a callback is present; read by buildDrawingParams.
     */
    public PenItem selectedItem;
    /**
     * Null until bind; selectTab, setupRecycler and setupSeekBar assume it is set.
     */
    public PaintBinding binding;

    public PenToolPanel() {
    }

    public void setCallback(PenToolCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback hears the new type before any view changes. Each type 0 to 6 gets its selected
     * icon and padding when it matches and its plain icon otherwise, so one button looks selected
     * for in-range types; any other value deselects all and shows the seek bar. The seek bar is
     * hidden only for 0 and its thumb is set per type 1 to 6. For example, selectTab(5) shows the
     * seal list, gives the seal icon 18 dp bottom padding and resets the other six.
     */
    public final void selectTab(int toolType) {
        if (callback != null) {
            callback.onTabChanged(toolType);
        }
        if (toolType == 0) {
            binding.paintBucketIcon.setImageResource(R.mipmap.zx01627209278);
            setSelectedPadding(binding.paintBucketIcon, true);
            binding.penSizeSeekBar.setVisibility(View.GONE);
        } else {
            binding.paintBucketIcon.setImageResource(R.mipmap.zx818868976);
            setSelectedPadding(binding.paintBucketIcon, false);
            binding.penSizeSeekBar.setVisibility(View.VISIBLE);
        }
        if (toolType == 1) {
            binding.paintPencilIcon.setImageResource(R.mipmap.zx1570254308);
            setSelectedPadding(binding.paintPencilIcon, true);
            binding.penSizeSeekBar.setThumbResource(R.mipmap.zx01827257036);
        } else {
            binding.paintPencilIcon.setImageResource(R.mipmap.zx0278634734);
            setSelectedPadding(binding.paintPencilIcon, false);
        }
        if (toolType == 2) {
            binding.paintLabIcon.setImageResource(R.mipmap.zx1272955101);
            setSelectedPadding(binding.paintLabIcon, true);
            binding.penSizeSeekBar.setThumbResource(R.mipmap.zx42482861);
        } else {
            binding.paintLabIcon.setImageResource(R.mipmap.zx0575933941);
            setSelectedPadding(binding.paintLabIcon, false);
        }
        if (toolType == 3) {
            binding.paintWatermarkIcon.setImageResource(R.mipmap.zx717407801);
            // Types 3 and 4 pad the enclosing layout instead of the icon.
            setSelectedPadding(binding.paintWatermarkLayout, true);
            binding.penSizeSeekBar.setThumbResource(R.mipmap.zx888993899);
        } else {
            binding.paintWatermarkIcon.setImageResource(R.mipmap.zx01131481241);
            setSelectedPadding(binding.paintWatermarkLayout, false);
        }
        if (toolType == 4) {
            binding.paintMarkIcon.setImageResource(R.mipmap.zx01470234406);
            setSelectedPadding(binding.paintMarkLayout, true);
            binding.penSizeSeekBar.setThumbResource(R.mipmap.zx1889536147);
        } else {
            binding.paintMarkIcon.setImageResource(R.mipmap.zx975843848);
            setSelectedPadding(binding.paintMarkLayout, false);
        }
        if (toolType == 5) {
            binding.sealsLayout.setVisibility(View.VISIBLE);
            binding.paintSealIcon.setImageResource(R.mipmap.zx1093258452);
            setSelectedPadding(binding.paintSealIcon, true);
            binding.penSizeSeekBar.setThumbResource(R.mipmap.zx1316780324);
        } else {
            binding.paintSealIcon.setImageResource(R.mipmap.zx0755630590);
            setSelectedPadding(binding.paintSealIcon, false);
            binding.sealsLayout.setVisibility(View.GONE);
        }
        if (toolType == 6) {
            binding.eraserIcon.setImageResource(R.mipmap.zx1483895907);
            setSelectedPadding(binding.eraserIcon, true);
            binding.penSizeSeekBar.setThumbResource(R.mipmap.zx01663196365);
            // Returning skips the eraser's deselect lines below.
            return;
        }
        binding.eraserIcon.setImageResource(R.mipmap.zx0364993135);
        setSelectedPadding(binding.eraserIcon, false);
    }

    /**
     * Ignores null views. Left padding is always 6 dp and top and right 0, overwriting any layout
     * padding; bottom is 18 dp when selected, else 0.
     */
    public void setSelectedPadding(View view, boolean isSel) {
        if (view == null) {
            return;
        }
        // A selected tab gets extra bottom padding
        view.setPadding(DisplayUtil.dpToPx(6f), 0, 0, isSel ? DisplayUtil.dpToPx(18f) : 0);
    }

    /**
     * Builds the drawing params; the selected item's sealShapePath
     * is copied into them when an item has been picked.
     */
    public com.app.newziyou.model.PenItem buildDrawingParams() {
        // When nothing has been picked, the preset's assetsGlPath is left as createSeal set it.
        PenPresets presets = PenPresets.getInstance();
        com.app.newziyou.model.PenItem params = presets.createSeal();
        if (selectedItem != null) {
            params.assetsGlPath = selectedItem.sealShapePath;
        }
        return params;
    }

    /** Hides the seal list panel. */
    public void hideSealList() {
        // Does nothing before bind, while binding is null.
        if (binding != null) {
            binding.sealsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null list or missing binding drops the result. The list is applied inside a runnable
     * passed to Analytics.runOnUiThread rather than directly in the loader's callback.
     */
    private void onSealsLoaded(final ArrayList<PenItem> list) {
        if (this.binding == null || list == null) return;
        Analytics.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applySealList(list);
            }
        });
    }

    private void applySealList(ArrayList<PenItem> list) {
        if (this.adapter != null) {
            this.adapter.setItems(list);
        }
    }

    /**
     * Ignores null items and also picks made while no callback is set; selectedItem then keeps its
     * earlier value.
     */
    private void onItemSelected(PenItem item) {
        if (item != null && this.callback != null) {
            this.selectedItem = item;
            this.callback.onItemPicked(item);
        }
    }

    /**
     * Needs binding and repository from bind. The adapter starts with an empty list so the grid
     * exists before seal types arrive; the horizontal GridLayoutManager with span 2 lays seals out
     * in two rows that scroll sideways, with a 4 dp left inset from the decoration.
     */
    public final void setupRecycler() {
        int dp4 = DisplayUtil.dpToPx(4f);
        ArrayList arrayList = new ArrayList();
        this.adapter = new PenAdapter(arrayList);
        this.binding.sealsList.setAdapter(adapter);
        SpacingItemDecoration decoration = new SpacingItemDecoration(new Rect(dp4, 0, 0, 0));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(BaseApp.getActivity(), 2, RecyclerView.HORIZONTAL, false);
        binding.sealsList.setLayoutManager(gridLayoutManager);
        this.binding.sealsList.addItemDecoration(decoration);
        // Loading starts before the pick listener is attached; picks reach onItemSelected only
        // after the next line runs.
        this.repository.loadSealTypes(penItems -> onSealsLoaded(penItems));
        this.adapter.setListener(penItem -> onItemSelected(penItem));
    }

    public final void setupSeekBar() {
        // Null values, and values arriving with no callback set, are dropped; others are unboxed
        // to a float.
        this.binding.penSizeSeekBar.setValueCallback(new Callback<Float>() {
            @Override
            public void onResult(Float value) {
                if (value != null && PenToolPanel.this.callback != null) {
                    PenToolPanel.this.callback.onValueChanged(value.floatValue());
                }
            }
        });
    }

    /**
     * Binding and repository are stored first because setupSeekBar and setupRecycler read them.
     * Each tool button routes to a handler that ends in selectTab.
     */
    public void bind(PaintBinding binding, PlayTracker repository) {
        this.binding = binding;
        this.repository = repository;
        setupSeekBar();
        this.binding.pensLayout.setVisibility(View.VISIBLE);
        this.binding.paintBucketIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBucketClick(v);
            }
        });
        this.binding.paintPencilIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPencilClick(v);
            }
        });
        this.binding.paintLabIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCrayonClick(v);
            }
        });
        // Badge visibility is decided once here from isUnlockedForType with type 2; afterwards
        // only a successful rewarded video in the click handler hides it.
        final FreeColorRepository freeColorRepository = FreeColorRepository.getInstance();
        // The ad badge stays visible until the tool is unlocked
        if (freeColorRepository.isUnlockedForType("penWatermark", 2)) {
            this.binding.paintWatermarkAdIcon.setVisibility(View.GONE);
        } else {
            this.binding.paintWatermarkAdIcon.setVisibility(View.VISIBLE);
        }
        this.binding.paintWatermarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWatermarkClick(v);
            }
        });
        if (FreeColorRepository.getInstance().isUnlockedForType("penMark", 2)) {
            this.binding.paintMarkAdIcon.setVisibility(View.GONE);
        } else {
            this.binding.paintMarkAdIcon.setVisibility(View.VISIBLE);
        }
        this.binding.paintMarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPenMarkClick(v);
            }
        });
        this.binding.paintSealIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSealClick(v);
            }
        });
        this.binding.eraserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEraserClick(v);
            }
        });
        // Marks the bucket selected without calling selectTab, so no onTabChanged fires during
        // bind.
        this.binding.paintBucketIcon.setSelected(true);
        setupRecycler();
    }

    /**
     * Each tool handler drops repeated taps through ClickGuard.isRapidClick before switching
     * tools.
     */
    private void onBucketClick(View v) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        selectTab(0);
        ViewUtil.noOp();
    }

    private void onPencilClick(View v) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        selectTab(1);
        ViewUtil.noOp();
    }

    private void onCrayonClick(View v) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        selectTab(2);
        ViewUtil.noOp();
    }

    /**
     * A watermark already unlocked by video switches to type 3 at once. Otherwise a rewarded video
     * is requested; only a result of 1 records the unlock, hides the badge and selects type 3, and
     * any other result leaves the current tool in place.
     */
    private void onWatermarkClick(View v) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        if (FreeColorRepository.getInstance().isUnlockedByVideo("penWatermark")) {
            selectTab(3);
            ViewUtil.noOp();
            return;
        }
        RewardAdHelper.getInstance().showRewardedVideo("unlockPenWatermark", new DataCallback<Integer>() {
            @Override
            public void onData(Integer integer) {
                if (integer.intValue() == 1) {
                    FreeColorRepository.getInstance().markVideoUnlocked("penWatermark");
                    PenToolPanel.this.binding.paintWatermarkAdIcon.setVisibility(View.GONE);
                    PenToolPanel.this.selectTab(3);
                    ViewUtil.noOp();
                }
            }
        });
    }

    /**
     * Same unlock flow as the watermark tool, keyed by penMark and selecting type 4.
     */
    private void onPenMarkClick(View v) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        if (FreeColorRepository.getInstance().isUnlockedByVideo("penMark")) {
            selectTab(4);
            ViewUtil.noOp();
            return;
        }
        RewardAdHelper.getInstance().showRewardedVideo("unlockPenMark", new DataCallback<Integer>() {
            @Override
            public void onData(Integer integer) {
                if (integer.intValue() == 1) {
                    FreeColorRepository.getInstance().markVideoUnlocked("penMark");
                    PenToolPanel.this.binding.paintMarkAdIcon.setVisibility(View.GONE);
                    PenToolPanel.this.selectTab(4);
                    ViewUtil.noOp();
                }
            }
        });
    }

    private void onSealClick(View v) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        // Type 5 also opens the seal list through selectTab.
        selectTab(5);
        ViewUtil.noOp();
    }

    private void onEraserClick(View v) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        selectTab(6);
        ViewUtil.noOp();
    }
}
