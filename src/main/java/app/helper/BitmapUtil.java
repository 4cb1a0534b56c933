/*
 * Static helpers that decode bitmaps from files, assets or sampled files, save a bitmap as PNG or
 * into the device gallery, and draw a view into a new bitmap. The decode methods catch
 * OutOfMemoryError and return null, so a null result can mean a failed decode or memory
 * exhaustion. No method keeps state between calls.
 */
package app.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.common.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * Uses the caller's options as given. A null from the decoder itself, such as for an
     * unreadable file, is returned after the success log line. Running out of memory also gives
     * null.
     */
    public static Bitmap decodeFileSafely(String path, BitmapFactory.Options options) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            Logger.info("ComBitmapUtil", "createBitMap SC");
            return bitmap;
        } catch (OutOfMemoryError e) {
            Logger.info("ComBitmapUtil", "createBitMap OOM");
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap decodeAsset(Context context, String path) {
        try {
            path = path.replaceAll("file:///android_asset/", "");
            InputStream stream = context.getAssets().open(path);
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // The stream is closed even after an out-of-memory decode, since that error is caught
            // inside. A missing asset throws from open and lands in the outer catch, which returns
            // null.
            stream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A sampleSize of 2, for example, decodes at half width and half height, a quarter of the
     * pixels.
     */
    public static Bitmap decodeSampled(String path, int sampleSize, boolean mutable) {
        // Values below 1 behave as 1, and the decoder rounds other values down to a power of two,
        // so 3 decodes like 2.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inMutable = mutable;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return decodeFileSafely(path, options);
    }

    public static Bitmap decodeFile(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveAsPng(Bitmap bm, String path) {
        // A null bitmap or an empty path makes this a silent no-op. I/O failures are printed, not
        // thrown, so the caller cannot tell whether the file was written.
        if (bm != null && !TextUtils.isEmpty(path)) {
            File file = new File(path);

            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                if (!file.exists()) {
                    file.createNewFile();
                }

                BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                bm.compress(Bitmap.CompressFormat.PNG, 100, os); //无损压缩
                os.flush();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    public static boolean saveToGallery(Context context, String name, Bitmap bitmap) {
        Logger.debug("Save Bitmap", "Ready to save picture");
        String imagePath = context.getFilesDir() + "/images/";
        Logger.debug("Save Bitmap", "Save Path=" + imagePath);
        File dir = new File(imagePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 图片文件
        File file = new File(imagePath, name);
        try {
            // Writes a JPEG under the app's private images folder, then separately inserts the
            // bitmap into the shared image store and asks the media scanner to scan the folder.
            // The method returns true only if every step finished without an exception.
            FileOutputStream os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
            Log.d("Save Bitmap", "The picture is save to your phone!");
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(dir);
            intent.setData(uri);
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }


    public static Bitmap captureView(View view) {
        // createBitmap rejects a zero width or height, so this must run after the view has been
        // laid out.
        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        view.draw(canvas);
        return viewBitmap;
    }
}
