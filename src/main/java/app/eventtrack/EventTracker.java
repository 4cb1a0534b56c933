/*
 * Wraps StatisticHelper and OnlineConfigManager for AnalyticsService, and initReporting must run
 * first. It starts online config, builds userInfo from the app key, channel values and attribution
 * data stored in MmkvStore, passes it to StatisticHelper.initStatistics, and then sets the ad
 * creative user properties. After that, sendEvent adds a day value and, for certain game events, a
 * persistent per-key counter to the params, and serializes them to JSON.
 */
package app.eventtrack;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.StatisticsAgent;
import app.analytics.util.StringHelper;
import app.common.ChannelTagProvider;
import app.common.Logger;
import app.common.MmkvStore;
import app.common.PushDayManager;
import app.crypto.StatisticHelper;
import app.onlineconfig.OnlineConfigManager;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 简化事件埋点的帮助类
 */
public class EventTracker
{
    /**
     * Built in initReporting. It stays null until then, and fillAttribution does nothing while it is
     * null.
     */
    public StatisticHelper.UserInfo userInfo;

    public void reportEvent(Context context, String eventId) {
        StatisticHelper.reportEvent(context, eventId);
    }

    public void sendEvent(Context context, String eventId, HashMap<String, Object> params) {
        // The caller's map is changed in place: _day, and for counted events total_count, are
        // added before serialization.
        params.put("_day", PushDayManager.getInstance(context).getDay(context));
        Gson gson = new Gson();
        addCountParams(eventId, params);
        // Params go on to StatisticHelper as one JSON string built by Gson.
        StatisticHelper.reportEventWithParams(context, eventId, gson.toJson(params));
    }

    public void flush(){
        StatisticsAgent.getInstance().flush();
    }
    /**
     * 给自定义埋点等都追加一下count参数
     *
     */
    public final int countEvent(String key, boolean isStart) {
        // Reads the stored count for key, defaulting to 0, and only when isStart is true adds one
        // and saves it. Start events therefore get the new total, while in-progress events report
        // the current one without counting. Example: a stored 4 gives 5 for a start and 4
        // otherwise.
        int totalCount = MmkvStore.getInstance().getInt(key, 0);
        // 游戏中不计数
        if (isStart) {
            totalCount = totalCount + 1;
            MmkvStore.getInstance().putInt(key, totalCount);
        }
        return totalCount;
    }

    public String getConfigValue(Context context, String key) {
       return  OnlineConfigManager.getConfigValue(key);
    }

    // 增加一些公用参数
    public final void addCountParams(String eventId, HashMap<String, Object> params) {
        // Level events share one counter per game, mode and level; only game_start increments it,
        // while level_gaming and game_continue read it.
        if (eventId.equals("game_start")
                || eventId.equals("level_gaming")
                || eventId.equals("game_continue")) {
            String counterKey = "";
            String gameName = String.valueOf(params.get("game_name"));
            String modeName = String.valueOf(params.get("mode_name"));
            // 0 is passed as the default level when mode_level cannot be used.
            int level = StringHelper.toInt(params.get("mode_level"), 0);
            if (!TextUtils.isEmpty(gameName)) {
                counterKey = gameName + "_";
            }
            if (!TextUtils.isEmpty(modeName)) {
                counterKey = counterKey + modeName + "_";
            }
            // Example: game_name puzzle, mode_name classic and mode_level 3 build the key
            // puzzle_classic_3.
            counterKey += level;
            int totalCount = countEvent(counterKey, eventId.equals("game_start"));
            params.put("total_count", totalCount);
            if (eventId.equals("game_start")) {
            } else if (eventId.equals("game_continue")) {
            }

        } else if (eventId.equals("mode_start")
                || eventId.equals("mode_gaming")) {
            // Mode events count per game and mode, incremented only by mode_start; game_name
            // puzzle with mode_name classic gives the key puzzle_classic.
            String game = String.valueOf(params.get("game_name"));
            String mode = String.valueOf(params.get("mode_name"));
            String counterKey = "";
            if (!TextUtils.isEmpty(game)) {
                counterKey = game + "_" + mode;
            }
            int totalCount = countEvent(counterKey, eventId.equals("mode_start"));
            params.put("total_count", totalCount);
        } else if (eventId.equals("start")
                || eventId.equals("gaming")) {
            // Game-wide events count per game_name alone, incremented only by start.
            String game = String.valueOf(params.get("game_name"));
            int totalCount = countEvent(game, eventId.equals("start"));
            params.put("total_count", totalCount);
        }
    }

