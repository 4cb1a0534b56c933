/*
 * Requests the featured groups from the LanleZoManager singleton and passes the caller's callback
 * straight through, so results arrive exactly as that manager delivers them.
 */
package app.session;

import android.os.Parcelable;

import app.lanlezo.data.LanleZoManager;
import app.plugin.callback.ResultCallback;

import com.sabe.tada.aebn.GroupInfo;

import java.util.ArrayList;

/**
 * 远程列表加载器
 *
 * 职责：
 * - 加载推荐分组列表
 */
public class RemoteListLoader {

    public Parcelable parcelData;

    public RemoteListLoader(int groupId, String groupName) {
    }

    /**
     * 加载推荐列表
     *
     * @param callback 加载完成回调
     */
    public void loadRemoteList(ResultCallback<ArrayList<GroupInfo>> callback) {
        LanleZoManager.getInstance().getFeaturedGroups(callback);
    }
}
