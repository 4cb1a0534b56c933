/*
 * Caches material pages by page number and fetches missing pages through the LanleZoManager
 * singleton. loadPageCached answers from the cache when the requested page is present, returning
 * every cached page up to it joined together; otherwise it defers to loadPage. loadPage stores
 * non-empty results and counts empty results per group id in failCounts; once a group's count
 * passes 2, it answers with an empty list and makes no request. The pages map is keyed by page
 * number only, so calls with different group ids share the same page slots.
 */
package app.session;

import android.os.Parcelable;

import app.lanlezo.data.LanleZoManager;
import app.plugin.api.DataCallback;
import app.plugin.callback.ResultCallback;

import com.sabe.tada.aebn.Material;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页列表缓存
 *
 * 职责：
 * - 管理分页素材数据
 * - 处理分页加载逻辑
 */
public class PagedListCache {

    public final int groupId;
    public String label;
    public int page;
    public Map<Integer, List<Material>> pages;
    public Map<Integer, Integer> failCounts;

    public Parcelable parcel;

    public PagedListCache(int groupId, String label) {
        page = 1;
        pages = new HashMap<>();
        failCounts = new HashMap<>();
        this.label = label;
        this.groupId = groupId;
    }

    /**
     * Joins pages 1 through index in order and skips missing pages; for example, with pages 1 and
     * 3 cached and index 3, the result is page 1's items followed by page 3's, and an index below
     * 1 yields an empty list.
     */
    public final ArrayList<Material> collectPages(int index) {
        ArrayList<Material> materials = new ArrayList<>();

        for (int i = 1; i <= index; i++) {
            if (pages == null || pages.get(i) == null) {
                continue;
            }
            materials.addAll(pages.get(i));
        }
        return materials;
    }

    /**
     * 缓存指定页数据
     *
     * @param currentPage 当前页码
     * @param list 素材列表
     */
    public void putPage(int currentPage, List<Material> list) {
        // Null or empty lists are ignored, so an existing cached page is never replaced by an
        // empty one.
        if (pages == null) {
            return;
        }
        if (list == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        pages.put(currentPage, list);
    }

    /**
     * 通过 LanleZoManager 加载指定分组的一页数据
     * 同一分组连续三次以上返回空列表后不再请求
     *
     * @param groupId 分组 ID
     * @param page 页码
     * @param callback 数据回调
     */
    public void loadPage(final int groupId, final int page, final DataCallback<List<Material>> callback) {
        // After three empty results the count is 3, and since 3 > 2 no request is made; after two
        // empty results a request still goes out. A non-empty result never lowers the count.
        if (failCounts != null && failCounts.containsKey(groupId)) {
            Integer failCount = failCounts.get(groupId);
            if (failCount != null) {
                if (failCount > 2) {
                    // callback must not be null here or in the result callback.
                    callback.onData(new ArrayList<>());
                    return;
                }
            }
        }
        LanleZoManager.getInstance().loadMaterialsForGroup(groupId, page,
                new ResultCallback<List<Material>>() {
                    @Override
                    public void onResult(List<Material> materials) {
                        List<Material> items = materials;
                        if (items == null) {
                            items = new ArrayList<>();
                        } else if (!items.isEmpty()) {
                            // As in putPage, only non-empty results are cached.
                            pages.put(page, items);
                        }
                        // Here the callback gets only this page's items, whereas a cache hit in
                        // loadPageCached delivers all cached pages up to the requested one.
                        callback.onData(items);

                        if (items.isEmpty()) {
                            if (failCounts == null) {
                                failCounts = new HashMap<>();
                            }
                            // A group with no entry yet starts at 0, so its first empty result
                            // stores 1.
                            Integer failCount = 0;
                            if (failCounts.containsKey(groupId)) {
                                failCount = failCounts.get(groupId);
                            }
                            if (failCount != null) {
                                failCount = failCount + 1;
                            }
                            failCounts.put(groupId, failCount);
                        }
                    }
                });
    }

    /**
     * 加载分页数据（支持缓存）
     *
     * @param groupId 分组 ID
     * @param page 页码
     * @param event 数据回调
     */
    public void loadPageCached(final int groupId, int page, DataCallback<List<Material>> callback) {
        // Only the requested page is checked; a hit returns the collected pages even if some
        // earlier pages were never cached.
        List<Material> cachedPage = pages.get(Integer.valueOf(page));
        if (cachedPage != null) {
            List<Material> materials = collectPages(page);
            if (callback != null) {
                callback.onData(materials);
            }
            return;
        }

        loadPage(groupId, page, callback);
    }
}
