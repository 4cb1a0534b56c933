/* Stand-in for the ad SDK plugin (app.plugin.api.AdProvider), which is outside the project: it
 * shows nothing. A rewarded video counts as watched (code 1, on the main thread); the provider
 * always reports ad type 2 (a video is ready); interstitial (isReady), mute and release calls do
 * nothing. It counts refresh() calls (the start screen's bt_test) in refreshCount. */
package app.plugin.stub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.plugin.api.AdProvider;
import app.plugin.event.EventListener;

import com.google.auto.service.AutoService;

@AutoService(AdProvider.class)
public class AdProviderStub implements AdProvider {

    public static volatile int refreshCount;

    @Override
    public void showAd(Activity activity, String adKey, int screenOrientation, final EventListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(1);
            }
        });
    }

    @Override
    public boolean isReady(Activity context, String adKey) {
        return false;
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public void refresh() {
        refreshCount++;
    }

    @Override
    public void release() {
    }

    @Override
    public void setMuted(boolean mute) {
    }
}
