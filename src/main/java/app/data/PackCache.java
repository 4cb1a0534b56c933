/*
 * Makes the files of a numbered coloring pack available on disk and caches, per pack index, its
 * directory path and its parsed color regions. loadPack first answers from packPathCache, then
 * from a check of the files on disk. Failing both, it fetches the zip, either copied from bundled
 * assets or downloaded. The fetch result passes through PackDownloadListener to unzipAndSave, and
 * PackSaveListener caches that result in packPathCache before forwarding it to the caller's
 * callback. loadAreaRegions parses the region JSON and turns each region's color array into an
 * ARGB int.
 */
package app.data;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import app.common.GsonUtils;
import app.common.ThreadManager;
import app.config.ZipPackIndex;
import app.plugin.api.DataCallback;
import app.util.Downloader;
import app.util.FileUtil;
import app.util.FilePaths;

import com.app.newziyou.aebn.AreaColorRegion;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PackCache {

    /**
     * Parsed regions per pack index. Only successful parses are cached, so a failed read is tried
     * again on the next call.
     */
    public Map<Integer, List<AreaColorRegion>> areaRegionsByIndex;
    /**
     * Created by loadPack and also written by PackSaveListener when a fetch completes.
     */
    public Map<Integer, String> packPathCache;

    public static PackCache instance;

    public static PackCache getInstance() {
        if (instance == null) {
            synchronized (PackCache.class) {
                if (instance == null) {
                    instance = new PackCache();
                }
            }
        }
        return instance;
    }

    /**
     * A pack is ready when an image exists at the path4 location, or failing that at path5, and
     * decodes with a positive size, and the region file at path1 exists. A present but undecodable
     * image returns false without the region file being checked.
     */
    public boolean isPackReady(int packIndex) {
        String dirPath = FilePaths.getFreeStoragePath(packIndex);

        File svgFile = new File(FilePaths.getPath4Dir(dirPath));
        if (!svgFile.exists()) {
            svgFile = new File(FilePaths.getPath5Dir(dirPath));
            if (!svgFile.exists()) {
                return false;
            } else {
                if (!isValidImage(svgFile)) return false;
            }
        } else {
            if (!isValidImage(svgFile)) return false;
        }

        File regionFile = new File(FilePaths.getPath1Dir(dirPath));
        if (!regionFile.exists()) {
            return false;
        }

        return true;
    }

    /**
     * Decodes only the header through inJustDecodeBounds, so no pixel memory is allocated. Files
     * that cannot be read leave width and height non-positive and return false, and so does an
     * OutOfMemoryError.
     */
    public boolean isValidImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(file.getPath(), options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                return true;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The callback runs synchronously when the path is cached or the files are already on disk.
     * Otherwise it runs later from the fetch chain, with null on failure.
     */
    public void loadPack(Context context, String entryName, int packIndex, String packId, DataCallback<String> callback) {
        if (packPathCache == null) {
            packPathCache = new ConcurrentHashMap<>();
        }
        if (packPathCache.containsKey(packIndex)) {
            String path = packPathCache.get(packIndex);
            if (callback != null) {
                callback.onData(path);
            }
            return;
        }

        boolean isReady = isPackReady(packIndex);
        if (isReady) {
            // unzipAndSave also reports ensureFreeStorageDir for the same index, so the cached
            // path is the same whichever way the pack became ready.
            String path = FilePaths.ensureFreeStorageDir(packIndex);
            packPathCache.put(packIndex, path);
            if (callback != null) {
                callback.onData(path);
            }
            return;
        }

        downloadZip(context, entryName, packId, packIndex, new PackDownloadListener(this, packIndex, callback));
    }

    public List<AreaColorRegion> loadAreaRegions(int packIndex, String packId) {
        if (areaRegionsByIndex == null) areaRegionsByIndex = new HashMap<>();
        if (areaRegionsByIndex.containsKey(packIndex)) {
            return areaRegionsByIndex.get(packIndex);
        }

        String areaInfoPath = FilePaths.getPath1Dir(packId);
        String areaInfoJson = FileUtil.readFileText(areaInfoPath);
        Type type = new TypeToken<List<AreaColorRegion>>() {
        }.getType();
        List<AreaColorRegion> areaColorRegions = GsonUtils.getGson().fromJson(areaInfoJson, type);
        if (areaColorRegions != null) {
            for (AreaColorRegion region : areaColorRegions) {
                int[] areaColor = region.areaColor;
                // areaColor is stored as red, green, blue, alpha, while Color.argb takes alpha
                // first. For example, [255, 0, 0, 128] becomes argb(128, 255, 0, 0), which is
                // 0x80FF0000.
                int colorARGB = Color.argb(areaColor[3], areaColor[0], areaColor[1], areaColor[2]);
                region.setAreaColorARGB(colorARGB);
            }
            areaRegionsByIndex.put(packIndex, areaColorRegions);
        }
        return areaColorRegions;
    }


    public void downloadZip(final Context context, final String entryName, final String fileName, int packIndex, final DataCallback<String> callback) {
        // Creates the pack directory before the zip path inside it is used.
        String dirPath = FilePaths.ensureFreeStorageDir(packIndex);

        final String zipPath = FilePaths.getResourceZipPath(dirPath);
        final String zipName = entryName + ".zip";
        // zipList is matched as a comma-delimited string, so the name is wrapped in commas to
        // avoid partial matches. Bundled packs are copied on a worker thread, and all others are
        // downloaded.
        if (ZipPackIndex.zipList.contains("," + zipName + ",")) {
            ThreadManager.getInstance().executeMoreTime(new Runnable() {
                @Override
                public void run() {
                    AssetStore.getInstance().downloadAsset(FilePaths.getUnlineZipPath(zipName), zipPath, callback);
                }
            });
        } else {
            Downloader.download("zip", fileName, zipPath, callback);
        }
    }


    /**
     * Static entry point used by PackDownloadListener; it only delegates to unzipAndSave.
     */
    public static void downloadPack(PackCache cache, String sourcePath, int packIndex, DataCallback<String> callback) {
        cache.unzipAndSave(sourcePath, packIndex, callback);
    }

    public final void unzipAndSave(String sourcePath, int packIndex, DataCallback<String> callback) {
        String dirPath = FilePaths.ensureFreeStorageDir(packIndex);

        try {//判断是否是你所熟悉的文件格式
            File zipFile = new File(sourcePath);

            byte[] bytes = AssetStore.getInstance().readFileBytes(sourcePath);

            // Bytes that isUnrecognizedFormat flags are passed through processUrlImage and written
            // back over the source file before conversion.
            if (AssetStore.getInstance().isUnrecognizedFormat(bytes)) {
                bytes = AssetStore.getInstance().processUrlImage(bytes);
                AssetStore.getInstance().writeFile(bytes, sourcePath);
            }

            // Converts the fetched file into the pack directory, which is the path reported on
            // success.
            FileUtil.convertSvgToPng(zipFile, dirPath);

            if (callback != null) {
                callback.onData(dirPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reports null, which PackSaveListener forwards without caching.
            if (callback != null) {
                callback.onData(null);
            }

        }
    }
}
