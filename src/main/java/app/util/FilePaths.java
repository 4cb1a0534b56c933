/*
 * Builds file system and asset paths for app storage. getFilesDirPath caches the app files
 * directory on its first success, and the storage helpers build on it. The pathN helpers append
 * segment names read from AssetStore params, and the progress helpers join a base, a target and a
 * fixed file name.
 */
package app.util;

import android.text.TextUtils;

import app.data.AssetStore;

import com.model.base.BaseApp;

import java.io.File;

public class FilePaths {
    public static String filesDirPath = null;
    public static String filesDirCopy = null;
    public static String getFilesDirPath() {
        // A failed lookup leaves the field empty, so the next call tries again instead of keeping
        // the failure.
        if (TextUtils.isEmpty(filesDirPath)) {
            try {
                filesDirPath = BaseApp.app().getFilesDir().getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Copied on every call, so filesDirCopy always matches the last returned value, null
        // included.
        filesDirCopy = filesDirPath;
        return filesDirPath;
    }

    public static String getPath1Dir(String dir) {
        // Adds one separator; for example, dir /a with a param of b gives /a/b.
        return dir + "/" + AssetStore.getInstance().getParam("path1");
    }

    public static String getPath2Dir(String dir) {
        return dir + "/" + AssetStore.getInstance().getParam("path2");
    }

    public static String getPath3Dir(String dir) {
        return dir + "/" + AssetStore.getInstance().getParam("path3");
    }

    public static String getPath4Dir(String dir) {
        return dir + "/" + AssetStore.getInstance().getParam("path4");
    }

    public static String getPath5Dir(String dir) {
        return dir + "/" + AssetStore.getInstance().getParam("path5");
    }

    public static String getPath6Dir(String dir) {
        return dir + "/" + AssetStore.getInstance().getParam("path6");
    }

    public static String getFreeStoragePath(int features) {
        // Same path that ensureFreeStorageDir creates; for example, features 3 gives
        // <files>/storege/bound/free/3. This method does not create it.
        return getFilesDirPath() + "/storege/bound/free/" + features;
    }

    public static String getUnlineZipPath(String name) {
        // Relative to the assets root, with no scheme and no leading slash.
        return "unline/zips/" + name;
    }

    public static String getCoverAssetUrl(String cover) {
        return "file:///android_asset/unline/covers/" + cover;
    }

    public static String getJinduPath(String pathFreeImage, String targetPath) {
        return pathFreeImage + "/" + targetPath + "/jindu.png";
    }

    public static String getAllInfoProgressPath(String pathFreeImage, String targetPath) {
        return pathFreeImage + "/" + targetPath + "/all_info_jindu.png";
    }

    public static String getRightProgressPath(String pathFreeImage, String targetPath) {
        return pathFreeImage + "/" + targetPath + "/right_jindu.png";
    }

    public static String ensureFreeStorageDir(int features) {
        File file = new File(getFilesDirPath() + "/storege/bound/free/" + features);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned whether or not mkdirs succeeded.
        return file.getPath();
    }

    public static String getResourceZipPath(String pathResources) {
        return pathResources + "/resoure.zip";
    }
}
