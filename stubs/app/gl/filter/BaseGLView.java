package app.gl.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.common.ThreadManager;
import app.data.ColorPickerState;
import app.helper.BitmapUtil;

import com.app.newziyou.aebn.AreaColorRegion;
import com.app.newziyou.aebn.ColorStackItem;

import java.util.List;

/**
 * Stand-in for a piece of the GL renderer, which is not rebuilt.
 * The colouring view, drawn in software (no GL renderer): the picture's layers (LayerHistory, the
 * undo stack) under its outline. A tap with the bucket fills the region under it (mask colour →
 * region); other tools stamp their pen texture along the stroke.
 */
public class BaseGLView extends View {
    public final ColorLayer layer;
    public final SelectionListener listener;
    public final LayerHistory history;
    public final GLViewHelper helper;
    public final ModelRenderer modelRenderer = new ModelRenderer();
    public final GridRenderer gridRenderer = new GridRenderer();
    public final ColorStackRenderer stackRenderer;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final RectF frame = new RectF();
    public volatile boolean ready;
    public Bitmap outline;
    public Bitmap penTexture;
    public float lastX, lastY;

    public BaseGLView(Context context, ColorLayer layer, SelectionListener listener) {
        super(context);
        this.layer = layer;
        this.listener = listener;
        this.history = new LayerHistory(layer);
        this.helper = new GLViewHelper(this);
        this.stackRenderer = new ColorStackRenderer(layer);
        ThreadManager.getInstance().executeNormal(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    /**
     * Loads the outline and textures and sets up the layer stack, then reports the view ready.
     */
    public void load() {
        layer.createOutline(layer.path);
        outline = layer.loadTextureBitmap();
        layer.loadMaskBitmap();
        history.setSize(layer.width, layer.height);
        history.cacheTextures();
        history.reset(modelRenderer, gridRenderer);
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                updateFrame();
                invalidate();
                listener.onViewReady();
            }
        });
    }

    public GLViewHelper getBaseGLViewHelper() {
        return helper;
    }

    /**
     * The pen changed: its texture is loaded again on the next stroke.
     */
    public void resetSelection() {
        penTexture = null;
    }

    /**
     * The colour changed (ColorLayer.applyColorBean).
     */
    public void releaseRenderer() {
        invalidate();
    }

    /**
     * Clear all: every layer emptied, one kept.
     */
    public void redraw() {
        if (ready) {
            history.flatten(modelRenderer);
        }
        invalidate();
    }

    /**
     * Undo of the last fill or stroke.
     */
    public void clearState() {
        history.undo();
        invalidate();
    }

    /**
     * Draws the bucket fill of the region picked (its mask colour is the layer's) on a new layer.
     */
    public void showColorInfo(ColorStackItem item, AreaColorRegion region, float x, float y) {
        stackRenderer.pending = true;
        history.push(modelRenderer, gridRenderer, stackRenderer, null);
        invalidate();
    }

    /**
     * The top layer as GL reads it back (rows bottom-up), which saveColorBitmap turns upright.
     */
    public void saveProgress() {
        if (!ready || history.historyTargets.isEmpty()) {
            layer.saveColorBitmap(null);
            return;
        }
        Bitmap top = history.historyTargets.get(history.historyTargets.size() - 1).bitmap;
        Matrix flip = new Matrix();
        flip.setScale(1f, -1f);
        layer.saveColorBitmap(Bitmap.createBitmap(top, 0, 0, top.getWidth(), top.getHeight(), flip, false));
    }

    /**
     * The region whose mask colour is at the picture point, or null.
     */
    public AreaColorRegion findRegion(int px, int py) {
        Bitmap mask = layer.loadMaskBitmap();
        if (mask == null || px < 0 || py < 0 || px >= layer.width || py >= layer.height) {
            return null;
        }
        int color = mask.getPixel(px * mask.getWidth() / layer.width, py * mask.getHeight() / layer.height);
        List<AreaColorRegion> areas = layer.getCachedAreas();
        if (areas != null) {
            for (AreaColorRegion area : areas) {
                if (area.areaColorARGB == color) {
                    return area;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ready || frame.isEmpty()) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        int px = (int) ((x - frame.left) * layer.width / frame.width());
        int py = (int) ((y - frame.top) * layer.height / frame.height());
        if (layer.isBucketFill()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                AreaColorRegion region = findRegion(px, py);
                if (region != null) {
                    ColorStackItem item = layer.addStackItem(region, ColorPickerState.getInstance().getCurrentColorBean());
                    item.drawColor = ColorStackRenderer.toColor(layer.currentColor) | 0xFF000000;
                    listener.onColorPicked(item, region, px, py, x, y);
                }
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                history.push(modelRenderer, gridRenderer, stackRenderer, null);
                listener.onStrokeStart();
                stamp(px, py);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onStrokeMove(lastX, lastY, x, y);
                if (!layer.isSeal()) {
                    float dist = (float) Math.hypot(x - lastX, y - lastY) * layer.width / frame.width();
                    int steps = (int) (dist / Math.max(1, layer.stepSize));
                    float fx = (lastX - frame.left) * layer.width / frame.width();
                    float fy = (lastY - frame.top) * layer.height / frame.height();
                    for (int i = 1; i <= steps; i++) {
                        stamp((int) (fx + (px - fx) * i / steps), (int) (fy + (py - fy) * i / steps));
                    }
                    if (steps == 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onStrokeEnd();
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * One print of the pen texture (ColorLayer.texturePath) in the current colour (the eraser
     * uses the default white) on the top layer; its size follows the pen scale and size bar.
     */
    public void stamp(int px, int py) {
        if (history.historyTargets.isEmpty()) {
            return;
        }
        if (penTexture == null) {
            penTexture = BitmapUtil.decodeAsset(getContext(), layer.texturePath);
        }
        RenderTarget top = history.historyTargets.get(history.historyTargets.size() - 1);
        float size = Math.max(layer.width, layer.height) / 100f * layer.scale * layer.alphaLevel / 20f;
        int color = ColorStackRenderer.toColor(layer.isEraser() ? layer.defaultColor : layer.currentColor) | 0xFF000000;
        RectF dst = new RectF(px - size / 2, py - size / 2, px + size / 2, py + size / 2);
        if (penTexture != null) {
            Paint tint = new Paint(Paint.FILTER_BITMAP_FLAG);
            if (!layer.isSeal()) {
                tint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
            top.canvas.drawBitmap(penTexture, null, dst, tint);
        } else {
            Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
            dot.setColor(color);
            top.canvas.drawOval(dst, dot);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        if (!ready) {
            return;
        }
        updateFrame();
        if (!history.historyTargets.isEmpty()) {
            canvas.drawBitmap(history.historyTargets.get(history.historyTargets.size() - 1).bitmap, null, frame, paint);
        }
        Bitmap mask = layer.maskBitmap;
        if (helper.progress > 0 && mask != null && !mask.isRecycled()) {
            Paint highlight = new Paint(Paint.FILTER_BITMAP_FLAG);
            highlight.setAlpha((int) (Math.min(1f, helper.progress) * 128));
            canvas.drawBitmap(mask, null, frame, highlight);
        }
        if (outline != null && !outline.isRecycled()) {
            canvas.drawBitmap(outline, null, frame, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFrame();
    }

    /**
     * The picture fitted and centred in the view.
     */
    public void updateFrame() {
        if (layer.width > 0 && layer.height > 0) {
            float scale = Math.min(getWidth() / (float) layer.width, getHeight() / (float) layer.height);
            float w = layer.width * scale;
            float h = layer.height * scale;
            frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        }
    }
}
