/*
 * Keeps a small GL undo stack of render targets for one ColorLayer and renders each new fill onto
 * a copy of the current top. push and pushWithFilter draw the top, plus the new mask and shape
 * pass or particle pass, into a freed, new or oldest target and append it, capped at
 * layer.maxLayers. undo moves the top into freeTargets for reuse, and every change to the stack
 * writes its size back into layer.count. setSize must come before any target is created, and reset
 * before stepFilter, since reset builds the base target from the saved colour texture and creates
 * snapshotTarget.
 */
package app.gl.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.render.particle.ParticleEmitter;

import java.util.ArrayList;

/**
 * Manages the drawing history and rendering for a single color layer.
 * Handles the layer stack caching, undo, and particle/tumo rendering.
 */
public class LayerHistory {

    /** Layer stack for undo - contains rendered layer textures */
    public ArrayList<RenderTarget> historyTargets = new ArrayList<>();

    /** Freed render targets for reuse in push operations */
    public ArrayList<RenderTarget> freeTargets = new ArrayList<>();

    /**
     * Integer.MIN_VALUE marks a texture not yet uploaded by cacheTextures; the draw methods pass
     * these ids on as they are.
     */
    public int maskTextureId = Integer.MIN_VALUE;
    public int shapeTextureId = Integer.MIN_VALUE;
    public int colorTextureId = Integer.MIN_VALUE;

    public final ColorLayer layer;
    /**
     * Used for every off-screen draw, so content maps one-to-one onto the target.
     */
    public final float[] identityMatrix = new float[]{
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f,
    };

    /**
     * Size of every target this class creates, set by setSize; distinct from layer.width and
     * layer.height, which hold the picture size.
     */
    public int width, height;
    /**
     * Created lazily at width by height by the first filter draw and reused after that.
     */
    public RenderTarget scratchTarget;     //临时缓存绒毛粒子效果
    /**
     * Created by reset; stepFilter copies the top into it so the top can be drawn back over
     * itself.
     */
    public RenderTarget snapshotTarget;    //临时缓存当前图层

    public LayerHistory(ColorLayer layer) {
        this.layer = layer;
    }

    /**
     * Drops all targets from both lists without releasing their GL resources.
     */
    public void clear() {
        freeTargets.clear();
        historyTargets.clear();
        layer.count = 0;
    }

