/*
 * Asks the LanleZoManager singleton for the featured groups and returns through the callback the
 * group whose id equals materialId, or null if none does. The constructor only records the values
 * passed to it, and findById reads materialId alone from them.
 */
package app.session;

import android.os.Parcelable;

import app.lanlezo.data.LanleZoManager;
import app.plugin.callback.ResultCallback;

import com.sabe.tada.aebn.GroupInfo;

import java.util.ArrayList;

/**
 * 素材查找器
 *
 * 职责：
 * - 通过 ID 从推荐分组中查找分组
 */
public class ItemFinder {

    public final int materialId;
    public final String materialName;
    public String thumbnailUrl;
    public final String sourceUrl;
    public final int groupId;

    public Parcelable parcel;

    public ItemFinder(int materialId, String materialName, String thumbnailUrl, String sourceUrl, int groupId) {
        this.materialId = materialId;
        this.materialName = materialName;
        this.thumbnailUrl = thumbnailUrl;
        this.sourceUrl = sourceUrl;
        this.groupId = groupId;
    }

    /**
     * 通过 ID 查找
     *
     * @param callback 查找完成回调
     */
    public void findById(ResultCallback<GroupInfo> callback) {
        LanleZoManager.getInstance().getFeaturedGroups(new ResultCallback<ArrayList<GroupInfo>>() {
            @Override
            public void onResult(ArrayList<GroupInfo> groups) {
                // When groups is null or no id matches, the callback receives null.
                if (groups != null) {
                    for (GroupInfo group : groups) {
                        // The first group with a matching id wins and the loop stops there; later
                        // groups with the same id are never reported.
                        if (group.id == materialId) {
                            callback.onResult(group);
                            return;
                        }
                    }
                }
                callback.onResult(null);
            }
        });
    }
}
