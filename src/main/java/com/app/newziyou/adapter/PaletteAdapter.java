/*
 * Lists ColorGroup plates in a RecyclerView, using a color plate or, for colorType 3, a plate with
 * an extra powder row. Each holder hands the group to a ColorInfoView for its swatches and wires a
 * ColorSliderView for shade changes. Slider moves and powder choices write the selection into the
 * shared ColorPickerState singleton; these and swatch picks then call
 * ColorChangeListener.onChanged. Groups with unlockModel 1 that FreeColorRepository does not
 * report unlocked show an ad badge. Tapping it goes through ColorClickListener or
 * ShapeClickListener to RewardAdHelper, whose callback marks the group unlocked and rebinds that
 * position.
 */
package com.app.newziyou.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ColorPickerState;
import app.data.FreeColorRepository;
import app.plugin.api.DataCallback;

import app.sdk.Analytics;
import app.ui.widget.ColorUpdateListener;

import com.app.newziyou.R;
import com.app.newziyou.aebn.PowderItem;
import com.app.newziyou.aebn.cipk.ColorGroup;
import com.app.newziyou.aebn.cipk.ColorGroup.ColorInfoItemBean;
import com.app.newziyou.databinding.ColorPlateBinding;
import com.app.newziyou.databinding.ShapePlateBinding;
import com.app.newziyou.views.ColorInfoView;
import com.app.newziyou.views.ColorSliderView;
import com.model.base.BaseApp;

import java.util.ArrayList;

