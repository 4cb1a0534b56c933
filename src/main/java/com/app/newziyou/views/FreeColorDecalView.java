/*
 * Shows and edits a stack of decal bitmaps, each placed by its own Matrix, on top of
 * BaseDecalView. The decals come from a DecalDesign whose decals and matrixs lists are kept
 * parallel by index. Each DecalItem keeps a reference to its DecalMatrix, and syncMatrix writes
 * the live matrix back into it after every move. List order is draw order, and selecting an item
 * swaps it to the end so it draws on top. A touch down chooses one of three things: the scale
 * handle at the bottom-right corner, the close handle at the top-left corner, or an item to drag.
 * Later move events transform a copy of the matrix saved at that touch down.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import app.common.ToastUtils;
import app.core.GuideCompletedEvent;
import app.plugin.config.AppConfig;
import app.data.BeautifyRepository;
import app.data.FreeColorRepository;
import app.util.DisplayUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DecalDesign;
import com.app.newziyou.aebn.BeautifyItem;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.DecalMatrix;
import com.model.base.BaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FreeColorDecalView extends BaseDecalView {
    public int strokeWidth;
    /**
     * Draw order: index 0 is painted first and the last item ends up on top. Hit tests walk from
     * the end for that reason.
     */
    public List<DecalItem> decalItems = new ArrayList<>();
    public Paint bitmapPaint, borderPaint;

    /**
     * Scratch array reused by fitToSize on every frame.
     */
    public float[] values = new float[9];
    public Bitmap closeBitmap, scaleBitmap;
    public int closeRadius, scaleRadius;
    /**
     * A value of -1 means no item. closeIndex and scaleIndex are set at touch down and read again
     * at touch up.
     */
    public int selectedIndex = 0, pointerDownIndex = 0, closeIndex = 0, scaleIndex = 0;

    /**
     * Set to true once onDraw paints an item that is selected.
     */
    public boolean selectedDrawn = false;

    /**
     * Saved group handed to FreeColorRepository. Its decals and matrixs lists must stay the same
     * length and order.
     */
    public DecalDesign decalGroup;

    /**
     * One placed decal. width and height are the view size the matrix was last fitted to, not the
     * bitmap size.
     */
    public static class DecalItem {
        /**唯一标识*/
        public String uid;
        /**宽*/
        public int width;
        /**高*/
        public int height;
        public Bitmap bitmap;
        public Matrix matrix;
        /**是否选中*/
        public boolean selected;

        /**
         * The same DecalMatrix object that sits in the group's matrixs list, so writing to it
         * updates the saved group.
         */
        public DecalMatrix decalMatrix;

        public DecalItem(String uid, DecalMatrix decalMatrix) {
            this.uid = uid;
            this.decalMatrix = decalMatrix;
        }

        /**
         * Frees the bitmap and drops the matrix. After this call the item can no longer be drawn
         * or hit-tested.
         */
        public void recycle() {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            if (matrix != null) {
                matrix.reset();
                matrix = null;
            }
        }
    }


    public FreeColorDecalView(Context context) {
        super(context);
    }

    public FreeColorDecalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeColorDecalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 如果导入的图片和view大小不一样，要自适应图片大小
     * @param item           DecalItem
     * @param values         float[9]
     * @param targetWidth    view宽
     * @param targetHeight   view高
     */
    public static void fitToSize(DecalItem item, float[] values, int targetWidth, int targetHeight) {
        // Only width is compared, so an item with a matching width is left as it is. The net
        // effect of the steps is a scale about the view origin. Example: translate x 100 and a
        // width going from 500 to 1000 gives ratio 2, and x goes 0, then 100, then 100 + (2 - 1) *
        // 100 = 200.
        if (item.width == targetWidth) return;
        float wRatio = (targetWidth * 1.0f) / item.width;
        float hRatio = (targetHeight * 1.0f) / item.height;
        // 此时的matrix是改变前的，得到的values是当前matrix的矩阵值
        item.matrix.getValues(values);
        // 移到(0, 0)点，使得要缩放的点是 (0x, 0y)
        item.matrix.postTranslate(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
        // 缩放到目标比例
        item.matrix.postScale(wRatio, hRatio);
        // 改成原来的位置
        item.matrix.postTranslate(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
        // 按缩放比例补偿位移
        item.matrix.postTranslate((wRatio - 1) * values[Matrix.MTRANS_X], (hRatio - 1) * values[Matrix.MTRANS_Y]);
        // Storing the new size makes later frames return early until the view size changes again.
        item.width = targetWidth;
        item.height = targetHeight;
    }

    /**
     * Rebuilds decalItems from a saved group. It returns false without touching the current items
     * when the group is unusable.
     */
    public boolean setDecalGroup(DecalDesign decalGroup) {
        // Null, empty or unequal lists are rejected, and the repository is asked to drop that
        // group, even when it is null.
        if(decalGroup == null
                || decalGroup.getDecals() == null || decalGroup.getDecals().isEmpty()
                || decalGroup.getMatrixs() == null || decalGroup.getMatrixs().isEmpty()
                || decalGroup.getMatrixs().size() != decalGroup.getDecals().size()) {
            FreeColorRepository.getInstance().removeDecal(decalGroup);
            return false;
        }
        ArrayList<BeautifyItem> decals = decalGroup.getDecals();
        ArrayList<DecalMatrix> matrixs = decalGroup.getMatrixs();
        this.decalGroup = decalGroup;
        decalItems = new ArrayList<>();
        for (int i = 0; i < decals.size(); i++) {
            BeautifyItem free = decals.get(i);
            DecalMatrix decalMatrix = matrixs.get(i);
            DecalItem decalItem = new DecalItem(free.getUId(), decalMatrix);
            decalItem.selected = false;
            // The bitmap may be null. onDraw skips such items, and getCorners then reports
            // all-zero corners, so they can never be hit.
            decalItem.bitmap = BeautifyRepository.getInstance().loadBitmap(free.getBigPath());
            // The saved fit size is restored, so the first onDraw rescales the matrix if the
            // view's width differs from it.
            decalItem.width = decalMatrix.getW();
            decalItem.height = decalMatrix.getH();
            // A new item has no matrix yet, so this branch always runs and copies the nine saved
            // values.
            if (decalItem.matrix == null) {
                decalItem.matrix = new Matrix();
                decalItem.matrix.setValues(decalMatrix.getValues());
            }
            decalItems.add(decalItem);
        }
        return true;
    }

    public void syncMatrix(DecalItem decalItem) {
        // Writes the live matrix into the persisted DecalMatrix values array in place, with the
        // view size it was fitted to.
        decalItem.matrix.getValues(decalItem.decalMatrix.getValues());
        decalItem.decalMatrix.setW(decalItem.width);
        decalItem.decalMatrix.setH(decalItem.height);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // Both handles accept touches within 20dp of their corner.
        scaleRadius = closeRadius = DisplayUtil.dpToPx(20.0F);

        strokeWidth = DisplayUtil.dpToPx(1.2F);
        closeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.zx0997832304);
        scaleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.zx422320584);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(Color.WHITE);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        // 初始不可操作
        setEnabled(false);
    }

    public List<DecalItem> getData() {
        return decalItems;
    }

    public void addDecal(DrawRecord colorDraw, BeautifyItem decal) {
        // New decals start at 80% of their bitmap size.
        addDecalWithScale(colorDraw, decal, 0.8F);
    }
    public void addDecalWithScale(DrawRecord colorDraw, BeautifyItem decal, float scale) {
        // 数量超出上限时提示
        if (decalItems.size() > 16) {
            ToastUtils.getInstance().showShort(BaseApp.app(), BaseApp.app().getString(R.string.free_color_223));
            return;
        }
        // The group is created lazily on the first add and tied to the colour draw's id.
        if(decalGroup == null) {
            decalGroup = new DecalDesign();
            decalGroup.setColorUid(colorDraw.ColorDrawId);
            decalGroup.setMatrixs(new ArrayList<>());
            decalGroup.setDecals(new ArrayList<>());
        }
        Bitmap bitmap = BeautifyRepository.getInstance().loadBitmap(decal.getBigPath());
        // The bitmap is loaded before either list of the group is touched, so a failed load leaves
        // the lists parallel.
        if (bitmap == null) return;
        decalGroup.getDecals().add(decal);
        DecalMatrix decalMatrix = new DecalMatrix();
        decalGroup.getMatrixs().add(decalMatrix);
        // Only the new decal stays selected, so handles are drawn for it alone.
        for (DecalItem decalItem : decalItems) {
            decalItem.selected = false;
        }
        DecalItem item = new DecalItem(decal.getUId(), decalMatrix);
        item.selected = true;
        item.bitmap = bitmap;
        // Fitting the item to the current view size keeps fitToSize from rescaling it until the
        // view width changes.
        item.width = getWidth();
        item.height = getHeight();
        if (item.matrix == null) {
            item.matrix = new Matrix();
        }
        // Example: in a 1000 by 800 view, a 400 by 200 bitmap is first moved to (300, 300). It is
        // then scaled 0.8 about (500, 400), so its left edge lands at 500 + (300 - 500) * 0.8 =
        // 340.
        item.matrix.postTranslate((getWidth() - item.bitmap.getWidth()) / 2f, (getHeight() - item.bitmap.getHeight()) / 2f); // 居中摆放
        item.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        decalItems.add(item);

        // The starting placement is written into the saved matrix right away, before any touch
        // changes it.
        decalMatrix.setW(item.width);
        decalMatrix.setH(item.height);
        float[] values = new float[9];
        item.matrix.getValues(values);
        decalMatrix.setValues(values);
        FreeColorRepository.getInstance().addDecal(decalGroup);
        // Turns touch handling back on. onTouchEvent ignores events while the view is disabled.
        setEnabled(true);
        invalidate();
    }

    /**
     * Marks the topmost item under the point as selected and returns whether any item was hit.
     */
    public boolean selectAt(float x, float y) {
        int index = -1;
        for (int i = decalItems.size() - 1; i >= 0; i--) {
            DecalItem decalItem = decalItems.get(i);
            if (hitTest(decalItem, x, y)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            decalItems.get(index).selected = true;
            invalidate();
        }
        return index != -1;
    }

    /**
     * Returns the lowest index among selected items, or -1 when none is selected.
     */
    public final int getSelectedIndex() {
        for (int i = 0; i < decalItems.size(); i++) {
            if (decalItems.get(i).selected) {
                return i;
            }
        }
        return -1;
    }

    public final int pickIndex(float x, float y) {
        // 优先选中上层的
        int index = -1;
        for (int i = decalItems.size() - 1; i >= 0; i--) {
            DecalItem decalItem = decalItems.get(i);
            if (hitTest(decalItem, x, y)) {
                index = i;
                break;
            }
        }
        // 没有直接选中时，沿用当前选中项
        if(index == -1){
            for (int i = decalItems.size() - 1; i >= 0; i--) {
                DecalItem decalItem = decalItems.get(i);
                if (decalItem.selected) {
                    index = i;
                    break;
                }
            }
        }else{
            for (int i = decalItems.size() - 1; i >= 0; i--) {
                DecalItem decalItem = decalItems.get(i);
                if(i == index){
                    decalItem.selected = true;
                }else{
                    decalItem.selected = false;
                }
            }
        }
        if (index != -1) {
            // Swapping moves the chosen item to the top, and the old top item takes its place.
            // Example: [A, B, C] with A hit becomes [C, B, A], and the method returns 2.
            Collections.swap(decalItems, decalItems.size() - 1, index);
            index = decalItems.size() - 1;
        }
        return index;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DecalItem item : decalItems) {
            if (item.bitmap == null) continue;
            // Refitting here keeps every matrix in step with the current view size before its
            // corners are mapped.
            fitToSize(item, values, getWidth(), getHeight());
            // Corner order is top-left (a, b), top-right (c, d), bottom-left (i, j), bottom-right
            // (g, h), in the bitmap's own frame.
            float[] corners = getCorners(item);
            float a = corners[0];
            float b = corners[1];
            float c = corners[2];
            float d = corners[3];
            float i = corners[4];
            float j = corners[5];
            float g = corners[6];
            float h = corners[7];

            // The border and handles are painted before the item's bitmap, so the bitmap covers
            // them where they overlap.
            if (item.selected && isEnabled()) {
                canvas.drawLine(a, b, c, d, borderPaint);
                canvas.drawLine(c, d, g, h, borderPaint);
                canvas.drawLine(g, h, i, j, borderPaint);
                canvas.drawLine(i, j, a, b, borderPaint);
                canvas.drawBitmap(closeBitmap, a - closeBitmap.getWidth() / 2f, b - closeBitmap.getHeight() / 2f, bitmapPaint);
                canvas.drawBitmap(scaleBitmap, g - scaleBitmap.getWidth() / 2f, h - scaleBitmap.getHeight() / 2f, bitmapPaint);
            }
            canvas.drawBitmap(item.bitmap, item.matrix, bitmapPaint);

            if (item.selected) {
                selectedDrawn = true;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 不可点击
        if(!isEnabled()) return false;
        // Returning false passes the touch on when there is nothing to edit.
        if (decalItems.isEmpty()) {
            return false;
        }
        boolean result = true;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                beginTouch(event);
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Both handle tests only look at selected items, and the scale handle takes
                // priority over the close handle.
                scaleIndex = findScaleIndex(touchDownX, touchDownY);
                closeIndex = findCloseIndex(touchDownX, touchDownY);

                // The guide event is posted on each touch down for as long as the guide flag is
                // false.
                if (!AppConfig.diyGuideFinished) {
                    EventBus.getDefault().post(new GuideCompletedEvent());
                }
                // 是否进入缩放旋转,优先
                if (scaleIndex != -1) {
                    selectedIndex = scaleIndex;
                    savedMatrix.set(decalItems.get(selectedIndex).matrix);
                    gestureMode = 3; // 缩放旋转
                    // The pivot is the centre of the item's mapped corners. The start distance and
                    // start angle from it become the baseline for the scale and rotation in
                    // ACTION_MOVE.
                    pivot = getCenter(getCorners(decalItems.get(selectedIndex)));
                    startDistance = distanceFromPivot(pivot, event);
                    startAngle = angleFromPivot(pivot, event);
                }
                else {
                    if (closeIndex != -1) {
                        // The close itself waits for ACTION_UP, which reads closeIndex.
                        selectedIndex = -1;
                    } else {
                        selectedIndex = pickIndex(touchDownX, touchDownY);
                        if (selectedIndex == -1) {
                            // Returning false for ACTION_DOWN means the rest of this gesture is
                            // not delivered to this view.
                            result = false;
                        } else {
                            savedMatrix.set(decalItems.get(selectedIndex).matrix);
                            gestureMode = 1; // 移动
                        }
                    }
                }
                invalidate();
                break;
            // A second finger starts a pinch on the item that is already selected, with the pivot
            // at the midpoint between the fingers.
            case MotionEvent.ACTION_POINTER_DOWN:
                closeIndex = -1;
                scaleIndex = -1;
                selectedIndex = getSelectedIndex();
                pointerDownIndex = getSelectedIndex();
                if (selectedIndex != -1 && pointerDownIndex == selectedIndex && closeIndex == -1) {
                    savedMatrix.set(decalItems.get(selectedIndex).matrix);
                    gestureMode = 2; // 双指缩放
                }
                if (event.getPointerCount() == 2) {
                    startDistance = spacing(event);
                }
                pivot = midPoint(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returns early when BaseDecalView reports that it has consumed the event.
                if(isTouchConsumed(event)) return result;
                if (gestureMode == 2) {
                    tempMatrix.set(savedMatrix);
                    if (event.getPointerCount() == 2) {
                        // startDistance holds the starting finger spacing, so the pinch ratio is
                        // relative to the matrix saved at pointer down.
                        float n = spacing(event) / startDistance;
                        tempMatrix.postScale(n, n, pivot.x, pivot.y);
                    }
                    if (selectedIndex != -1) {
                        // The matrix is written and synced on every move, so the saved DecalMatrix
                        // always matches what is drawn.
                        decalItems.get(selectedIndex).matrix.set(tempMatrix);
                        syncMatrix(decalItems.get(selectedIndex));
                    }
                    invalidate();
                } else if (gestureMode == 1) {
                    tempMatrix.set(savedMatrix);
                    // The offset is measured from the down point and applied to the saved matrix,
                    // so it does not add up across move events.
                    tempMatrix.postTranslate(event.getX() - touchDownX, event.getY() - touchDownY);
                    if (selectedIndex != -1) {
                        decalItems.get(selectedIndex).matrix.set(tempMatrix);
                        syncMatrix(decalItems.get(selectedIndex));
                    }
                    invalidate();
                } else if (gestureMode == 3) {
                    tempMatrix.set(savedMatrix);
                    float angle = angleFromPivot(pivot, event) - startAngle;
                    // Example: a finger 100 from the centre at touch down and 150 now gives a
                    // scale of 1.5, applied together with the change in angle.
                    float scale = distanceFromPivot(pivot, event) / startDistance;
                    tempMatrix.postScale(scale, scale, pivot.x, pivot.y);
                    tempMatrix.postRotate(angle, pivot.x, pivot.y);
                    if (selectedIndex != -1) {
                        decalItems.get(selectedIndex).matrix.set(tempMatrix);
                        syncMatrix(decalItems.get(selectedIndex));
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the gesture. The finger that is left does
                // nothing until a new touch down.
                gestureMode = 0;
                break;
            case MotionEvent.ACTION_UP:
                gestureMode = 0;
                if (closeIndex != -1) {
                    // The item is removed from the group first, since that step looks it up by its
                    // DecalMatrix. Only then is it taken from the list and its bitmap freed.
                    removeDecal(decalItems.get(closeIndex));
                    DecalItem removed = decalItems.remove(closeIndex);
                    removed.recycle();
                } else if (scaleIndex == -1 && isClick()) {
                    selectAtPoint(getTouchDownXForClick(), getTouchDownYForClick());
                }
                invalidate();
                break;
        }
        return result;
    }

    /**
     * Tap selection with cycling. When the topmost hit item is already selected and other items
     * lie under the point, the lowest-index hit is selected instead. Example: [A, B, C] all hit
     * with C selected picks A and swaps it to give [C, B, A], and the next tap picks C again. A
     * miss clears every selection and disables the view. The returned index is the position before
     * the swap.
     */
    public final int selectAtPoint(float x, float y) {
        int index = -1;
        int lowerIndex = -1;
        boolean topWasSelected = false;
        for (int i = decalItems.size() - 1; i >= 0; i--) {
            DecalItem decalItem = decalItems.get(i);
            if (hitTest(decalItem, x, y)) {
                if (index == -1) {
                    topWasSelected = decalItem.selected;
                    index = i;
                } else {
                    lowerIndex = i;
                }
            }
        }
        for (int i = decalItems.size() - 1; i >= 0; i--) {
            decalItems.get(i).selected = false;
        }

        if (index != -1) {
            if (lowerIndex != -1 && topWasSelected) {
                index = lowerIndex;
            }
            decalItems.get(index).selected = true;
            Collections.swap(decalItems, decalItems.size() - 1, index);
        } else {
            setEnabled(false);
        }
        return index;
    }

    /**
     * Checks only selected items, starting from the top, so a handle on a lower item is not
     * reached through one above it.
     */
    public final int findCloseIndex(float x, float y) {
        int index = -1;
        for (int i = decalItems.size() - 1; i >= 0; i--) {
            DecalItem decalItem = decalItems.get(i);
            if (decalItem.selected && isNearClose(decalItem, x, y)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public final boolean isNearClose(DecalItem decalItem, float x, float y) {
        float[] corners = getCorners(decalItem);
        float a = corners[0];
        float b = corners[1];
        // The distance is truncated to an int before the comparison. With a radius of 40 px, 39.9
        // counts as near and 40.7 does not.
        return (int) Math.sqrt(Math.pow(x - a, 2d) + Math.pow(y - b, 2d)) < closeRadius;
    }

    /**
     * Maps the bitmap's corners into view coordinates as top-left, top-right, bottom-left and
     * bottom-right x/y pairs.
     */
    public float[] mapCorners(Bitmap bitmap, Matrix matrix) {
        float[] corners = new float[8];
        corners[0] = 0f;
        corners[1] = 0f;
        corners[2] = bitmap.getWidth();
        corners[3] = 0f;
        corners[4] = 0f;
        corners[5] = bitmap.getHeight();
        corners[6] = bitmap.getWidth();
        corners[7] = bitmap.getHeight();
        matrix.mapPoints(corners);
        return corners;
    }

    public float[] getCorners(DecalItem decalItem) {
        float[] corners = new float[8];
        // A null item or bitmap yields eight zeros, putting all four corners at the view origin.
        if (decalItem != null  && decalItem.bitmap != null) {
            corners = mapCorners(decalItem.bitmap, decalItem.matrix);
        }
        return corners;
    }

    public final boolean hitTest(DecalItem decalItem, float x, float y) {
        float[] corners = getCorners(decalItem);
        float a, b, c, d, i, j, g, h;
        a = corners[0];
        b = corners[1];
        c = corners[2];
        d = corners[3];
        i = corners[4];
        j = corners[5];
        g = corners[6];
        h = corners[7];
        // w is the mapped length of the top edge, and e is the mapped length of the left edge.
        float w = (float) Math.sqrt(Math.pow(a - c, 2d) + Math.pow(b - d, 2d));
        float e = (float) Math.sqrt(Math.pow(a - i, 2d) + Math.pow(b - j, 2d));
        // Point-in-shape test: the sum of distances to the four corners is at most the top edge
        // plus the left edge plus the diagonal, which equals that sum at a corner. Example: for a
        // 100 square, a point at its centre gives 4 * 70.7 = 283 <= 341.
        return (w + e + Math.sqrt(w * w + e * e)) >= Math.sqrt(Math.pow(x - a, 2d) + Math.pow(y - b, 2d))
                + Math.sqrt(Math.pow(x - c, 2d) + Math.pow(y - d, 2d))
                + Math.sqrt(Math.pow(x - i, 2d) + Math.pow(y - j, 2d))
                + Math.sqrt(Math.pow(x - g, 2d) + Math.pow(y - h, 2d));
    }

    /**
     * Removes the item only from the group's parallel lists. decalItems and the repository are
     * left for the caller.
     */
    public void removeDecal(DecalItem decalItem) {
        if(decalGroup != null) {
            ArrayList<DecalMatrix> matrixs = decalGroup.getMatrixs();
            if (matrixs != null) {
                // The decal is removed at the matrix's position before the matrix itself, since
                // that position is read from the matrixs list and would change after its removal.
                int index = matrixs.indexOf(decalItem.decalMatrix);
                if (index >= 0 && index <= decalGroup.getDecals().size() - 1) {
                    decalGroup.getDecals().remove(index);
                }
                decalGroup.getMatrixs().remove(decalItem.decalMatrix);
            }
        }
    }

    public final int findScaleIndex(float x, float y) {
        int index = -1;
        for (int i = decalItems.size() - 1; i >= 0; i--) {
            DecalItem decalItem = decalItems.get(i);
            if (decalItem.selected && isNearScale(decalItem, x, y)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public final boolean isNearScale(DecalItem decalItem, float x, float y) {
        float[] corners = getCorners(decalItem);
        float g, h;
        g = corners[6];
        h = corners[7];
        // Near means within scaleRadius of the mapped bottom-right corner, with the same int
        // truncation as isNearClose.
        return (int) Math.sqrt(Math.pow(x - g, 2d) + Math.pow(y - h, 2d)) < scaleRadius;
    }

    public void save() {
        // Stores the current group, including any matrices changed by touch, in the repository.
        FreeColorRepository.getInstance().addDecal(decalGroup);
    }
}
