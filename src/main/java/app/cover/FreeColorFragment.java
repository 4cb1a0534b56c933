/*
 * Runs the free-coloring screen. On resume it loads the material through the PlayTracker and
 * builds a ColorLayer. Once the loading overlay hides, it wires the GL paint tool, the toolbar and
 * the pen picker, in that order. Stroke and color-pick callbacks from the GL view update the draw
 * record's counters and timestamps, mark the draw id in FlagStore, persist draws through
 * FreeColorRepository and play pen sounds. Toolbar taps route back into the undo, clear, save and
 * back handlers. Deferred UI work is posted to the handler and checks isBound again before
 * touching views.
 */
package app.cover;

import android.view.View;

import app.sdk.Analytics;
import app.common.ThreadManager;
import app.common.ToastUtils;
import app.data.FlagStore;
import app.data.FreeColorRepository;
import app.data.PenPresets;
import app.data.RewardAdHelper;
import app.data.SoundManager;
import app.callback.Callback;
import app.dialog.DeleteDialog;
import app.gl.filter.ColorLayer;
import app.gl.filter.GLViewHelper;
import app.gl.filter.SelectionListener;
import app.plugin.api.DataCallback;
import app.session.PlayTracker;
import app.util.Downloader;
import app.util.FilePaths;
import app.util.GameEventLogger;
import app.util.NavigationUtil;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.AreaColorRegion;
import com.app.newziyou.aebn.ColorStackItem;
import com.app.newziyou.aebn.PenItem;
import com.app.newziyou.databinding.PaintBinding;
import com.app.newziyou.views.PlatView;
import com.model.base.BaseApp;

public class FreeColorFragment extends BasePresenter<PaintBinding> {
    /**
     * Session state for the material being colored; its draw record is read and changed by almost
     * every callback below, so it is the state they all share.
     */
    public PlayTracker data;
    public ToolbarController toolbar;
    /**
     * Stays null until setupPaintTool runs after loading succeeds; onResume treats a non-null
     * value as "already built" and skips the whole load.
     */
    public GlPreviewHolder paintTool;
    public ColorLayer colorSession;
    public PenToolPanel toolPicker;
    public LoadingOverlay loader;
    public GuideHelper guideHelper;
    /**
     * Wall-clock millis of the last pen sound start in onStrokeStart, used to allow at most one
     * start per 200 ms.
     */
    public long lastColorPlayTime;

    public FreeColorFragment(PlayTracker data) {
        this.data = data;
    }

    /**
     * Called before leaving through save or back. The GL release happens only when FlagStore
     * reports the draw id's flag as set, which the stroke, pick, undo and clear paths all mark.
     */
    public void resetPaintTool() {
        if (paintTool != null) {
            if (FlagStore.getInstance().isFlagSet(data.draw.ColorDrawId)) {
                paintTool.releaseGl();
            }
        }
    }

