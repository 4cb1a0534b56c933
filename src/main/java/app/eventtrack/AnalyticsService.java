/*
 * Bridges game code to the event tracker. setup reads host URLs and keys from ConfigStore, builds
 * an EventTracker, and replays events and user properties queued before the tracker existed. It
 * then reports app_open and a first app_foreground. Until setup runs, report, reportEvent and
 * putUserProperty store their input in pendingEvents and pendingUserProps instead of sending it. A
 * lifecycle listener registered in setup flips inBackground, reports background and foreground
 * transitions, and starts or stops a handler loop that reports foreground run time in
 * timerInterval slices; every timing path shares foregroundTime.
 */
package app.eventtrack;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.analytics.util.StringHelper;
import app.common.ChannelInfo;
import app.common.ConfigStore;
import app.common.LifecycleHelper;
import app.common.Logger;
import app.common.MmkvStore;
import app.plugin.ServiceInstanceCache;
import app.plugin.api.DataCallback;
import app.plugin.api.PluginInfoProvider;
import app.plugin.api.SdkBridge;
import app.plugin.callback.AppForegroundListener;
import app.plugin.callback.PluginInfo;

import com.google.auto.service.AutoService;
import com.sdk.com.ComAppEnv;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

@AutoService(SdkBridge.class)
public class AnalyticsService implements SdkBridge {

    /**
     * Null until setup. report, reportEvent and putUserProperty check it and queue their input
     * while it is null, and isEnabled reports whether it exists.
     */
    public EventTracker tracker;

    public boolean inBackground = false;
    /**
     * Set when the app goes to the background and reset to 0 once a positive background duration
     * is reported; 0 means no departure time is recorded.
     */
    public long backgroundTime = 0;


    /**
     * Start of the foreground slice not yet reported; setup, startUserTiming and each timer tick
     * reset it.
     */
    public long foregroundTime;
    /**
     * Milliseconds between timer ticks; each tick reports timerInterval / 1000 seconds, so 20000
     * gives 20 seconds per app_run event.
     */
    public int timerInterval  = 20000;
    /**
     * Null until setup; startUserTiming and pauseUserTime leave the timer alone while it is null.
     */
    public Handler handler;

    /**
     * 未完成的打点动作
     */
    public ArrayList<HashMap<String, Object>> pendingEvents = new ArrayList<>();
    /**
     * Properties set before setup. Empty keys or values are dropped, and a repeated key keeps only
     * its last value.
     */
    public HashMap<String, String> pendingUserProps = new HashMap<>();

    public HashMap<String, DataCallback<Boolean>> pendingCallbacks = new HashMap<>();


    public Context context;


    /**
     * 只是记录一下当前游戏的关卡进度，好进行统计.
     *
     */
    @Override
    public void reportLevel(int level) {
        // Going through report means a level sent before setup is queued like any other event.
        HashMap<String, Object> params = new HashMap<>();
        params.put("level",level);
        report("app_run_level", params);
    }

    @Override
    public String getConfigValue(Context context, String key) {
        if (tracker != null){
            return tracker.getConfigValue(context, key);
        }
        // Without a tracker the lookup yields an empty string rather than null.
        return "";
    }

    @Override
    public void flush() {
        if (tracker != null) {
            tracker.flush();
        }
    }


