/*
 * Loads groups, child categories and material pages as JSON, parses them with Gson and reports
 * through ResultCallback. Each loader builds a string key and looks in order at the DataCache
 * memory map, the string stored under that key, and a bundled encrypted asset at json/<key>.json.
 * It waits on the network only when all three are empty. When stored or bundled JSON answers, the
 * same key is re-requested from ApiClient with no callback, so the fresh response only updates
 * storage and memory for later calls. loadMaterialsCached reverses this order, going to the
 * network first through MaterialLoadTask.
 */
package app.lanlezo.data;

import android.text.TextUtils;

import app.common.ThreadManager;
import app.common.GsonUtils;
import app.data.AssetStore;
import app.event.DecalStateEvent;
import app.plugin.callback.ResultCallback;
import app.util.FeatureFlags;

import com.model.base.BaseApp;
import org.greenrobot.eventbus.EventBus;
import com.sabe.tada.aebn.MaterialListResponse;
import com.sabe.tada.aebn.Material;
import com.sabe.tada.aebn.GroupCategoryListResponse;
import com.sabe.tada.aebn.GroupCategory;
import com.sabe.tada.aebn.MainGroupListResponse;
import com.sabe.tada.aebn.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class LanleZoRepository {

    public static LanleZoRepository instance;

    public static LanleZoRepository getInstance() {
        if (instance == null) {
            synchronized (LanleZoRepository.class) {
                if (instance == null) {
                    instance = new LanleZoRepository();
                }
            }
        }
        return instance;
    }

    /**
     * For example, key "title_530" maps to "json/title_530.json".
     */
    public String getJsonPath(String key) {
        return "json/" + key + ".json";
    }

    public void loadChildGroups(int groupId, boolean useCache, final ResultCallback<ArrayList<GroupCategory>> callback) {
        ThreadManager.getInstance().executeNormal(new Runnable() {
            @Override
            public void run() {
                String key = "found_" + groupId;
                ArrayList<GroupCategory> cachedList = DataCache.getInstance().get(key);
                // A memory hit answers at once and triggers no network refresh.
                if (cachedList == null) {
                    String jsonData = "";
                    // With useCache false the stored string is skipped, the bundled asset is read
                    // directly, and no refresh is sent after parsing.
                    if (useCache) {
                        jsonData = DataCache.getInstance().getStoredString(key);
                    }
                    if (TextUtils.isEmpty(jsonData)) {
                        jsonData = DataCache.getInstance().readJsonAsset(getJsonPath(key));
                    }

                    // With nothing local, the network response is the only answer, and a failed
                    // request reports null.
                    if (TextUtils.isEmpty(jsonData)) {
                        requestChildGroups(groupId, key, callback);
                        return;
                    }

                    // Parsing comes first so the caller gets local data without waiting. The
                    // refresh passes a null callback, so it only rewrites storage and the memory
                    // entry.
                    parseChildGroups(jsonData, key, callback);
                    if (useCache) {
                        requestChildGroups(groupId, key, null);
                    }
                } else if (callback != null) {
                    callback.onResult(cachedList);
                }
            }
        });
    }

    public void requestChildGroups(int groupId, final String key, final ResultCallback<ArrayList<GroupCategory>> callback) {
        ApiClient.getInstance().fetchChildGroups(groupId, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The raw string is stored before it is parsed, so even a response that fails
                    // to parse is saved and will be read back on the next load that misses memory.
                    DataCache.getInstance().storeString(key, result);
                    parseChildGroups(result, key, callback);
                } else if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    public void loadMaterials(int groupId, int sortId, int page, int pageSize, boolean useCache, final ResultCallback<List<Material>> callback) {
        ThreadManager.getInstance().executeNormal(new Runnable() {
            @Override
            public void run() {
                // One key per group, sort and page. For example, group 530, sort -1, page 2 gives
                // "mate_530_-1_2".
                String key = "mate_" + groupId + "_" + sortId + "_" + page;
                ArrayList<Material> cachedList = DataCache.getInstance().get(key);
                if (cachedList == null) {
                    String jsonData = DataCache.getInstance().getStoredString(key);
                    if (TextUtils.isEmpty(jsonData)) {
                        jsonData = AssetStore.getInstance().readEncryptedAsset(BaseApp.app(), getJsonPath(key));
                    }
                    // Local JSON answers the caller, then the same page is fetched again with a
                    // null callback to refresh the cache.
                    if (!TextUtils.isEmpty(jsonData)) {
                        parseMaterials(false, sortId, page, jsonData, key, callback);
                        requestMaterials(groupId, sortId, page, pageSize, key, null);
                        return;
                    }
                    // With no local data the caller waits for the network; an empty response
                    // reaches it as null through handleMaterialResponse.
                    requestMaterials(groupId, sortId, page, pageSize, key, callback);
                } else if (callback != null) {
                    callback.onResult(cachedList);
                }
            }
        });
    }

    public void loadMaterialsCached(final int groupId, final int sortId, final int page, final int pageSize, boolean useCache, final ResultCallback<List<Material>> callback) {
        // MaterialLoadTask checks memory, then the network. It falls back to stored or bundled
        // JSON through MaterialLoadCallback only when the request yields null.
        ThreadManager.getInstance().executeNormal(new MaterialLoadTask(this, groupId, sortId, page, pageSize, callback));
    }

    public void requestMaterials(final int groupId, final int sortId, final int page, final int pageSize, final String key, final ResultCallback<List<Material>> callback) {
        // Sort -1 selects the by-group endpoint; any other value asks for that sort within the
        // group. Both responses go through handleMaterialResponse.
        if (sortId == -1) {
            ApiClient.getInstance().fetchMaterialsByGroup(groupId, page, pageSize, new ResultCallback<String>() {
                @Override
                public void onResult(String result) {
                    handleMaterialResponse(sortId, page, result, key, callback);
                }
            });
        } else {
            ApiClient.getInstance().fetchMaterialsBySort(groupId, sortId, page, pageSize, new ResultCallback<String>() {
                @Override
                public void onResult(String result) {
                    handleMaterialResponse(sortId, page, result, key, callback);
                }
            });
        }
    }

    public void loadMaterialsByMode(int groupId, int sortId, int pageSize, int page, boolean useCache, boolean preferCache, ResultCallback<List<Material>> callback) {
        // preferCache true takes the network-first MaterialLoadTask path; false takes
        // loadMaterials, which answers from local data first.
        if (preferCache) {
            loadMaterialsCached(groupId, sortId, page, pageSize, useCache, callback);
        } else {
            loadMaterials(groupId, sortId, page, pageSize, useCache, callback);
        }
    }

    public void requestMainGroups(int groupType, final String key, final ResultCallback<ArrayList<GroupInfo>> callback) {
        ApiClient.getInstance().fetchMainGroups(groupType, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // Stored before parsing, as in requestChildGroups.
                    DataCache.getInstance().storeString(key, result);
                    parseMainGroups(result, key, callback);
                } else if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Main groups are keyed "title_" plus groupType. Unlike loadChildGroups there is no flag, so
     * local JSON is always followed by a refresh without a callback.
     */
    public void loadMainGroups(int groupType, final ResultCallback<ArrayList<GroupInfo>> callback) {
        ThreadManager.getInstance().executeNormal(new Runnable() {
            @Override
            public void run() {
                String key = "title_" + groupType;
                ArrayList<GroupInfo> cachedList = DataCache.getInstance().get(key);
                if (cachedList == null) {
                    String jsonData = DataCache.getInstance().getStoredString(key);
                    if (TextUtils.isEmpty(jsonData)) {
                        jsonData = AssetStore.getInstance().readEncryptedAsset(BaseApp.app(), getJsonPath(key));
                    }
                    if (TextUtils.isEmpty(jsonData)) {
                        requestMainGroups(groupType, key, callback);
                        return;
                    }

                    parseMainGroups(jsonData, key, callback);
                    requestMainGroups(groupType, key, null);
                } else if (callback != null) {
                    callback.onResult(cachedList);
                }
            }
        });
    }

    /**
     * Publishes the list only when the entity, its data and its list are all non-null. A missing
     * level or an exception reports null.
     */
    public void parseChildGroups(String json, String key, ResultCallback<ArrayList<GroupCategory>> callback) {
        try {
            GroupCategoryListResponse entity = GsonUtils.getGson().fromJson(json, GroupCategoryListResponse.class);
            if (entity != null) {
                GroupCategoryListResponse.Child data = entity.data;
                if (data != null) {
                    ArrayList<GroupCategory> groups = data.lanleZoChildrenGroupDTOList;
                    if (groups != null) {
                        DataCache.getInstance().put(key, groups);
                        if (callback != null) {
                            callback.onResult(groups);
                        }
                        return;
                    }
                }
            }
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /** 解析材料列表（处理会员/广告状态） */
    public ArrayList<Material> parseMaterials(boolean cacheMode, int sortId, int page, String json, String key, ResultCallback<List<Material>> callback) {
        // Returns the parsed list on success so handleMaterialResponse can decide whether to
        // persist the raw JSON; the callback, when given, receives the same list.
        try {
            MaterialListResponse response = GsonUtils.getGson().fromJson(json, MaterialListResponse.class);
            if (response != null) {
                MaterialListResponse.Child data = response.data;
                if (data != null) {
                    ArrayList<Material> materials = data.materialInfoDTOList;
                    if (materials != null) {
                        // 对应解锁方式未开启时改为无需解锁
                        for (Material material : materials) {
                            // The unlock-type downgrade is applied before the list is cached, so
                            // the memory copy holds the adjusted values.
                            if (!FeatureFlags.isDiamOpen() && material.unlockType == 3) {
                                material.unlockType = 0;
                            } else if (!FeatureFlags.isAdOpen() && material.unlockType == 2) {
                                material.unlockType = 0;
                            } else if (!FeatureFlags.isPayOpen() && material.unlockType == 1) {
                                material.unlockType = 0;
                            }
                        }
                        DataCache.getInstance().put(key, materials);
                        if (callback != null) {
                            callback.onResult(materials);
                        } else if (cacheMode && page == 1) {
                            // cacheMode is true only when called from handleMaterialResponse. So
                            // with no callback, a network refresh of page 1 is announced on
                            // EventBus for listeners to pick up the fresh first page. Local parses
                            // and later pages post nothing.
                            EventBus.getDefault().post(new DecalStateEvent(sortId, page, materials));
                        }
                        return materials;
                    }
                }
            }
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (callback != null) {
                callback.onResult(null);
            }
        }
        // Null means nothing was parsed. In that case the callback has been called with null.
        return null;
    }

    public void parseMainGroups(String json, String key, ResultCallback<ArrayList<GroupInfo>> callback) {
        try {
            // Same three-level null check as parseChildGroups, applied to the main group list.
            MainGroupListResponse response = GsonUtils.getGson().fromJson(json, MainGroupListResponse.class);
            if (response != null) {
                MainGroupListResponse.Child data = response.data;
                if (data != null) {
                    ArrayList<GroupInfo> groups = data.lanleZoMainGroupDTOList;
                    if (groups != null) {
                        DataCache.getInstance().put(key, groups);
                        if (callback != null) {
                            callback.onResult(groups);
                        }
                        return;
                    }
                }
            }
            if (callback != null) {
                callback.onResult(null);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    public void handleMaterialResponse(int sortId, int page, String json, String key, ResultCallback<List<Material>> callback) {
        // An empty response reports null directly; otherwise parseMaterials calls back. The JSON
        // is persisted only when it yielded at least one material, so an empty page never replaces
        // stored data.
        if (!TextUtils.isEmpty(json)) {
            ArrayList<Material> materials = parseMaterials(true, sortId, page, json, key, callback);
            if (materials != null && !materials.isEmpty()) {
                DataCache.getInstance().storeString(key, json);
            }
        } else if (callback != null) {
            callback.onResult(null);
        }
    }
}
