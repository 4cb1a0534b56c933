/*
 * Abstract home-screen activity that runs a startup sequence on creation: it stores a day code,
 * starts a login request, preloads categories, loads two encrypted asset lists on a worker thread,
 * and after three seconds starts background music and hides the banner. A successful login starts
 * consuming pending purchase orders and schedules a price query. All delayed work goes through one
 * lazily created main-thread Handler, and onDestroy clears that Handler's queue before releasing
 * the sound, ad and music singletons.
 */
package com.app.newziyou;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.lanlezo.data.LanleZoManager;
import app.common.PushDayManager;
import app.common.ThreadManager;
import app.data.AssetStore;
import app.data.FreeColorRepository;
import app.data.MusicPlayer;
import app.data.PricePromptHelper;
import app.data.RewardAdHelper;
import app.data.SoundManager;
import app.helper.EventReporter;
import app.manager.PayManager;
import app.plugin.ad.NetworkMonitor;
import app.plugin.api.DataCallback;

import app.config.ZipPackIndex;
import app.plugin.config.AppConfig;

import com.base.app.combasic.ComMainAct;
import com.model.base.BaseApp;
import com.model.base.bean.LoginBean;

import java.util.Map;
import java.util.Set;

public abstract class HomeActivity extends ComMainAct {

    /**
     * True from onResume until the next onPause, and false before the first resume.
     */
    public boolean resumed = false;
    public Handler mainHandler;

    /**
     * Creates the main-looper Handler on the first call and reuses it afterwards, so every posted
     * task lands on one queue that onDestroy can clear.
     */
    @Override
    public Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.zx0963424733;
    }

    @Override
    public boolean showNavigationAndStatusBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the mode name is already in place while the base class
        // builds the screen.
        EventReporter.modeName = "color";
        super.onCreate(savedInstanceState);
        init();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RewardAdHelper.getInstance().hideBanner();
            }
        }, 3000);
    }

    public final void init() {
        AppConfig.dayCode = PushDayManager.getInstance(BaseApp.app()).getDayCode(BaseApp.app());
        requestLogin();
        LanleZoManager.getInstance().preloadCategories();
        // The asset reads run on a worker thread, so the ZipPackIndex fields keep their previous
        // values until this task finishes.
        ThreadManager.getInstance().executeNormal(new Runnable() {
            @Override
            public void run() {
                ZipPackIndex.zipList = AssetStore.getInstance().readEncryptedAsset(BaseApp.app(), "unline/zips.txt");
                ZipPackIndex.coverList = AssetStore.getInstance().readEncryptedAsset(BaseApp.app(), "unline/covers.txt");
            }
        });
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FreeColorRepository.getInstance().isMusicOn()) {
                    MusicPlayer.getInstance().play(R.raw.hdzw_bgm_01);
                    MusicPlayer.getInstance().start();
                }
                RewardAdHelper.getInstance().hideBanner();
            }
        }, 3000);
        markHighMemoryDevice();
    }

    /**
     * Counts login attempts and is never reset, so requestLogin makes at most ten attempts during
     * the activity's lifetime.
     */
    public int loginRetryCount = 0;
    public void requestLogin() {
        if (loginRetryCount >= 10) {
            return;
        }
        loginRetryCount++;
        String baseUrl = AssetStore.getInstance().getParam("loginUrl");
        String ver = "1.0";
        String appName = AssetStore.getInstance().getParam("chnl");
        String iv = AssetStore.getInstance().getParam("aesIV");
        String key = AssetStore.getInstance().getParam("aesKey");
        NetworkMonitor.getInstance().initRequestHeader(baseUrl, ver, appName, iv, key, new DataCallback<LoginBean>() {
            @Override
            public void onData(LoginBean loginBean) {
                // A null bean counts as a failure. The retry waits 3000 ms times the attempts made
                // so far: 3 s after the first, 6 s after the second, and 30 s after the tenth,
                // which then returns at the count check.
                if (loginBean == null) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                requestLogin();
                            }
                        }
                    }, 3000 * loginRetryCount);
                } else {
                    processPendingUploads();
                    schedulePriceQuery();
                }
            }
        });
    }

    public final void schedulePriceQuery() {
        PricePromptHelper.getInstance().scheduleQuery(getHandler());
    }

    public void markHighMemoryDevice() {
        ThreadManager.getInstance().executeMoreTime(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    // The float division converts bytes to GiB. For example, 3,221,225,472 bytes
                    // gives 3.0 and sets highMemory, while 1,610,612,736 gives 1.5 and leaves the
                    // flag as it was.
                    ActivityManager.MemoryInfo outInfo = getMemoryInfo();
                    if (outInfo != null) {
                        // at least 2 GB of total memory
                        if (outInfo.totalMem * 1f / (1024 * 1024 * 1024) >= 2f) {
                            AppConfig.highMemory = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * Polls for pending orders every 3 s. The counter check lets the body run at most six times
     * (counts 0 through 5). Once orders appear, each token is consumed and its sku is saved as
     * unlocked, and polling stops.
     */
    public void processPendingUploads() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (navRetryCount > 5) {
                    return;
                }
                navRetryCount++;
                Map<String, String> allItems = PayManager.getInstance().getPendingOrders();
                if (allItems == null || allItems.isEmpty()) {
                    // Reposting this same runnable keeps the poll going without creating a new
                    // task each time.
                    getHandler().postDelayed(this, 3000);
                } else {
                    Set<String> keys = allItems.keySet();
                    for (String key : keys) {
                        // The map is keyed by token, valued by sku (PayManager.parseAndPut).
                        String sku = allItems.get(key);
                        PayManager.getInstance().consumePurchase(key);
                        FreeColorRepository.getInstance().saveSkuUnlocked(sku);
                    }
                }
            }
        }, 3000);
    }

    /**
     * Poll counter for processPendingUploads. Like loginRetryCount, it is never reset.
     */
    public int navRetryCount = 0;


    @Override
    public void onDestroy() {
        if (mainHandler != null) {
            // Passing null removes every pending runnable, so login retries, order polling and the
            // delayed music start cannot run after destruction.
            mainHandler.removeCallbacksAndMessages(null);
        }

        SoundManager.getInstance().release();
        RewardAdHelper.getInstance().releaseAds();

        MusicPlayer.getInstance().release();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
        // Only an active player is paused here, and onResume restarts music only when the player
        // reports canResume.
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pauseAndMarkResumable();
        }
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        if (MusicPlayer.getInstance().canResume()) {
            MusicPlayer.getInstance().resume();
        }
    }

    /**
     * If ActivityManager is unavailable, the returned MemoryInfo keeps its default values, so
     * totalMem is 0 and the 2 GB check fails.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo() {
        BaseApp app = BaseApp.app();
        ActivityManager am = (ActivityManager) app.getSystemService(app.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(outInfo);
        }
        return outInfo;
    }
}
