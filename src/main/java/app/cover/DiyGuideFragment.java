/*
 * Drives a four-step decoration flow for the material and drawing in stepInfo: a continue page
 * (0), a sticker page (1), a frame page (2) and a final continue page (3). onResume waits until
 * the drawing's progress file is no longer marked in MarkerStore. loadStep then restores the saved
 * step from FreeColorRepository, and applyStepState sets the views, analytics, animations and a
 * delayed sound for that step. Buttons change steps through setStepIndex, which saves the step
 * before applying it. Two one-time Lottie guides run on the sticker page; the second is hidden by
 * a GuideCompletedEvent, received only while onBind's EventBus registration lasts.
 */
package app.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import app.core.GuideCompletedEvent;
import app.plugin.config.AppConfig;
import app.session.MaterialRecord;
import app.data.FreeColorRepository;
import app.data.MarkerStore;
import app.data.RewardAdHelper;
import app.data.SoundManager;
import app.util.ClickGuard;
import app.util.FeatureFlags;
import app.util.FilePaths;
import app.util.ImageComposer;
import app.util.NavigationUtil;
import app.util.ViewUtil;
import app.sdk.Analytics;
import app.common.MmkvStore;
import app.common.ThreadManager;

import com.airbnb.lottie.LottieDrawable;
import com.app.newziyou.R;
import com.app.newziyou.aebn.BeautifyItem;
import com.app.newziyou.weivs.CacheLottieView;
import com.model.base.BaseApp;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiyGuideFragment extends DiyPanelFragment {

    /**
     * Material and drawing being decorated; draw.ColorDrawId keys the saved step and material.id
     * locates the progress file.
     */
    public MaterialRecord stepInfo;
    /**
     * Created in onBind; loadStep and applyStepState use it without a null check, so they depend
     * on onBind having run first.
     */
    public CoverViews colorPanel;
    /**
     * Current page, 0 to 3 while shown; setStepIndex saves it and loadStep restores it.
     */
    public int stepIndex;
    /**
     * Counts scheduleRetry calls; nothing in this class resets it, so the limit of 10 applies over
     * every resume of one instance.
     */
    public int retryCount = 0;

    /**
     * In-memory copies of the two MmkvStore guide flags, reloaded in onResume and set true as soon
     * as a guide starts.
     */
    public boolean guideOneShown;
    public boolean guideTwoShown;
    public CacheLottieView stepOneAnimation;
    public CacheLottieView stepTwoAnimation;

    public DiyGuideFragment(MaterialRecord stepInfo) {
        this.stepInfo = stepInfo;
    }

    // Waits until the progress file is no longer marked, giving up after 10 tries
    public final void scheduleRetry(final String key) {
        // Counting before the check caps the polls at 10, about 5 s at 500 ms each; the 11th call
        // returns without posting, so this path never calls loadStep.
        retryCount++;
        if (retryCount > 10) {
            return;
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been unbound during the 500 ms delay, and loadStep would
                // then touch views that are gone.
                if (!isBound()) {
                    return;
                }
                if (!MarkerStore.getInstance().isMarked(key)) {
                    loadStep();
                } else {
                    // Re-posting instead of looping keeps the main thread free while the file
                    // stays marked.
                    scheduleRetry(key);
                }
            }
        }, 500);
    }

    /**
     * Builds a Lottie view that fills its FrameLayout parent, for use in the diyLottieOne and
     * diyLottieTwo containers.
     */
    public final CacheLottieView createAnimationView(String assetName) {
        CacheLottieView view = new CacheLottieView(BaseApp.getActivity());
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setAnimation(assetName);
        // The repeat count is set by each caller.
        view.setRepeatMode(LottieDrawable.RESTART);
        return view;
    }

    public final void setupContinueButton() {
        binding.tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                // tvNext is visible only on steps 0 and 3, so only those two steps need a branch.
                if (stepIndex == 0) {
                    RewardAdHelper.getInstance().showInterstitial("colorContinue");
                    // The 200 ms delay and the bound check let the interstitial start before the
                    // page changes, and skip the change if the fragment went away.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isBound()) {
                                return;
                            }
                            setStepIndex(1);
                        }
                    }, 200);
                } else if (stepIndex == 3) {
                    RewardAdHelper.getInstance().showInterstitial("diyContinue");
                    // Stores 4, one past the last page index, before leaving for the color detail
                    // screen.
                    FreeColorRepository.getInstance().saveDiyProgress(stepInfo.draw.ColorDrawId, 4);
                    NavigationUtil.navigateColorDetail(stepInfo.material, stepInfo.draw.ColorDrawId, R.id.action_freeColorDiyFragment_to_Nemgarfhsnifroloceerft);
                }
                ViewUtil.noOp();
            }
        });
    }

    public final void initColorPanel() {
        colorPanel = new CoverViews();
        colorPanel.bindViews(binding.getRoot());
    }

    @Override
    public void onBind() {
        super.onBind();
        // Paired with the unregister in onUnbind, so onGuideCompleted only fires while views are
        // bound.
        EventBus.getDefault().register(DiyGuideFragment.this);
        setupTabButtons();
        // Must come before any step change, because applyStepState calls colorPanel.
        initColorPanel();
        setupContinueButton();
    }

    public final void setupTabButtons() {
        binding.ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                // Skips re-applying step 1, which would log the page again and might restart the
                // first guide.
                if (stepIndex != 1) {
                    setStepIndex(1);
                    ViewUtil.noOp();
                }
            }
        });
        binding.ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                if (colorPanel != null) {
                    // Pauses the panel's selected item before the frame page replaces the sticker
                    // tools.
                    colorPanel.pauseSelected();
                }
                setStepIndex(2);
                ViewUtil.noOp();
            }
        });
        binding.ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                // Writes the image from the current decal data before the final page is shown.
                renderDecoratedImage();
                setStepIndex(3);
                ViewUtil.noOp();
            }
        });
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(DiyGuideFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a flag written elsewhere while paused is seen.
        guideOneShown = MmkvStore.getInstance().getBoolean("SP_KEY_DIY_PROGRESS_GUILD_ONE", false);
        guideTwoShown = MmkvStore.getInstance().getBoolean("SP_KEY_DIY_PROGRESS_GUILD_TWO", false);
        String rightProgressPath = FilePaths.getRightProgressPath(FilePaths.getFreeStoragePath(stepInfo.material.id), stepInfo.draw.ColorDrawId);
        // A marked progress file is still in use, so loading is postponed until the mark clears.
        if (!MarkerStore.getInstance().isMarked(rightProgressPath)) {
            loadStep();
        } else {
            scheduleRetry(rightProgressPath);
        }
    }

    /**
     * Swings the view between -5° and +5° over 500 ms at a linear rate, reversing forever; when
     * either flag is off it returns at once and the view keeps its current visibility.
     */
    public final void startRotation(View view) {
        if (!FeatureFlags.isDiyAnimOpen() || !AppConfig.animationEnabled) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, View.ROTATION, -5.0f, 5.0f);
        rotate.setDuration(500);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatMode(ObjectAnimator.REVERSE);
        rotate.setRepeatCount(ObjectAnimator.INFINITE);
        rotate.start();
    }

    /**
     * Scales both axes 1 → 1.1 → 1 over 1000 ms after a 1500 ms delay, reversing forever; the set
     * is not kept, so nothing here can cancel it.
     */
    public void startPulse(View viewToAnimate) {
        if (!FeatureFlags.isDiyAnimOpen() || !AppConfig.animationEnabled) {
            return;
        }
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(viewToAnimate, "scaleX", 1.0f, 1.1f, 1.0f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(viewToAnimate, "scaleY", 1.0f, 1.1f, 1.0f);

        scaleUpX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleUpX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleUpY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleUpY.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.setDuration(1000);
        scaleSet.setStartDelay(1500);
        scaleSet.playTogether(scaleUpX, scaleUpY);
        scaleSet.start();
    }

    /**
     * Step 1 loops until hideStepAnimation cancels it; any other value plays the second guide with
     * a repeat count of 3, so four runs in all. Each flag is saved as soon as its guide starts,
     * not when it finishes.
     */
    public void showGuideAnimation(int step) {
        if (!AppConfig.animationEnabled) {
            return;
        }
        if (step == 1) {
            stepOneAnimation = createAnimationView("lottile/diy1.json");
            binding.diyLottieOne.setVisibility(View.VISIBLE);
            stepOneAnimation.setRepeatCount(LottieDrawable.INFINITE);
            binding.diyLottieOne.addView(stepOneAnimation);
            stepOneAnimation.playAnimation();
            stepOneAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isBound()) {
                        return;
                    }
                    stepOneAnimation.setVisibility(View.GONE);
                    binding.diyLottieOne.setVisibility(View.GONE);
                }
            });
            MmkvStore.getInstance().putBoolean("SP_KEY_DIY_PROGRESS_GUILD_ONE", true);
            guideOneShown = true;
        } else {
            stepTwoAnimation = createAnimationView("lottile/diy2.json");
            stepTwoAnimation.setRepeatCount(3);
            binding.diyLottieTwo.setVisibility(View.VISIBLE);
            binding.diyLottieTwo.addView(stepTwoAnimation);
            stepTwoAnimation.playAnimation();
            stepTwoAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isBound()) {
                        return;
                    }
                    stepTwoAnimation.setVisibility(View.GONE);
                    binding.diyLottieTwo.setVisibility(View.GONE);
                }
            });
            MmkvStore.getInstance().putBoolean("SP_KEY_DIY_PROGRESS_GUILD_TWO", true);
            guideTwoShown = true;
        }
    }

    /**
     * Runs the sound on ThreadManager's pool rather than on the main thread.
     */
    public void playCompleteSound() {
        ThreadManager.getInstance().executeMoreTime(new Runnable() {
            @Override
            public void run() {
                SoundManager.getInstance().playAtFullVolume(R.raw.diy_step_complete);
            }
        });
    }

    /**
     * Saving before applying means a later loadStep, for example after resume, reopens this same
     * page.
     */
    public void setStepIndex(int step) {
        this.stepIndex = step;
        FreeColorRepository.getInstance().saveDiyProgress(stepInfo.draw.ColorDrawId, stepIndex);
        applyStepState(stepIndex);
    }

    /**
     * Shows the cover, reads the saved step and passes it to the frame editor before the views are
     * switched to that step.
     */
    public final void loadStep() {
        colorPanel.showCover(stepInfo.material, stepInfo.draw);
        int savedProgress = FreeColorRepository.getInstance().getDiyProgress(stepInfo.draw.ColorDrawId);
        stepIndex = savedProgress;
        super.openFrameEditor(stepInfo.material, stepInfo.draw, savedProgress);
        applyStepState(stepIndex);
    }

    /**
     * Steps 0 and 3 share the continue layout (top bar and tvNext, bottom bar invisible, pulsing
     * and rotating decorations), and steps 1 and 2 share the editing layout. Any other value skips
     * every branch but still runs the shared tail below.
     */
    public final void applyStepState(int stepIndex) {
        if (stepIndex == 0) {
            binding.consTop.setVisibility(View.VISIBLE);
            binding.tvNext.setVisibility(View.VISIBLE);
            binding.viewBg.setVisibility(View.GONE);
            binding.ivHome.setVisibility(View.GONE);
            binding.vDiyCenterBg.setVisibility(View.GONE);
            binding.consBottom.setVisibility(View.INVISIBLE);
            binding.ivProgress.setVisibility(View.GONE);
            colorPanel.onPageChanged(0);
            colorPanel.enableDecal(false);
            startPulse(binding.tvNext);
            startRotation(binding.ivBalloonLeft);
            startRotation(binding.ivBalloonRight);
            hideLists();
            Analytics.trackPageOpen("colorCtn");
        } else if (stepIndex == 1) {
            Analytics.trackPageOpen("diySticker");
            binding.consTop.setVisibility(View.GONE);
            binding.viewBg.setVisibility(View.VISIBLE);
            binding.vDiyCenterBg.setVisibility(View.VISIBLE);
            binding.tvNext.setVisibility(View.GONE);
            binding.ivHome.setVisibility(View.INVISIBLE);
            binding.ivProgress.setVisibility(View.VISIBLE);
            binding.consBottom.setVisibility(View.VISIBLE);
            colorPanel.onPageChanged(1);
            colorPanel.enableDecal(true);
        } else if (stepIndex == 2) {
            Analytics.trackPageOpen("diyFrame");
            colorPanel.onPageChanged(2);
            binding.viewBg.setVisibility(View.VISIBLE);
            binding.vDiyCenterBg.setVisibility(View.VISIBLE);
            binding.consTop.setVisibility(View.GONE);
            binding.tvNext.setVisibility(View.GONE);
            binding.ivHome.setVisibility(View.VISIBLE);
            binding.ivProgress.setVisibility(View.VISIBLE);
            binding.consBottom.setVisibility(View.VISIBLE);
            showFrameList();
            colorPanel.enableDecal(false);
        } else if (stepIndex == 3) {
            Analytics.trackPageOpen("diyCtn");
            binding.viewBg.setVisibility(View.GONE);
            binding.vDiyCenterBg.setVisibility(View.GONE);
            binding.consTop.setVisibility(View.VISIBLE);
            binding.tvNext.setVisibility(View.VISIBLE);
            binding.ivHome.setVisibility(View.GONE);
            binding.ivProgress.setVisibility(View.GONE);
            binding.consBottom.setVisibility(View.INVISIBLE);
            colorPanel.onPageChanged(3);
            colorPanel.enableDecal(false);
            startPulse(binding.tvNext);
            startRotation(binding.ivBalloonLeft);
            startRotation(binding.ivBalloonRight);
            hideLists();
        }
        // Set after the branch, so each step ends up showing only its own list and tool icons.
        binding.tiezhiRv.setVisibility(stepIndex == 1 ? View.VISIBLE : View.GONE);
        binding.huakuangRv.setVisibility(stepIndex == 2 ? View.VISIBLE : View.GONE);
        binding.ivJewelry.setVisibility(stepIndex == 1 ? View.VISIBLE : View.GONE);
        binding.ivGoods.setVisibility(stepIndex == 1 ? View.VISIBLE : View.GONE);
        binding.ivDecorate.setVisibility(stepIndex == 1 ? View.VISIBLE : View.GONE);
        binding.ivWenzi.setVisibility(stepIndex == 1 ? View.VISIBLE : View.GONE);
        binding.ivNext.setVisibility(stepIndex == 1 ? View.VISIBLE : View.GONE);
        binding.ivSave.setVisibility(stepIndex == 2 ? View.VISIBLE : View.GONE);
        // The first progress image is used on step 1 and the second on every other step.
        binding.ivProgress.setImageResource(stepIndex == 1 ? R.mipmap.zx1346545429 : R.mipmap.zx29774469);
        // A final copy is captured so the delayed runnable acts on the step that scheduled it,
        // even if stepIndex changes within 200 ms.
        final int step = stepIndex;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!FreeColorRepository.getInstance().isSoundOn()) {
                    return;
                }
                if (!isBound()) {
                    return;
                }
                // The completion sound plays only on the two continue pages, and only if sound is
                // on and the fragment is still bound.
                if (step == 0 || step == 3) {
                    playCompleteSound();
                }
            }
        }, 200);
        // Every step change resets the tab selection to the first tab.
        updateTabSelection(0, true);
        // Example: with guideOneShown false, entering step 1 starts the first guide, and it stays
        // off on every later entry once the flag is saved.
        if (stepIndex == 1 && !guideOneShown) {
            showGuideAnimation(1);
        }
    }

    /**
     * Acts only on a guide that is still animating. Step 1 returns early, so one call never hides
     * both guides.
     */
    public void hideStepAnimation(int stepIndex) {
        if (!isBound()) {
            return;
        }
        if (stepIndex == 1 && stepOneAnimation != null && stepOneAnimation.isAnimating()) {
            stepOneAnimation.cancelAnimation();
            stepOneAnimation.setVisibility(View.GONE);
            binding.diyLottieOne.setVisibility(View.GONE);
            return;
        }
        if (stepIndex == 2 && stepTwoAnimation != null && stepTwoAnimation.isAnimating()) {
            stepTwoAnimation.cancelAnimation();
            stepTwoAnimation.setVisibility(View.GONE);
            binding.diyLottieTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Composes the drawing with the panel's decal data and writes it to file; this does nothing
     * once the fragment is unbound.
     */
    public void renderDecoratedImage() {
        if (!isBound()) {
            return;
        }
        ImageComposer.renderToFile(stepInfo.material, stepInfo.draw, colorPanel.getDecalData(stepInfo.material));
    }

    /**
     * Ignored until the second guide has been shown; when it has, the event hides that guide and
     * sets the global finished flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideCompleted(GuideCompletedEvent event) {
        if (!isBound() || !guideTwoShown) {
            return;
        }
        if (event != null) {
            hideStepAnimation(2);
            AppConfig.diyGuideFinished = true;
        }
    }

    /**
     * A non-null sticker is bound onto the cover. Once the first guide has been shown, any pick,
     * even a null one, stops it and starts the second guide if that guide has not run yet.
     */
    @Override
    public void onStickerPicked(BeautifyItem sticker) {
        if (sticker != null) {
            colorPanel.bindCover(stepInfo.material, stepInfo.draw, sticker);
        }
        if (guideOneShown) {
            hideStepAnimation(1);
            if (!guideTwoShown) {
                showGuideAnimation(2);
            }
        }
    }

    /**
     * Redraws the cover with the chosen frame; a null pick leaves the cover unchanged.
     */
    @Override
    public void onFramePicked(BeautifyItem sticker) {
        if (sticker != null) {
            colorPanel.refreshCover(stepInfo.material, stepInfo.draw, sticker);
        }
    }
}
