/*
 * Loads the group list through the LanleZoManager singleton and keeps two views of it: the raw
 * groups in items and a display list in groups. On each result, both lists are cleared and
 * refilled, so a reload replaces the previous contents instead of appending to them. groups always
 * starts with the fixed ALL and Atlas entries, followed by one entry per loaded group in the order
 * received. The callback fires only after both lists have been rebuilt, so groups is ready
 * whenever onData runs.
 */
package app.session;

import app.lanlezo.data.LanleZoManager;
import app.plugin.api.DataCallback;
import app.plugin.callback.ResultCallback;
import app.ui.widget.model.GroupItem;

import com.app.newziyou.R;
import com.sabe.tada.aebn.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组加载器
 *
 * 职责：
 * - 加载分组数据
 * - 生成带图标的分组列表（含固定的 ALL 与 Atlas 两项）
 */
public class GroupLoader {

    // ==================== 数据字段 ====================

    public boolean showAll;

    public int count;

    /** 分组列表（用于 UI 分组显示） */
    public ArrayList<GroupItem> groups;

    /** 分组数据列表 */
    public List<GroupInfo> items;

    // ==================== 构造函数 ====================

    public GroupLoader(boolean showAll) {
        this.count = 0;
        this.groups = new ArrayList<>();
        this.items = new ArrayList<>();
        this.showAll = showAll;
    }

    /**
     * Returns the same list object that loadGroups clears and refills, so a caller holding it sees
     * later reloads in place rather than a snapshot.
     */
    public ArrayList<GroupItem> getGroups() {
        return groups;
    }

    // ==================== 数据加载方法 ====================

    /**
     * 加载分组
     *
     * @param callback 加载结果回调
     */
    public void loadGroups(DataCallback<List<GroupInfo>> callback) {
        LanleZoManager.getInstance().loadGroups(new ResultCallback<ArrayList<GroupInfo>>() {
            public void onResult(ArrayList<GroupInfo> materialGroups) {
                ArrayList<GroupInfo> itemsList = materialGroups;
                // A null result is treated as an empty list: items ends up empty, groups holds
                // only ALL and Atlas, and the callback still runs.
                if (itemsList == null) {
                    itemsList = new ArrayList<>();
                }
                // Clearing and refilling keeps the same items list reference, which is also the
                // object later handed to the callback.
                items.clear();
                items.addAll(itemsList);

                groups.clear();
                // The fixed entries use ids -1 and -2 and are added before any loaded group, so
                // they always occupy the first two positions.
                groups.add(new GroupItem(null, -1, "ALL", R.mipmap.zx04727800, R.mipmap.zx01853616842));
                groups.add(new GroupItem(null, -2, "Atlas", R.mipmap.zx1698971862, R.mipmap.zx0149917180));

                for (GroupInfo materialGroup : items) {
                    // A group takes a branch if its name matches case-insensitively or its id
                    // matches, and the first matching branch wins; for example, a group named
                    // "Animal" with id 534 gets this first branch's icons, because the 534 check
                    // runs before the "Animal" check.
                    if ("Mecha".equalsIgnoreCase(materialGroup.groupName) || materialGroup.id == 534) {
                        groups.add(new GroupItem(null, materialGroup.id, materialGroup.groupName, R.mipmap.zx01753101973, R.mipmap.zx692976281));
                    } else if ("Dinosaur".equalsIgnoreCase(materialGroup.groupName) || materialGroup.id == 533) {
                        groups.add(new GroupItem(null, materialGroup.id, materialGroup.groupName, R.mipmap.zx1819609672, R.mipmap.zx029279370));
                    } else if ("Animal".equalsIgnoreCase(materialGroup.groupName) || materialGroup.id == 693) {
                        groups.add(new GroupItem(null, materialGroup.id, materialGroup.groupName, R.mipmap.zx01939877933, R.mipmap.zx506200321));
                    } else if ("car".equalsIgnoreCase(materialGroup.groupName) || materialGroup.id == 532) {
                        groups.add(new GroupItem(null, materialGroup.id, materialGroup.groupName, R.mipmap.zx603193147, R.mipmap.zx01245695895));
                    } else if ("toys".equalsIgnoreCase(materialGroup.groupName) || materialGroup.id == 722) {
                        groups.add(new GroupItem(null, materialGroup.id, materialGroup.groupName, R.mipmap.zx1896289989, R.mipmap.zx47400947));
                    } else if ("Superman".equalsIgnoreCase(materialGroup.groupName) || materialGroup.id == 721) {
                        groups.add(new GroupItem(null, materialGroup.id, materialGroup.groupName, R.mipmap.zx01438300846, R.mipmap.zx1007777408));
                    } else {
                        // Any group that matches none of the branches gets the same icon pair as
                        // the "car" branch.
                        groups.add(new GroupItem(null, materialGroup.id, materialGroup.groupName, R.mipmap.zx603193147, R.mipmap.zx01245695895));
                    }
                }

                if (callback != null) {
                    // The callback receives the live items list, so it changes if loadGroups runs
                    // again.
                    callback.onData(items);
                }
            }
        });
    }
}
