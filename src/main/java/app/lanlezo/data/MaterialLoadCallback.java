/*
 * Handles the network result for MaterialLoadTask. A non-null list goes straight to the task's
 * callback, while null falls back first to the stored string and then to the bundled asset for the
 * same key.
 */
package app.lanlezo.data;

import android.text.TextUtils;

import app.data.AssetStore;
import app.plugin.callback.ResultCallback;

import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

import java.util.List;

/** 材料加载回调 */
public class MaterialLoadCallback implements ResultCallback<List<Material>> {
    public final MaterialLoadTask task;
    public final String key;

    public MaterialLoadCallback(MaterialLoadTask task, String key) {
        this.task = task;
        this.key = key;
    }

    @Override
    public void onResult(List<Material> result) {
        if (result == null) {
            String jsonData = DataCache.getInstance().getStoredString(key);
            if (TextUtils.isEmpty(jsonData)) {
                jsonData = AssetStore.getInstance().readEncryptedAsset(BaseApp.app(), task.repository.getJsonPath(key));
            }
            if (!TextUtils.isEmpty(jsonData)) {
                // Parsed with cacheMode false, so a null task callback posts no event; if no local
                // JSON exists, the caller gets null.
                task.repository.parseMaterials(false, task.sortId, task.page, jsonData, key, task.callback);
            } else if (task.callback != null) {
                task.callback.onResult(null);
            }
        } else if (task.callback != null) {
            task.callback.onResult(result);
        }
    }
}
