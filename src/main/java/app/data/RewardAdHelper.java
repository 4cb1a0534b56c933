/*
 * Singleton that forwards ad requests to AdManager using the current activity from BaseApp, and
 * turns rewarded-video results into 1 or 0 for the caller's callback.
 */
package app.data;

import app.common.ToastUtils;
import app.manager.AdManager;
import app.plugin.api.DataCallback;

import com.app.newziyou.R;
import com.model.base.BaseApp;

public class RewardAdHelper {

    public static RewardAdHelper instance;

    public static RewardAdHelper getInstance() {
        if (instance == null) {
            synchronized (RewardAdHelper.class) {
                if (instance == null) {
                    instance = new RewardAdHelper();
                }
            }
        }
        return instance;
    }

    public void hideBanner() {
        // Only clears AdManager's muted flag; no banner method is called here.
        AdManager.getInstance().setMuted(false);
    }

    /**
     * Shows a non-reward ad for the given unit, and no result is reported back.
     */
    public void showInterstitial(final String adUnit) {
        AdManager.getInstance().showAd(BaseApp.getActivity(), adUnit);
    }

    public void showRewardedVideo(final String adUnit, final DataCallback<Integer> callback) {
        AdManager.getInstance().showVideoAd(BaseApp.getActivity(), adUnit, resultCode -> {
            // Result 1 means the reward was earned and is reported as 1. Results 2 and 0 (both
            // failures) show a toast and report 0. Other codes do not call the callback at all.
            if (resultCode == 1) {
                if (callback != null) {
                    callback.onData(1);
                }
            } else if (resultCode == 2 || resultCode == 0) {
                ToastUtils.getInstance().showShort(BaseApp.app(), BaseApp.app().getString(R.string.free_color_a_202));
                if (callback != null) {
                    callback.onData(0);
                }
            }
        });
    }

    /**
     * Hands teardown to AdManager.destroy; nothing on this helper is reset.
     */
    public void releaseAds() {
        AdManager.getInstance().destroy();
    }
}
