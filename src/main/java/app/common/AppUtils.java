package app.common;

import android.content.Context;

/**
 * Application id and key, from the manifest meta-data "appId" and "appKey".
 */
public class AppUtils {

    public static AppUtils instance;

    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    public String getAppId(Context context) {
        // Empty string when the meta-data is missing or unreadable. A numeric value comes back as
        // its string form.
        return ConfigStore.getString(context, "appId", "");
    }

    public String getAppKey(Context context) {
        return ConfigStore.getString(context, "appKey", "");
    }
}
