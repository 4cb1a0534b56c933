/*
 * Resolves relative URLs against a configured base, starts the transfer through LanlezoStore, and
 * turns its two callbacks into report events plus a result that is either the local path or null.
 */
package app.util;

import app.callback.StatusListener;
import app.lanlezo.data.LanlezoStore;
import app.common.Logger;
import app.data.AssetStore;
import app.helper.EventReporter;
import app.plugin.api.DataCallback;

/**
 * Downloads through LanlezoStore and reports start, failure or completion with the elapsed time
 * in whole seconds.
 */
public class Downloader {
    public static String cachedBaseUrl;

    public static void cancelAll() {
        LanlezoStore.getInstance().cancel();
    }

    public static void download(String tag, String url, String localPath, DataCallback<String> callback) {
        long startTime = System.currentTimeMillis();
        url = resolveUrl(url);
        Logger.log("开始下载使用地址：" + url);
        EventReporter.reportDownloadStart(null, tag);
        LanlezoStore.getInstance().startDownload(url, localPath, new StatusListener() {
            @Override
            public void onStatus(int statusCode, String message) {
                // onStatus is handled as a failure: the callback receives null, and the seconds
                // are truncated, so 2,999 ms reports 2.
                long endTime = System.currentTimeMillis();
                EventReporter.reportDownloadFail(null, tag, (int) ((endTime - startTime) / 1000), message);
                if (callback != null) {
                    callback.onData(null);
                }
            }

            @Override
            public void onMessage(String result) {
                long endTime = System.currentTimeMillis();
                EventReporter.reportDownloadOver(null, tag, (int) ((endTime - startTime) / 1000));
                if (callback != null) {
                    // Success hands back the local path that was passed in, not anything from
                    // result.
                    callback.onData(localPath);
                }
            }
        });
    }

    public static String resolveUrl(String url) {
        if (url == null) {
            return null;
        } else if (url.contains("http")) {
            return url;
        } else {
            return getBaseUrl() + url;
        }
    }

    public static String getBaseUrl() {
        // Read from the AssetStore param on first use; a null result is read again on the next
        // call.
        if (cachedBaseUrl == null) {
            cachedBaseUrl = AssetStore.getInstance().getParam("downloaderUrl");
        }
        return cachedBaseUrl;
    }
}