    public final void cacheMaskTexture() {
        // Skipped while the layer is locked or has no preview file; afterwards the mask bitmap
        // stays held by the layer.
        if (layer != null && !layer.isLocked && layer.hasPreview()) {
            Bitmap bitmap = layer.loadMaskBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                maskTextureId = TextureUtils.createMaskTexture(bitmap);
            }
        }
    }

    public final void cacheShapeTexture() {
        if (layer != null && !layer.isLocked && layer.hasShape()) {
            Bitmap bitmap = layer.loadShapeBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                // loadShapeBitmap returns the same cached bitmap here, which is then recycled, so
                // the shape is decoded from disk again for any later upload.
                shapeTextureId = TextureUtils.createTexture(layer.loadShapeBitmap());
                layer.recycleShapeBitmap();
            }
        }
    }

    public final void cacheColorTexture() {
        if (layer != null && !layer.isLocked && layer.hasColorDraw()) {
            Bitmap bitmap = layer.loadColorBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                colorTextureId = TextureUtils.createTexture(layer.loadColorBitmap());
                layer.recycleColorBitmap();
            }
        }
    }

    /**
     * The base target is never popped: e.g. three targets become two, and a single target stays.
     * The popped target goes to freeTargets for the next push to reuse.
     */
    public void undo() {
        if (historyTargets.size() <= 1) {
            return;
        }

        freeTargets.add(historyTargets.remove(historyTargets.size() - 1));

        layer.count = historyTargets.size();
    }

    /**
     * Render a layer to the render target
     */
    public void drawLayer(ModelRenderer modelRenderer, final RenderTarget target, GridRenderer gridRenderer, ColorStackRenderer stackRenderer, final WhiteAnimFilter whiteAnimFilter) {

        // With an empty history nothing is drawn, so the target keeps whatever it held.
        if (historyTargets.isEmpty()) {
            return;
        }
        target.attach();
        modelRenderer.clear(null);

        // Enable blending
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source-over alpha blending, so the new pass is laid over the previous top.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Draw the previous layer content
        final RenderTarget prevTarget =
                historyTargets.get(historyTargets.size() - 1);
        gridRenderer.draw(identityMatrix, prevTarget.getTextureId(), 1);

        // Draw mask and color stack
        if (whiteAnimFilter != null) {
            // When whiteAnimFilter is given it replaces the colour-stack pass.
            whiteAnimFilter.drawFrame(identityMatrix,getMaskTextureId(),getShapeTextureId());
        } else
            stackRenderer.draw(identityMatrix, getMaskTextureId(), getShapeTextureId(), null);
        GLES20.glDisable(GLES20.GL_BLEND);
        target.unbind();
    }

    public void drawLayerWithFilter(RenderTarget target, ModelRenderer modelRenderer, GridRenderer gridRenderer, TumoMixFilter tumoMixFilter, ParticleEmitter particleEmitter) {
        if (historyTargets.isEmpty()) {
            return;
        }
        if (scratchTarget == null) {
            scratchTarget = new RenderTarget();
            scratchTarget.init(width, height,true);
        }
        scratchTarget.attach();

        modelRenderer.clear(null);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendEquationSeparate(GLES20.GL_FUNC_ADD, GLES20.GL_FUNC_ADD);
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Colour blends by source alpha while alpha accumulates as source + destination × (1 −
        // source alpha), so overlapping particles build up opacity in the scratch texture.
        particleEmitter.draw(identityMatrix, width / (height * 1f), layer.width / (layer.height * 1f));
        GLES20.glDisable(GLES20.GL_BLEND);
        scratchTarget.unbind();

        final RenderTarget originTarget = historyTargets.get(historyTargets.size() - 1);
        target.attach();
        tumoMixFilter.drawFrame(identityMatrix, getMaskTextureId(), originTarget.getTextureId(), scratchTarget.getTextureId(), getAspectRatio());
        target.unbind();
    }

    /**
     * Picture aspect over target aspect, e.g. a 1024 x 1024 picture on a 1080 x 1920 target gives
     * 1.0 / 0.5625, about 1.78; 1 if either height is zero.
     */
    public float getAspectRatio() {
        if (layer.height != 0.0f && height != 0.0f) {
            float ma = layer.width / (layer.height * 1f);
            float mb = width / (height * 1f);
            return ma / mb;
        }
        return 1.0f;
    }

    public int getMaskTextureId() {
        return maskTextureId;
    }

    public int getShapeTextureId() {
        return shapeTextureId;
    }

    public int getColorTextureId() {
        return colorTextureId;
    }

    /**
     * The only draw here that uses the caller's matrix instead of identityMatrix.
     */
    public void drawTop(float[] mvpMatrix, GridRenderer gridRenderer) {
        if (historyTargets.isEmpty())
            return;
        RenderTarget topTarget
                = historyTargets.get(historyTargets.size() - 1);
        gridRenderer.draw(mvpMatrix, topTarget.getTextureId(), 1);
    }

    /**
     * Draws the white pass straight onto the top target, changing it in place without adding a
     * history entry.
     */
    public void drawTopWhite(final WhiteAnimFilter whiteAnimFilter) {
        if (historyTargets.isEmpty()) {
            return;
        }
        RenderTarget topTarget = historyTargets.get(historyTargets.size() - 1);
        topTarget.attach();
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        whiteAnimFilter.drawFrame(identityMatrix,getMaskTextureId(),getShapeTextureId());
        GLES20.glDisable(GLES20.GL_BLEND);
        topTarget.unbind();
    }

    /**
     * Below capacity it renders into a freed target if there is one, else a new one. At capacity
     * it renders into the oldest and moves it to the end, so the oldest state is lost: with
     * maxLayers 3 and targets A, B, C, the new frame goes into A, which reads C, and the order
     * becomes B, C, A.
     */
    public void push(ModelRenderer modelRenderer, GridRenderer gridRenderer, ColorStackRenderer stackRenderer, final WhiteAnimFilter whiteAnimFilter) {
        RenderTarget target;
        if (historyTargets.size() < layer.maxLayers) {
            if (!freeTargets.isEmpty()) {
                target = freeTargets.remove(0);
            } else {
                target = new RenderTarget();
                target.init(width, height,true);
            }

            drawLayer(modelRenderer, target, gridRenderer, stackRenderer,whiteAnimFilter);
            historyTargets.add(target);
        } else {
            target = historyTargets.get(0);

            // Reuse oldest target if at capacity
            drawLayer(modelRenderer, target, gridRenderer, stackRenderer,whiteAnimFilter);

            historyTargets.remove(target);
            historyTargets.add(target);
        }

        layer.count = historyTargets.size();

    }

    /**
     * Clear every layer and keep only the oldest target
     */
    public void flatten(ModelRenderer modelRenderer) {
        // Every target is cleared, then all but the first are parked in freeTargets.
        for (RenderTarget target : historyTargets) {
            target.attach();
            modelRenderer.clear(null);
            target.unbind();
        }

        freeTargets.clear();
        freeTargets.addAll(historyTargets);
        historyTargets.clear();
        // Needs at least one target: with an empty list remove(0) throws
        // IndexOutOfBoundsException.
        historyTargets.add(freeTargets.remove(0));

        layer.count = historyTargets.size();
    }

    /**
     * Reset stack - keep only color texture as base
     */
    public void reset(ModelRenderer modelRenderer,GridRenderer gridRenderer) {

        // Replaces the stack with one new target that holds the saved colour texture when a colour
        // draw exists and is otherwise cleared; a new snapshotTarget is made on every call.
        historyTargets.clear();
        RenderTarget target = new RenderTarget();
        target.init(width, height,true);
        target.attach();
        modelRenderer.clear(null);
        if (layer.hasColorDraw()) {
            gridRenderer.draw(identityMatrix, getColorTextureId(), 0);
        }
        target.unbind();
        historyTargets.add(target);
        layer.count = historyTargets.size();
        snapshotTarget = new RenderTarget();
        snapshotTarget.init(width, height,true);

    }

    /**
     * Get the texture ID of the top layer for rendering to screen.
     * Returns 0 if no layers are available.
     */
    public int getTopTextureId() {
        if (historyTargets.isEmpty()) {
            return 0;
        }
        return historyTargets.get(historyTargets.size() - 1).getTextureId();
    }

    /**
     * Same capacity and reuse rules as push, with the particle and tumo pass as the drawing step.
     */
    public void pushWithFilter(ModelRenderer modelRenderer, GridRenderer gridRenderer, TumoMixFilter tumoFilter, ParticleEmitter particleEmitter) {
        RenderTarget target;
        if (historyTargets.size() < layer.maxLayers) {
            if (!freeTargets.isEmpty()) {
                target = freeTargets.remove(0);
            } else {
                target = new RenderTarget();
                target.init(width, height,true);
            }

            drawLayerWithFilter(target, modelRenderer, gridRenderer, tumoFilter, particleEmitter);
            historyTargets.add(target);
        } else {
            target = historyTargets.get(0);

            // Reuse oldest target if at capacity
            drawLayerWithFilter(target, modelRenderer, gridRenderer, tumoFilter, particleEmitter);

            historyTargets.remove(target);
            historyTargets.add(target);
        }
        layer.count = historyTargets.size();
    }

    /**
     * Animates the top target in place instead of adding a history entry; snapshotTarget must
     * already exist from reset.
     */
    public void stepFilter(ModelRenderer modelRenderer, GridRenderer gridRenderer, TumoMixFilter tumoFilter, ParticleEmitter particleEmitter) {
        if (historyTargets.isEmpty()) {
            return;
        }

        if (scratchTarget == null) {
            scratchTarget = new RenderTarget();
            scratchTarget.init(width, height,true);
        }
        scratchTarget.attach();
        modelRenderer.clear(null);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendEquationSeparate(GLES20.GL_FUNC_ADD, GLES20.GL_FUNC_ADD);
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        particleEmitter.draw(identityMatrix, width / (height * 1f), layer.width / (layer.height * 1f));
        GLES20.glDisable(GLES20.GL_BLEND);
        scratchTarget.unbind();

        // The top is copied into snapshotTarget first, because a texture cannot be sampled while
        // it is attached to the framebuffer being drawn to.
        final RenderTarget originTarget = historyTargets.get(historyTargets.size() - 1);
        snapshotTarget.attach();
        modelRenderer.clear(null);
        gridRenderer.draw(identityMatrix, originTarget.getTextureId(), 1);
        snapshotTarget.unbind();

        originTarget.attach();
        // The layer's colour advances one tick just before the frame is drawn.
        layer.stepColor();
        tumoFilter.drawFrame(identityMatrix, getMaskTextureId(), snapshotTarget.getTextureId(), scratchTarget.getTextureId(), getAspectRatio());
        originTarget.unbind();
    }

    /**
     * Affects only targets created afterwards; existing targets keep their size.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Uploads the mask, shape and colour in that order; each step is skipped on its own when its
     * file is missing or the layer is locked.
     */
    public void cacheTextures() {
        cacheMaskTexture();
        cacheShapeTexture();
        cacheColorTexture();
    }
}
