/*
 * Runs a saved, step-by-step coloring tutorial on a PaintBinding screen. advanceStep reads the
 * saved step under "SP_KEY_GUILD_STEP_INDEX" and picks one display: a full-screen overlay with
 * Lottie (steps 1 and 3), a pulsing pencil icon (step 2) or a sliding guide icon (step 4), each of
 * which stores its step. A GuideListener set through setListener hears step 1's alternating
 * visibility ticks and overlay dismissals. pulseSet and slideAnimator are kept so stopAnimations
 * and hideGuide can cancel them, and cancel listeners reset the views.
 */
package app.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.fragment.app.FragmentActivity;

import app.plugin.config.AppConfig;
import app.util.ClickGuard;
import app.util.DisplayUtil;
import app.util.ViewUtil;
import app.common.MmkvStore;

import com.app.newziyou.R;
import com.app.newziyou.databinding.PaintBinding;
import com.app.newziyou.weivs.CacheLottieView;
import com.model.base.BaseApp;

public class GuideHelper {

    /**
     * Callbacks for step 1's visibility ticks and for overlay dismissals.
     */
    public interface GuideListener {
        void onStepShown(int step, boolean visible);
        void onStepDismissed(int step);
    }

    public PaintBinding binding;
    public GuideListener listener;

    /**
     * In-memory step; once it reaches 4, advanceStep returns at once.
     */
    public int stepIndex = 0;
    public final int slideDistance;
    /**
     * Read once here with a default of true; advanceStep writes false to storage, but this
     * instance keeps the value it read.
     */
    public final boolean firstColoring;
    public ObjectAnimator slideAnimator;
    public AnimatorSet pulseSet;


    public GuideHelper(PaintBinding binding) {
        this.binding = binding;
        this.firstColoring = MmkvStore.getInstance().getBoolean("SP_KEY_USER_FIRST_COLORING", true);
        // The slide distance of 110 dp is converted to pixels once.
        this.slideDistance = DisplayUtil.dpToPx(110.0F);
    }

    public void advanceStep(boolean showOverlay) {
        if (binding == null || stepIndex >= 4) {
            return;
        }
        // Traces: first coloring with a saved 0 shows overlay 1 and stores 1, yet stepIndex
        // becomes 0. Otherwise a saved 1 becomes 2 and pulses; a saved 2 becomes 3, and the
        // overlay shows only when showOverlay is true; a saved 3 becomes 4, and the slide shows
        // only when showOverlay is true. A saved 0 becomes 1, which matches no branch and shows
        // nothing. When nothing is shown, nothing is stored, but stepIndex still moves.
        int savedStep = MmkvStore.getInstance().getInt("SP_KEY_GUILD_STEP_INDEX", 0);
        if (firstColoring && savedStep < 1) {
            showGuideOverlay(1, true);
        } else if (!firstColoring && savedStep < 4) {
            savedStep += 1;
            // Cancelling the running pulse lets its cancel listener reset the pencil's scale
            // before the next display.
            if (pulseSet != null && pulseSet.isStarted()) {
                pulseSet.cancel();
            }
            if (showOverlay && savedStep == 3) {
                showGuideOverlay(savedStep, true);
            } else if (savedStep == 2) {
                showPulseGuide(savedStep);
            } else if (showOverlay && savedStep == 4) {
                showSlideGuide(savedStep);
            }
        }
        stepIndex = savedStep;
        // Cleared on every call that passes the guard, whichever branch ran.
        MmkvStore.getInstance().putBoolean("SP_KEY_USER_FIRST_COLORING", false);
    }


    /**
     * Only step 1 starts the toggle timer; step 3 just plays; any other step leaves the overlay's
     * view without an animation.
     */
    public final void playStepAnimation(final int step, CountDownTimer timer, CacheLottieView animationView) {
        if (step == 1) {
            animationView.setAnimation("lottile/q_enlargement.json");
            timer.start();
            animationView.playAnimation();
        } else if (step == 3) {
            animationView.setAnimation("lottile/coloring.json");
            animationView.playAnimation();
        }
    }

