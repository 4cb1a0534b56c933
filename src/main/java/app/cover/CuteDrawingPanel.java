/*
 * Drives the controls of the view bound through MainBinding. onBind wires click handlers on the
 * settings, coloring and my-work icons and on two feature-flagged ad entries, each guarded by
 * ClickGuard.isRapidClick. It also starts two animations: an endless wobble-and-scale pulse on the
 * coloring button, kept in the animator field, and a bounce loop on the anime-color entry that
 * restarts itself from its end listener. Deferred steps check isBound first, and onUnbind cancels
 * the pulse animator before the base class unbinds.
 */
package app.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import app.dialog.SettingsDialog;
import app.helper.EventReporter;
import app.util.ClickGuard;
import app.util.ColorUtil;
import app.util.FeatureFlags;
import app.util.NavigationUtil;

import com.app.newziyou.R;
import com.app.newziyou.databinding.MainBinding;

public class CuteDrawingPanel extends BasePresenter<MainBinding> {
    /**
     * Holds only the pulse animator from the latest startPulse call; the bounce loop is not stored
     * here and stops instead through the isBound check in its end listener.
     */
    public ObjectAnimator animator;

    @Override
    public void onBind() {
        super.onBind();
        setupListeners();
    }

    @Override
    public void onUnbind() {
        // Listeners are removed before cancel because cancelling a started animator reports
        // onAnimationCancel and onAnimationEnd to any listener still attached; the check skips an
        // animator that was never created or never started.
        if (animator != null && animator.isStarted()) {
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onUnbind();
    }

    /**
     * Does nothing when unbound. Wraps the bounce in an outer set whose end listener starts that
     * same set again, so the bounce repeats until the panel is unbound.
     */
    public void startLoopAnimation() {
        if (isBound()) {
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(createBounceAnimator(binding.adAnimeColor));
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Restart while the panel is still bound
                    if (isBound()) {
                        animatorSet.start();
                    }
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Scales both axes together through 1.0, 1.1, 1.0, 0.9 and back to 1.0. The set's
     * setDuration(2000) applies to each child, and setRepeatCount(1) makes each child play twice,
     * so one bounce lasts about 4000 ms and ends at the original size.
     */
    public AnimatorSet createBounceAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.1f, 1.0f, 0.9f, 1.0f});
        animX.setRepeatCount(1);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.1f, 1.0f, 0.9f, 1.0f});
        animY.setRepeatCount(1);
        animatorSet.play(animX).with(animY);
        animatorSet.setDuration(2000);
        return animatorSet;
    }

    /**
     * Called from onBind; the ad entries are shown or hidden by their feature flags, and only the
     * anime-color entry gets the looping bounce.
     */
    public final void setupListeners() {
        this.binding.settingIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                SettingsDialog.showSettingsDialog();
            }
        });
        this.binding.coloring.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                NavigationUtil.openColorLibrary();
            }
        });
        this.binding.myworkIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                NavigationUtil.openMainPage();
            }
        });
        // The posted runnable runs later from the view's queue, and the panel may be unbound by
        // then. With these arguments each 1000 ms cycle scales to 0.9 at 250 ms and 1.1 at 500 ms,
        // holds 1.1 until 750 ms, then returns to 1.0 while rotating to ±8 degrees.
        this.binding.coloring.post(new Runnable() {

            @Override
            public void run() {
                if (isBound()) {
                    startPulse(binding.coloring, 0.9f, 1.1f, 8.0f, 1000);
                }
            }
        });
        if (FeatureFlags.isAdCuteDrawingOpen()) {
            this.binding.adCuteDrawing.setVisibility(View.VISIBLE);
            this.binding.adCuteDrawing.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ClickGuard.isRapidClick()) {
                        return;
                    }
                    EventReporter.reportViewClick("ADJump", "cuteDrawing");
                    NavigationUtil.openStoreListing();
                }
            });
        } else {
            this.binding.adCuteDrawing.setVisibility(View.GONE);
        }
        if (FeatureFlags.isAdAnimeColorOpen()) {
            this.binding.adAnimeColor.setVisibility(View.VISIBLE);
            this.binding.adAnimeColor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ClickGuard.isRapidClick()) {
                        return;
                    }
                    EventReporter.reportViewClick("ADJump", "animeColor");
                    NavigationUtil.shareGame();
                }
            });
            // The return keeps a visible anime-color entry from reaching the GONE line below.
            startLoopAnimation();
            return;
        }
        this.binding.adAnimeColor.setVisibility(View.GONE);
    }

    /**
     * Returns quietly for a null view. Scale and rotation share one ObjectAnimator so they stay in
     * step; rotation alternates ±rotationDegrees every tenth of the duration and rests at 0 at
     * both ends.
     */
    public final void startPulse(View view, float targetScale1, float targetScale2, float rotationDegrees, long duration) {
        if (view == null) return;

        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, targetScale1),
                Keyframe.ofFloat(0.5f, targetScale2),
                Keyframe.ofFloat(0.75f, targetScale2),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, targetScale1),
                Keyframe.ofFloat(0.5f, targetScale2),
                Keyframe.ofFloat(0.75f, targetScale2),
                Keyframe.ofFloat(1f, 1f)
        );

        // Wobble left and right around the rest angle
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -rotationDegrees),
                Keyframe.ofFloat(0.2f, rotationDegrees),
                Keyframe.ofFloat(0.3f, -rotationDegrees),
                Keyframe.ofFloat(0.4f, rotationDegrees),
                Keyframe.ofFloat(0.5f, -rotationDegrees),
                Keyframe.ofFloat(0.6f, rotationDegrees),
                Keyframe.ofFloat(0.7f, -rotationDegrees),
                Keyframe.ofFloat(0.8f, rotationDegrees),
                Keyframe.ofFloat(0.9f, -rotationDegrees),
                Keyframe.ofFloat(1f, 0f)
        );

        // Replaces the animator field, so onUnbind cancels the animator from the latest call.
        animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotation);
        animator.setDuration(duration);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        // Repeats forever; the 300 ms delay comes before the first cycle only, not between
        // repeats.
        animator.setStartDelay(300);
        animator.start();
        // The top background image is replaced whenever ColorUtil.isChineseLocale returns true, on
        // every startPulse call, independent of the animation.
        if (ColorUtil.isChineseLocale()) {
            binding.topBg.setImageResource(R.mipmap.zx601769581);
        }
    }
}
