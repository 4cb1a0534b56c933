/*
 * Looks up a remote config value through the SdkBridge service held in ServiceInstanceCache and
 * logs the result. It returns defaultValue when the service is absent or when the value comes back
 * null or empty.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import app.plugin.ServiceInstanceCache;
import app.plugin.api.SdkBridge;

public class OnlineConfigUtils {

    public static String getOnlineConfig(Context context, String key, String defaultValue) {
        SdkBridge service = ServiceInstanceCache.getInstance().getService(SdkBridge.class);
        if (null != service) {
            String result = service.getConfigValue(context, key);
            Logger.debug("getOnlineConfigParams key:" + key + " result:" + result);
            return TextUtils.isEmpty(result) ? defaultValue : result;
        } else {
            Logger.warn("getOnlineConfigParams service is null");
            return defaultValue;
        }
    }

}