    public void showGuideOverlay(final int step, boolean needSaveStep) {
        Activity activity = (FragmentActivity) BaseApp.getActivity();
        if (activity == null || activity.isFinishing() || binding == null) {
            return;
        }
        // Toggles the listener's state every two seconds while the step 1 overlay is up
        CountDownTimer timer = new CountDownTimer(10601000L, 2000) {
            private boolean visible = true;
            private boolean paused = true;

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks come every 2000 ms; the listener first gets visible true, then the value
                // alternates.
                if (binding == null || step != 1) {
                    return;
                }
                if (listener != null) {
                    listener.onStepShown(step, visible);
                }
                visible = !visible;
            }

            @Override
            public void onFinish() {

            }
        };
        // A new overlay is added to the root on each call; tapping hides it with GONE rather than
        // removing it.
        final View overlay = View.inflate(BaseApp.getActivity(), R.layout.zx564990084, null);
        binding.getRoot().addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final CacheLottieView animationView = overlay.findViewById(R.id.guide_scale_lottie);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onStepDismissed(step);
                }
                // Stops the visibility ticks once the user dismisses the overlay.
                timer.cancel();
                overlay.setVisibility(View.GONE);
                ViewUtil.noOp();
            }
        });
        if (needSaveStep) {
            MmkvStore.getInstance().putInt("SP_KEY_GUILD_STEP_INDEX", step);
        }
        playStepAnimation(step, timer, animationView);
    }

    /**
     * Starts the slide on the guide icon and stores the step even if animations are disabled.
     */
    public final void showSlideGuide(int step) {
        startSlide(binding.guildIcon);
        MmkvStore.getInstance().putInt("SP_KEY_GUILD_STEP_INDEX", step);
    }

    /**
     * Starts the pencil pulse and stores the step even if animations are disabled.
     */
    public final void showPulseGuide(int step) {
        startPulse(binding.paintPencilIcon);
        MmkvStore.getInstance().putInt("SP_KEY_GUILD_STEP_INDEX", step);
    }

    /**
     * Hides the guide icon and cancels a running slide, whose listener resets the translation; the
     * field is kept.
     */
    public void hideGuide() {
        if (binding == null) {
            return;
        }
        binding.guildIcon.setVisibility(View.GONE);
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
    }

    /**
     * Cancels running animators and drops them; an animator that is not running is left in its
     * field.
     */
    public void stopAnimations() {
        if (pulseSet != null && pulseSet.isStarted()) {
            pulseSet.cancel();
            pulseSet = null;
        }
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
    }

    /**
     * Scales X to 1.2 and Y to 1.5 and back over 1000 ms after a 500 ms delay, reversing forever,
     * and keeps the set in pulseSet.
     */
    public void startPulse(final View view) {
        if (!AppConfig.animationEnabled) {
            return;
        }
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 1.0f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.5f, 1.0f);

        scaleUpX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleUpX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleUpY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleUpY.setRepeatMode(ObjectAnimator.REVERSE);

        pulseSet = new AnimatorSet();
        pulseSet.setDuration(1000);
        pulseSet.setStartDelay(500);
        pulseSet.playTogether(scaleUpX, scaleUpY);
        pulseSet.start();
        // On cancel, the scale returns to 1 so the icon does not freeze mid-pulse.
        pulseSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (binding == null) {
                    return;
                }
                if (view != null) {
                    view.setScaleX(1.f);
                    view.setScaleY(1.f);
                }
            }
        });
    }

    /**
     * Shows binding.guildIcon whichever view is passed, then slides the view 0 → slideDistance → 0
     * over 2000 ms at a linear rate, repeating forever.
     */
    public void startSlide(final View view) {
        if (!AppConfig.animationEnabled) {
            return;
        }
        binding.guildIcon.setVisibility(View.VISIBLE);
        slideAnimator = ObjectAnimator.ofFloat(view, "translationX", 0.0f, slideDistance, 0.0f);
        slideAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        slideAnimator.setDuration(2000);
        slideAnimator.start();
        // On cancel, the translation returns to 0 so the view is back in its layout position.
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (binding == null) {
                    return;
                }
                if (view != null) {
                    view.setTranslationX(0);
                }
            }
        });
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }
}
