/*
 * Shows a list of drawing records behind one fixed create entry, so row 0 is always the create
 * cell and row p (p ≥ 1) shows items.get(p-1). Every row uses the same inflated layout, and the
 * holder switches which child views are visible depending on whether it binds the create entry or
 * a record. Taps pass through ClickGuard and then go to the single CoverActionListener. That
 * listener receives the owner Material with each record, and for the create entry it gets the
 * current record count and a fixed product cap.
 */
package com.app.newziyou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickGuard;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.bean.UserCreateInfo;
import com.app.newziyou.databinding.CoverItemBinding;
import com.app.newziyou.weivs.ItemView;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

import java.util.ArrayList;

/**
 * 封面列表adapter，第一项为新建入口
 */
public class CoverListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public CoverActionListener listener;
    /**
     * Held by reference, not copied, so a caller that edits the list must notify the adapter to
     * keep the extra create row aligned.
     */
    public final ArrayList<DrawRecord> items;
    /**
     * Passed back unchanged with every cover and delete click.
     */
    public Material owner;
    public UserCreateInfo createInfo;


    /**
     * A null covers list is tolerated by getItemCount, which still reports the create row.
     */
    public CoverListAdapter(ArrayList<DrawRecord> covers, Material material,UserCreateInfo userCreateInfo) {
        items = covers;
        owner=material;
        createInfo=userCreateInfo;
    }

    /**
     * One callback per tap target; cover and delete calls also receive the adapter's owner
     * material.
     */
    public interface CoverActionListener {
        void onCreateClick(int maxRecordNum,int maxProductNum);
        void onCoverClick(Material owner,DrawRecord cover);
        void onDeleteClick(Material owner,DrawRecord cover);
    }

    public void setListener(CoverActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One slot is reserved for the create entry, so 4 records give 5 rows, and a null list
        // still gives the single create row.
        if (items != null) {
            return items.size() + 1;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Always true here, because onCreateViewHolder only produces ItemViewHolder.
        if (holder instanceof ItemViewHolder){
            bindItem((ItemViewHolder)holder,position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's XML layout params are not applied at
        // inflate time; viewType is ignored because every row shares this layout.
        View view = CoverItemBinding.inflate(LayoutInflater.from(BaseApp.getActivity())).getRoot();
        return new ItemViewHolder(view);
    }

    public final void bindItem(ItemViewHolder holder, int pos){
        // Counts records only: with 4 records, getItemCount returns 5 and maxRecordNum is 4.
        int maxRecordNum=getItemCount()-1;

        // Fixed cap handed to the create callback together with the record count.
        int maxProductNum=1000;

        if (pos==0){
            holder.bindCreate(maxRecordNum,maxProductNum,listener);
        }else if (!items.isEmpty()){
            DrawRecord cover=items.get(pos-1);
            holder.bindCover(owner,cover,maxRecordNum,maxProductNum,listener);
        }
    }

    /**
     * One holder type serves both roles, and recycled holders switch between them, so each bind
     * method sets the visibility of all three views again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ItemView coverView;

        public final View createBackground;

        public final ImageView deleteButton;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView =itemView.findViewById(R.id.cover_iv);
            createBackground=itemView.findViewById(R.id.create_bg);
            deleteButton=itemView.findViewById(R.id.iv_delete);
        }

        public void bindCover(Material owner,DrawRecord cover, int maxRecord, int maxProductNum, CoverActionListener listener){
            // INVISIBLE rather than GONE keeps the create background's space in the layout while a
            // record is shown.
            createBackground.setVisibility(View.INVISIBLE);

            deleteButton.setVisibility(View.VISIBLE);

            coverView.setVisibility(View.VISIBLE);

            coverView.bindItemDetailed(owner,cover,null,null,false,true);
            coverView.hideFlame();

            // New listeners are built on every bind and capture this row's owner and cover, so a
            // recycled holder reports the record it currently shows.
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that ClickGuard.isRapidClick rejects is dropped before the listener is
                    // called.
                    if (ClickGuard.isRapidClick()) {
                        return;
                    }
                    if (listener!=null){
                        listener.onCoverClick(owner,cover);
                    }
                    ViewUtil.noOp();
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isRapidClick()) {
                        return;
                    }
                    if (listener!=null){
                        listener.onDeleteClick(owner,cover);
                    }
                    ViewUtil.noOp();
                }
            });
        }

        /**
         * The two counts are captured by the click listener at bind time, so they reflect the
         * record count from when this row was last bound.
         */
        public void bindCreate(int maxRecordNum, int maxProductNum, CoverActionListener listener){
            coverView.setVisibility(View.GONE);
            createBackground.setVisibility(View.VISIBLE);
            createBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isRapidClick()) {
                        return;
                    }
                    if (listener!=null){
                        listener.onCreateClick(maxRecordNum,maxProductNum);
                    }
                    ViewUtil.noOp();
                }
            });

            deleteButton.setVisibility(View.GONE);
        }
    }
}
