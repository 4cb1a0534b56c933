/*
 * Shows sticker choices as a grid of BeautifyItem cells, each with an ad or VIP badge while locked
 * and a background picked from the item name. updateItems swaps the list and stickerType together
 * and refreshes the whole grid, and stickerType is passed with every tap that gets reported. One
 * listener per holder reads the position at tap time. Unlocked items reach OnStickerClickListener
 * at once, ad-locked items go through a rewarded video in unlockByAd first, and VIP-locked items
 * only log an analytics click.
 */
package com.app.newziyou.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.sdk.Analytics;
import app.data.BeautifyRepository;
import app.data.FreeColorRepository;
import app.data.RewardAdHelper;
import app.plugin.api.DataCallback;
import app.util.ClickGuard;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.BeautifyItem;
import com.model.base.BaseApp;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The scene argument is not read. On code 1 the UId is marked unlocked, and the callback gets
     * the stickerType field as it stands when the video finishes, so an updateItems call in
     * between changes the reported type; any other code does nothing.
     */
    public void unlockByAd(final BeautifyItem item, String adPlacementId, String scene, final OnStickerClickListener callback) {
        RewardAdHelper.getInstance().showRewardedVideo(adPlacementId, new DataCallback<Integer>() {
            @Override
            public void onData(Integer code) {
                if (code == 1) {
                    FreeColorRepository.getInstance().markVideoUnlocked(item.getUId());
                    if (callback != null) {
                        callback.onStickerClick(stickerType, item);
                    }
                }
            }
        });
    }

    /**
     * Defaults to 1, but both the constructor and updateItems overwrite it.
     */
    public int stickerType = 1;

    public ArrayList<BeautifyItem> items;

    public interface OnStickerClickListener {
        void onStickerClick(int stickerType, BeautifyItem item);
    }

    public OnStickerClickListener listener;

    public StickerAdapter(int stickerType, ArrayList<BeautifyItem> items) {
        this.items = items;
        this.stickerType = stickerType;
    }

    public void updateItems(int stickerType, ArrayList<BeautifyItem> items) {
        this.items = items;
        this.stickerType = stickerType;
        // notifyDataSetChanged rebinds every row, which is needed because the list reference
        // itself is replaced.
        notifyDataSetChanged();
    }

    public void setListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (items != null) {
            count += items.size();
        }
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    public final void bindItem(ItemViewHolder holder, int position) {
        // Guards items.get against a null or empty list.
        if (items == null || items.isEmpty()) {
            return;
        }
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(BaseApp.getActivity());
        View view = inflater.inflate(R.layout.zx837902151, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isRapidClick()) {
                        return;
                    }
                    // getAdapterPosition may return NO_POSITION (-1) while the row is being
                    // removed, and the range check drops such taps.
                    final int pos = holder.getAdapterPosition();
                    if (items != null && pos >= 0 && pos < items.size()) {
                        final BeautifyItem item = items.get(pos);
                        final FreeColorRepository colorRepository = FreeColorRepository.getInstance();
                        // Unlock state here comes from isItemUnlocked on the whole item, the same
                        // test bind uses to choose the badges.
                        if (colorRepository.isItemUnlocked(item)) {
                            if (listener != null) {
                                listener.onStickerClick(stickerType, item);
                            }
                        } else {
                            if (item.getUnlockType() == 1) {
                                // The scene joins the type and the 1-based slot, e.g. stickerType
                                // 2 at pos 0 gives "sticker2_1".
                                unlockByAd(item, "stickerAd", "sticker" + stickerType + "_" + (pos + 1), listener);
                            } else if (item.getUnlockType() == 5) {
                                // VIP-locked stickers only log the click; a locked item of any
                                // type other than 1 or 5 does nothing.
                                Analytics.trackViewClick("diySticker", "stickerPre");
                            }
                        }
                    }
                    ViewUtil.noOp();
                }
            });
        return holder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final ImageView adIcon;
        public final ImageView vipLockIcon;
	public View bgView;
       
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
	    bgView = itemView.findViewById(R.id.flame_bg_v);
            coverImage = itemView.findViewById(R.id.flame_cover_iv);
            adIcon = itemView.findViewById(R.id.flame_ad_iv);
            vipLockIcon = itemView.findViewById(R.id.iv_vip_lock);
       
        }

        public void bind(BeautifyItem item) {
            final BeautifyRepository repository = BeautifyRepository.getInstance();
            repository.loadImageInto(coverImage, item.getMinPath());
            final FreeColorRepository colorRepository = FreeColorRepository.getInstance();
            boolean unlock = colorRepository.isItemUnlocked(item);
            if (!unlock) {
                // Both badges are hidden before the unlock type is checked, so a recycled cell
                // does not keep the previous item's badge.
                adIcon.setVisibility(View.GONE);
                vipLockIcon.setVisibility(View.GONE);
                // unlock type 1 shows the ad icon, type 5 the VIP lock
                if (item.getUnlockType() == 1) {
                    adIcon.setVisibility(View.VISIBLE);
                } else if (item.getUnlockType() == 5) {
                    vipLockIcon.setVisibility(View.VISIBLE);
                } else {
                    adIcon.setVisibility(View.GONE);
                    vipLockIcon.setVisibility(View.GONE);
                }
            } else {
                adIcon.setVisibility(View.GONE);
                vipLockIcon.setVisibility(View.GONE);
            }
            // "bg1" is tested before "bg2", so a name containing both, or one like "bg10", takes
            // the first drawable, while a null or empty name falls through to the default.
            if (TextUtils.isEmpty(item.getName()) == false && item.getName().contains("bg1")) {
                bgView.setBackgroundResource(R.drawable.zx01470101087);
            } else if (TextUtils.isEmpty(item.getName()) == false && item.getName().contains("bg2")) {
		bgView.setBackgroundResource(R.drawable.zx01469177566);
            } else {
                // The default is the same background every FlameAdapter cell uses.
                bgView.setBackgroundResource(R.drawable.zx01471948129);
            }
	
        }

    }
}
