/*
 * Shows powder choices as icons and highlights the one whose name matches the selected powder in
 * ColorPickerState. At bind time each row compares names, swaps background visibility and icon
 * resource, and stores the selection flag and the PowderItem on its item view. Tapping a row that
 * is not already selected reports the position and item to OnItemSelectListener. The adapter never
 * writes ColorPickerState itself, so the highlight moves only after the listener's owner updates
 * that state and rebinds the rows.
 */
package com.app.newziyou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ColorPickerState;
import app.util.ClickGuard;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.PowderItem;
import com.app.newziyou.databinding.PowderItemBinding;
import com.model.base.BaseApp;

import java.util.ArrayList;

public class PowderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A null list gives zero rows.
     */
    public ArrayList<PowderItem> items;
    public OnItemSelectListener listener;

    public PowderAdapter(ArrayList<PowderItem> data) {
        items = data;
    }

    /**
     * Called only for taps on rows that were not shown as selected at their last bind.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int position, PowderItem item);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder){
            bindItem((ItemViewHolder)holder,position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent; viewType is unused because all rows share one layout.
        View view= PowderItemBinding.inflate(LayoutInflater.from(BaseApp.getActivity())).getRoot();
        return new ItemViewHolder(view);
    }

    public final void bindItem(ItemViewHolder holder,int pos){
        // pos stays in range because getItemCount limits rows to items.size().
        holder.bind(pos,items.get(pos),listener);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView selectedBackground;
        public final ImageView normalBackground;
        public final ImageView icon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            selectedBackground=itemView.findViewById(R.id.shape_item_select_bg);
            normalBackground=itemView.findViewById(R.id.shape_item_select_bg2);
            icon=itemView.findViewById(R.id.shape_item_iv);
        }

        /**
         * Selection is decided by name equality, so every PowderItem sharing the selected name is
         * highlighted; ColorPickerState must hold a selected powder with a non-null name before
         * any row binds.
         */
        public void bind(int position, PowderItem powderItem, OnItemSelectListener listener){
            boolean isSelected=false;
            PowderItem selectedPowder= ColorPickerState.getInstance().getSelectedPowder();
            if (selectedPowder.name.equals(powderItem.name)){
                isSelected=true;
            }

            //利用name判断是否选中
            if (isSelected){
                //选择时
                normalBackground.setVisibility(View.INVISIBLE);
                selectedBackground.setVisibility(View.VISIBLE);
                icon.setImageResource(powderItem.iconSelectRID);
            }else{
                //未被选择
                normalBackground.setVisibility(View.VISIBLE);
                selectedBackground.setVisibility(View.INVISIBLE);
                icon.setImageResource(powderItem.iconNormalRID);
            }

            // The click handler reads this flag and tag, so it acts on the state from the last
            // bind, not on a fresh lookup.
            itemView.setSelected(isSelected);
            itemView.setTag(powderItem);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isRapidClick()) {
                        return;
                    }
                    if (!v.isSelected()) {
                        // The item comes from the view's tag, which this bind set to the same
                        // powderItem.
                        listener.onItemSelected(position, (PowderItem)v.getTag());
                    }
                    ViewUtil.noOp();
                }
            });
        }
    }
}
