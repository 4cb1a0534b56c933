/*
 * Shows one color group as a two-row grid of swatches that scrolls sideways, and reports the
 * swatch that is tapped. Construction inflates the layout and installs the grid manager. setup
 * stores the group and callback and then calls bindData, which creates the adapter once and hands
 * it the group on every call. A tap writes the item into the shared ColorPickerState singleton,
 * moves the selection outline, and then calls the callback.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ColorPickerState;
import app.plugin.api.DataCallback;
import core.app.base.callback.ItemSelectListener;
import app.util.DisplayUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.cipk.ColorGroup;
import com.app.newziyou.adapter.ColorAdapter;
import com.model.base.BaseApp;

public class ColorInfoView extends ConstraintLayout {
    public RecyclerView recyclerView;
    public ColorAdapter adapter;
    public LinearLayoutManager layoutManager;

    public ColorGroup colorInfo;
    public DataCallback<ColorGroup.ColorInfoItemBean> listener;

    /**
     * The adapter and its click handler are built only on the first call, so the sw of later calls
     * has no effect; every call still replaces the group being shown.
     */
    public void bindData(int sw, ColorGroup colors) {
        if (adapter == null) {
            // Requires a non-empty childenColors list, since integer division by zero throws.
            // Example: sw 1080 with 5 dp as 15 px and 10 colors gives (1080 - 30) / 10 = 105, so
            // itemWidth is 210.
            int base_itemSize = (sw - (DisplayUtil.dpToPx(5f) * 2)) / colors.childenColors.size();
            int itemWidth = (int) (base_itemSize * 2.0F);
            adapter = new ColorAdapter(itemWidth);
            recyclerView.setAdapter(adapter);
            adapter.setClickListener(new ItemSelectListener<ColorGroup.ColorInfoItemBean>() {
                @Override
                public void onItemSelected(int position, ColorGroup.ColorInfoItemBean item) {
                    /* 用于清除上一个ColorItem控件的描边 */
                    adapter.notifyItemChanged(adapter.selectedPosition);
                    // The chosen item goes into the shared picker state, and pick mode and the
                    // loaded flag are cleared, before the outline moves.
                    ColorPickerState.getInstance().putCurrentColorItem(item);
                    ColorPickerState.getInstance().setColorPickMode(false);
                    ColorPickerState.getInstance().setLoaded(false);
                    adapter.selectedPosition = position;
                    /* 用于设置当前ColorItem控件的描边 */
                    adapter.notifyItemChanged(position);

                    // The callback runs only after the state and the outline are updated, and is
                    // skipped when setup was given a null listener.
                    if (listener != null)
                        listener.onData(item);
                }
            });
        }
        adapter.setColorGroup(colors);
    }

    /**
     * Redraws every swatch; does nothing before bindData has created the adapter.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setup(int sw, ColorGroup colors, DataCallback<ColorGroup.ColorInfoItemBean> listener) {
        this.colorInfo = colors;
        this.listener = listener;
        bindData(sw, colors);
    }

    public ColorInfoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ColorInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.zx1803669374, this, true);
        recyclerView = findViewById(R.id.plat_color_i_bar);
        // Two rows laid out horizontally, so items fill columns of two and scroll sideways; the
        // context comes from BaseApp.getActivity, not from ctx.
        layoutManager = new GridLayoutManager(BaseApp.getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }
}
