/*
 * Gate in front of the Analytics ad calls. While enabled is false, canShowAd and showAd return
 * false and setMuted and the video methods do nothing. Video requests report click, play and
 * outcome events through EventReporter and forward the ad's status to the caller's listener. The
 * static skipAds flag bypasses the ad and reports status 1 at once.
 */
package app.manager;

import android.app.Activity;

import app.sdk.Analytics;

import app.common.Logger;
import app.helper.EventReporter;
import app.plugin.event.EventListener;

import java.util.HashMap;

public class AdManager {
    public static AdManager instance;

    public boolean enabled = false;

    public static boolean skipAds;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public boolean canShowAd() {
        // Disabled takes precedence over skipAds. With skipAds set the method returns true without
        // asking Analytics; otherwise the answer is Analytics.isPremium().
        if (!enabled)
            return false;
        if (skipAds)
            return true;
        return Analytics.isPremium();
    }

    public void disable() {
        this.enabled = false;
    }

    public void enable() {
        this.enabled = true;
    }

    public void setMuted(boolean muted) {
        if (!enabled)
            return;
        Analytics.setAdMuted(muted);
    }

    public boolean showAd(Activity act, String name) {
        if (!enabled)
            return false;

        // Returns true whenever the manager is enabled, whatever checkAdReady finds.
        Analytics.checkAdReady(act, name);
        return true;
    }

    public void showVideoAd(Activity act, String name, EventListener listener) {
        showVideoAdWithParams(act, name, null, null, listener);
    }

    public void showVideoAdWithParams(Activity act, String name, String param, HashMap<String, Object> params, EventListener listener) {
        if (!enabled)
            return;

        // The click is reported before the skip and availability checks, so it is counted even
        // when no ad plays.
        EventReporter.reportVideoClick(name, param, params);
        if (skipAds) {
            if (listener != null) {
                listener.onEvent(1);
            }
            return;
        }
        if (canShowAd()) {
            EventReporter.reportVideoPlay(name, param, params);
            Analytics.showAd(act,
                    name,
                    0,
                    new EventListener() {
                        @Override
                        public void onEvent(int playStatus) {
                            Logger.debug("AD", "playStatus:" + playStatus);
                            // Statuses 2 and 0 are both reported as failures with the status as
                            // the reason, and 1 as a success. Any other value is only logged and
                            // forwarded.
                            if (playStatus == 2) {
                                EventReporter.reportVideoFail(name, "" + playStatus, param, params);
                            } else if (playStatus == 1) {
                                EventReporter.reportVideoSuccess(name, param, params);
                            } else if (playStatus == 0) {
                                EventReporter.reportVideoFail(name, "" + playStatus, param, params);
                            }
                            if (listener != null) {
                                listener.onEvent(playStatus);
                            }
                        }
                    });
        } else {
            // When no ad can be shown the listener gets 2, the same code a failed playback
            // produces, but no fail event is reported.
            if (listener != null) {
                listener.onEvent(2);
            }
        }
    }

    public void destroy() {
        Analytics.releaseAds();
    }
}