public class PaletteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The plates shown, held by reference as given to the constructor; a null list means no items.
     */
    public ArrayList<ColorGroup> items;
    /**
     * Column count passed to each plate's ColorInfoView.setup.
     */
    public int columns;
    /**
     * Notified after any selection change in any plate; may be null, and every call site checks
     * for that.
     */
    public ColorChangeListener listener;


    public PaletteAdapter(ArrayList<ColorGroup> items, int columns) {
        this.items = items;
        this.columns = columns;
    }

    /**
     * Both bind helpers look up the group at position and pass it to the holder together with this
     * adapter, which the unlock listeners later use to refresh that position.
     */
    public final void bindColor(int columns, ItemViewHolderColor itemViewHolder, int position) {
        ColorGroup colorGroup = items.get(position);
        itemViewHolder.bind(this, position, columns, colorGroup, listener);
    }

    public final void bindShape(int columns, ItemViewHolderShape itemViewHolder, int position) {
        ColorGroup colorGroup = items.get(position);
        itemViewHolder.bind(this, position, columns, colorGroup, listener);
    }


    public void setListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the group's colorType; a position outside the list falls back to 1,
        // which onCreateViewHolder turns into a color plate.
        if (items != null && position < items.size()) {
            return items.get(position).colorType;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolderColor) {
            bindColor(columns, (ItemViewHolderColor) holder, position);
        } else if (holder instanceof ItemViewHolderShape) {
            bindShape(columns, (ItemViewHolderShape) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 3 gets the shape plate with its powder list; types 1, 2, 4 and any other value
        // share the color plate layout.
        if (viewType == 3) {
            ShapePlateBinding binding = ShapePlateBinding.inflate(LayoutInflater.from(BaseApp.getActivity()), parent, false);
            View rootView = binding.getRoot();
            View view = rootView.getRootView();
            return new ItemViewHolderShape(view);
        } else {
            ColorPlateBinding binding = ColorPlateBinding.inflate(LayoutInflater.from(BaseApp.getActivity()), parent, false);
            View rootView = binding.getRoot();
            View view = rootView.getRootView();
            return new ItemViewHolderColor(view);
        }
    }


    public static class ItemViewHolderColor extends RecyclerView.ViewHolder {
        public final ColorInfoView shapeView;
        public final ColorSliderView colorPicker;
        public final View plateBg;
        public final View adView;

        public ItemViewHolderColor(@NonNull View itemView) {
            super(itemView);
            shapeView = itemView.findViewById(R.id.color_plat_item);
            colorPicker = itemView.findViewById(R.id.color_plat_g);
            plateBg = itemView.findViewById(R.id.color_plat_bg);
            adView = itemView.findViewById(R.id.center_ad_iv);
        }

        /**
         * Rebinds the plate on each use. It resets the ad badge, shows or hides the slider by
         * colorType, and replaces both the swatch callback and the slider listener so they capture
         * this group and listener instead of the previous one.
         */
        public void bind(final PaletteAdapter paletteAdapter, int position, int columns, final ColorGroup colorGroup, final ColorChangeListener listener) {
            boolean isUnlock = FreeColorRepository.getInstance().isUnlockedForType(colorGroup.uniqueId, 2);
            // The badge shows only when the group is gated and FreeColorRepository does not report
            // it unlocked for type 2; otherwise the badge is hidden and its listener removed, so a
            // reused holder keeps no unlock handler for an earlier group.
            if (colorGroup.unlockModel == 1 && !isUnlock){
                adView.setVisibility(View.VISIBLE);
                ColorClickListener clickListener = new ColorClickListener(this, colorGroup, paletteAdapter, position);
                adView.setOnClickListener(clickListener);
            }else {
                adView.setVisibility(View.GONE);
                adView.setOnClickListener(null);
            }
            // Types 2 and 4 never show the slider; other types show it depending on the current
            // color, as decided in refreshPicker.
            if (colorGroup.colorType == 2 || colorGroup.colorType == 4) {
                this.colorPicker.setVisibility(View.GONE);
                plateBg.setVisibility(View.GONE);
            } else {
                refreshPicker();
            }
            // When a swatch is picked, the slider is first resynced to the new current color and
            // only then is the listener told.
            shapeView.setup(columns, colorGroup, new DataCallback<ColorInfoItemBean>() {
                @Override
                public void onData(ColorInfoItemBean data) {
                    if (colorGroup.colorType != 2 && colorGroup.colorType != 4) {
                        refreshPicker();
                    }
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            });

            colorPicker.setOnColorChangedListener(new ColorUpdateListener() {
                @Override
                public void onColorsChanged(ColorSliderView colorPickerView, int color, int posIndex) {
                    // Slider events are dropped for types 2 and 4, matching the hidden slider.
                    if (colorGroup.colorType == 2 || colorGroup.colorType == 4) {
                        return;
                    }
                    // The pick mode, loaded flag and chosen color with its posIndex are stored
                    // before notifying, so listeners read the updated ColorPickerState.
                    ColorPickerState.getInstance().setColorPickMode(false);
                    ColorPickerState.getInstance().setLoaded(true);
                    ColorPickerState.getInstance().setSelectedId(color, posIndex);
                    if (listener != null) {
                        listener.onChanged();
                    }
                    Analytics.trackViewClick("FreeColor", "colorDepth");
                }
            });

        }

        /**
         * Shows the slider only for a current color string of 1 to 10 characters, which fits
         * "#RRGGBB" (7) and "#AARRGGBB" (9), while a gradient list such as "#FF0000,#0000FF" (15)
         * hides it. Otherwise the slider is set to the parsed color.
         */
        public void refreshPicker() {
            if (plateBg == null) {
                return;
            }
            ColorInfoItemBean selectColor = ColorPickerState.getInstance().getCurrentColorBean();
            if (TextUtils.isEmpty(selectColor.childColor) || selectColor.childColor.length() > 10) {
                colorPicker.setVisibility(View.GONE);
                plateBg.setVisibility(View.GONE);
            } else {
                colorPicker.setVisibility(View.VISIBLE);
                plateBg.setVisibility(View.VISIBLE);
                colorPicker.applyColor(Color.parseColor(selectColor.childColor), true);
            }
        }
    }

    /**
     * Holder for type 3 plates, which add a powder row under the swatches. Badge and slider
     * handling match ItemViewHolderColor, except that refreshPicker runs on every bind with no
     * type check.
     */
    public static class ItemViewHolderShape extends RecyclerView.ViewHolder {
        public final RecyclerView shapeRecycler;
        public final ColorInfoView shapeView;
        public final ColorSliderView colorPicker;
        public final View plateBg;
        public final View adView;

        public ItemViewHolderShape(@NonNull View itemView) {
            super(itemView);
            shapeView = itemView.findViewById(R.id.color_plat_item);
            shapeRecycler = itemView.findViewById(R.id.color_shape_rv);
            colorPicker = itemView.findViewById(R.id.color_plat_g);
            plateBg = itemView.findViewById(R.id.color_plat_bg);
            adView = itemView.findViewById(R.id.center_ad_iv);
        }

        public void bind(final PaletteAdapter paletteAdapter, int position, int columns, final ColorGroup colorGroup, final ColorChangeListener listener) {
            boolean isUnlock = FreeColorRepository.getInstance().isUnlockedForType(colorGroup.uniqueId, 2);
            if (colorGroup.unlockModel == 1 && !isUnlock){
                adView.setVisibility(View.VISIBLE);
                ShapeClickListener clickListener = new ShapeClickListener(this, colorGroup, paletteAdapter, position);
                adView.setOnClickListener(clickListener);
            }else {
                adView.setVisibility(View.GONE);
                adView.setOnClickListener(null);
            }
            refreshPicker();
            shapeView.setup(columns, colorGroup, new DataCallback<ColorInfoItemBean>() {
                @Override
                public void onData(ColorInfoItemBean data) {
                    if (colorGroup.colorType != 2 && colorGroup.colorType != 4) {
                        refreshPicker();
                    }
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
            });

            colorPicker.setOnColorChangedListener(new ColorUpdateListener() {
                @Override
                public void onColorsChanged(ColorSliderView colorPickerView, int color, int posIndex) {
                    ColorPickerState.getInstance().setColorPickMode(false);
                    ColorPickerState.getInstance().setLoaded(true);
                    ColorPickerState.getInstance().setSelectedId(color, posIndex);
                    if (listener != null) {
                        listener.onChanged();
                    }
                    Analytics.trackViewClick("FreeColor", "colorDepth");
                }
            });

            // The powder adapter is built on a holder's first bind and kept across rebinds; later
            // binds only redraw it so it reflects the current powder.
            RecyclerView.Adapter<?> adapter = (PowderAdapter) shapeRecycler.getAdapter();
            if (adapter == null) {
                ArrayList<PowderItem> allPowders = ColorPickerState.getInstance().getPowders();
                PowderAdapter shapeAdapter = new PowderAdapter(allPowders);
                shapeAdapter.setOnItemSelectListener(new PowderAdapter.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int position, PowderItem item) {
                        // Stores the powder first, then redraws the powder list and the swatches
                        // so both show it, and only then notifies the listener.
                        ColorPickerState.getInstance().setCurrentPowder(item);
                        shapeAdapter.notifyDataSetChanged();
                        shapeView.refresh();
                        if (listener != null) {
                            listener.onChanged();
                        }
                        // Event names are 1-based, so position 0 is logged as "shanfen_1".
                        Analytics.trackViewClick("FreeColor", "shanfen_" + (position + 1));
                    }
                });
                shapeRecycler.setAdapter(shapeAdapter);
                // One span per powder in a vertical grid puts every powder in a single row, so 5
                // powders give 5 spans; getPowders must return at least one, since
                // GridLayoutManager rejects a span count below 1.
                GridLayoutManager layoutManager = new GridLayoutManager(BaseApp.getActivity(), allPowders.size(), RecyclerView.VERTICAL, false);
                shapeRecycler.setLayoutManager(layoutManager);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Same visibility rule as ItemViewHolderColor.refreshPicker: 1 to 10 characters shows the
         * slider at the parsed color, anything else hides it.
         */
        public void refreshPicker() {
            if (plateBg == null) {
                return;
            }
            ColorInfoItemBean selectColor = ColorPickerState.getInstance().getCurrentColorBean();
            if (TextUtils.isEmpty(selectColor.childColor) || selectColor.childColor.length() > 10) {
                colorPicker.setVisibility(View.GONE);
                plateBg.setVisibility(View.GONE);
            } else {
                colorPicker.setVisibility(View.VISIBLE);
                plateBg.setVisibility(View.VISIBLE);
                colorPicker.applyColor(Color.parseColor(selectColor.childColor), true);
            }
        }
    }

    /**
     * Carries no data, so receivers re-read ColorPickerState to learn what changed.
     */
    public interface ColorChangeListener {
        void onChanged();
    }
}