    /**
     * Attribution is filled into userInfo before initStatistics, so statistics setup receives it;
     * the ad creative values are then sent separately as user properties.
     */
    public void initReporting(Context context,String eventServerUrl,String userServerUrl,String configUrl,String appKey,String currentChannel,int channelAb){
        initOnlineConfig(context,configUrl,appKey,currentChannel,channelAb);
        userInfo = new StatisticHelper.UserInfo();
        // An empty userServerUrl skips setUserServerUrl; otherwise that is the only difference between
        // the two branches.
        if (userServerUrl.isEmpty()){
            userInfo.setAppKey(appKey)
                    .setOriginalChannel(currentChannel)
                    .setServerUrl(eventServerUrl)
                    .setEnabled(Logger.debug);
        }else{
            userInfo.setAppKey(appKey)
                    .setOriginalChannel(currentChannel)
                    .setServerUrl(eventServerUrl)
                    .setEnabled(Logger.debug)
                    .setUserServerUrl(userServerUrl);

        }
        String channelTag = ChannelTagProvider.getChannelTag();
        userInfo.setChannelTag(channelTag);
        // channelAb is stored as its decimal string, so 2 becomes "2".
        userInfo.setChannelAb(channelAb + "");
        userInfo.setChannel(currentChannel);
        fillAttribution();

        StatisticHelper.initStatistics(context,userInfo);
        putAdCreativeParams();
    }

    /**
     * Exceptions from config setup are swallowed, so the statistics setup in initReporting still
     * runs.
     */
    public void initOnlineConfig(final Context context, String configUrl, String appKey, String currentChannel,int channelAb) {
        try {
            OnlineConfigManager.InitOptions initOptions = new OnlineConfigManager.InitOptions();
            initOptions.setContext(context);
            initOptions.setAppKey(appKey);
            initOptions.setOriginalChannel(currentChannel);
            initOptions.setChannel(currentChannel);
            HashMap<String ,Object> params = new HashMap<>();
            // The A/B value travels as a string extra under _chnl_ab.
            params.put("_chnl_ab",channelAb + "");
            initOptions.setExtras(params);
            // The host URL is set only when a value is given.
            if (!TextUtils.isEmpty(configUrl)) {
                initOptions.setHostUrl(configUrl);
            }
            OnlineConfigManager.init(context,initOptions);
            // Requests fresh values right after init; getConfigValue reads whatever
            // OnlineConfigManager holds at the time it is called.
            OnlineConfigManager.getInstance().refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the five stored values becomes a user property, sent as an empty string when
     * MmkvStore has none.
     */
    public void putAdCreativeParams(){
        StatisticHelper.setUserProperty("ad_creative_name",MmkvStore.getInstance().getString("ad_creative_name", ""));
        StatisticHelper.setUserProperty("ad_creative_id",MmkvStore.getInstance().getString("ad_creative_id", ""));
        StatisticHelper.setUserProperty("afchannel",MmkvStore.getInstance().getString("afchannel", ""));
        StatisticHelper.setUserProperty("adset_name",MmkvStore.getInstance().getString("adset_name", ""));
        StatisticHelper.setUserProperty("adset_id",MmkvStore.getInstance().getString("adset_id", ""));
    }
    public void putUserProperty(String key,String val){
        StatisticHelper.setUserProperty(key,val);
    }

    /**
     * Copies four af fields from MmkvStore into userInfo directly and five ad fields as one JSON
     * object in its extra params. A JSONException from put is caught and printed, and fields set
     * before it stay in place.
     */
    public void fillAttribution() {
        if (userInfo==null){
            return;
        }
        try {
            userInfo.setAfCampaign(MmkvStore.getInstance().getString("afcampaign", ""));
            userInfo.setAfId(MmkvStore.getInstance().getString("afid", ""));
            userInfo.setAfSite(MmkvStore.getInstance().getString("afsite", ""));
            userInfo.setAfSource(MmkvStore.getInstance().getString("afsource", ""));
            JSONObject paramObj = new JSONObject();
            paramObj.put("ad_creative_name", MmkvStore.getInstance().getString("ad_creative_name", ""));
            paramObj.put("ad_creative_id", MmkvStore.getInstance().getString("ad_creative_id", ""));
            paramObj.put("afchannel", MmkvStore.getInstance().getString("afchannel", ""));
            paramObj.put("adset_name", MmkvStore.getInstance().getString("adset_name", ""));
            paramObj.put("adset_id", MmkvStore.getInstance().getString("adset_id", ""));
            userInfo.setExtraParams(paramObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
