/*
 * Reads a beautify list from its bundled asset file through BeautifyRepository.readLocalJson and
 * passes it to applyRewards. In sync mode this happens directly on the current thread, and in
 * async mode the list is wrapped in an ApplyTask.
 */
package app.data;

import app.sdk.Analytics;
import app.plugin.api.DataCallback;

import com.app.newziyou.aebn.BeautifyItem;

import java.util.ArrayList;

public class LocalLoadTask implements Runnable {
    public final BeautifyRepository repository;
    public final String fileName;
    public final boolean sync;
    public final String cacheKey;
    public final String rewardIds;
    public final DataCallback callback;

    public LocalLoadTask(BeautifyRepository repository, String fileName, boolean sync, String cacheKey, String rewardIds, DataCallback callback) {
        this.repository = repository;
        this.fileName = fileName;
        this.sync = sync;
        this.cacheKey = cacheKey;
        this.rewardIds = rewardIds;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<BeautifyItem> list = repository.readLocalJson(fileName);
        if (list == null) {
            // A missing or empty asset still produces an empty list, so applyRewards caches it and
            // the callback is still called.
            list = new ArrayList<>();
        }
        if (sync) {
            repository.applyRewards(cacheKey, rewardIds, list, callback);
        } else {
            // The async path posts the list through Analytics.runOnUiThread, so applyRewards and the
            // callback run wherever that sends it, not on this worker.
            Analytics.runOnUiThread(new ApplyTask(this, list));
        }
    }
}