    /**
     * Acts only while the paint tool reports it is rendering. The decrement feeds
     * ToolbarController, which hides delete and save once the count reaches 0; for example,
     * undoing the single stroke of a draw takes the count from 1 to 0.
     */
    public void undoStroke() {
        if (!isBound()) {
            return;
        }
        if (paintTool != null && data.draw != null && paintTool.isRendering()) {
            FlagStore.getInstance().markFlag(data.draw.ColorDrawId);
            paintTool.resetGl();
            data.draw.paintStartCount--;
            FreeColorRepository.getInstance().saveDraws();
            // The refresh runs 100 ms after resetGl and checks the binding again, because the view
            // may have been unbound by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isBound()) {
                        toolbar.refreshButtons(data, paintTool);
                    }
                }
            }, 100);
        }
    }

    /**
     * Must receive the loaded ColorLayer; onColorPicked below captures it to set the mask color on
     * every pick.
     */
    public final void setupPaintTool(ColorLayer colorLayer) {
        paintTool = new GlPreviewHolder();
        paintTool.setBinding(binding);
        paintTool.init(colorLayer, new SelectionListener() {
            @Override
            public void onStrokeMove(float x, float y, float w, float h) {
                if (FreeColorRepository.getInstance().isSoundOn()) {
                    // Pen volume grows with the value ViewUtil.distance returns, divided by 100
                    // and capped at 0.5: a distance of 30 gives 0.3, and 80 gives 0.8, which
                    // becomes 0.5.
                    float dist = (float) (ViewUtil.distance(x, y, w, h) / 100d);
                    dist = Math.min(dist, 0.5f);
                    com.app.newziyou.model.PenItem selected = PenPresets.getInstance().getSelected();
                    if (selected != null) {
                        SoundManager.getInstance().setVolume(selected.rawResource, dist);
                    }
                }
            }

            @Override
            public void onStrokeEnd() {
                if (FreeColorRepository.getInstance().isSoundOn()) {
                    com.app.newziyou.model.PenItem selected = PenPresets.getInstance().getSelected();
                    if (selected != null) {
                        SoundManager.getInstance().stopSound(selected.rawResource);
                    }
                }
            }

            @Override
            public void onViewReady() {
                // The play timer starts only once the GL view is ready; hadDrawed decides whether
                // this counts as a continued or a new game in the log.
                data.startTimer();
                if (data.draw != null && data.draw.hadDrawed) {
                    GameEventLogger.logGameContinue(data.material);
                } else {
                    GameEventLogger.logGameStart(data.material);
                }
                setupGuide();
                if (paintTool != null) {
                    paintTool.setWowSelectColor();
                }
            }

            @Override
            public void onStrokeStart() {
                // When the tool is paused, a stroke start also plays the click sound off the main
                // thread and hides the seal list.
                if (paintTool != null && paintTool.isPaused()) {
                    if (FreeColorRepository.getInstance().isSoundOn()) {
                        ThreadManager.getInstance().executeMoreTime(new Runnable() {
                            @Override
                            public void run() {
                                if (isBound()) {
                                    SoundManager.getInstance().playAtFullVolume(R.raw.click_bg);
                                }
                            }
                        });
                    }
                    if (toolPicker != null) {
                        toolPicker.hideSealList();
                    }
                }

                data.draw.updateTime = System.currentTimeMillis();
                // The first stroke on a draw sets hadDrawed and registers the draw under the
                // material id; later strokes only save the existing draws.
                if (!data.draw.hadDrawed) {
                    data.draw.hadDrawed = true;
                    FreeColorRepository.getInstance().addDraw(data.material.id, data.draw);
                } else {
                    FreeColorRepository.getInstance().saveDraws();
                }

                FlagStore.getInstance().markFlag(data.draw.ColorDrawId);

                // paintStartCount counts strokes and color picks; undo decrements it and clear
                // sets it to 0, and the toolbar shows delete and save only while it is above 0.
                data.draw.paintStartCount++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isBound() && toolbar != null) {
                            toolbar.refreshButtons(data, paintTool);
                            FreeColorRepository.getInstance().saveDraws();
                        }
                    }
                }, 100);
                // Throttle: a stroke at 1000 ms plays, one at 1150 ms is skipped (gap 150), and
                // one at 1250 ms plays again, because lastColorPlayTime moves only when a sound
                // starts.
                if (FreeColorRepository.getInstance().isSoundOn() && System.currentTimeMillis() - lastColorPlayTime > 200) {
                    lastColorPlayTime = System.currentTimeMillis();
                    ThreadManager.getInstance().executeMoreTime(new Runnable() {
                        @Override
                        public void run() {
                            if (isBound()) {
                                com.app.newziyou.model.PenItem selected = PenPresets.getInstance().getSelected();
                                if (selected != null) {
                                    // Starts the pen sound at volume 0f; onStrokeMove then raises
                                    // it through setVolume as the stroke moves.
                                    SoundManager.getInstance().play(selected.rawResource, 0f, true);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void setScale(float x, boolean findActive) {
                if (toolbar != null) {
                    toolbar.updateFindIcon(findActive);
                }
            }

            @Override
            public void moveTo(float x, float y) {
            }

            @Override
            public void onColorPicked(ColorStackItem item, AreaColorRegion region, int scaledX, int scaledY, float drawX, float drawY) {
                if (item != null) {
                    colorLayer.setMaskColor(region);
                    FlagStore.getInstance().markFlag(data.draw.ColorDrawId);
                    paintTool.setDrawBackground(item, region, drawX, drawY);

                    data.draw.paintStartCount++;
                    handler.postDelayed(() -> {
                        if (isBound()) {
                            toolbar.refreshButtons(data, paintTool);
                            FreeColorRepository.getInstance().saveDraws();
                        }
                    }, 100);
                    if (FreeColorRepository.getInstance().isSoundOn()) {
                        ThreadManager.getInstance().executeMoreTime(new Runnable() {
                            @Override
                            public void run() {
                                if (isBound()) {
                                    SoundManager.getInstance().playAtFullVolume(R.raw.click_bg);
                                }
                            }
                        });
                    }
                    if (FreeColorRepository.getInstance().isShakeOn()) {
                        ViewUtil.vibrate(30L);
                    }
                }
            }
        });
    }

    /**
     * The helper and its listener are created only on the first call; every call advances the
     * guide one step without the forward flag.
     */
    public final void setupGuide() {
        if (guideHelper == null) {
            guideHelper = new GuideHelper(binding);
            guideHelper.setListener(new GuideHelper.GuideListener() {
                @Override
                public void onStepShown(int step, boolean isForward) {
                    if (isBound()) {
                        if (paintTool != null) {
                            // Step 1 runs animateProgress over 1000 ms with 2.0f, and any step
                            // from 2 up runs switchAnimation with 0.5f; other step numbers animate
                            // nothing.
                            if (step == 1) {
                                paintTool.animateProgress(1000, 2.0f, isForward);
                            } else if (step >= 2) {
                                paintTool.switchAnimation(1000, 0.5f, isForward);
                            }
                        }
                    }
                }

                @Override
                public void onStepDismissed(int step) {
                    if (!isBound()) {
                        return;
                    }
                    // Dismissing step 1 animates back over 500 ms using GLViewHelper.childCount,
                    // the same call the find toggle makes. Dismissing step 3 moves the guide
                    // forward.
                    if (paintTool != null && step == 1) {
                        paintTool.animateProgress(500, GLViewHelper.childCount, false);
                    } else if (guideHelper != null && step == 3) {
                        guideHelper.advanceStep(true);
                    }
                }
            });
        }
        guideHelper.advanceStep(false);
    }

    /**
     * Depends on paintTool already being set: every tool callback below does nothing while it is
     * null.
     */
    public final void setupToolPicker() {
        if (!isBound()) {
            return;
        }
        binding.plat.setOnColorItemClickListener(new PlatView.ColorItemClickListener() {
            @Override
            public void onColorItemClick() {
                if (isBound() && paintTool != null) {
                    paintTool.setWowSelectColor();
                }
            }
        });
        toolPicker = new PenToolPanel();
        toolPicker.bind(binding, data);
        toolPicker.setCallback(new PenToolPanel.PenToolCallback() {
            @Override
            public void onItemPicked(PenItem stamp) {
                if (stamp != null && paintTool != null) {
                    paintTool.applySealShape(stamp);
                }
            }

            @Override
            public void onTabChanged(int tabIndex) {
                if (isBound() && paintTool != null) {
                    PenPresets.getInstance().selectPen(tabIndex);
                    // Tab mapping: 0 is the bucket (draw type 1), 6 the eraser (type 2), 5 the
                    // stamp (type 3), and 1 to 4 are brushes with draw type 0 and their own
                    // preset. Any other index sets type 0 and changes no config. Choosing any
                    // brush tab advances the guide.
                    if (tabIndex == 0) {
                        Analytics.trackViewClick("FreeColor", "changeBucket");
                        paintTool.setDrawType(1);
                    } else if (tabIndex == 6) {
                        Analytics.trackViewClick("FreeColor", "eraser");
                        paintTool.setDrawType(2);
                        paintTool.setGlMaskConfig(PenPresets.getInstance().createEraser());
                    } else if (tabIndex == 5) {
                        Analytics.trackViewClick("FreeColor", "stamp");
                        paintTool.setDrawType(3);
                        if (toolPicker != null) {
                            // The stamp config comes from the panel's current drawing params when
                            // the panel exists, otherwise from the default seal preset.
                            paintTool.setGlWOWConfig(toolPicker.buildDrawingParams());
                        } else {
                            paintTool.setGlWOWConfig(PenPresets.getInstance().createSeal());
                        }
                    } else {
                        if (guideHelper != null) {
                            guideHelper.advanceStep(true);
                        }
                        paintTool.setDrawType(0);
                        if (tabIndex == 1) {
                            Analytics.trackViewClick("FreeColor", "pencil");
                            paintTool.setGlPreviewConfig(PenPresets.getInstance().createPencil());
                        } else if (tabIndex == 2) {
                            Analytics.trackViewClick("FreeColor", "crayon");
                            paintTool.setGlPreviewConfig(PenPresets.getInstance().createCrayon());
                        } else if (tabIndex == 3) {
                            Analytics.trackViewClick("FreeColor", "watercolor");
                            paintTool.setGlPreviewConfig(PenPresets.getInstance().createWatermarker());
                        } else if (tabIndex == 4) {
                            Analytics.trackViewClick("FreeColor", "marker");
                            paintTool.setGlPreviewConfig(PenPresets.getInstance().createMarker());
                        }
                    }
                }
            }

            @Override
            public void onValueChanged(float v) {
                if (paintTool != null) {
                    Analytics.trackViewClick("FreeColor", "brushSize");
                    paintTool.setAlpha(v);
                }
                if (guideHelper != null) {
                    guideHelper.hideGuide();
                }
            }
        });
    }

    /**
     * Runs after setupPaintTool, so the first refreshButtons call sees a non-null paint tool and
     * shows buttons that match the draw's saved count.
     */
    public final void setupToolbar() {
        if (!isBound()) {
            return;
        }
        toolbar = new ToolbarController();
        toolbar.bindViews(binding);
        toolbar.refreshButtons(data, paintTool);
        toolbar.setListener(new ToolbarController.ToolbarListener() {
            @Override
            public void onFindToggled(boolean active) {
                paintTool.animateProgress(500, GLViewHelper.childCount, active);
            }

            @Override
            public void onDeleteClicked() {
                confirmClear();
            }

            @Override
            public void onUndoClicked() {
                undoStroke();
            }

            @Override
            public void onSaveClicked() {
                // Save logs completion with the accumulated play time, releases GL, then 300 ms
                // later opens the edit screen for this draw id if the fragment is still bound.
                GameEventLogger.logGameComplete(data.material, data.accumulatePlayTime());
                resetPaintTool();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isBound()) {
                            return;
                        }
                        NavigationUtil.navigateColorEdit(data.material, data.draw.ColorDrawId, R.id.action_color_to_diy);
                    }
                }, 300);
            }

            @Override
            public void onBackClicked() {
                goBack();
            }
        });
    }

    /**
     * Clearing happens only after the dialog's callback fires and the fragment is still bound.
     */
    public void confirmClear() {
        DeleteDialog.showWithMessage(BaseApp.getActivity(), R.string.free_color_35, new DataCallback() {
            @Override
            public void onData(Object data) {
                if (isBound()) {
                    clearAllColors();
                }
            }
        });
    }

    @Override
    public void onBind() {
        super.onBind();
        loader = new LoadingOverlay();
        loader.setBinding(binding);
        Analytics.trackPageOpen("FreeColor");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paintTool != null) {
            // Already built (a resume after a pause, e.g. a rewarded video): the play timer
            // restarts, nothing is rebuilt.
            data.startTimer();
            return;
        }
        // Start time of the load; the elapsed millis go into both the load-over and the load-fail
        // log.
        final long startMs = System.currentTimeMillis();
        GameEventLogger.logGameLoadStart(data.material);
        // The template overlay is shown only while the material is unreported; otherwise the
        // loading layout is hidden at once.
        if (!data.reported) {
            loader.showTemplate(data.material, data.draw);
        } else {
            binding.loadingLayout.setVisibility(View.GONE);
        }
        data.playMaterial(new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                if (!isBound()) {
                    return;
                }
                int durationMs = (int) (System.currentTimeMillis() - startMs);
                if (data) {
                    GameEventLogger.logGameLoadOver(FreeColorFragment.this.data.material, durationMs);

                    // The ColorLayer gets the draw and this material's free-color storage
                    // directory; its callback continues the setup only on success.
                    colorSession = new ColorLayer(FreeColorFragment.this.data.draw, FilePaths.ensureFreeStorageDir(FreeColorFragment.this.data.material.id), new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean success) {
                            if (!isBound()) {
                                return;
                            }

                            if (success) {
                                loader.hideWithDelay(getHandler(), new DataCallback<Integer>() {
                                    @Override
                                    public void onData(Integer data) {
                                        if (!isBound()) {
                                            return;
                                        }
                                        // Order matters: the paint tool must exist before the
                                        // toolbar's first refresh and before the picker's
                                        // callbacks can act.
                                        setupPaintTool(colorSession);
                                        setupToolbar();
                                        setupToolPicker();
                                    }
                                });
                            }
                        }
                    });
                } else if (isBound()) {
                    // On a failed load the screen navigates up, and the toast text depends on
                    // whether the network is available.
                    if (binding != null) {
                        GameEventLogger.logGameLoadFail(FreeColorFragment.this.data.material, durationMs);
                        NavigationUtil.navigateUpFromView(binding.getRoot());
                        if (Analytics.isNetworkAvailable(BaseApp.getActivity())) {
                            ToastUtils.getInstance().showShort(BaseApp.app(), BaseApp.app().getString(R.string.free_color_12_2));
                        } else {
                            ToastUtils.getInstance().showShort(BaseApp.app(), BaseApp.app().getString(R.string.free_color_12));
                        }
                    }
                }
            }
        });
    }

    /**
     * The timer is stopped on pause and on stop (it restarts on resume), and only once the material
     * has been reported.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (data.reported) {
            data.stopTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (data.reported) {
            data.stopTimer();
        }
    }

    @Override
    public void onUnbind() {
        // Pending downloads are cancelled and guide animations stopped before the base unbind;
        // rendering is paused after it. paintTool is kept, so the next onResume only restarts the
        // timer.
        Downloader.cancelAll();
        if (guideHelper != null) {
            guideHelper.stopAnimations();
        }

        super.onUnbind();
        if (paintTool != null) {
            paintTool.pauseRendering();
        }
    }

    public void goBack() {
        // GL is released first, and navigation up plus the interstitial follow 300 ms later, only
        // if still bound.
        resetPaintTool();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isBound()) {
                    return;
                }
                if (binding != null) {
                    NavigationUtil.navigateUpFromView(binding.getRoot());
                    RewardAdHelper.getInstance().showInterstitial("colorBack");
                }
            }
        }, 300);
    }

    public void clearAllColors() {
        if (isBound() && paintTool != null && data.draw != null) {
            // Resetting the count to 0 makes the delayed refresh hide delete and save; the color
            // stack is emptied only when it exists.
            data.draw.paintStartCount = 0;
            if (data.draw.colorStackItems != null) {
                data.draw.colorStackItems.clear();
            }
            FlagStore.getInstance().markFlag(data.draw.ColorDrawId);
            paintTool.stopGl();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isBound()) {
                        toolbar.refreshButtons(data, paintTool);
                        FreeColorRepository.getInstance().saveDraws();
                    }
                }
            }, 100);
        }
    }
}
