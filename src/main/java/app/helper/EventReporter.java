/*
 * Builds parameter maps for analytics events and sends them. Every event except app_home goes
 * through Analytics.trackEvent; app_home goes through the SdkBridge service. Most reporters first
 * pass the caller's map through withGameInfo or withGameName, which fill in the current game name,
 * mode name and level from the shared static fields, and then add event-specific keys. A non-null
 * map is filled in place, so the caller's map keeps every key added and carries those keys into
 * later reports that reuse it.
 */
package app.helper;

import android.text.TextUtils;

import app.sdk.Analytics;
import app.sdk.LaunchTracker;

import app.common.PushDayManager;
import app.plugin.ServiceInstanceCache;
import app.plugin.ad.NetworkMonitor;
import app.plugin.api.SdkBridge;
import app.plugin.config.AppConfig;

import com.model.base.BaseApp;

import java.util.HashMap;

/**
 * 统计事件上报
 */
public class EventReporter {

    //发送启动事件
    public static void reportAppHome() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", Analytics.getLaunchCount());
        params.put("life_first", PushDayManager.getInstance(BaseApp.app()).isLifeFirst(BaseApp.app()));
        params.put("day_first", PushDayManager.getInstance(BaseApp.app()).isDayFirst());
        // Elapsed milliseconds since LaunchTracker.launchTime, which AppInitializer.init stamps at
        // startup. For example, a launch stamp of 10000 and a report at 12500 give 2500.
        params.put("_duration_ms", System.currentTimeMillis() - LaunchTracker.launchTime);


