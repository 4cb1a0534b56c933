/*
 * Lists pen options as icons with a single-choice highlight. Tapping a row calls selectItem, which
 * marks only that PenItem as chosen, redraws every row so the highlight moves, and passes the
 * chosen item to the Callback. The chosen flag lives on the PenItem objects themselves, so it
 * survives rebinding and is what ViewHolder.bind reads.
 */
package com.app.newziyou.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.Callback;
import app.util.ClickGuard;
import app.util.ImageLoader;

import com.app.newziyou.R;
import com.app.newziyou.aebn.PenItem;
import com.model.base.BaseApp;

import java.util.ArrayList;
import java.util.List;

public class PenAdapter extends RecyclerView.Adapter<PenAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, and setItems later edits
     * that same list in place.
     */
    public List<PenItem> items=new ArrayList<>();

    public Callback<PenItem> listener;

    public PenAdapter(List<PenItem> data) {
        items=data;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The size check only guards binding; the click listener is still set on every row.
        if (items != null&&items.size()>position) {
            holder.bind(items.get(position));
        }

        // Captures the position at bind time; each selection calls notifyDataSetChanged, so all
        // rows are rebound with their current positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()){
                    return;
                }
                selectItem(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToParent false, so the row keeps its XML layout
        // params.
        View view= LayoutInflater.from(BaseApp.getActivity()).inflate(R.layout.zx0290021053,parent,false);
        return new ViewHolder(view);
    }

    public void setListener(Callback<PenItem>listener){
        this.listener=listener;
    }

    /**
     * Example: with three pens and pos 1, items 0 and 2 get hadChoosed false, item 1 gets true,
     * and the callback receives item 1. A pos at or past the end clears every highlight and skips
     * the callback.
     */
    public void selectItem(int pos){
        if (items!=null&&!items.isEmpty()){
            for (int i=0;i<items.size();i++){
                PenItem item=items.get(i);
                if (i==pos){
                    item.hadChoosed=true;
                }else {
                    item.hadChoosed=false;
                }
            }
            // Full refresh, because both the old and the new chosen rows change appearance.
            notifyDataSetChanged();

            PenItem chooseItem=null;
            if (items!=null&&items.size()>pos){
                chooseItem=items.get(pos);
                if (listener!=null){
                    listener.onResult(chooseItem);
                }
            }
        }
    }

    /**
     * Refills the existing list rather than swapping the reference, so the list held since
     * construction stays the one on screen.
     */
    public void setItems(List<PenItem> icons) {
        items.clear();
        items.addAll(icons);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Requires the non-null list given to the constructor.
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public final View background;
        public final ImageView checkIcon;
        public final ImageView resourceIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            background=itemView.findViewById(R.id.com_bg2);
            checkIcon=itemView.findViewById(R.id.iv_choose_status);
            resourceIcon=itemView.findViewById(R.id.iv_resource);
        }

        public void bind(PenItem item){
            // The background and the check mark appear together, and only for the chosen item.
            if (item.hadChoosed){
                background.setVisibility(View.VISIBLE);
                checkIcon.setVisibility(View.VISIBLE);
            }else {
                background.setVisibility(View.GONE);
                checkIcon.setVisibility(View.GONE);
            }
            // Loads the small icon path through ImageLoader without a placeholder image.
            ImageLoader.loadImageNoPlaceholder(resourceIcon,item.sealSmallIconePath);
        }

    }
}
