/*
 * Lists Material items for the home grid in two layouts, tall for wallpapers and regular
 * otherwise. Row taps go by position to an optional OnHomeItemClickListener after the rapid-click
 * guard. Each bind looks up the latest DrawRecord for the material in FreeColorRepository, so
 * ItemView gets the material together with its most recent draw record.
 */
package com.app.newziyou.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.FreeColorRepository;
import app.util.ClickGuard;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.weivs.ItemView;
import com.sabe.tada.aebn.Material;
import com.model.base.BaseApp;

import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter<HomeItemAdapter.HomeItemViewHolder> {
    /**
     * Held by reference, and a null list makes getItemCount return 0, so RecyclerView asks for no
     * view types or binds.
     */
    public List<Material> items;
    public final int viewTypeItem = 0;
    public final int viewTypeWallpaper = 1;

    public OnHomeItemClickListener listener;

    public interface OnHomeItemClickListener {
        void onItemClick(int position);
    }

    public HomeItemAdapter(List<Material> items) {
        this.items = items;
    }

    public void setListener(OnHomeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Wallpaper items get viewTypeWallpaper only to pick the tall layout; both types share one holder
     * class.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        Material item = items.get(position);
        if (ViewUtil.isWallpaper(item)) {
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
    public void onBindViewHolder(@NonNull HomeItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The listener is set on the inner ItemView rather than itemView, so only taps on that
        // view count, and the position is the one given to this bind.
        holder.homeItemView.setOnClickListener(v -> onItemClicked(position, v));
        holder.bind(items.get(position));
    }

    @Override
    public HomeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(BaseApp.app());
        // Any viewType other than viewTypeWallpaper gets the regular layout.
        if (viewType == viewTypeWallpaper) {
            return new HomeItemViewHolder(inflater.inflate(R.layout.zx1445941819, parent, false));
        }
        return new HomeItemViewHolder(inflater.inflate(R.layout.zx01889717181, parent, false));
    }

    public static class HomeItemViewHolder extends RecyclerView.ViewHolder {
        public final ItemView homeItemView;

        public HomeItemViewHolder(@NonNull View itemView) {
            super(itemView);
            homeItemView = itemView.findViewById(R.id.home_item_view);
        }

        public void bind(Material item) {
            // The latest draw record is fetched on every bind, so a change in the repository shows
            // once the row is bound again.
            final DrawRecord latestDraw = FreeColorRepository.getInstance().getLatestDraw(item);
            final boolean isWallpaper = ViewUtil.isWallpaper(item);
            if (isWallpaper) {
                // Only the fourth argument differs, 862 for wallpapers and 485 otherwise, chosen
                // by the same isWallpaper test that picked the layout.
                homeItemView.bindItemDetailed(item, latestDraw, 485, 862, false, true);
            } else {
                homeItemView.bindItemDetailed(item, latestDraw, 485, 485, false, true);
            }
            // The new tag is refreshed after the main bind, on the same ItemView.
            homeItemView.updateNewTag(item);
        }
    }
}
