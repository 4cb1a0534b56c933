/*
 * Keeps app-wide group indexes built from repository data and gives screens callback access to
 * groups, categories and materials. loadCategoryGroups fills groupsByCategory. It is also the only
 * caller of indexGroups in this file, which fills the material-to-group and ID-to-group maps that
 * getGroupById and getGroupByMaterialId read. loadGroups keeps the main group list separately and
 * does not index it. The network-backed paths of getFeaturedGroups, loadMaterialsForGroup and
 * loadGroups call back on the UI thread through ViewUtil; their memory paths and
 * loadCategoryGroups call back directly.
 */
package app.lanlezo.data;

import android.text.TextUtils;

import app.common.GsonUtils;
import app.common.PushDayManager;
import app.plugin.callback.ResultCallback;
import app.util.FeatureFlags;
import app.util.ResourceUtil;
import app.util.ViewUtil;

import com.model.base.BaseApp;
import com.sabe.tada.aebn.GroupExtendInfo;
import com.sabe.tada.aebn.Material;
import com.sabe.tada.aebn.GroupCategory;
import com.sabe.tada.aebn.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanleZoManager {

    public static LanleZoManager instance;

    /** 全部一级分组 */
    public ArrayList<GroupInfo> groups = new ArrayList<>();

    /** 分类 ID -> 该分类下的子分组列表 */
    public Map<Integer, ArrayList<GroupInfo>> groupsByCategory = new HashMap<>();

    /** 材料 ID -> 所属分组 */
    public Map<Integer, GroupInfo> groupByMaterialId = new HashMap<>();

    /** 分组 ID -> 分组 */
    public Map<Integer, GroupInfo> groupById = new HashMap<>();

    public static LanleZoManager getInstance() {
        if (instance == null) {
            synchronized (LanleZoManager.class) {
                if (instance == null) {
                    instance = new LanleZoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 构建索引：将分组下所有材料的 ID 映射到分组
     */
    public final void indexGroups(ArrayList<GroupInfo> groups) {
        if (groups == null) return;

        // A null list is ignored and null groups are skipped. Each material ID is mapped to its
        // group, and a later group that lists the same material ID overwrites the earlier mapping.
        for (GroupInfo group : groups) {
            if (group == null) continue;

            if (group.materialInfoDOList != null) {
                for (Material item : group.materialInfoDOList) {
                    groupByMaterialId.put(item.id, group);
                    // The group is registered by ID inside the material loop, so a group whose
                    // material list is null is not added to groupById.
                    groupById.put(group.id, group);

                    // 对应解锁方式未开启时改为无需解锁
                    if (!FeatureFlags.isDiamOpen() && item.unlockType == 3) {
                        item.unlockType = 0;
                    } else if (!FeatureFlags.isAdOpen() && item.unlockType == 2) {
                        item.unlockType = 0;
                    } else if (!FeatureFlags.isPayOpen() && item.unlockType == 1) {
                        item.unlockType = 0;
                    }
                }
            }

            String extendJson = group.extendJson;
            // If the extend JSON fails to parse, the error is logged and extendEntity is left as
            // it was; getGroupName then falls back to groupName and getGroupIntroduction to an
            // empty string.
            if (!TextUtils.isEmpty(extendJson)) {
                try {
                    group.extendEntity = GsonUtils.getGson().fromJson(extendJson, GroupExtendInfo.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 加载分类列表（子分组）
     */
    public final void loadCategoryGroups(final ResultCallback<Map<Integer, ArrayList<GroupInfo>>> callback) {
        // Asks for the children of group 530 with useCache true. A stored or bundled copy answers
        // first, and the repository's follow-up network refresh has no callback, so it does not
        // update groupsByCategory.
        LanleZoRepository.getInstance().loadChildGroups(530, true, new ResultCallback<ArrayList<GroupCategory>>() {
            @Override
            public void onResult(ArrayList<GroupCategory> result) {
                // A null or empty result leaves the maps unchanged, and entries for category IDs
                // missing from a new result are never removed.
                if (result != null && !result.isEmpty()) {
                    for (GroupCategory child : result) {
                        ArrayList<GroupInfo> groups = child.lanleZoChildrenGroupDTOList;
                        groupsByCategory.put(child.id, groups);
                        indexGroups(groups);
                    }
                }
                // The shared map itself is passed, not a copy, and it is passed even when the load
                // failed.
                if (callback != null) {
                    callback.onResult(groupsByCategory);
                }
            }
        });
    }

    /**
     * 获取分类 723 下的分组列表
     */
    public void getFeaturedGroups(final ResultCallback<ArrayList<GroupInfo>> callback) {
        int featuredId = 723;
        // Checks containsKey rather than the value, so a key stored with a null list counts as
        // loaded.
        if (groupsByCategory.containsKey(featuredId)) {
            if (callback != null) {
                callback.onResult(groupsByCategory.get(featuredId));
            }
        } else {
            loadCategoryGroups(new ResultCallback<Map<Integer, ArrayList<GroupInfo>>>() {
                @Override
                public void onResult(Map<Integer, ArrayList<GroupInfo>> result) {
                    final ArrayList<GroupInfo> featured = result.get(featuredId);
                    ViewUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(featured);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取分组的国际化显示名称
     */
    public String getGroupName(GroupInfo group) {
        // A non-empty groupNameLanguageKey that names an existing string resource wins; otherwise
        // the raw groupName is returned, which may itself be null.
        if (group == null) return "";

        String name = group.groupName;
        GroupExtendInfo extend = group.extendEntity;
        if (extend != null) {
            String nameKey = extend.groupNameLanguageKey;
            if (!TextUtils.isEmpty(nameKey)) {
                int id = ResourceUtil.getStringId(BaseApp.app(), nameKey);
                if (id != 0) {
                    return BaseApp.app().getString(id);
                }
            }
        }
        return name;
    }

    /**
     * 获取分组的简介文本（优先国际化）
     */
    public String getGroupIntroduction(GroupInfo group) {
        GroupExtendInfo extend = group.extendEntity;
        if (extend != null) {
            String intro = extend.introduction;
            String key = extend.introductionLanguageKey;
            if (!TextUtils.isEmpty(key)) {
                int resId = ResourceUtil.getStringId(BaseApp.app(), key);
                if (resId != 0) {
                    return BaseApp.app().getString(resId);
                }
            }
            // When no resource matches, the plain introduction is used, and if that is empty the
            // key text is shown instead. For example, introduction "" with a key "intro_x" that
            // has no resource returns "intro_x".
            return TextUtils.isEmpty(intro) ? key : intro;
        }
        return "";
    }

    /**
     * 加载分组下的材料列表
     */
    public void loadMaterialsForGroup(final int categoryId, int page, final ResultCallback<List<Material>> callback) {
        PushDayManager dayManager = PushDayManager.getInstance(BaseApp.app());
        int dayCount = dayManager.getDayCount(BaseApp.app());

        int pageSize = 32;
        // Only the first page of category -1 grows with dayCount, by 4 per day, capped at 64.
        // dayCount 1 gives 32, dayCount 5 gives 48, and dayCount 9 or more gives 64.
        if (categoryId == -1 && page == 1) {
            pageSize = Math.min(64, 32 + (dayCount - 1) * 4);
        }

        // The argument order here is pageSize before page. With preferCache false this reaches
        // loadMaterials, which answers from local data first and then re-requests the page without
        // a callback.
        LanleZoRepository.getInstance().loadMaterialsByMode(530, categoryId, pageSize, page, false, false, new ResultCallback<List<Material>>() {
            @Override
            public void onResult(final List<Material> result) {
                ViewUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 通过分组 ID 获取分组实体
     */
    public GroupInfo getGroupById(int groupId) {
        return groupById.get(groupId);
    }

    /**
     * 通过材料 ID 获取所属分组
     */
    public GroupInfo getGroupByMaterialId(int materialId) {
        return groupByMaterialId.get(materialId);
    }

    /**
     * 加载一级分组列表
     */
    public void loadGroups(final ResultCallback<ArrayList<GroupInfo>> callback) {
        // A load runs only while the list is empty; once it is filled, later calls answer from
        // memory on the calling thread.
        if (groups == null || groups.isEmpty()) {
            LanleZoRepository.getInstance().loadMainGroups(530, new ResultCallback<ArrayList<GroupInfo>>() {
                @Override
                public void onResult(final ArrayList<GroupInfo> data) {
                    ViewUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null or empty response keeps the previous list, but the caller
                            // still receives the raw data, which may be null.
                            if (data != null && !data.isEmpty()) {
                                groups.clear();
                                groups.addAll(data);
                            }
                            if (callback != null) {
                                callback.onResult(data);
                            }
                        }
                    });
                }
            });
        } else {
            callback.onResult(groups);
        }
    }

    /**
     * 预加载：提前获取全部分类数据
     */
    public void preloadCategories() {
        // The result is discarded; the call only fills groupsByCategory and the indexes ahead of
        // use.
        loadCategoryGroups(new ResultCallback<Map<Integer, ArrayList<GroupInfo>>>() {
            @Override
            public void onResult(Map<Integer, ArrayList<GroupInfo>> result) {
            }
        });
    }
}
