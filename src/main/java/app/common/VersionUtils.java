/*
 * Returns the app's versionName from PackageManager and caches it in the singleton after the first
 * non-empty lookup.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class VersionUtils {

    public static VersionUtils instance;

    public String cachedVersionName = "";

    public static VersionUtils getInstance() {
        if (instance == null) {
            instance = new VersionUtils();
        }

        return instance;
    }

    public String getVersionName(Context context) {
        // The cache counts as empty when it is "" or null. A null context, a failed lookup or an
        // empty versionName therefore leaves it unfilled, and the next call queries PackageManager
        // again.
        if (TextUtils.isEmpty(cachedVersionName)) {
            String version = "";
            if (null == context) {
                return "";
            }
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            cachedVersionName = version;
        }
        return cachedVersionName;
    }
}
