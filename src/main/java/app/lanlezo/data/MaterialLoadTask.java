/*
 * Runnable, submitted by loadMaterialsCached, that carries one page request. It answers from the
 * DataCache memory map when the key is present. Otherwise it asks the network first and hands the
 * outcome to MaterialLoadCallback, which falls back to local JSON.
 */
package app.lanlezo.data;

import app.plugin.callback.ResultCallback;

import com.sabe.tada.aebn.Material;

import java.util.ArrayList;
import java.util.List;

/** 材料加载任务 */
public class MaterialLoadTask implements Runnable {
    public final LanleZoRepository repository;
    public final int groupId;
    public final int sortId;
    public final int page;
    public final int pageSize;
    public final ResultCallback<List<Material>> callback;

    public MaterialLoadTask(LanleZoRepository repository, int groupId, int sortId, int page, int pageSize, ResultCallback<List<Material>> callback) {
        this.repository = repository;
        this.groupId = groupId;
        this.sortId = sortId;
        this.page = page;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Must build the key in the same format as LanleZoRepository.loadMaterials so both paths
        // share cache entries.
        String key = "mate_" + groupId + "_" + sortId + "_" + page;
        ArrayList<Material> cached = DataCache.getInstance().get(key);
        if (cached == null) {
            // Passing this task lets MaterialLoadCallback reach the repository, sortId, page and
            // the original callback for its fallback parse.
            repository.requestMaterials(groupId, sortId, page, pageSize, key, new MaterialLoadCallback(this, key));
        } else if (callback != null) {
            callback.onResult(cached);
        }
    }
}
