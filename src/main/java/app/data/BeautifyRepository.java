/*
 * Loads, caches and serves BeautifyItem lists for five categories: three decal kinds, text and
 * flame. It also resolves item images. loadList first checks the in-memory cache, then JSON from
 * Analytics.getMetaData under the cache key, then a bundled asset file read through LocalLoadTask.
 * Each successful path ends in applyRewards, which unhides rewarded items, stores the list in
 * cache and calls back. Reward ids are comma-separated strings read from MmkvStore. Images come
 * from an asset path, the app files directory or a remote base URL.
 */
package app.data;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import app.sdk.Analytics;
import app.common.MmkvStore;
import app.common.ThreadManager;
import app.helper.BitmapUtil;
import app.plugin.api.DataCallback;
import app.util.DesignJsonParser;
import app.util.Downloader;
import app.util.ImageLoader;

import com.app.newziyou.aebn.BeautifyItem;
import com.model.base.BaseApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BeautifyRepository {
    public static BeautifyRepository instance;
    /**
     * Keyed by the cacheKey fields; the stored list is the same instance handed to callbacks, so a
     * caller that mutates it changes the cached list.
     */
    public Map<String, ArrayList<BeautifyItem>> cache = new HashMap<>();
    public final String shouShiCacheKey = "DecalShouShiJson";
    public final String wuPingCacheKey = "DecalWuPingJson";
    public final String zhuangShiCacheKey = "DecalZhuangShiJson";
    public final String textCacheKey = "TextJson";
    public final String flameCacheKey = "FlameJson";
    public final String shouShiFileName = "beautify_decal_shoushi.json";
    public final String wuPingFileName = "beautify_decal_wuping.json";
    public final String zhuangShiFileName = "beautify_decal_zhuangshi.json";
    public final String flameFileName = "beautify_flame.json";
    public final String textFileName = "beautify_text.json";

    public static BeautifyRepository getInstance() {
        if (instance == null) {
            synchronized (BeautifyRepository.class) {
                if (instance == null) {
                    instance = new BeautifyRepository();
                }
            }
        }
        return instance;
    }

    public BeautifyRepository() {
    }

    // unhides every item whose id appears in the comma separated reward list
    public final void applyRewards(String cacheKey, String rewardIds, ArrayList<BeautifyItem> list, DataCallback<ArrayList<BeautifyItem>> callback) {
        ArrayList<BeautifyItem> toTop = new ArrayList<>();
        // Empty tokens are skipped below, so the default "," yields no ids at all; for "a,,b" only
        // "a" and "b" are matched.
        String[] ids = rewardIds.split(",");
        for (String rewardId : ids) {
            if (!TextUtils.isEmpty(rewardId)) {
                for (BeautifyItem beautifyItem : list) {
                    if (rewardId.equals(beautifyItem.getUId())) {
                        beautifyItem.setHid(false);
                        // Only the first item whose uid matches is unhidden per id; any later item
                        // with the same uid keeps its hidden state.
                        break;
                    }
                }
            }
        }
        if (!toTop.isEmpty()) {
            list.addAll(0, toTop);
        }
        // The list is cached even when no id matched, so later loadList calls with this key return
        // it without reading again.
        cache.put(cacheKey, list);
        if (callback != null) {
            callback.onData(list);
        }
    }

    public void loadList(boolean isSync, String cacheKey, String fileName, String rewardIds, DataCallback<ArrayList<BeautifyItem>> callback) {
        // On a cache hit, rewardIds are not applied again; the list is returned as it was stored.
        if (cache.containsKey(cacheKey)) {
            if (callback != null) {
                callback.onData(cache.get(cacheKey));
            }
            return;
        }
        // A non-empty value stored under the cache key takes precedence over the bundled asset; if
        // it is empty or parseDecals returns null, the asset file is read instead.
        String cacheJson = Analytics.getMetaData(BaseApp.getActivity(), cacheKey, "");
        ArrayList<BeautifyItem> list = null;
        if (!TextUtils.isEmpty(cacheJson)) {
            list = DesignJsonParser.parseDecals(cacheJson);
        }
        if (list != null) {
            applyRewards(cacheKey, rewardIds, list, callback);
        } else {
            Runnable task = new LocalLoadTask(this, fileName, isSync, cacheKey, rewardIds, callback);

            // Sync mode reads on the calling thread, so the cache is filled before loadList
            // returns; async mode hands the read to ThreadManager's pool.
            if (isSync) {
                task.run();
            } else {
                ThreadManager.getInstance().executeNormal(task);
            }
        }
    }

    public void loadFlame(DataCallback<ArrayList<BeautifyItem>> callback) {
        loadList(false, flameCacheKey, flameFileName, getFlameRewardIds(), callback);
    }

    public ArrayList<BeautifyItem> getFlameList() {
        ArrayList<BeautifyItem> list = cache.get(flameCacheKey);
        if (list == null) {
            // Loads synchronously with no callback so the cache lookup on the next line sees the
            // result; the empty fallback list created below is not cached.
            loadList(true, flameCacheKey, flameFileName, getFlameRewardIds(), null);
            list = cache.get(flameCacheKey);
            if (list == null) {
                list = new ArrayList<>();
            }
        }
        return list;
    }

    public void loadDecalShouShi(DataCallback<ArrayList<BeautifyItem>> callback) {
        loadList(false, shouShiCacheKey, shouShiFileName, getDecalRewardIds(), callback);
    }

    public void loadText(DataCallback<ArrayList<BeautifyItem>> callback) {
        loadList(false, textCacheKey, textFileName, getTextRewardIds(), callback);
    }

    public void loadDecalWuPing(DataCallback<ArrayList<BeautifyItem>> callback) {
        loadList(false, wuPingCacheKey, wuPingFileName, getDecalRewardIds(), callback);
    }

    public void loadDecalZhuangShi(DataCallback<ArrayList<BeautifyItem>> callback) {
        loadList(false, zhuangShiCacheKey, zhuangShiFileName, getDecalRewardIds(), callback);
    }

    public String getDecalRewardIds() {
        return MmkvStore.getInstance().getString("DECAL_FB_REWARDS", ",");
    }

    public String getFlameRewardIds() {
        // Flame rewards have their own key, while decals and text both read DECAL_FB_REWARDS.
        return MmkvStore.getInstance().getString("FLAME_FB_REWARD", ",");
    }

    public String getTextRewardIds() {
        return MmkvStore.getInstance().getString("DECAL_FB_REWARDS", ",");
    }

    public ArrayList<BeautifyItem> readLocalJson(String fileName) {
        // Reads from the assets folder under local_google/json/; an empty result gives null, which
        // LocalLoadTask turns into an empty list.
        String json = AssetStore.getInstance().readAssetText(BaseApp.app(), "local_google/json/" + fileName);
        if (!TextUtils.isEmpty(json)) {
            return DesignJsonParser.parseDecals(json);
        }
        return null;
    }

    public String getFilePath(String fileName) {
        File dir = BaseApp.app().getFilesDir();
        // Falls back to the bare file name when the files directory is unavailable.
        if (dir != null) {
            return dir.getPath() + "/" + fileName;
        }
        return fileName;
    }

    public Bitmap loadBitmap(final String name) {
        Bitmap bitmap;
        // Names containing android_asset are decoded from assets; any other name is looked up in
        // the files directory and gives null if that file does not exist.
        if (name.contains("android_asset")) {
            bitmap = BitmapUtil.decodeAsset(BaseApp.app(), name);
        } else {
            File file = new File(getFilePath(name));
            if (file.exists()) {
                bitmap = BitmapUtil.decodeFile(file.getPath());
            } else {
                bitmap = null;
            }
        }
        return bitmap;
    }

    public void loadImageInto(ImageView imageView, String name) {
        if (name.contains("android_asset")) {
            ImageLoader.loadAssetImage(imageView, name, null, null);
        } else {
            // Unlike loadBitmap, non-asset names are fetched from the remote URL, not from the
            // local files directory.
            ImageLoader.loadImage(imageView, getTuseshuUrl(name));
        }
    }

    /**
     * No separator is inserted before "app/tuseshu/", so for name "a.png" the result is the base
     * URL directly followed by "app/tuseshu/a.png".
     */
    public static String getTuseshuUrl(String name) {
        return Downloader.getBaseUrl() + "app/tuseshu/" + name;
    }
}
