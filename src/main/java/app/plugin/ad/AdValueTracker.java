/*
 * Singleton that fans an int value out to listener services fetched through ServiceInstanceCache.
 * notifyPrimary sends the value to ValueListener.onValueA, then AdValueListener.onAdValueA, then
 * SdkBridge.reportLevel. notifySecondary sends it only to the B callbacks of the first two. Any
 * service with no provider comes back null and is skipped.
 */
package app.plugin.ad;

import app.common.MmkvStore;
import app.plugin.ServiceInstanceCache;
import app.plugin.api.AdValueListener;
import app.plugin.api.SdkBridge;
import app.plugin.api.ValueListener;

public class AdValueTracker {

    public static AdValueTracker instance;
    public double accAdValue;
    public final String adEventKey = "event_curAccAdValue";

    public AdValueTracker() {
        // The value is read once per instance from the float stored under adEventKey, with 0f as
        // the fallback, and widened to double.
        accAdValue = MmkvStore.getInstance().getFloat(adEventKey, 0f);
    }

    public static AdValueTracker getInstance() {
        if (instance == null) {
            synchronized (AdValueTracker.class) {
                if (instance == null) {
                    instance = new AdValueTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 把值分发给已注册服务的 B 回调
     */
    public void notifySecondary(int value) {
        // Services are looked up again on every call, so a provider that is first found later, or
        // after clearCache, is still reached.
        ValueListener valueListener = ServiceInstanceCache.getInstance().getService(ValueListener.class);
        if (valueListener != null) {
            valueListener.onValueB(value);
        }
        AdValueListener adValueListener = ServiceInstanceCache.getInstance().getService(AdValueListener.class);
        if (adValueListener != null) {
            adValueListener.onAdValueB(value);
        }
    }

    /**
     * 把值分发给已注册服务的 A 回调及 SdkBridge
     */
    public void notifyPrimary(int value) {
        ValueListener valueListener = ServiceInstanceCache.getInstance().getService(ValueListener.class);
        if (valueListener != null) {
            valueListener.onValueA(value);
        }
        AdValueListener adValueListener = ServiceInstanceCache.getInstance().getService(AdValueListener.class);
        if (adValueListener != null) {
            adValueListener.onAdValueA(value);
        }
        SdkBridge sdkBridge = ServiceInstanceCache.getInstance().getService(SdkBridge.class);
        if (sdkBridge != null) {
            sdkBridge.reportLevel(value);
        }

    }

}