        // Unlike the other reporters, this event is sent through the SdkBridge service looked up
        // in the service cache, not through Analytics.trackEvent.
        SdkBridge sdkBridge = ServiceInstanceCache.getInstance().getService(SdkBridge.class);
        sdkBridge.report("app_home", params);
    }

    /**
     * A map that already carries a game_name is returned unchanged; any other map, or a new one for
     * null, gets the game name, mode name and level.
     */
    public static HashMap<String, Object> withGameInfo(HashMap<String, Object> params) {
        // The check looks at game_name alone, so a map that has game_name but lacks mode_name or
        // mode_level is returned without them.
        if (params != null && params.containsKey("game_name")) {
            return params;
        }
        params = params == null ? new HashMap<String, Object>() : params;
        params.put("game_name", getGameName());
        params.put("mode_name", getModeName());
        params.put("mode_level", getModeLevel());

        return params;
    }

    /**
     * Same rule as withGameInfo, adding only game_name.
     */
    public static HashMap<String, Object> withGameName(HashMap<String, Object> params) {
        if (params != null && params.containsKey("game_name")) {
            return params;
        }
        params = params == null ? new HashMap<String, Object>() : params;
        params.put("game_name", getGameName());

        return params;
    }

    public static void reportGaming(HashMap<String, Object> params, int duration) {
        params = withGameInfo(params);
        // This is put after withGameInfo runs, so a _duration already in the caller's map is
        // overwritten by this value.
        params.put("_duration", duration);
        Analytics.trackEvent("gaming", params);
    }

    public static String getGameName() {
        return gameName;
    }

    public static int getModeLevel() {
        return modeLevel;
    }

    public static String getModeName() {
        return modeName;
    }

    /**
     * Shared, publicly writable state read by every report that adds game info. The defaults apply
     * until something assigns new values.
     */
    public static String gameName = "1";
    public static String modeName = "1";
    public static int modeLevel = 1;

    public static void reportItemCost(int itemId, int cost, int count, String type, HashMap<String, Object> params) {
        params = withGameInfo(params);
        params.put("item_id", itemId);
        // The cost argument is stored under item_number and count under item_count, the same
        // mapping reportItemGet uses.
        params.put("item_number", cost);
        params.put("item_count", count);
        params.put("item_name", type);

        Analytics.trackEvent("item_cost", params);
    }

    public static void reportItemGet(int itemId, int cost, int count, String type, HashMap<String, Object> params) {
        params = withGameInfo(params);
        params.put("item_id", itemId);
        params.put("item_number", cost);
        params.put("item_name", type);
        params.put("item_count", count);

        Analytics.trackEvent("item_get", params);
    }

    public static void reportPayClick(String productId) {
        // Always starts from a fresh map, so only game_name and sku are sent.
        HashMap<String, Object> params = withGameName(null);
        params.put("sku", productId);
        Analytics.trackEvent("pay_click", params);
    }

    public static void reportDownloadFail(HashMap<String, Object> params, String name, int duration, String failCase) {
        params = withGameName(params);
        params.put("gameres_name", name);
        params.put("_duration", duration);
        params.put("_case", failCase);
        String errorMsg = "NetOk";
        // error_msg records whether the network is reachable at the moment of reporting, not when
        // the download failed. A reachable network gives NetOk.
        boolean isOk = NetworkMonitor.getInstance().isNetworkAvailable(BaseApp.app());
        if (!isOk)
            errorMsg = "NetError";
        params.put("error_msg", errorMsg);
        Analytics.trackEvent("res_downloadfail", params);
    }

    public static void reportDownloadOver(HashMap<String, Object> params, String name, int duration) {
        params = withGameName(params);
        params.put("gameres_name", name);
        params.put("_duration", duration);
        Analytics.trackEvent("res_downloadover", params);
    }

    public static void reportDownloadStart(HashMap<String, Object> params, String name) {
        params = withGameName(params);
        params.put("gameres_name", name);
        Analytics.trackEvent("res_downloadstart", params);
    }

    public static void reportStart() {
        HashMap<String, Object> params = new HashMap<>();
        String gameName = getGameName();
        // Unlike withGameName, this replaces a null or empty game name with the default, so the
        // start event always carries a non-empty game_name.
        if (TextUtils.isEmpty(gameName)) {
            gameName = "1";
        }
        params.put("game_name", gameName);
        Analytics.trackEvent("start", params);
    }

    public static void reportVideoClick(String name, String param, HashMap<String, Object> params) {
        params = withGameInfo(params);

        params.put("video_name", name);
        // video_param2 is put only for a non-empty param, so a null or empty value leaves any
        // video_param2 already in the caller's map untouched.
        if (!TextUtils.isEmpty(param)) {
            params.put("video_param2", param);
        }
        Analytics.trackEvent("video_click", params);
    }


    public static void reportVideoFail(String name, String error, String param, HashMap<String, Object> params) {
        params = withGameInfo(params);

        params.put("video_name", name);
        // The failure reason goes in video_param1. AdManager passes the ad's play status here as a
        // string.
        params.put("video_param1", error);
        if (!TextUtils.isEmpty(param)) {
            params.put("video_param2", param);
        }
        Analytics.trackEvent("video_fail", params);
    }

    public static void reportVideoPlay(String name, String param, HashMap<String, Object> params) {
        params = withGameInfo(params);

        params.put("video_name", name);
        if (!TextUtils.isEmpty(param)) {
            params.put("video_param2", param);
        }
        Analytics.trackEvent("video_play", params);
    }

    public static void reportVideoSuccess(String name, String param, HashMap<String, Object> params) {
        params = withGameInfo(params);

        params.put("video_name", name);
        if (!TextUtils.isEmpty(param)) {
            params.put("video_param2", param);
        }
        // The video param is attached to one success report only, then cleared.
        String videoParam = AppConfig.videoParam;
        if (videoParam != null) {
            params.put("video_param", videoParam);
            AppConfig.videoParam = null;
        }
        Analytics.trackEvent("video_success", params);
    }


    public static void reportViewClick(String name, String param) {
        // A plain map with no game info. Both values are stored as given, including null.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ui_name", name);
        params.put("click", param);
        Analytics.trackEvent("view_click", params);
    }
}
