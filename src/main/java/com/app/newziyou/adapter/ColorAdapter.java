/*
 * Shows the child colors of one ColorGroup as fixed-width cells in a RecyclerView. setColorGroup
 * copies the group's childenColors into items and rebinds everything. Each bind then asks
 * ViewHolder.updateView to paint the cell from the group's colorType, the item's color string and
 * the shared ColorPickerState and FreeColorRepository singletons. updateView reports whether the
 * cell is the current selection, and the adapter records that in selectedPosition. Clicks go to
 * the ItemSelectListener, except that items with unlockModel 1 not yet reported as unlocked by
 * video are routed to onLockedClick.
 */
package com.app.newziyou.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import core.app.base.callback.ItemSelectListener;
import app.data.ColorPickerState;
import app.data.FreeColorRepository;
import app.util.ClickGuard;
import app.util.ImageLoader;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.PowderItem;
import com.app.newziyou.aebn.cipk.ColorGroup;
import com.app.newziyou.aebn.cipk.ColorGroup.ColorInfoItemBean;
import com.model.base.BaseApp;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    public ArrayList<ColorInfoItemBean> items = new ArrayList<>();
    public ColorGroup colorGroup;
    public ItemSelectListener<ColorInfoItemBean> clickListener;
    /**
     * Applied to every cell's layout params by the ViewHolder constructor, so all cells share this
     * width whatever the item layout declares.
     */
    public final int itemWidth;

    public ColorAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * Written only while binding a cell that updateView reports as selected, so it holds the last
     * selected cell that was bound, not necessarily one now on screen.
     */
    public int selectedPosition;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ColorInfoItemBean item = items.get(position);
        // Nothing is painted or made clickable when the item is null or no group has been set
        // through setColorGroup yet.
        if (item != null && colorGroup != null) {
            final boolean selected = holder.updateView(colorGroup, item);
            if (selected) {
                selectedPosition = position;
            }
            // Rebound on every bind so the click handler captures this item and position,
            // replacing the handler left by the holder's previous use.
            holder.bindClick(colorGroup, item, position, clickListener);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives itemView layout params from the
        // parent, which the ViewHolder constructor reads to set the width; viewType plays no part
        // in the layout.
        View v = LayoutInflater.from(BaseApp.getActivity()).inflate(R.layout.zx01005310830, parent, false);
        return new ViewHolder(v, viewType, itemWidth);
    }

    public void setClickListener(ItemSelectListener<ColorInfoItemBean> clickListener) {
        this.clickListener = clickListener;
    }

    public void setColorGroup(ColorGroup group) {
        this.colorGroup = group;
        // Clearing first makes a later call replace the previous group's colors rather than append
        // to them; notifyDataSetChanged then rebinds every cell, since any of them may differ.
        items.clear();
        items.addAll(group.childenColors);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View centerSelectView;
        public final ImageView overlayIconView;
        public final View centerBgView;
        public final ImageView adItemView;

        public ViewHolder(@NonNull View itemView, int viewType, int itemWidth) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);
            centerBgView = itemView.findViewById(R.id.center_bg_v);
            centerSelectView = itemView.findViewById(R.id.center_select_v);
            overlayIconView = itemView.findViewById(R.id.shangfeng_iv);
            adItemView = itemView.findViewById(R.id.item_ad_iv);
        }

        public void bindClick(final ColorGroup colorGroup, final ColorInfoItemBean item, final int position, final ItemSelectListener<ColorInfoItemBean> listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isRapidClick()) {
                        return;
                    }
                    // Only unlockModel 1 is gated, and any other value selects the item directly.
                    // A gated item is selected only once FreeColorRepository reports its uniqueId
                    // unlocked by video, the same test that drives the ad badge in updateView.
                    if (item.unlockModel == 1) {
                        if (FreeColorRepository.getInstance().isUnlockedByVideo(item.uniqueId)) {
                            if (listener != null) {
                                listener.onItemSelected(position, item);
                            }
                        } else {
                            onLockedClick(colorGroup, item, position, listener);
                        }
                    } else {
                        if (listener != null) {
                            listener.onItemSelected(position, item);
                        }
                    }
                    ViewUtil.noOp();
                }
            });
        }

        public void onLockedClick(ColorGroup colorGroup, ColorInfoItemBean item, int position, ItemSelectListener<ColorInfoItemBean> listener) {
        }

        /**
         * Paints the cell for the group's colorType and returns true only when the item is the
         * current color and pick mode is off. Every branch sets the background, overlay
         * visibility, ad badge and selection ring explicitly, because a recycled holder still
         * shows whatever its previous item set.
         */
        public boolean updateView(final ColorGroup colorGroup, final ColorInfoItemBean item) {
            int colorType = colorGroup.colorType;
            String colorCode = item.childColor;
            // Types 2 and 3 place the selected powder's cover icon over the color, and the color
            // string is either one color or a comma-separated list drawn as a gradient.
            if (colorType == 3 || colorType == 2) {
                PowderItem select = ColorPickerState.getInstance().getSelectedPowder();
                overlayIconView.setImageResource(select.iconCoverRID);
                // Without a comma the whole string goes to Color.parseColor, so "#FF0000" paints
                // solid red, and the overlay is shown for both types in this case.
                if (!item.childColor.contains(",")) {
                    int color = Color.parseColor(item.childColor);
                    centerBgView.setBackgroundColor(color);
                    overlayIconView.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(colorCode)) {
                        String[] colors = colorCode.split(",");
                        // String.split drops trailing empty entries, so "#FF0000," yields one
                        // entry and clears the background, while "#FF0000,#0000FF" yields two and
                        // becomes a top-left to bottom-right gradient.
                        if (colors.length > 1) {
                            int[] gradientColors = new int[colors.length];
                            for (int i = 0; i < colors.length; i++) {
                                // An empty middle entry, as in "#FF0000,,#0000FF", leaves 0 in the
                                // array, which is fully transparent, so the gradient passes
                                // through transparency at that stop.
                                if (!TextUtils.isEmpty(colors[i])) {
                                    gradientColors[i] = Color.parseColor(colors[i].trim());
                                }
                            }
                            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, gradientColors);
                            centerBgView.setBackground(gradientDrawable);
                        } else {
                            centerBgView.setBackground(null);
                        }
                    } else {
                        centerBgView.setBackground(null);
                    }
                    // For gradients only type 3 keeps the powder overlay; type 2 hides it.
                    if (colorGroup.colorType == 3) {
                        overlayIconView.setVisibility(View.VISIBLE);
                    } else {
                        overlayIconView.setVisibility(View.GONE);
                    }
                }
            } else if (colorType == 4) {
                centerBgView.setBackground(null);
                overlayIconView.setVisibility(View.VISIBLE);
                String targetMapping = ColorPickerState.getInstance().mapPingtuToSmall(item.shapeAssetsPath);
                ImageLoader.loadImageNoPlaceholder(overlayIconView, targetMapping);
            } else {
                // Any other type is a solid color parsed from the item's string, with no overlay.
                centerBgView.setBackgroundColor(Color.parseColor(colorCode));
                overlayIconView.setVisibility(View.GONE);
            }
            // The ad badge is visible exactly when the item is gated by unlockModel 1 and not yet
            // unlocked by video, matching the click rule in bindClick.
            if (item.unlockModel == 1) {
                if (FreeColorRepository.getInstance().isUnlockedByVideo(item.uniqueId)) {
                    adItemView.setVisibility(View.GONE);
                } else {
                    adItemView.setVisibility(View.VISIBLE);
                }
            } else {
                adItemView.setVisibility(View.GONE);
            }
            // In color pick mode even the current item shows no ring and returns false, so
            // selectedPosition is left unchanged.
            if (ColorPickerState.getInstance().isCurrentColorItem(item)) {
                if (!ColorPickerState.getInstance().isColorPickMode()) {
                    centerSelectView.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    centerSelectView.setVisibility(View.GONE);
                    return false;
                }
            } else {
                centerSelectView.setVisibility(View.GONE);
                return false;
            }
        }

    }
}
