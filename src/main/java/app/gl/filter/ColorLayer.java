/*
 * Holds one picture's colouring state. Bitmaps for the mask, shape, outline texture and saved
 * colour progress load lazily from files under path and are recycled on demand. It also holds the
 * pen colour with its multi-colour animation, and the DrawRecord stack of filled regions.
 * Construction starts measureSize on a worker thread, which sets width and height from the mask or
 * outline image and then reports on the UI thread, so size-dependent calls belong after that
 * callback. applyColorBean fills childColors, stepColor blends them into currentColor each tick,
 * addStackItem and setMaskColor record fills through FreeColorRepository, and saveColorBitmap
 * writes the finished colour image in the background.
 */
package app.gl.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.app.newziyou.aebn.AreaColorRegion;
import com.app.newziyou.aebn.ColorStackItem;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.cipk.ColorGroup;

import app.sdk.Analytics;
import app.callback.Callback;
import app.common.ThreadManager;
import app.data.FlagStore;
import app.data.FreeColorRepository;
import app.data.MarkerStore;
import app.data.PackCache;
import app.helper.BitmapUtil;
import app.util.FilePaths;
import app.util.ImageComposer;
import app.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ColorLayer {
    /**
     * Tri-state cache: null means the progress file has not been checked yet; hasColorDraw fills
     * it once, and later changes to the file are not seen.
     */
    public Boolean colorDrawCached;
    public Boolean shapeCached;
    /**
     * Read by hasColorDraw, loadColorBitmap, saveColorBitmap, addStackItem, setMaskColor and
     * getColorStackItems; of the constructors only the DrawRecord one assigns it.
     */
    public DrawRecord state;
    public Bitmap colorBitmap;
    public Boolean previewCached;
    public Bitmap shapeBitmap;
    public Bitmap textureBitmap;
    public List<AreaColorRegion> cachedAreas;
    public Bitmap maskBitmap;
    public int colorId;
    /**
     * Set by loadMaskBitmap when the path4 file is missing and the mask comes from path5 instead;
     * nothing here sets it back to false.
     */
    public boolean usingFallback;
    public String path;

    public boolean hasColorDraw() {
        if (colorDrawCached != null) {
            return colorDrawCached;
        }
        colorDrawCached = new File(FilePaths.getRightProgressPath(path, state.ColorDrawId)).exists();
        return colorDrawCached;
    }

    /**
     * Number of history targets in the LayerHistory stack, written back after each stack change;
     * hasMultipleFrames is true once more than one exists, which is also when undo has something
     * to pop.
     */
    public int count = 0;
    public boolean isShapeType = false;
    public int childCount = 1;
    public int colorType = 0;
    public int drawType = 1;
    public String shapePath = "org.png";
    /**
     * Four RGBA slots in 0..1, white by default; applyColorBean fills the first childCount of them
     * and stepColor cycles through them.
     */
    public float[][] childColors = new float[][]{{1f, 1f, 1f, 1f}, {1f, 1f, 1f, 1f}, {1f, 1f, 1f, 1f}, {1f, 1f, 1f, 1f}};
    public float[] defaultColor = new float[]{1f, 1f, 1f, 1f};
    public float[] currentColor = new float[]{1f, 1f, 1f, 1f};
    /**
     * Normalised RGBA of the last region passed to setMaskColor.
     */
    public float[] maskColorValues = new float[]{0f, 0f, 0f, 0f};
    public float scale = 1f;
    public int maxSteps = 1;
    public int intervalRandom = 0;
    public String texturePath = "pen/qianbi.png";
    public int stepSize = 20;
    /**
     * Capacity of the LayerHistory stack; once it holds this many targets, push overwrites the
     * oldest one.
     */
    public int maxLayers = 3;
    public int currentIndex = 0;
    public int stepCount;
    public int stepDuration = 50;
    public boolean isLocked = false;
    /**
     * Pen size level (size bar value x 20; 20 at the default size).
     */
    public int alphaLevel = 20;
    /**
     * Colour index the colour cycling starts from (applyIndex).
     */
    public int initialIndex = 0;
    public int width = 1;
    public int height = 1;

    /**
     * Restarts the blend at child index with weight 0, so the next stepColor outputs that colour
     * unmixed.
     */
    public void applyIndex(int index) {
        currentIndex = index;
        stepCount = 0;
    }

    /**
     * Stops texture caching (LayerHistory) once the screen has gone.
     */
    public void pauseRendering() {
        // LayerHistory's cacheMaskTexture, cacheShapeTexture and cacheColorTexture all return
        // without work while this is set; nothing here clears it.
        isLocked = true;
    }

    public boolean isSeal() {
        // drawType codes used here: 1 bucket fill, 2 eraser, 3 seal.
        return drawType == 3;
    }

    public boolean isTall() {
        return height > width;
    }

    public boolean isLocal = false;
    public Map<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Recycles the mask and every bitmap in bitmapCache, then empties the map; shape, colour and
     * texture bitmaps are left to their own recycle methods.
     */
    public void releaseBitmaps() {
        recycleMaskBitmap();
        for (String key : bitmapCache.keySet()) {
            Bitmap bitmap = bitmapCache.get(key);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
    }

    public void saveColorBitmap(Bitmap color) {
        // The flag is cleared before the null check, so it is cleared even when there is nothing
        // to save.
        FlagStore.getInstance().clearFlag(state.ColorDrawId);
        if (color == null) {
            return;
        }
        Analytics.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String path1 = FilePaths.getRightProgressPath(path, state.ColorDrawId);
                // The target file is marked on the UI thread before the background write is
                // queued.
                MarkerStore.getInstance().markPermanent(path1);
                ThreadManager.getInstance().executeMoreTime(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps only the latest item per maskColor: each earlier item whose
                        // maskColor shows up again is collected, e.g. A(red), B(blue), C(red)
                        // collects A and leaves B, C.
                        LinkedList<ColorStackItem> colorStackItems = state.colorStackItems;
                        List<ColorStackItem> deduplicated = new ArrayList<>();
                        Map<Integer, ColorStackItem> indexMap = new HashMap<>();
                        if (colorStackItems != null) {
                            for (int i = 0; i < colorStackItems.size(); i++) {
                                ColorStackItem st = colorStackItems.get(i);
                                if (indexMap.containsKey(st.maskColor)) {
                                    deduplicated.add(indexMap.get(st.maskColor));
                                }
                                indexMap.put(st.maskColor, st);
                            }
                            // Removal goes through removeAll, so items are matched by their
                            // equals.
                            colorStackItems.removeAll(deduplicated);

                            // The record is stored again only when a stack existed to trim.
                            FreeColorRepository.getInstance().addDraw(colorId, state);
                        }

                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds the decode fills only outWidth and outHeight
                            // of the outline image; the recycle check below covers a non-null
                            // return.
                            options.inJustDecodeBounds = true;
                            options.inMutable = true;
                            Bitmap bitmap = BitmapFactory.decodeFile(FilePaths.getPath6Dir(path), options);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }

                            int w = options.outWidth;
                            int h = options.outHeight;

                            // The output takes the outline file's size, or the measured layer size
                            // if that file gave none; a size still at zero skips the save.
                            w = w > 0 ? w : width;
                            h = h > 0 ? h : height;

                            if (w <= 0 || h <= 0) return;

                            Bitmap bitmap1 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap1);
                            canvas.drawColor(Color.WHITE);
                            // Mirrors top-to-bottom about the centre, so row 0 of the colour
                            // bitmap ends up at the bottom edge of the saved image.
                            canvas.scale(1f, -1f, w * 0.5f, h * 0.5f);
                            // Stretches the whole colour bitmap to w by h over the white
                            // background, so any transparency in it shows as white.
                            canvas.drawBitmap(color, new Rect(0, 0, color.getWidth(), color.getHeight()),
                                    new Rect(0, 0, w, h), null);
                            BitmapUtil.saveAsPng(bitmap1, path1);
                            MarkerStore.getInstance().updateTimestamp(path1);
                            bitmap1.recycle();
                            // On success the caller's bitmap is recycled too, so the caller hands
                            // it over and must not use it after this call.
                            color.recycle();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public boolean hasMultipleFrames() {
        return count > 1;
    }

    /**
     * Each recycle method frees at most once and nulls its field, so the matching load method
     * decodes again on its next call.
     */
    public void recycleMaskBitmap() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = null;
    }

    public void recycleShapeBitmap() {
        if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
            shapeBitmap.recycle();
        }
        shapeBitmap = null;
    }

    public void recycleColorBitmap() {
        if (colorBitmap != null && !colorBitmap.isRecycled()) {
            colorBitmap.recycle();
        }
        colorBitmap = null;
    }

    public void recycleTextureBitmap() {
        if (textureBitmap != null && !textureBitmap.isRecycled()) {
            textureBitmap.recycle();
        }
        textureBitmap = null;
    }

    public List<AreaColorRegion> getCachedAreas() {
        // An empty list counts as missing, so a picture without regions is requested from
        // PackCache on every call.
        if (cachedAreas == null || cachedAreas.isEmpty()) {
            cachedAreas = PackCache.getInstance().loadAreaRegions(colorId, path);
        }
        return cachedAreas;
    }

    public int getHighlightColor() {
        return Color.parseColor("#DAF9FE");
    }

    /**
     * Prefers the path4 image and otherwise decodes path5, marking usingFallback; if decoding
     * yields null the field stays null and the next call tries again.
     */
    public Bitmap loadMaskBitmap() {
        if (maskBitmap == null) {
            String path1 = FilePaths.getPath4Dir(path);
            if (new File(path1).exists()) {
                maskBitmap = BitmapUtil.decodeSampled(path1, ViewUtil.getSampleSize(path1), true);
            } else {
                usingFallback = true;
                int sampleSize = ViewUtil.getSampleSize(FilePaths.getPath5Dir(path));
                maskBitmap = BitmapUtil.decodeSampled(FilePaths.getPath5Dir(path), sampleSize, true);
            }
        }
        return maskBitmap;
    }

    public Bitmap loadShapeBitmap() {
        if (shapeBitmap == null) {
            String path1 = FilePaths.getPath2Dir(path);
            shapeBitmap = BitmapUtil.decodeSampled(path1, ViewUtil.getSampleSize(path1), false);
        }
        return shapeBitmap;
    }

    public float getScaleFactor() {
        // Width-to-height ratio, e.g. 1024 x 2048 gives 0.5; a non-positive height gives 1.
        return height <= 0.0f ? 1.0f : width / (height * 1.0f);
    }

    public LinkedList<ColorStackItem> getColorStackItems() {
        return state.colorStackItems;
    }

    public Bitmap getBitmap(String key) {
        return bitmapCache.get(key);
    }

    public Bitmap loadColorBitmap() {
        // Decodes at full size (sample 1), unlike the other loaders, and only when the progress
        // file exists.
        if (colorBitmap == null && hasColorDraw()) {
            colorBitmap = BitmapUtil.decodeSampled(FilePaths.getRightProgressPath(path, state.ColorDrawId), 1, false);
        }
        return colorBitmap;
    }

    public Bitmap loadTextureBitmap() {
        if (textureBitmap == null) {
            // The local shadows the field: the field is the picture folder, the local is the
            // outline file that createOutline writes.
            String path = FilePaths.getPath6Dir(this.path);

            textureBitmap = BitmapUtil.decodeSampled(path, ViewUtil.getSampleSize(path), false);
        }
        return textureBitmap;
    }

    public void setCurrentColor(float[] color) {
        // Arrays shorter than four are ignored, leaving currentColor unchanged.
        if (color != null && color.length >= 4) {
            System.arraycopy(color, 0, currentColor, 0, currentColor.length);
        }
    }

    /**
     * Builds the outline image for the given folder once; it returns early if the file exists or
     * the path5 image has no readable size. Only pixels whose blue channel is 50..100 are written,
     * as black with alpha (blue - 50) / 50 * 255, e.g. blue 75 gives alpha 127; all others stay
     * transparent.
     */
    public void createOutline(String path) {
        try {
            String path1 = FilePaths.getPath6Dir(path);
            if (new File(path1).exists()) {
                return;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inMutable = true;
            Bitmap bitmap = BitmapFactory.decodeFile(FilePaths.getPath5Dir(path), opts);

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                return;
            }

            // Images 2048 or 1440 wide are decoded at half size, any other width at full size.
            if (opts.outWidth == 2048 || opts.outWidth == 1440) {
                opts.inSampleSize = 2;
            } else {
                opts.inSampleSize = 1;
            }
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inMutable = false;
            // Existence is checked again right before decoding; the pixel pass runs only if the
            // file is still absent.
            if (!new File(path1).exists()) {
                Bitmap bitmap1 = BitmapUtil.decodeFileSafely(FilePaths.getPath5Dir(path), opts);
                Bitmap outlineBitmap = Bitmap.createBitmap(opts.outWidth / 1, opts.outHeight / 1, opts.inPreferredConfig);
                int i = 1;
                // Visits every output pixel column by column with getPixel and setPixel; with i at
                // 1 each output pixel reads the same coordinate in the source.
                for (int x = 0; x < outlineBitmap.getWidth(); x++) {
                    for (int y = 0; y < outlineBitmap.getHeight(); y++) {
                        int xSample = x * i;
                        int ySample = y * i;
                        // If decoding failed the loops still run, and a fully transparent image is
                        // saved.
                        if (bitmap1 != null) {
                            int blue = Color.blue(bitmap1.getPixel(xSample, ySample));
                            if (blue >= 50 && blue <= 100) {
                                blue -= 50;
                                outlineBitmap.setPixel(x, y, Color.argb((int) (blue / 50.0f * 255.0f), Color.red(0), Color.green(0), Color.blue(0)));
                            }
                        }
                    }
                }
                BitmapUtil.saveAsPng(outlineBitmap, FilePaths.getPath6Dir(path));
                if (bitmap1 != null && !bitmap1.isRecycled()) {
                    bitmap1.recycle();
                }
                if (!outlineBitmap.isRecycled()) {
                    outlineBitmap.recycle();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void putBitmap(String key, Bitmap bitmap) {
        // Replaces any bitmap already stored under key without recycling it.
        bitmapCache.put(key, bitmap);
    }

    public boolean isBucketFill() {
        return drawType == 1;
    }

    public boolean isEraser() {
        return drawType == 2;
    }

    /**
     * True when either the path4 or the path5 file exists, matching the two sources loadMaskBitmap
     * tries; the answer is cached after the first call.
     */
    public boolean hasPreview() {
        if (previewCached != null) {
            return previewCached;
        }
        File f1 = new File(FilePaths.getPath4Dir(path));
        previewCached = f1.exists();
        if (!previewCached) {
            f1 = new File(FilePaths.getPath5Dir(path));
        }
        previewCached = f1.exists();
        return previewCached;
    }

    public boolean hasShape() {
        if (shapeCached != null) {
            return shapeCached;
        }
        File f1 = new File(FilePaths.getPath2Dir(path));
        shapeCached = f1.exists();
        return shapeCached;
    }

    /**
     * Appends a fill for region with the selected colour and updates updateTime. The first fill
     * marks the record as drawn and registers it with the repository; later fills only save all
     * draws. Requires state and its colorStackItems to be non-null.
     */
    public ColorStackItem addStackItem(AreaColorRegion region, ColorGroup.ColorInfoItemBean currentItem) {
        LinkedList<ColorStackItem> colorStackItems = getColorStackItems();
        ColorStackItem item = new ColorStackItem(ImageComposer.generateId());
        item.currentSelectColor = currentItem;
        item.touchPositionBeanId = region.identify;
        item.maskColor = region.areaColorARGB;
        colorStackItems.addLast(item);
        state.updateTime = System.currentTimeMillis();
        if (!state.hadDrawed) {
            state.hadDrawed = true;
            FreeColorRepository.getInstance().addDraw(colorId, state);
        } else {
            FreeColorRepository.getInstance().saveDraws();
        }
        return item;
    }

    /**
     * Converts the region's ARGB to 0..1 floats, e.g. 0xFF336699 gives 0.2, 0.4, 0.6, 1.0; unlike
     * addStackItem it adds nothing to the stack and saves only on the first draw.
     */
    public void setMaskColor(AreaColorRegion region) {
        maskColorValues[0] = Color.red(region.areaColorARGB) / 255f;
        maskColorValues[1] = Color.green(region.areaColorARGB) / 255f;
        maskColorValues[2] = Color.blue(region.areaColorARGB) / 255f;
        maskColorValues[3] = Color.alpha(region.areaColorARGB) / 255f;
        state.updateTime = System.currentTimeMillis();
        if (!state.hadDrawed) {
            state.hadDrawed = true;
            FreeColorRepository.getInstance().addDraw(colorId, state);
        }
    }

    /**
     * Advances one animation tick. The eraser stays on defaultColor; a single child color stays
     * fixed. Otherwise it blends child currentIndex toward the next one over stepDuration ticks.
     */
    public void stepColor() {
        if (isEraser()) {
            setCurrentColor(defaultColor);
            return;
        }
        if (childCount <= 1) {
            setCurrentColor(childColors[0]);
            return;
        }


        // Negative counts are clamped to 0 and a count at the int limit wraps to 0, keeping the
        // weight within 0..1.
        if (stepCount <= 0) {
            stepCount = 0;
        }

        if (stepCount == Integer.MAX_VALUE) {
            stepCount = 0;
        }

        // Wraps the index past the last child, e.g. with 3 children index 2 blends toward 0, and
        // the next cycle starts again at 0.
        if (currentIndex >= childCount) {
            currentIndex = 0;
        }
        int index1 = currentIndex;
        int nextIndex = index1 + 1;
        if (nextIndex >= childCount) {
            nextIndex = 0;
        }
        float weight;// (1 - weight) * color1 + weight * color2
        // Trace with stepDuration 50: counts 0 to 49 give weights 0 to 0.98; at 50 the weight is
        // 1, the count resets and currentIndex advances, so the next call continues from the new
        // colour at weight 0.02.
        if (stepCount == stepDuration) {
            stepCount = 0;
            weight = 1.0f;
        } else {
            // e.g. stepCount 10 of 50 gives weight 0.2, i.e. 80% of color1 and 20% of color2.
            weight = stepCount / (stepDuration * 1.0f);
        }


        float[] color1 = childColors[index1];
        float[] color2 = childColors[nextIndex];
        // Only red, green and blue are blended; alpha keeps whatever currentColor already held.
        for (int i = 0; i < 3; i++) {
            currentColor[i] = color1[i] * (1 - weight) + color2[i] * weight;
        }
        if (weight == 1f) {
            currentIndex++;
        }
        stepCount++;
    }

    public float[] parseColorArray(String colorStr) {
        // Empty input returns the shared defaultColor array itself, not a copy; Color.parseColor
        // throws IllegalArgumentException on text it cannot parse. Example: "#80FF0000" gives 1.0,
        // 0, 0 and an alpha of about 0.5.
        if (TextUtils.isEmpty(colorStr)) {
            return defaultColor;
        }
        int colorInt = Color.parseColor(colorStr);
        int r = Color.red(colorInt);
        int g = Color.green(colorInt);
        int b = Color.blue(colorInt);
        int a = Color.alpha(colorInt);

        float fr = r / 255f;
        float fg = g / 255f;
        float fb = b / 255f;
        float fa = a / 255f;

        return new float[]{fr, fg, fb, fa};
    }

    public void applyColorBean(ColorGroup.ColorInfoItemBean colorBean) {
        if (colorBean == null) {
            return;
        }
        isShapeType = false;
        colorType = colorBean.colorType;
        // Types 3, 4 and 5 mark a shape pen and take the bean's asset path.
        if (colorType == 3 || colorType == 4 || colorType == 5) {
            isShapeType = true;
            shapePath = colorBean.shapeAssetsPath;
        }
        String colorStr = colorBean.childColor;
        // No child colours leaves childCount at 0, which stepColor treats like a single colour
        // using childColors[0]; currentColor is left as it was.
        if (TextUtils.isEmpty(colorStr)) {
            childCount = 0;
            return;
        }
        String[] colorArray = colorStr.split(",");
        childCount = colorArray.length;
        // String.split drops trailing empty strings, so input such as "," yields no entries and
        // childCount stays 0.
        if (colorArray.length == 0) {
            return;
        }
        // childColors has four slots, so entries past the fourth are ignored. Empty entries keep
        // their previous color.
        childCount = Math.min(childCount, childColors.length);
        for (int i = 0; i < childCount; i++) {
            // A whitespace-only entry passes this check, trims to empty and stores the
            // defaultColor array itself in that slot.
            if (!TextUtils.isEmpty(colorArray[i])) {
                String colorToParse = colorArray[i].trim();
                childColors[i] = parseColorArray(colorToParse);
            }
        }
        // currentColor starts at the first child colour.
        System.arraycopy(childColors[0], 0, currentColor, 0, currentColor.length);
    }

    /**
     * On a worker thread, sets width and height from the mask bitmap for local pictures and from
     * the outline texture otherwise, or 1024 x 1024 if that image is missing; the callback always
     * receives true, on the UI thread.
     */
    public void measureSize(final Callback<Boolean> callback) {
        ThreadManager.getInstance().executeNormal(new Runnable() {
            @Override
            public void run() {
                if (isLocal) {
                    if(maskBitmap==null)
                        maskBitmap = loadMaskBitmap();
                    if (maskBitmap == null) {
                        width = 1024;
                        height = 1024;
                    } else {
                        width = loadMaskBitmap().getWidth();
                        height = loadMaskBitmap().getHeight();
                    }
                } else {
                    Bitmap bitmap = loadTextureBitmap();
                    if (bitmap == null) {
                        width = 1024;
                        height = 1024;
                    } else {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }
                }

                Analytics.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(true);
                    }
                });
            }
        });
    }

    /**
     * Chains with the record's hadDrawId as colorId and isLocal true; measureSize reads no state,
     * so assigning it after the chained constructor has started the measurement does not affect
     * the size.
     */
    public ColorLayer(DrawRecord draw, String path, final Callback<Boolean> callback) {
        this(draw.hadDrawId, path, callback);
        this.state = draw;
    }

    public ColorLayer(int colorId, String path, final Callback<Boolean> callback) {
        this(true, colorId, path, callback);
    }

    /**
     * Stores the identifiers, then starts measureSize; width and height stay at 1 until its
     * callback fires.
     */
    public ColorLayer(boolean isLocal, int colorId, String path, final Callback<Boolean> callback) {
        this.isLocal = isLocal;
        this.colorId = colorId;
        this.path = path;
        measureSize(callback);
    }
}
