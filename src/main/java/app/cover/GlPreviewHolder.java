/*
 * Wraps a BaseGLView and the ColorLayer config it renders from, copying pen settings into that
 * config and forwarding animation and lifecycle calls to the view. setBinding then init must come
 * first: init stores the config, creates the GL view, inserts it behind glParent's other children
 * filling the parent, and applies the config's initial index on a worker thread. The three pen
 * setters copy scale, spacing, random spacing and texture path from a PenItem, differing only in
 * drawType (0, 2 or 3), then reset the view's selection. Config methods skip work while glConfig
 * is null, but the animation, stopGl, resetGl and setDrawBackground calls use glView directly and
 * so need init to have run.
 */
package app.cover;

import android.view.ViewGroup;

import app.common.ThreadManager;
import app.data.ColorPickerState;
import app.gl.filter.BaseGLView;
import app.gl.filter.ColorLayer;
import app.gl.filter.SelectionListener;
import app.plugin.api.DataCallback;
import app.util.ColorInfoUtil;

import com.app.newziyou.aebn.AreaColorRegion;
import com.app.newziyou.aebn.ColorStackItem;
import com.app.newziyou.model.PenItem;
import com.app.newziyou.aebn.cipk.ColorGroup;
import com.app.newziyou.databinding.PaintBinding;
import com.model.base.BaseApp;

public class GlPreviewHolder {
    public BaseGLView glView;
    public ColorLayer glConfig;
    public PaintBinding binding;

    /**
     * Uses drawType 0. resetSelection follows the field updates, so the view resets against the
     * new settings.
     */
    public void setGlPreviewConfig(PenItem layerConfig){
        if(glConfig != null){
            glConfig.drawType = 0;
            glConfig.scale = layerConfig.sizeScale;
            glConfig.stepSize = layerConfig.pixInterval;
            glConfig.intervalRandom = layerConfig.pixIntervalRandom;
            glConfig.texturePath = layerConfig.assetsGlPath;
            glView.resetSelection();
        }
    }
    /**
     * Same copy as setGlPreviewConfig but with drawType 2.
     */
    public void setGlMaskConfig(PenItem layerConfig){
        if(glConfig != null){
            glConfig.drawType = 2;
            glConfig.scale = layerConfig.sizeScale;
            glConfig.stepSize = layerConfig.pixInterval;
            glConfig.intervalRandom = layerConfig.pixIntervalRandom;
            glConfig.texturePath = layerConfig.assetsGlPath;
            glView.resetSelection();
        }
    }

    /**
     * drawType 3 also pushes the current picker color through setWowSelectColor after the
     * selection reset.
     */
    public void setGlWOWConfig(PenItem layerConfig){
        if(glConfig != null){
            glConfig.drawType = 3;
            glConfig.scale = layerConfig.sizeScale;
            glConfig.stepSize = layerConfig.pixInterval;
            glConfig.intervalRandom = layerConfig.pixIntervalRandom;
            glConfig.texturePath = layerConfig.assetsGlPath;
            glView.resetSelection();

            setWowSelectColor();
        }
    }

    /**
     * Takes the other PenItem class and only swaps the texture path, and only while drawType is 3;
     * in any other mode the call is ignored.
     */
    public void applySealShape(com.app.newziyou.aebn.PenItem shapeItem){
        if(glConfig != null && glConfig.drawType == 3){
            glConfig.texturePath = shapeItem.sealShapePath;
            glView.resetSelection();
        }
    }

    public void setAlpha(float alpha){
        if(glConfig != null){
            // Scales 0 to 1 onto 0 to 20 and truncates, so 0.5 gives 10 and 0.99 gives 19.
            glConfig.alphaLevel = (int) (alpha * 20);
        }
    }

    /**
     * duration and value are not used; the direction alone picks startForward or startBackward,
     * each with an empty callback.
     */
    public void switchAnimation(long duration, float value, boolean forward){
        if(forward){
            glView.getBaseGLViewHelper().startForward(new DataCallback<Float>() {
                @Override
                public void onData(Float result) {
                }
            });
        }else{
            glView.getBaseGLViewHelper().startBackward(new DataCallback<Float>() {
                @Override
                public void onData(Float result) {
                }
            });
        }
    }

    /**
     * When apply is false the same duration is used, but the target is 0 instead of value.
     */
    public void animateProgress(long duration, float value, boolean apply){
        if(apply){
            glView.getBaseGLViewHelper().animateTo(duration, value, new DataCallback<Float>() {
                @Override
                public void onData(Float result) {
                }
            });
        }else{
            glView.getBaseGLViewHelper().animateTo(duration, 0.0F, new DataCallback<Float>() {
                @Override
                public void onData(Float result) {
                }
            });
        }
    }

    public void setDrawType(int drawType){
        if(glConfig != null){
            glConfig.drawType = drawType;
        }
    }

    public void releaseGl(){
        if(glConfig == null){
            return;
        }
        glView.getBaseGLViewHelper().release();
    }

    public void setBinding(PaintBinding binding) {
        this.binding = binding;
    }

    /**
     * Returns false before init, otherwise whatever hasMultipleFrames reports.
     */
    public boolean isRendering(){
        if(glConfig == null){
            return false;
        }
        return glConfig.hasMultipleFrames();
    }

    public boolean isPaused(){
        if(glConfig != null){
            return glConfig.isSeal();
        }
        return false;
    }

    /**
     * binding must already be set, since the view is added to binding.glParent.
     */
    public void init(ColorLayer glConfig, SelectionListener colorListener){
        this.glConfig = glConfig;

        glView = new BaseGLView(BaseApp.getActivity(), glConfig, colorListener);
        binding.glParent.addView(glView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // applyIndex runs on a ThreadManager worker, so it may still be running after init
        // returns.
        ThreadManager.getInstance().executeNormal(new Runnable() {
            @Override
            public void run() {
                glConfig.applyIndex(glConfig.initialIndex);
            }
        });
    }

    public void pauseRendering(){
        if(glConfig == null){
            return;
        }
        glConfig.pauseRendering();
    }

    public void stopGl(){
        glView.redraw();
    }

    public void setDrawBackground(ColorStackItem colorInfo, AreaColorRegion colorRegion, float toY, float pointerY){
        glView.showColorInfo(colorInfo,colorRegion, toY, pointerY);
    }

    /**
     * If the picker state is loaded, the bean's childColor is overwritten with the hex form of the
     * selected id before the bean goes to the config. The renderer is then released.
     */
    public void setWowSelectColor() {
        if(glConfig != null){
            ColorGroup.ColorInfoItemBean bean = ColorPickerState.getInstance().getCurrentColorBean();
            if (ColorPickerState.getInstance().isLoaded()){
                bean.childColor = ColorInfoUtil.toHexString(ColorPickerState.getInstance().getSelectedId());
            }
            glConfig.applyColorBean(bean);
            glView.releaseRenderer();
        }
    }

    public void resetGl() {
        glView.clearState();
    }

}
