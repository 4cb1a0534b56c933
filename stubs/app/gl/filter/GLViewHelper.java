package app.gl.filter;

import android.animation.ValueAnimator;

import app.plugin.api.DataCallback;

/**
 * Stand-in for a piece of the GL renderer, which is not rebuilt.
 * Animations and release of a BaseGLView. progress is the highlight of the picture's regions
 * (find: to childCount and back to 0; guide hints: to their value and back).
 */
public class GLViewHelper {
    /**
     * Highlight value of the find button.
     */
    public static float childCount = 1.0f;

    public final BaseGLView view;
    public float progress;
    public ValueAnimator animator;

    public GLViewHelper(BaseGLView view) {
        this.view = view;
    }

    public void startForward(DataCallback<Float> callback) {
        animateTo(1000, 1.0f, callback);
    }

    public void startBackward(DataCallback<Float> callback) {
        animateTo(1000, 0.0f, callback);
    }

    public void animateTo(long duration, float value, final DataCallback<Float> callback) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, value);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                view.invalidate();
                if (callback != null) {
                    callback.onData(progress);
                }
            }
        });
        animator.start();
    }

    /**
     * Saves the picture's progress image (ColorLayer.saveColorBitmap) from the top layer.
     */
    public void release() {
        if (animator != null) {
            animator.cancel();
        }
        view.saveProgress();
    }
}
