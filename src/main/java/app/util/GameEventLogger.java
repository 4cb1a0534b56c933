/*
 * Reports game lifecycle events (load start, load over, load fail, start, progress, gaming,
 * complete, continue) to Analytics, and item costs to EventReporter. Most methods start from
 * buildEventParams, which joins the game and mode names held in EventReporter with the material's
 * id as mode_level, then add an event-specific _duration or other key before sending. logGaming
 * alone builds its map by hand and leaves the material out, so it is the only method here that
 * accepts a null material.
 */
package app.util;

import app.sdk.Analytics;
import app.helper.EventReporter;

import com.sabe.tada.aebn.Material;

import java.util.HashMap;

/**
 * 游戏事件数据上报
 */
public class GameEventLogger {

    public static void reportItemCost(Material materialBean, int itemId, int cost, int count, String type) {
        // Unlike the other methods, this one passes the shared parameters to EventReporter instead
        // of sending them through Analytics.
        EventReporter.reportItemCost(itemId, cost, count, type, buildEventParams(materialBean));
    }

    /**
     * 关卡游戏开始
     * @param materialData 素材数据
     */
    public static void logGameStart(Material materialData) {
        HashMap<String, Object> params = buildEventParams(materialData);
        Analytics.trackEvent("game_start", params);
    }

    /**
     * 关卡游戏中上报
     * @param materialData 素材数据
     * @param timeInGame 游戏时长
     */
    public static void logLevelGaming(Material materialData, int timeInGame) {
        HashMap<String, Object> params = buildEventParams(materialData);
        params.put("_duration", timeInGame);
        Analytics.trackEvent("level_gaming", params);
    }


    /**
     * game_progress
     * @param materialData 素材数据
     * @param process 游戏进度
     */
    public static void logGameProgress(Material materialData, int process) {
        HashMap<String, Object> params = buildEventParams(materialData);
        // Progress events carry a fixed zero duration next to the progress value.
        params.put("_duration", 0);
        params.put("mode_level_progress", process);
        Analytics.trackEvent("game_progress", params);
    }


    /**
     * game_loadstart
     * @param materialData 素材数据
     */
    public static void logGameLoadStart(Material materialData) {
        HashMap<String, Object> params = buildEventParams(materialData);
        Analytics.trackEvent("game_loadstart", params);
    }

    /**
     * game_loadover
     * @param materialData 素材数据
     * @param countTime 加载耗时，单位毫秒
     */
    public static void logGameLoadOver(Material materialData, int countTime) {
        HashMap<String, Object> params = buildEventParams(materialData);
        // Milliseconds become whole seconds by integer division, so 2999 ms is reported as 2 and
        // anything under 1000 ms as 0.
        params.put("_duration", countTime / 1000);
        Analytics.trackEvent("game_loadover", params);
    }

    /**
     * game_loadfail
     * @param materialData 素材数据
     * @param countTime 加载耗时，单位毫秒
     */
    public static void logGameLoadFail(Material materialData, int countTime) {
        HashMap<String, Object> params = buildEventParams(materialData);
        params.put("_duration", countTime / 1000);
        // The cause sent with this event is the fixed text unzip fail, whatever made loading fail.
        params.put("_case", "unzip fail");
        Analytics.trackEvent("game_loadfail", params);
    }


    /**
     * gaming
     * @param materialData 素材数据
     * @param gameTime 游戏时长
     */
    public static void logGaming(Material materialData, int gameTime) {
        HashMap<String, Object> params = new HashMap<>();
        // materialData is not read here, so the event has no mode_name or mode_level.
        params.put("game_name", EventReporter.gameName);
        params.put("_duration", gameTime);
        Analytics.trackEvent("gaming", params);
    }

    /**
     * 游戏完成上报
     * @param materialData 素材数据
     * @param gameTime 游戏时长
     */
    public static void logGameComplete(Material materialData, int gameTime) {
        HashMap<String, Object> params = buildEventParams(materialData);
        params.put("_duration", gameTime);
        Analytics.trackEvent("game_complete", params);
    }

    /**
     * game_continue
     * @param materialData 素材数据
     */
    public static void logGameContinue(Material materialData) {
        HashMap<String, Object> params = buildEventParams(materialData);
        params.put("_duration", 0);
        Analytics.trackEvent("game_continue", params);
    }

    /**
     * materialData must not be null because its id is read; the game and mode names are taken from
     * EventReporter's static fields as they stand at call time.
     */
    private static HashMap<String, Object> buildEventParams(Material materialData) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_name", EventReporter.gameName);
        params.put("mode_name", EventReporter.modeName);
        params.put("mode_level", materialData.id);
        return params;
    }
}
