/*
 * Shows a list of GroupInfo albums, one row each, and passes row taps to an optional
 * OnAlbumClickListener. onBindViewHolder wires the tap and hands drawing to AlbumViewHolder.bind.
 * bind loads the cover, sets the name and material count, then picks between a price label and an
 * unlock icon using PricePromptHelper and FreeColorRepository. Taps must pass a rapid-click guard
 * before the listener hears them.
 */
package com.app.newziyou.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.lanlezo.data.LanleZoManager;
import app.data.FreeColorRepository;
import app.data.PricePromptHelper;
import app.util.ClickGuard;
import app.util.Downloader;
import app.util.ImageLoader;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.sabe.tada.aebn.GroupInfo;
import com.model.base.BaseApp;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    /**
     * The list is held by reference, and a null list gives an empty adapter because getItemCount
     * then returns 0.
     */
    public List<GroupInfo> albums;
    public OnAlbumClickListener listener;

    public interface OnAlbumClickListener {
        void onAlbumClick(int position, GroupInfo albumItem);
    }

    public AlbumAdapter(List<GroupInfo> albums) {
        this.albums = albums;
    }

    public void setListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, so onCreateViewHolder ignores viewType and always inflates
        // one layout.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final GroupInfo item = albums.get(position);
        // The lambda captures the position and item from this bind, and onAlbumClicked passes both
        // on to the listener as they are.
        holder.itemView.setOnClickListener(v -> onAlbumClicked(position, item, v));
        holder.bind(item);
    }

    private void onAlbumClicked(int pos, GroupInfo item, View view) {
        // A tap that ClickGuard flags as coming too soon after the last one is dropped before the
        // listener sees it.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        if (listener != null) {
            listener.onAlbumClick(pos, item);
        }
        ViewUtil.noOp();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(BaseApp.app());
        View view = inflater.inflate(R.layout.zx1054557113, parent, false);
        return new AlbumViewHolder(view);
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final TextView titleText;
        public final TextView countText;
        public final TextView priceText;
        public final View unlockIcon;
        public final View goButton;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.album_cover_iv);
            titleText = itemView.findViewById(R.id.album_title_tv);
            countText = itemView.findViewById(R.id.album_count_tv);
            priceText = itemView.findViewById(R.id.album_price_tv);
            unlockIcon = itemView.findViewById(R.id.album_price_unlock);
            goButton = itemView.findViewById(R.id.album_go_tv);
        }

        public void bind(GroupInfo item) {
            final String imgUril = Downloader.resolveUrl(item.groupMaterialImg);
            ImageLoader.loadImage(coverImage, imgUril);
            String albumName = LanleZoManager.getInstance().getGroupName(item);
            titleText.setText(albumName);

            // A null material list shows "0" rather than failing; otherwise the text is the list
            // size, e.g. three materials show "3".
            if (item.materialInfoDOList != null) {
                countText.setText("" + item.materialInfoDOList.size());
            } else {
                countText.setText("0");
            }
            // Both price views are hidden first so a recycled row never keeps the price or icon of
            // the item it showed before, and the early return below relies on this.
            priceText.setVisibility(View.GONE);
            unlockIcon.setVisibility(View.GONE);
            String skuId = PricePromptHelper.getInstance().getProductIdForCode(item.id);
            final boolean loading = PricePromptHelper.getInstance().isPriceLoading(skuId);
            // With no product id for this album, or while its price is still loading, the row
            // shows neither the price nor the unlock icon.
            if (TextUtils.isEmpty(skuId) || loading) {
                return;
            }
            // An available sku shows the unlock icon; otherwise the price text from
            // PricePromptHelper is shown, so at most one of the two views is ever visible.
            boolean available = FreeColorRepository.getInstance().isSkuAvailable(skuId);
            if (!available) {
                priceText.setVisibility(View.VISIBLE);
                String price = PricePromptHelper.getInstance().getPriceText(skuId);
                priceText.setText(price);
            } else {
                unlockIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
