/*
 * Lists DrawRecord entries in two layouts, a tall one for wallpaper materials and a regular one
 * otherwise. Taps on a row and on its delete icon go to an optional OnCategoryClickListener. Both
 * the view type and the holder's bind use ViewUtil.isWallpaper on the record's materialEntity, so
 * the layout picked in onCreateViewHolder matches the size passed to ItemView. Both tap paths go
 * through the rapid-click guard first.
 */
package com.app.newziyou.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickGuard;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.weivs.ItemView;
import com.model.base.BaseApp;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    public List<DrawRecord> items;
    /**
     * These two constants are what getItemViewType returns and what onCreateViewHolder compares
     * against, so they must stay distinct.
     */
    public final int viewTypeItem = 0;
    public final int viewTypeWallpaper = 1;

    public OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onItemClick(int position);
        void onDeleteClick(int position);
    }

    public CategoryAdapter(List<DrawRecord> items) {
        this.items = items;
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        DrawRecord item = items.get(position);
        // Needs a non-null list and a valid position, and the record's materialEntity alone
        // decides the type.
        if (ViewUtil.isWallpaper(item.materialEntity)) {
            viewType = viewTypeWallpaper;
        } else {
            viewType = viewTypeItem;
        }
        return viewType;
    }

    private void onItemClicked(int position, View itemView) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Row and delete taps report only the position given to this bind, not the record, so the
        // listener looks the item up in its own list.
        holder.container.setOnClickListener(v -> onItemClicked(position, v));
        holder.bind(items.get(position), listener);
        // A new delete listener is set on every bind, replacing the one left from the holder's
        // previous row.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
                ViewUtil.noOp();
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(BaseApp.app());
        // Any viewType other than viewTypeWallpaper, including viewTypeItem, gets the regular
        // layout.
        if (viewType == viewTypeWallpaper) {
            return new CategoryViewHolder(inflater.inflate(R.layout.zx436718105, parent, false));
        }
        return new CategoryViewHolder(inflater.inflate(R.layout.zx350146390, parent, false));
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout container;
        public final ItemView homeItemView;
        public final ImageView deleteIcon;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.category_container);
            homeItemView = itemView.findViewById(R.id.home_item_view);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
        }

        public void bind(DrawRecord item, OnCategoryClickListener listener) {
            final boolean isWallpaper = ViewUtil.isWallpaper(item.materialEntity);
            // Only the fourth argument differs, 862 for wallpapers and 485 otherwise; the record
            // goes in together with its materialEntity.
            if (isWallpaper) {
                homeItemView.bindItemDetailed(item.materialEntity, item, 485, 862, false, true);
            } else {
                homeItemView.bindItemDetailed(item.materialEntity, item, 485, 485, false, true);
            }
        }
    }
}
