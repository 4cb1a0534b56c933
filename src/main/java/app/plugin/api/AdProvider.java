/*
 * Contract for an ad source: showAd takes an activity, ad key, orientation and event listener; the
 * other methods query and control it.
 */
package app.plugin.api;

import android.app.Activity;

import app.plugin.event.EventListener;

public interface AdProvider {
    void showAd(Activity activity, String adKey, int screenOrientation, EventListener listener);

    boolean isReady(Activity context, String adKey);

    int getAdType();

    void refresh();

    void release();

    void setMuted(boolean mute);
}
