package com.solsalix.common.newstatistic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.common.VersionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Device and app facts: version name, device map, network type.
 */
public class SystemInformation {

    /**
     * The first caller's context wins, and contexts passed later are ignored.
     */
    public static SystemInformation instance;

    public final Context context;

    public SystemInformation(Context context) {
        // The application context is kept when there is one, so this singleton does not hold an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SystemInformation getInstance(Context context) {
        if (instance == null) {
            instance = new SystemInformation(context);
        }
        return instance;
    }

    /**
     * App version name, "" when unknown.
     */
    public String getAppVersionName() {
        String versionName = VersionUtils.getInstance().getVersionName(context);
        return versionName == null ? "" : versionName;
    }

    /**
     * Device map: _mfr, _brand, _dev_model, _os_ver, _carrier.
     */
    public Map<String, Object> getDeviceInfo() {
        Map<String, Object> map = new HashMap<>();
        // Build fields missing on the device become "UNKNOWN". The OS version becomes "" instead.
        map.put("_mfr", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER);
        map.put("_brand", Build.BRAND == null ? "UNKNOWN" : Build.BRAND);
        map.put("_dev_model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);
        map.put("_os_ver", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        String carrier = "";
        // Any failure reading the operator leaves _carrier as "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getNetworkOperatorName() != null) {
                carrier = tm.getNetworkOperatorName();
            }
        } catch (Exception ignored) {
        }
        map.put("_carrier", carrier);
        return map;
    }

    /**
     * Network type: "WIFI", "2G", "3G", "4G", "5G", or "NULL" when offline or unknown.
     */
    public String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NULL";
            }
            // Only Wi-Fi is checked by type. Every other connected network falls through to the
            // subtype switch.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                // Any subtype not listed counts as "3G", including NETWORK_TYPE_UNKNOWN and
                // non-mobile networks such as Ethernet.
                default:
                    return "3G";
            }
        } catch (Exception e) {
            // Any failure reports "NULL", the same as offline.
            return "NULL";
        }
    }
}
