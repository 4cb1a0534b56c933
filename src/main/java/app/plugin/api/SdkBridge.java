package app.plugin.api;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * Bridge to an SDK; AdValueTracker.notifyPrimary feeds setStatus.
 */
public interface SdkBridge {

    void setup(Context context, Handler handler);

    void setValue(String str);

    void setStatus(int status);

    /**
     * Reports a map of values on the named channel.
     */
    void report(String channel, HashMap<String, Object> map);

    void reset();

    String getString(Context context, String s);

    String encode(String code);

    boolean isEnabled();
}
