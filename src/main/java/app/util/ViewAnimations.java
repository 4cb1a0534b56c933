/*
 * Runs short property animations on views and reads their window positions. flyToTarget moves a
 * view toward another view's window position while shrinking and fading it, then hides it and
 * reports true to the listener.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.plugin.api.DataCallback;

public class ViewAnimations {
    public static void fadeIn(View view) {
        // Alpha jumps to 0 at the start even if the view was already visible.
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{0f, 1f});
        animAlpha.setDuration(200L);
        animAlpha.start();
    }

    public static int[] getLocationInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    public static void spin(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        // One full turn every 5 seconds; the linear interpolator keeps the speed even across
        // repeats.
        animator.setDuration(5000);
        // The rotation runs until cancelled and holds a reference to the view.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public static void flyToTarget(View source, View target, DataCallback<Boolean> listener) {
        int[] initLocation = getLocationInWindow(source);
        float left = initLocation[0];
        float top = initLocation[1];
        int[] targetLocation = getLocationInWindow(target);
        // Offset between the two top-left corners; for example, a source at (100, 400) and a
        // target at (300, 50) give tx 200 and ty -350.
        float tx = targetLocation[0] - left;
        float ty = targetLocation[1] - top;

        ObjectAnimator flyX = ObjectAnimator.ofFloat(source, "translationX", new float[]{0f, tx});
        ObjectAnimator flyY = ObjectAnimator.ofFloat(source, "translationY", new float[]{0f, ty});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(source, "scaleX", new float[]{1.1f, 0.5f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(source, "scaleY", new float[]{1.1f, 0.5f});
        ObjectAnimator alpha = ObjectAnimator.ofFloat(source, "alpha", new float[]{1.0f, 0.96f, 0.9f, 0.2f});
        AnimatorSet set = new AnimatorSet();
        // Chaining each animator to the next makes all five start together, and the set's 500 ms
        // duration overrides each one's own.
        set.play(flyX).with(flyY);
        set.play(flyY).with(scaleX);
        set.play(scaleX).with(scaleY);
        set.play(scaleY).with(alpha);
        set.setDuration(500L);
        set.start();
        // Added after start but still called, since the end arrives on a later frame.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                source.setVisibility(View.GONE);
                // Translation is reset, while scale and alpha keep their final values of 0.5 and
                // 0.2.
                source.setTranslationX(0f);
                source.setTranslationY(0f);
                if (listener != null) {
                    listener.onData(true);
                }
            }
        });
    }
}
