/*
 * Builds one finished picture from a coloring's stored images, then saves it to the gallery,
 * writes it to a PNG file, or shares it. composeBitmap is the shared core: it draws a progress
 * image, the image from getPath6Dir over it, an optional frame, stickers and small decorations
 * onto one RGB_565 canvas, and it recycles each input it draws. saveToAlbum and renderToFile
 * decode their inputs on ThreadManager worker threads, and shareImage decodes them on the caller's
 * thread. Each prefers the progress image at the right-progress path and falls back to the Jindu
 * path.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.helper.BitmapUtil;
import app.data.BeautifyRepository;
import app.data.BorderRepository;
import app.data.FreeColorRepository;
import app.data.MarkerStore;
import app.common.PermissionUtils;
import app.common.ShareUtils;
import app.common.ThreadManager;
import app.common.ToastUtils;
import app.sdk.Analytics;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DecalDesign;
import com.app.newziyou.aebn.BeautifyItem;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.DecalMatrix;
import com.app.newziyou.views.FreeColorDecalView;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImageComposer {

    /**
     * Forwards unchanged to saveComposite, passing the unchecked List on as the sticker list.
     */
    public static boolean composeAndSave(Bitmap baseBitmap, Bitmap progressBitmap, final Material item, final DrawRecord figure, List list){
        return saveComposite(baseBitmap, progressBitmap, item, figure, list);
    }


    /**
     * 合成图像
     */
    public static Bitmap composeBitmap(Bitmap fluffBitmap, Bitmap hostBitmap, Bitmap leftBitmap, Bitmap frameBitmap, Bitmap rightBitmap,
                              Bitmap footBitmap, Bitmap textBitmap, List<FreeColorDecalView.DecalItem> list){
        // Returns null only when both images are missing. Every input bitmap it draws except
        // textBitmap is recycled here, so callers must not use those bitmaps afterwards; the
        // returned bitmap belongs to the caller.
        if(fluffBitmap == null && hostBitmap == null) return null;
        int w = 0;
        int h = 0;
        int pw = 0;
        int ph = 0;
        // The overlay image sets the content size w×h, and the host image sets it only when there
        // is no overlay.
        if(fluffBitmap != null){
            w = fluffBitmap.getWidth();
            h = fluffBitmap.getHeight();
        }else{
            w = hostBitmap.getWidth();
            h = hostBitmap.getHeight();
        }
        // With a frame, the canvas takes the frame's size and the images are scaled to fit inside
        // it; without a frame, the canvas matches the content size.
        if(frameBitmap != null){
            pw = frameBitmap.getWidth();
            ph = frameBitmap.getHeight();

        } else {
            pw = w;
            ph = h;

        }
        Bitmap composedBitmap;
        // Extra room below the picture is added only when both a footer and a text image are
        // given: their two heights plus 100 pixels of spacing.
        if(footBitmap != null && textBitmap != null){
            composedBitmap = Bitmap.createBitmap(pw, ph + footBitmap.getHeight() + textBitmap.getHeight() + 100, Bitmap.Config.RGB_565);
        } else {
            composedBitmap = Bitmap.createBitmap(pw, ph, Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(composedBitmap);
        // RGB_565 has no alpha, so the white fill shows wherever nothing opaque is drawn,
        // including the transparent parts of the inputs.
        canvas.drawColor(Color.WHITE);
        if(frameBitmap != null){
            int frameW = frameBitmap.getWidth();
            int frameH = frameBitmap.getHeight();
            // The images are inset by 5% of the frame on each side. For example, a 1000×800 frame
            // gives gaps of 50 and 40 and a target rectangle of (50, 40, 950, 760).
            int gapW = (int) (frameW * 0.05f);
            int gapH = (int) (frameH * 0.05f);
            Rect frameRect = new Rect(gapW, gapH, pw - gapW, ph - gapH);

            //准备底图
            if(hostBitmap != null){
                int hostW = hostBitmap.getWidth();
                int hostH = hostBitmap.getHeight();
                Rect hostRect = new Rect(0, 0, hostW, hostH);
                // The host image goes down first, and the overlay is then stretched into the same
                // rectangle on top of it, whatever their own sizes.
                canvas.drawBitmap(hostBitmap, hostRect, frameRect, null);
                if(hostBitmap.isRecycled() == false)
                    hostBitmap.recycle();
            }

            //准备上层图
            if(fluffBitmap != null){
                Rect fluffRect = new Rect(0, 0, w, h);
                canvas.drawBitmap(fluffBitmap, fluffRect, frameRect, null);
                if(fluffBitmap.isRecycled() == false)
                    fluffBitmap.recycle();
            }

            //准备边框图
            Rect frameBit = new Rect(0, 0, frameW, frameH);
            Rect bottomRect = new Rect(0, 0, frameW, frameH);
            // The frame is drawn last at its full size, so it covers the inset border left around
            // the images.
            canvas.drawBitmap(frameBitmap, frameBit, bottomRect, null);
            if(frameBitmap.isRecycled() == false)
                frameBitmap.recycle();
        } else {
            //准备底图
            if (hostBitmap != null) {
                int hostW = hostBitmap.getWidth();
                int hostH = hostBitmap.getHeight();
                Rect hostRect = new Rect(0, 0, hostW, hostH);
                // The host image is stretched to the overlay's size so the two line up pixel for
                // pixel, and the overlay is then drawn unscaled.
                canvas.drawBitmap(hostBitmap, hostRect, new Rect(0, 0, w, h), null);
                if(hostBitmap.isRecycled() == false)
                    hostBitmap.recycle();
            }

            //准备上层图
            if (fluffBitmap != null) {
                Rect fluffRect = new Rect(0, 0, w, h);
                Rect fluffRect2 = new Rect(0, 0, w, h);
                canvas.drawBitmap(fluffBitmap, fluffRect, fluffRect2, null);
                if(fluffBitmap.isRecycled() == false)
                    fluffBitmap.recycle();
            }
        }
        //显示贴纸
        if(list != null && !list.isEmpty()) {
            // Stickers are drawn after the frame, so they sit above it. Each item's matrix goes
            // through FreeColorDecalView.fitToSize with the canvas size just before drawing, and
            // one 9-value array is reused for every item.
            float[] values = new float[9];
            for (int i = 0; i < list.size(); i++) {
                FreeColorDecalView.DecalItem decalItem = list.get(i);
                // A sticker whose image could not be loaded has no bitmap and is left out.
                if (decalItem.bitmap == null) continue;
                FreeColorDecalView.fitToSize(decalItem, values, pw, ph);
                canvas.drawBitmap(decalItem.bitmap, decalItem.matrix, null);
            }
        }
        //准备左上小装饰图
        if(leftBitmap != null){
            int decW = leftBitmap.getWidth();
            int decH = leftBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(1f, 1f);
            // The top-left decoration is drawn at its own size, offset by 20% of its width and
            // height; for example, a 100×50 image starts at (20, 10).
            matrix.postTranslate(0.2f * decW, 0.2f * decH);
            canvas.drawBitmap(leftBitmap, matrix, null);
            if(leftBitmap.isRecycled() == false)
                leftBitmap.recycle();
        }

        //准备右下小装饰图
        if(rightBitmap != null){
            int decW = rightBitmap.getWidth();
            int decH = rightBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(1f, 1f);
            // The -20 degree rotation turns around the decoration's top-left corner before the
            // move. The move then puts that corner at canvas width minus its width and canvas
            // height minus its height, e.g. (800, 700) for a 200×100 image on a 1000×800 canvas.
            matrix.postRotate(-20f);
            matrix.postTranslate(pw - decW, ph - decH);
            canvas.drawBitmap(rightBitmap, matrix, null);
            if(rightBitmap.isRecycled() == false)
                rightBitmap.recycle();
        }

        float textBottom = 0;
        //准备文字(图片)
        if(textBitmap != null){
            int decW = textBitmap.getWidth();
            int decH = textBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(1f, 1f);
            // The text image is centered horizontally, 15 pixels below the picture; for example, a
            // 400-wide image on a 1000-wide canvas starts at x = 300.
            matrix.postTranslate(pw / 2f - decW / 2f , ph + 15);
            canvas.drawBitmap(textBitmap, matrix, null);
            String textL = "#444246";
            //准备画笔
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor(textL));
            paint.setTextSize(30f);
            paint.setFakeBoldText(true);
            paint.setTextAlign(Paint.Align.CENTER);
            float baseline = paint.getFontMetrics().descent;

            // textBottom stays 0 when there is no text image, so the footer is then placed 35
            // pixels from the top of the canvas.
            textBottom = ph + decH + 15;
        }

        //准备脚注bitmap
        if(footBitmap != null){
            int footW = footBitmap.getWidth();
            int footH = footBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(0.9f, 0.9f);
            // The footer is scaled to 90% and centered on its scaled width, e.g. 500 wide on a
            // 1000-wide canvas gives x = 500 − 225 = 275, and it sits 35 pixels below the text
            // image.
            matrix.postTranslate(pw / 2f - footW / 2f * 0.9f, textBottom + 35);
            canvas.drawBitmap(footBitmap, matrix, null);
            if(footBitmap.isRecycled() == false)
                footBitmap.recycle();
        }
        canvas.save();
        canvas.restore();
        return composedBitmap;
    }

    /**
     * Pairs each stored decal with the matrix at the same index to make sticker items for
     * composeBitmap. It always returns a list, never null. The list is empty when the design is
     * missing, when either list is missing or empty, or when the two lists differ in length.
     */
    public static List<FreeColorDecalView.DecalItem> buildDecalList(DecalDesign design) {
        List<FreeColorDecalView.DecalItem> list = new ArrayList<>();
        if (design == null || design.getDecals() == null || design.getDecals().isEmpty()
                || design.getMatrixs() == null || design.getMatrixs().isEmpty()
                || design.getMatrixs().size() != design.getDecals().size()) {
            return list;
        }
        ArrayList<BeautifyItem> decals = design.getDecals();
        ArrayList<DecalMatrix> matrices = design.getMatrixs();
        for (int i = 0; i < decals.size(); i++) {
            BeautifyItem decal = decals.get(i);
            DecalMatrix matrix = matrices.get(i);
            FreeColorDecalView.DecalItem item = new FreeColorDecalView.DecalItem(decal.getUId(), matrix);
            item.selected = false;
            item.bitmap = BeautifyRepository.getInstance().loadBitmap(decal.getBigPath());
            item.width = matrix.getW();
            item.height = matrix.getH();
            // When the constructor leaves no matrix, one is built from the nine values stored in
            // the DecalMatrix.
            if (item.matrix == null) {
                item.matrix = new Matrix();
                item.matrix.setValues(matrix.getValues());
            }
            list.add(item);
        }
        return list;
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }


    /**
     * Skips null and already recycled bitmaps, so it can safely follow composeBitmap, which may
     * have recycled the same inputs.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 合成图像并保存到相册
     */
    public static boolean saveComposite(Bitmap baseBitmap, Bitmap progressBitmap, Material item, DrawRecord figure, List<FreeColorDecalView.DecalItem> decals) {
        try {
            // 获取边框
            Bitmap borderBitmap = null;
            BeautifyItem border = FreeColorRepository.getInstance().getFlameItem(figure.ColorDrawId);
            // The comparison is by reference, so only the exact default border instance means no
            // frame. Wallpaper items use the border's wallpaper image.
            if (border != BorderRepository.getInstance().getDefaultBorder()) {
                if (ViewUtil.isWallpaper(item)) {
                    borderBitmap = BeautifyRepository.getInstance().loadBitmap(border.getBigPathWallpaper());
                } else {
                    borderBitmap = BeautifyRepository.getInstance().loadBitmap(border.getBigPath());
                }
            }
            // baseBitmap is passed as the overlay and progressBitmap as the host, so the progress
            // image is painted first. No decorations, footer or text are added.
            Bitmap bitmap = ImageComposer.composeBitmap(baseBitmap, progressBitmap, null, borderBitmap, null, null, null, decals);
            // The current time in milliseconds is used as the gallery file name.
            String fileName = String.valueOf(System.currentTimeMillis());
            boolean b = BitmapUtil.saveToGallery(BaseApp.app(), fileName, bitmap);
            // 回收Bitmap
            if (baseBitmap != null && !baseBitmap.isRecycled()) {
                baseBitmap.recycle();
            }
            if (progressBitmap != null && !progressBitmap.isRecycled()) {
                progressBitmap.recycle();
            }
            if (borderBitmap != null && !borderBitmap.isRecycled()) {
                borderBitmap.recycle();
            }
            return b;
        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError becomes a false result; other exceptions reach the caller.
            return false;
        }
    }

    /**
     * 保存图片到相册
     */
    public static void saveToAlbum(final Material item, final DrawRecord figure, final List<FreeColorDecalView.DecalItem> decals) {
        boolean hasPermission;
        // From Android 10 (API 29) on, no storage permission is checked; on earlier versions the
        // write permission must already be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 及以上视为已有权限
            hasPermission = true;
        } else {
            hasPermission = PermissionUtils.hasPermission(BaseApp.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (hasPermission) {
            // Decoding and composing run off the caller's thread; the result toast is posted back
            // through Analytics.runOnUiThread.
            ThreadManager.getInstance().executeNormal(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 1）读取底图、进度图
                        String uId = FilePaths.getFreeStoragePath(item.id);
                        // The storage folder comes from the item id, and both the base image path
                        // and the per-drawing progress paths are built from it.
                        Bitmap baseBitmap = BitmapUtil.decodeFile(FilePaths.getPath6Dir(uId));
                        String process = FilePaths.getRightProgressPath(uId, figure.ColorDrawId);
                        File rightFile = new File(process);
                        // Uses the progress image at the right-progress path and falls back to the
                        // Jindu path when that file does not exist.
                        Bitmap progressBitmap = rightFile.exists() ? BitmapUtil.decodeFile(process) : BitmapUtil.decodeFile(FilePaths.getJinduPath(uId, figure.ColorDrawId));

                        // 2）生成成品图并保存
                        boolean success = composeAndSave(baseBitmap, progressBitmap, item, figure, decals);

                        // 3）提示结果
                        Analytics.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    ToastUtils.getInstance().showShort(BaseApp.getActivity(), BaseApp.app().getResources().getString(R.string.free_color_17));
                                } else {
                                    ToastUtils.getInstance().showShort(BaseApp.getActivity(), BaseApp.app().getResources().getString(R.string.free_color_18));
                                }
                            }
                        });
                    } catch (OutOfMemoryError e) {
                        // An out-of-memory failure is only logged, so the user sees no toast in
                        // that case.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // 没有权限时提示并发起权限申请
            Activity activity = BaseApp.getActivity();
            // Without permission nothing is saved: the user sees a message and the write
            // permission is requested.
            ToastUtils.getInstance().showShort(activity, activity.getResources().getString(R.string.free_color_16));
            PermissionUtils.requestPermission(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 957);
        }
    }

    /**
     * 合成贴纸图并写入文件
     */
    public static void renderToFile(final Material item, final DrawRecord figure, List<FreeColorDecalView.DecalItem> decals) {
        // Returns at once when item or figure is null, before any work is queued.
        if (item == null || figure == null) return;
        ThreadManager.getInstance().executeMoreTime(() -> {
            String uId = FilePaths.getFreeStoragePath(item.id);
            // The output path depends only on the item's folder and the drawing id, so each
            // drawing has one composite file path.
            final String path = FilePaths.getAllInfoProgressPath(uId, figure.ColorDrawId);
            try {
                // 1) 计算贴纸列表（传入为空则根据配置重建）
                List<FreeColorDecalView.DecalItem> decalList = decals;
                DecalDesign design = FreeColorRepository.getInstance().findDecal(figure.ColorDrawId);
                // Stickers passed in take priority. A null or empty list is rebuilt from the
                // stored design, and if that is still empty no file is written.
                if (decalList == null || decalList.isEmpty()) {
                    decalList = buildDecalList(design);
                }
                if (decalList == null || decalList.isEmpty()) {
                    return;
                }

                // 2) 读取原图尺寸，确定采样率（bounds-only）
                int sampleSize = 4;
                String src = FilePaths.getPath6Dir(uId);
                BitmapFactory.Options top = new BitmapFactory.Options();
                // With inJustDecodeBounds only the dimensions are read into outWidth and outHeight
                // and no pixels are decoded, so decodeFile returns null here and the recycle that
                // follows is only a guard.
                top.inJustDecodeBounds = true;
                top.inMutable = true;
                Bitmap bitmap = BitmapFactory.decodeFile(src, top);
                if (bitmap != null && !bitmap.isRecycled()) {bitmap.recycle();}
                // A missing or unreadable base file leaves the dimensions at 0 or below, and the
                // task then stops without writing anything.
                if (top.outWidth <= 0 || top.outHeight <= 0) {
                    return;
                }
                int width = top.outWidth;
                // Widths of 720 or 1024 use sample size 2, a width of 1440 uses 3, and any other
                // width uses 4; for example, a 1440-wide base is decoded with sample size 3.
                if (width == 720 || width == 1024) {
                    sampleSize = 2;
                } else if (width == 1440) {
                    sampleSize = 3;
                } else {
                    sampleSize = 4;
                }
                Bitmap baseBitmap = BitmapUtil.decodeSampled(src, sampleSize, true);

                // 3) 优先读取进度图，否则读取备用进度图（均采样）
                String pathProgress = FilePaths.getRightProgressPath(uId, figure.ColorDrawId);
                File progressFile = new File(pathProgress);
                // The output path is marked before decoding, and its timestamp is updated
                // afterwards on both the normal path and the out-of-memory path. The early returns
                // above happen before marking, so they leave no mark.
                MarkerStore.getInstance().markPermanent(path);
                Bitmap progressBitmap;
                if (progressFile.exists()) {
                    // The progress image uses the same sample size as the base, so both are scaled
                    // down alike.
                    progressBitmap = BitmapUtil.decodeSampled(pathProgress, sampleSize, true);
                } else {
                    String pathJindu = FilePaths.getJinduPath(uId, figure.ColorDrawId);
                    progressBitmap = BitmapUtil.decodeSampled(pathJindu, sampleSize, true);
                }

                // 4) 合成贴纸并保存到目标路径
                Bitmap composed = ImageComposer.composeBitmap(baseBitmap, progressBitmap, null, null, null, null, null, decalList);
                if (composed != null) {
                    BitmapUtil.saveAsPng(composed, path);
                }

                MarkerStore.getInstance().updateTimestamp(path);

                // Base and progress were already recycled inside composeBitmap, so recycleBitmap
                // skips them; it frees the composite once it has been written.
                ImageComposer.recycleBitmap(baseBitmap);
                ImageComposer.recycleBitmap(progressBitmap);
                ImageComposer.recycleBitmap(composed);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                MarkerStore.getInstance().updateTimestamp(path);
            }
        });
    }

    /**
     * 分享图像到第三方应用
     */
    public static void shareImage(Material item, DrawRecord figure, View rootView, String packName, List<FreeColorDecalView.DecalItem> decals) {
        try {
            // Runs entirely on the caller's thread. It decodes the images, composes them, writes a
            // PNG to the getPath3Dir path, and hands that file to a share target.
            String path = FilePaths.getFreeStoragePath(item.id);
            Bitmap bit1 = BitmapUtil.decodeFile(FilePaths.getPath6Dir(path));
            String finishpPath = FilePaths.getRightProgressPath(path, figure.ColorDrawId);
            File finishFile = new File(finishpPath);
            Bitmap bit2 = finishFile.exists() ? BitmapUtil.decodeFile(finishpPath) : BitmapUtil.decodeFile(FilePaths.getJinduPath(path, figure.ColorDrawId));
            BeautifyItem border = FreeColorRepository.getInstance().getFlameItem(figure.ColorDrawId);
            Bitmap bit3 = null;
            if (border != BorderRepository.getInstance().getDefaultBorder()) {
                if (ViewUtil.isWallpaper(item)) {
                    bit3 = BeautifyRepository.getInstance().loadBitmap(border.getBigPathWallpaper());
                } else {
                    bit3 = BeautifyRepository.getInstance().loadBitmap(border.getBigPath());
                }
            }
            Bitmap textureBitmap = rootView == null ? null : BitmapUtil.captureView(rootView);
            // The captured view goes in the bottom-right decoration slot, so it is drawn at its
            // own size, turned by -20 degrees, near the lower right corner.
            Bitmap bitmap = ImageComposer.composeBitmap(bit1, bit2, null, bit3, textureBitmap, null, null, decals);
            String savePath = FilePaths.getPath3Dir(path);
            BitmapUtil.saveAsPng(bitmap, savePath);
            // A null or empty packName opens the generic share, and "FB" and "INS" pick the
            // matching ShareUtils targets. Any other value writes the file but shares nothing.
            if (TextUtils.isEmpty(packName)) {
                ShareUtils.shareImage(BaseApp.getActivity(), savePath);
            } else {
                if ("FB".equals(packName)) {
                    ShareUtils.shareToFacebook(BaseApp.getActivity(), savePath);
                } else if ("INS".equals(packName)) {
                    ShareUtils.shareToInstagram(BaseApp.getActivity(), savePath);
                }
            }
            // 回收临时Bitmap
            if (bit1 != null && !bit1.isRecycled()) {
                bit1.recycle();
            }
            if (bit2 != null && !bit2.isRecycled()) {
                bit2.recycle();
            }
            if (bit3 != null && !bit3.isRecycled()) {
                bit3.recycle();
            }
            if (textureBitmap != null && !textureBitmap.isRecycled()) {
                textureBitmap.recycle();
            }
        } catch (OutOfMemoryError e) {
            // An out-of-memory failure is logged and ends the share without a message; other
            // exceptions propagate.
            e.printStackTrace();
        }
    }

    /**
     * 从指定视图捕获并分享图像
     */
    public static void shareViewImage(Material item, DrawRecord figure, View rootView, List<FreeColorDecalView.DecalItem> decals) {
        // A null packName sends the image to the generic share.
        shareImage(item, figure, rootView, null, decals);
    }

    /**
     * 不附带视图截图进行分享
     */
    public static void shareDefault(Material item, DrawRecord figure, List<FreeColorDecalView.DecalItem> decals) {
        // A null view means no screenshot decoration is added to the shared image.
        shareViewImage(item, figure, null, decals);
    }

}