    @Override
    public void setup(Context context,Handler handler) {
        // Keys missing from ConfigStore come back as empty strings; an empty config URL leaves the
        // online-config host unset in EventTracker.initOnlineConfig.
        String umengKey = ConfigStore.getString(context, "umengKey", "");
        String eventTrackHostUrl = ConfigStore.getString(context, "evenTrackHostUrl", "");
        String configUrl = ConfigStore.getString(context, "onlineConfigHostUrl", "");

        String channelName = ChannelInfo.getInstance().getChannel(context.getApplicationContext());
        int channelAb = ChannelInfo.getInstance().getChannelAb();
        this.handler = handler;
        this.context = context;

        // The tracker and context are assigned before the queues are flushed, so the replays below
        // send directly instead of queuing again.
        tracker = new EventTracker();
        tracker.initReporting(context,eventTrackHostUrl,eventTrackHostUrl,configUrl,umengKey,channelName,channelAb);
        PluginInfoProvider provider = ServiceInstanceCache.getInstance().getService(PluginInfoProvider.class);
        if (provider != null){
            String googleAid =  provider.getAdvertisingId();
            if (!TextUtils.isEmpty(googleAid)) {
                // The tracker already exists here, so the advertising ID goes straight to it
                // rather than into the pending map.
                putUserProperty("_gaid",googleAid);
            }
           PluginInfo pluginInfo =  new PluginInfo() {

           };
            provider.setInfo(pluginInfo);
        }
        // Starts the first foreground slice; the timer loop itself begins only from the listener's
        // start callback.
        foregroundTime = System.currentTimeMillis();
        // 检查未完成的列表
        flushPendingEvents();

        flushPendingUserProps();

        // reportAppOpen looks up the bridge through ServiceInstanceCache rather than using this,
        // and does nothing if none is registered.
        reportAppOpen(context);
        HashMap<String, Object> params = new HashMap<>();
        // The launch counts as a foreground entry with zero background time, since no background
        // timestamp exists yet.
        params.put("background_duration", 0);
        report("app_foreground", params);
        LifecycleHelper.getInstance().setListener(new AppForegroundListener() {

            @Override
            public void start() {
                // Cleared so the ticks posted by startUserTiming keep reposting themselves.
                inBackground = false;
                startUserTiming();
                // 为0说明没有记录过进入后台的时间，不计算
                if (backgroundTime != 0) {
                    // 计算在后台的时长
                    long backgroundDuration = System.currentTimeMillis() - backgroundTime;
                    // Example: leaving at 1,000,000 ms and returning at 1,045,000 ms reports
                    // background_duration 45000; a zero or negative difference reports nothing.
                    if (backgroundDuration > 0) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("background_duration", backgroundDuration);
                        report("app_foreground", params);
                        backgroundTime = 0;
                    }
                }
            }
            @Override
            public void stop() {
                // Set first so an already posted tick will not repost; pauseUserTime then reports
                // the open slice and removes the pending tick before the departure time is
                // recorded.
                inBackground = true;
                pauseUserTime();
                // 记录退出到后台的时间。
                backgroundTime = System.currentTimeMillis();
                reportEvent("app_background");
            }
        });
    }

    /**
     * 通过原生接口加密，失败时返回null
     */
    @Override
    public String encode(String appKey) {
		String result = null;
        try {
            // Any exception from the native call is caught here, so encode itself never throws.
            result = StringHelper.asString(ComAppEnv.getComAppEnv().jniComCall("5",appKey));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("加密失败:"+e.getMessage());
        }
        return result;
    }

    /**
     * 埋点统计
     * @param eventId
     */
    @Override
    public void reportEvent(String eventId) {
        Logger.info("event", "eventId:" + eventId);
        // setup assigns both fields together; until then the id is queued without params, which
        // makes flushPendingEvents replay it through reportEvent.
        if (tracker != null && context != null) {
            tracker.reportEvent(context, eventId);
            return;
        }
        if (pendingEvents != null) {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("eventId", eventId);
            pendingEvents.add(eventMap);
        }
    }

    @Override
    public boolean isEnabled() {
        return tracker != null;
    }

    /**
     * 两个参数，一个是埋点唯一键，一个是参数列表
     *
     * @param eventId
     * @param param
     */
    @Override
    public void report(String eventId, HashMap<String, Object> param) {
        // param must be non-null, since it is logged through toString before any check.
        Logger.info("event", "eventId:" + eventId + " params:" + param.toString());
        if (tracker != null && context != null) {
            tracker.sendEvent(context, eventId, param);
            return;
        }
        // The caller's map itself is stored under params, so changes made to it before replay are
        // what gets sent.
        if (pendingEvents != null) {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("eventId", eventId);
            eventMap.put("params", param);
            pendingEvents.add(eventMap);
        }
    }


    /**
     * Entries with params replay through report, and the others through reportEvent.
     */
    public void flushPendingEvents() {
        if (pendingEvents == null || pendingEvents.isEmpty()) {
            return;
        }
        for (HashMap<String, Object> eventMap : pendingEvents) {
            // setup assigns tracker and context before calling this, so report and reportEvent
            // send directly and never append to pendingEvents while it is being iterated.
            String eventId = String.valueOf(eventMap.get("eventId"));
            HashMap<String, Object> params = (HashMap<String, Object>) eventMap.get("params");
            if (params != null) {
                report(eventId,params);
            }else{
                reportEvent(eventId);
            }
        }
        // Cleared once after the loop rather than per item, so the list is not modified during
        // iteration.
        pendingEvents.clear();
    }

    /**
     * Reads tracker directly, so it relies on setup having assigned it first.
     */
    public void flushPendingUserProps() {
        if (pendingUserProps == null || pendingUserProps.isEmpty()) {
            return;
        }
        for (String key : pendingUserProps.keySet()) {
            String val = pendingUserProps.get(key);
            tracker.putUserProperty(key, val);
        }
        pendingUserProps.clear();
    }

    /**
     * Persists three open counters in MmkvStore and reports them as app_open. count is the number
     * of opens including this one, life_first is true only while lifeFirstValue was never set, and
     * day_first is true when the stored day differs from today's. Example: a stored count of 2
     * from an earlier day gives count 3, life_first false and day_first true.
     */
    public void reportAppOpen(Context context) {
        SdkBridge sdkBridge = ServiceInstanceCache.getInstance().getService(SdkBridge.class);

        if (sdkBridge != null && context != null) {
            // 先读取再写入，不然被覆盖了
            boolean open = MmkvStore.getInstance().getBoolean("lifeFirstValue", false);
            MmkvStore.getInstance().putBoolean("lifeFirstValue", true);
            int newValue = MmkvStore.getInstance().getInt("currentVersionOpenNum", 0) + 1;
            MmkvStore.getInstance().putInt("currentVersionOpenNum", newValue);
            // 取自然日参数
            String dayFirstValue = MmkvStore.getInstance().getString("dayFirstValue", "");
            Date date = new Date(System.currentTimeMillis());
            // SimpleDateFormat uses the device's default time zone, so the day boundary follows
            // local time.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String dayStr = formatter.format(date);
            // 今天已经录入，以后肯定是false了
            boolean dayFirst = false;
            if (TextUtils.isEmpty(dayFirstValue) || !dayFirstValue.equals(dayStr)) {
                dayFirst = true;
            }
            // Written on every open; on later opens the same day it rewrites the same value.
            MmkvStore.getInstance().putString("dayFirstValue", dayStr);
            HashMap<String, Object> params = new HashMap<>();
            params.put("count", newValue);
            params.put("life_first", !open);
            params.put("day_first", dayFirst);
            sdkBridge.report("app_open", params);

            sdkBridge.flush();
        }
    }

    /**
     * 在后台停止用户计时
     */
    public final void pauseUserTime() {
        if (handler != null) {
            long foregroundDuration = System.currentTimeMillis() - foregroundTime;
            // Example: going to the background 35 s after the last tick reports _duration 35; a
            // slice of an hour or more, or a non-positive one, is not reported, but the pending
            // tick is removed either way.
            if (foregroundDuration > 0 && foregroundDuration < 3600 * 1000) {
                // Integer division drops the partial second, so 35,900 ms reports 35.
                reportRunDuration((int) (foregroundDuration / 1000));
                flush();
            }
            handler.removeCallbacks(timerRunnable);
        }
    }

    /**
     * 上报时间
     *
     * @param seconds
     */
    public void reportRunDuration(int seconds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_duration", seconds);
        report("app_run", params);
    }

    public void putUserProperty(String key, String val) {
        if (tracker != null) {
            tracker.putUserProperty(key, val);
        } else {
            if (pendingUserProps == null) {
                return;
            }
            // Empty keys and values are filtered only while queuing; with a tracker they are
            // passed on as given.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                return;
            }
            pendingUserProps.put(key, val);
        }
    }

    public void startUserTiming() {
        if (handler != null) {
            // Restarting the slice here keeps time spent in the background out of the run time.
            foregroundTime = System.currentTimeMillis();
            Logger.info("eventid", "startUserTimeEvent");
            // 开始进入循环
            handler.postDelayed(timerRunnable, timerInterval);

        } else {
            Logger.info("eventid", "startUserTimeEvent hander is Null");
        }
    }


    /**
     * Each tick reports a fixed timerInterval / 1000 seconds rather than measured time, then
     * restarts the slice so pauseUserTime reports only the remainder. Example: going to the
     * background 50 s after startUserTiming gives two 20-second app_run events and one of 10
     * seconds.
     */
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after the stop callback sees inBackground and ends the loop without
            // reposting.
            if (!inBackground && handler != null) {
             //每20秒报告运行时长
                reportRunDuration(timerInterval / 1000);
                // 重置开始时间
                foregroundTime = System.currentTimeMillis();
                // 如果是在前台就循环
                handler.postDelayed(this, timerInterval);
            }
        }
    };

}
