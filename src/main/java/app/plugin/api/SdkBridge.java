/*
 * Service contract obtained through ServiceInstanceCache; it is set up with a context and handler
 * and reports event ids or channel maps.
 */
package app.plugin.api;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * Bridge to an SDK; AdValueTracker.notifyPrimary feeds reportLevel.
 */
public interface SdkBridge {

    void setup(Context context, Handler handler);

    void reportEvent(String eventId);

    void reportLevel(int level);

    void report(String channel, HashMap<String, Object> map);

    void flush();

    String getConfigValue(Context context, String key);

    String encode(String code);

    boolean isEnabled();
}
