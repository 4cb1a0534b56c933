/*
 * Receives the fetched zip path for one pack index: a non-empty path starts unzipAndSave with a
 * PackSaveListener, while a null or empty path reports null to the original callback.
 */
package app.data;

import android.text.TextUtils;

import app.plugin.api.DataCallback;

public class PackDownloadListener implements DataCallback<String> {

    public final PackCache cache;
    public final int index;
    public final DataCallback callback;

    public PackDownloadListener(PackCache cache, int index, DataCallback callback) {
        this.cache = cache;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onData(String path) {
        if (!TextUtils.isEmpty(path)) {
            PackCache.downloadPack(cache, path, index, new PackSaveListener(this));
        } else {
            if (callback != null) {
                callback.onData(null);
            }
        }
    }
}
