/*
 * Shows frame choices as a grid of BeautifyItem cells. It marks the one whose UId equals
 * selectedFrameId and shows an ad or VIP badge on locked ones. The click handler is attached once
 * per holder in onCreateViewHolder and reads the adapter position at tap time. Free or unlocked
 * items go straight to the DataCallback listener, ad-locked items first play a rewarded video
 * through unlockByAd, and VIP-locked items only log an analytics click. A successful ad records
 * the unlock in FreeColorRepository, which later binds read to hide the badge.
 */
package com.app.newziyou.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.sdk.Analytics;
import app.data.BeautifyRepository;
import app.data.BorderRepository;
import app.data.FreeColorRepository;
import app.data.RewardAdHelper;
import app.plugin.api.DataCallback;
import app.util.ClickGuard;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.BeautifyItem;
import com.app.newziyou.aebn.DrawRecord;
import com.model.base.BaseApp;

import java.util.ArrayList;

public class FlameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Id of the selected frame; the item whose UId equals it shows the selected marker. setSelectedFrameId
     * does not refresh rows, so callers must notify the adapter themselves.
     */
    public String selectedFrameId;

    public final ArrayList<BeautifyItem> items;

    /**
     * Only the constructor reads this, to seed the initial selection.
     */
    public DrawRecord drawRecord;

    /**
     * Gets the chosen item both on a direct tap and after a successful ad unlock, so it must
     * handle the same item arriving by either path.
     */
    public DataCallback<BeautifyItem> listener;

    /**
     * With a draw record, the initial selection comes from its ColorDrawId; without one, it falls
     * back to the border repository's none id.
     */
    public FlameAdapter(ArrayList<BeautifyItem> items, DrawRecord drawRecord) {
        this.items = items;
        this.drawRecord = drawRecord;
       
	if (drawRecord != null) {
            selectedFrameId = FreeColorRepository.getInstance().getFlameCompId(drawRecord.ColorDrawId);
        } else {
            selectedFrameId = BorderRepository.getInstance().getNoneId();
        }
    }

    public void setListener(DataCallback<BeautifyItem> listener) {
        this.listener = listener;
    }
    
    /**
     * Unlock is recorded and the callback fired only when the rewarded video reports code 1; any
     * other code leaves the item locked and calls nothing. The scene argument is not used here.
     */
    public void unlockByAd(final BeautifyItem item, String adPlacementId, String scene, final DataCallback<BeautifyItem> callback) {
        RewardAdHelper.getInstance().showRewardedVideo(adPlacementId, new DataCallback<Integer>() {
            @Override
            public void onData(Integer code) {
                if (code == 1) {
                    FreeColorRepository.getInstance().markVideoUnlocked(item.getUId());
                    if (callback != null) {
                        callback.onData(item);
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
            // There is a single view type, so every holder made here is an ItemViewHolder and the
            // instanceof check in onBindViewHolder passes for them.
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
        // Guards items.get against a null or empty list; a non-empty list still relies on position
        // being within its size.
        if (items == null || items.isEmpty()) {
            return;
        }
        holder.bind(items.get(position), selectedFrameId);
    }
   
    public void setSelectedFrameId(String frameId) {
        selectedFrameId = frameId;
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
                    // getAdapterPosition returns NO_POSITION (-1) while the row is being removed
                    // or after a data change not yet laid out, so the range check below drops such
                    // taps instead of indexing out of range.
                    final int pos = holder.getAdapterPosition();
                    if (items != null && pos >= 0 && pos < items.size()) {
                        final BeautifyItem item = items.get(pos);
                        // An item counts as free if the repository already lists its UId as
                        // unlocked or its unlock type is 0, and either way it goes straight to the
                        // listener.
                        if (FreeColorRepository.getInstance().isUnlockedId(item.getUId()) || item.getUnlockType() == 0) {
                            if (listener != null) {
                                listener.onData(item);
                            }
                        } else {
                            if (item.getUnlockType() == 1) {
                                // The scene string uses the 1-based slot, e.g. the third cell (pos
                                // 2) gives "frame3".
                                unlockByAd(item, "frameAd", "frame" + (pos + 1), listener);
                            } else if (item.getUnlockType() == 5) {
                                // VIP-locked frames only log the click, with no unlock and no
                                // listener call; a locked item of any type other than 1 or 5 does
                                // nothing on tap.
                                Analytics.trackViewClick("diyFrame", "framePre");
                            }
                        }
                    }
                    ViewUtil.noOp();
                }
            });
        return holder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView adIcon;
     
        public ImageView coverImage;
        public View selectedIcon;
        public View bgView;
        public ImageView vipLockIcon;
   
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
	    bgView = itemView.findViewById(R.id.flame_bg_v);
            coverImage = itemView.findViewById(R.id.flame_cover_iv);
            selectedIcon = itemView.findViewById(R.id.flame_selected_iv);
            adIcon = itemView.findViewById(R.id.flame_ad_iv);
            vipLockIcon = itemView.findViewById(R.id.iv_vip_lock);
        }

        public void bind(BeautifyItem item, String selectedFrameId) {
            final BeautifyRepository repository = BeautifyRepository.getInstance();
            // The cover is always loaded from the item's min path through BeautifyRepository.
            repository.loadImageInto(coverImage, item.getMinPath());
            
            // Assumes a non-null UId; a null selectedFrameId simply leaves nothing selected.
            if (item.getUId().equals(selectedFrameId)) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.GONE);
            }

            // Unlock state is read from FreeColorRepository on each bind, so after unlockByAd
            // succeeds the badge only disappears once this row is bound again.
            final FreeColorRepository colorRepository = FreeColorRepository.getInstance();
            boolean unlock = colorRepository.isUnlockedId(item.getUId());
            if (!unlock) {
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
	    // Every frame cell gets the same background drawable, whatever the item.
	    bgView.setBackgroundResource(R.drawable.zx01471948129);
        }

    }
}
