/*
 * Final step of a pack load: a non-empty path is cached under the pack index so later loadPack
 * calls return at once, and the result, null included, goes to the original callback.
 */
package app.data;

import android.text.TextUtils;

import app.plugin.api.DataCallback;

public class PackSaveListener implements DataCallback<String> {
    public final PackDownloadListener downloadListener;

    public PackSaveListener(PackDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onData(String path) {
        if (!TextUtils.isEmpty(path)) {
            downloadListener.cache.packPathCache.put(downloadListener.index, path);
        }
        if (downloadListener.callback != null) {
            downloadListener.callback.onData(path);
        }
    }
}
