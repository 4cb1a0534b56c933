/*
 * Keeps a vertical list of material groups that stays invisible until data is restored. setup must
 * run first: it builds the list, adapter and layout manager and sets the view's alpha to 0.
 * restore then refills the list, reapplies a saved scroll state and fades the view in. Tapping a
 * group that has a material list shows an interstitial and then opens that group's page.
 */
package app.ui.listcards;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lanlezo.data.LanleZoManager;
import app.data.RewardAdHelper;
import app.util.DisplayUtil;
import app.util.NavigationUtil;

import com.app.newziyou.adapter.AlbumAdapter;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import recycler.decoration.SpacingItemDecoration;

/**
 * Shows material groups in a vertical list.
 */
public class AlbumListController {
    public ArrayList<GroupInfo> items;
    public RecyclerView recyclerView;
    public AlbumAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Returns false and changes nothing until setup has run; data must not be null, because addAll
     * would throw.
     */
    public boolean restore(List<GroupInfo> data, Parcelable state) {
        if (recyclerView == null || adapter == null || layoutManager == null) {
            return false;
        }
        // Refilled in place, since items is the same list object that setup handed to the adapter.
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
        if (state != null) {
            // The scroll state is applied after the new data is set; a null state leaves the
            // position as it is.
            layoutManager.onRestoreInstanceState(state);
        }
        // The view was set to alpha 0 in setup; it starts fading after 200 ms and is fully visible
        // 500 ms after the call.
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(recyclerView, "alpha", 0.0f, 1.0f);
        fadeInAnimator.setDuration(300);
        fadeInAnimator.setStartDelay(200);
        fadeInAnimator.start();
        return true;
    }

    public void setup(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The view stays invisible until restore succeeds.
        recyclerView.setAlpha(0f);
        items = new ArrayList<>();
        adapter = new AlbumAdapter(items);
        layoutManager = new LinearLayoutManager(BaseApp.getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each item gets 5 dp of spacing on all four sides.
        int space = DisplayUtil.dpToPx(5.0f);
        recyclerView.addItemDecoration(new SpacingItemDecoration(new Rect(space, space, space, space)));

        adapter.setListener(new AlbumAdapter.OnAlbumClickListener() {

            @Override
            public void onAlbumClick(int position, GroupInfo item) {
                // Groups without a material list do nothing on tap; otherwise the list's size is
                // passed on as the item count.
                if (item.materialInfoDOList != null) {
                    String groupName = LanleZoManager.getInstance().getGroupName(item);
                    String groupIntro = LanleZoManager.getInstance().getGroupIntroduction(item);
                    RewardAdHelper.getInstance().showInterstitial("jumpAlbum");
                    NavigationUtil.openGroupPage(recyclerView, item.id, groupName, item.groupMaterialImg, groupIntro, item.materialInfoDOList.size());
                }
            }
        });
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null before setup, when there is no layout manager yet.
     */
    public Parcelable saveState() {
        return layoutManager != null ? layoutManager.onSaveInstanceState() : null;
    }
}
