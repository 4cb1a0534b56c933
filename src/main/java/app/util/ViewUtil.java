/*
 * UI helpers around the current activity from BaseApp: running work on the UI thread, vibrating,
 * measuring distance, choosing a bitmap sample size, and loading material covers sized by whether
 * the material is a wallpaper.
 */
package app.util;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.ImageView;

import app.plugin.config.AppConfig;
import app.config.ZipPackIndex;

import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

public class ViewUtil {

    public static void noOp() {

    }

    public static void runOnUiThread(Runnable runnable) {
        Activity context = BaseApp.getActivity();
        // The runnable is dropped without notice when there is no activity or it is finishing.
        if (context == null || context.isFinishing()) return;
        context.runOnUiThread(runnable);
    }

    public static void vibrate(Long milliseconds) {
        try {
            Vibrator vib = (Vibrator) BaseApp.getActivity().getSystemService(Service.VIBRATOR_SERVICE);
            // A null duration falls back to 50 ms; a missing activity or vibrator service ends in
            // the catch block.
            if (milliseconds == null) {
                vib.vibrate(50);
            } else {
                vib.vibrate(milliseconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static double distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        // Euclidean distance: points (0,0) and (3,4) give dx -3, dy -4 and a result of 5.0.
        return Math.sqrt(Math.abs(dx * dx + dy * dy));
    }


    public static int getSampleSize(String svgResPath) {
        int tarWidth = 1440;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        //设置inJustDecodeBounds为true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度，即opts.width和opts.height。
        opt.inJustDecodeBounds = true;
        opt.inMutable = true;
        // With inJustDecodeBounds set, decodeFile fills in only outWidth and outHeight for the
        // size check below.
        Bitmap originalBitmap = BitmapFactory.decodeFile(svgResPath, opt);
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        //options.inSampleSize表示缩放比例，inSampleSize是2的指数，若inSampleSize小于等于1，则相当于inSampleSize=1。
        // 例如：inSampleSize＝4 返回宽度和高度为原始的宽度和高度的1/4的图像。
        if (AppConfig.highMemory) {
            return 1;
        }
        // Without highMemory, only images wider than 1440 px are halved: width 2000 gives 2, width
        // 1440 gives 1, and unreadable bounds fall back to 1.
        if (opt.outWidth > 0 && opt.outHeight > 0) {
            if (opt.outWidth > tarWidth) {
                return 2;
            }
            return 1;
        } else {
            return 1;
        }
    }

    public static boolean isWallpaper(Material material) {
        return "Wallpaper".equals(material.materialLabel) || material.isWallpaper;
    }

    public static void loadMaterialImage(Material materialBean, String img, ImageView imageView) {
        String cover = Downloader.resolveUrl(img);
        // An empty resolved URL loads nothing and leaves the view unchanged.
        if (!TextUtils.isEmpty(cover)) {
            cover = cover.trim();
            if (materialBean != null) {

                String coverName = materialBean.materialName + ".jpg";
                // The name is wrapped in commas before the contains check so it matches whole
                // entries of the comma-separated coverList; a listed cover is loaded from the
                // bundled asset URL instead of the resolved one.
                if (ZipPackIndex.coverList.contains("," + coverName + ",")) {
                    cover = FilePaths.getCoverAssetUrl(coverName);
                }


                int w, h;
                // Wallpapers load at 485x862, while other materials, and a null material, load at
                // 485x485.
                if (isWallpaper(materialBean)) {
                    w = 485;
                    h = 862;
                    ImageLoader.loadImageSized(imageView, cover, w, h);
                } else {
                    w = 485;
                    h = 485;
                    ImageLoader.loadImageSized(imageView, cover, w, h);
                }


            } else {
                ImageLoader.loadImageSized(imageView, cover, 485, 485);
            }
        }
    }
}
