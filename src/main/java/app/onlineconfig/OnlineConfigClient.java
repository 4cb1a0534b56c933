/*
 * Fetches remote key/value configuration over HTTP and keeps a local copy of it, along with server
 * time and time zone. A single lazily created instance owns a one-thread scheduled executor that
 * runs FetchTask repeatedly. Each run builds the request parameters, posts them, decrypts the
 * reply and passes it to handleResponse. handleResponse persists the returned map to
 * SharedPreferences and loads it into configMap, which readConfigValue serves. On success or after
 * ten straight failures, the executor is replaced by one that waits 30 minutes first. The static
 * options must be set by initialize before the instance is first built.
 */
package app.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import app.analytics.util.StringHelper;
import app.crypto.AppInfoUtil;
import app.util2.Md5Utils;
import app.util2.NamedThreadFactory;
import app.util2.ResponseDecryptor;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.solsalix.common.SharedPreferencesUtil;
import com.solsalix.common.newstatistic.SystemInformation;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class OnlineConfigClient {


    /**
     * Relative request path, decoded once when the class loads; buildUrl prefixes it with host,
     * and requestConfig appends the query string.
     */
    public static final String baseUrl = StringHelper.decode("niatbo/retemaraPteg/gifnoCetomeRtbD/");
    /**
     * Stays null until loadCache first runs; maps each config key to its value as a string.
     */
    public ConcurrentHashMap<String, String> configMap;
    public String timeZone;
    public Map<String, Object> params;
    public Context context;
    public RequestQueue requestQueue;

    /**
     * SharedPreferences file name; under jsonKey it holds the last paramValueMap JSON text, so
     * values survive a restart before any fetch succeeds.
     */
    public static String spName = "onlineSp2";

    public static String jsonKey = "onlineJson2";
    /**
     * Read by the constructor and by every preference access; a null here makes those calls throw,
     * so initialize must assign it first.
     */
    public static OnlineConfigManager.InitOptions options;
    /**
     * Both Longs are null until first read from preferences or set by saveServerTime; after that
     * they cache the stored values.
     */
    public Long dynamicServerTime;
    public Long serverTime;
    public String host;

    public static final Object lock = new Object();
    public static volatile OnlineConfigClient instance = null;
    public ScheduledExecutorService scheduler;

    public boolean isStatisticsEnabled() {
        return false;
    }

    /**
     * True only while a FetchTask run is in progress; the finally block in run clears it on every
     * exit path.
     */
    public boolean fetching = false;

    /**
     * Runs inside getInstance, so options must already be set; a non-null host URL from the
     * options replaces the default.
     */
    public OnlineConfigClient() {
        String defaultHost = StringHelper.decode("5448:nc.moc.tsebodew.gfcetomer//:sptth");
        //设置了hostUrl时，用它代替默认地址
        host = ((options.getHostUrl() != null) ? options.getHostUrl() : defaultHost);
    }

    public boolean loaded = false;

    /**
     * Returns "" when the key is absent or any step throws, so callers cannot tell a missing key
     * from an empty value.
     */
    public static String readConfigValue(String key) {
        String result = "";
        try {
            // The first read loads the persisted JSON so values are available before any network
            // fetch completes.
            if (getInstance().configMap == null) {
                String json = getPreferences(options.getContext()).getString(jsonKey, "");

                getInstance().loadCache(json);
            }
            if (getInstance().configMap.containsKey(key)) {
                result = getInstance().configMap.get(key);
            }
        } catch (Exception e) {

        }

        return result;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * The options are stored before getInstance so the constructor can read the host URL; later
     * calls replace the context and queue on the same instance.
     */
    public static OnlineConfigClient initialize(Context context,
                                                RequestQueue requestQueue, OnlineConfigManager.InitOptions option) {
        options = option;
        instance = getInstance();
        instance.requestQueue = requestQueue;
        instance.context = context;
        return instance;
    }

    /**
     * Turns the last server timestamp into the current server time using the device uptime clock;
     * for example, server 1,000,000 saved at uptime 5,000 and read at uptime 8,000 gives
     * 1,003,000, and 0 means unknown.
     */
    public long getCurrentServerTime() {
        long st = loadServerTime();

        if (st == 0) {
            return 0;
        }
        long current = SystemClock.elapsedRealtime();
        long dst = loadDynamicServerTime();
        // elapsedRealtime restarts from zero at boot, so a saved uptime larger than the current
        // one shows the pair is stale, and both values are reset.
        if (dst == 0 || dst > current) {
            clearServerTime();
            return 0;
        } else {
            return st + (current - dst);
        }
    }

    public static OnlineConfigClient getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OnlineConfigClient();
                }
            }
        }
        return instance;
    }

    /**
     * Reads preferences only once; afterward the cached field is returned, and it is kept in step
     * by saveServerTime and clearServerTime.
     */
    public final long loadDynamicServerTime() {
        if (dynamicServerTime == null)
            dynamicServerTime = SharedPreferencesUtil.getInstance()
                    .getLong(options.getContext(),"DynamicServerTimeKey", 0L);

        return dynamicServerTime;
    }

    public final long loadServerTime() {
        if (serverTime == null)
            serverTime = SharedPreferencesUtil.getInstance()
                    .getLong(options.getContext(),"ServerTimeKey", 0L);
        return serverTime;
    }

    /**
     * Shutting down the old executor lets any task in progress finish, but no further runs start;
     * a fresh executor with a new FetchTask then takes over.
     */
    public final void restartSchedule(ScheduledExecutorService oldScheduler, Context context,
                                   RequestQueue requestQueue, Map<String, Object> params, long initialDelay,
                                   long delay) {
        shutdownScheduler(oldScheduler);
        scheduleFetch(context, requestQueue, params, initialDelay, delay);
    }

    public void markLoaded() {
        loaded = true;
    }

    public void markFetching() {
        fetching = true;
    }

    public void clearFetching() {
        fetching = false;
    }

    /**
     * One instance is scheduled per executor, so failureCount counts consecutive failures for that
     * schedule only and starts at 0 after each restart.
     */
    public class FetchTask extends TimerTask {

        public ScheduledExecutorService scheduler;
        public Context context;
        public RequestQueue requestQueue;
        public Map<String, Object> params;
        public int failureCount;

        public FetchTask(ScheduledExecutorService scheduler, Context context,
                         RequestQueue requestQueue, Map<String, Object> params) {
            this.context = context;
            this.scheduler = scheduler;
            this.requestQueue = requestQueue;
            this.params = params;
        }

        /**
         * Failures 1 through 9 leave the current schedule running, so the next try comes after the
         * fixed delay; the 10th resets the count and waits 30 minutes, then retries every 5
         * seconds.
         */
        public final void handleFailure() {
            failureCount = failureCount + 1;
            if (failureCount >= 10) {
                reportFailure();
                failureCount = 0;
                restartSchedule(scheduler, context, requestQueue, params,
                        1800000, 5000);
            }
        }

        public final void onError(Exception e) {
            handleFailure();
        }

        public final void onBadResponse() {
            handleFailure();
        }

        /**
         * Each run makes one blocking request, decrypts and parses it, and treats any code other
         * than "0000" as a failure.
         */
        @Override
        public void run() {
            String code;
            markFetching();
            try {
                //首次请求
                if (failureCount == 0) {
                    reportStart();
                }
                String getResult = requestConfig(context, requestQueue, params);
                code = handleResponse(context, getResult);

                // After success, the loop is rebuilt so the next fetch comes after 30 minutes
                // rather than after the 5-second delay.
                if ("0000".equals(code)) {
                    reportSuccess(failureCount);
                    failureCount = 0;
                    restartSchedule(scheduler, context, requestQueue, params,
                            1800000, 5000);
                    markLoaded();
                } else {
                    onBadResponse();
                    return;
                }
            } catch (InterruptedException e) {
                onError(e);
                Thread.currentThread().interrupt();
                return;
            } catch (ExecutionException e) {
                onError(e);
                return;
            } catch (TimeoutException e) {
                onError(e);
                return;
            } catch (Exception e) {
                shutdownScheduler(this.scheduler);
                return;
            } finally {
                clearFetching();
            }

        }
    }

    /**
     * An empty string or "{}" leaves current contents unchanged, and a parse error empties the
     * map. Primitives are stored as text, and other values as JSON text: {"a":1,"b":{"c":2}} gives
     * a→"1", b→"{"c":2}", and JSON null gives "null".
     */
    public final void loadCache(String json) {

        if (this.instance.configMap == null) {
            this.instance.configMap = new ConcurrentHashMap();
        }
        if ((!TextUtils.isEmpty(json)) && (!"{}".equals(json))) {
            try {
                JsonParser p = new JsonParser();
                JsonElement e = p.parse(json);
                JsonObject o = e.getAsJsonObject();

                getInstance().configMap.clear();
                Iterator configIter = o.keySet().iterator();
                while (configIter.hasNext()) {
                    String k = (String) configIter.next();
                    JsonElement je = o.get(k);
                    String v = "";
                    if ((je != null) && (je.isJsonPrimitive())) {
                        v = je.getAsString();
                    } else if (je != null)
                        v = je.toString();
                    if ((v == null) || (k == null))
                        continue;
                    getInstance().configMap.put(k, v);
                }

            } catch (Exception e) {
                getInstance().configMap.clear();
            }

        }
    }

    /**
     * apply() writes to disk in the background, and the in-memory preferences reflect the new
     * value at once.
     */
    public final void savePreference(Context context, String key, String value) {
        SharedPreferences.Editor e = getPreferences(context).edit();
        e.putString(key, value);
        e.apply();
    }

    /**
     * Saves the server timestamp together with the current uptime, the pair getCurrentServerTime
     * uses to advance the time.
     */
    public final void saveServerTime(long time) {
        serverTime = Long.valueOf(time);
        dynamicServerTime = Long.valueOf(SystemClock.elapsedRealtime());

        SharedPreferencesUtil.getInstance()
                .setLong(options.getContext(),"ServerTimeKey", serverTime);
        SharedPreferencesUtil.getInstance()
                .setLong(options.getContext(),"DynamicServerTimeKey", dynamicServerTime);
    }

    public void saveTimeZone(String zone) {
        if (zone != null) {
            timeZone = zone;
            SharedPreferencesUtil.getInstance()
                    .setString(options.getContext(),"ServerTimeZoneKey", timeZone);
        }
    }



    /**
     * Returns "0000" only when the reply code is "0000" and paramValueMap is an object; otherwise,
     * or on any parse error such as a missing code, it returns "-1". The timestamp and zone are
     * saved even when the code signals failure.
     */
    public final String handleResponse(Context context, String response) {
        String res = "-1";
        try {
            JsonParser p = new JsonParser();
            JsonElement e = p.parse(response);
            JsonObject data = e.getAsJsonObject();
            JsonElement code = data.get("code");

            JsonElement timestamp = data.get("unixTimeStamp");
            if (timestamp != null) {

                saveServerTime(timestamp.getAsLong());
            }
            JsonElement timeZone = data.get("zoneTime");
            if (timeZone != null) {

                saveTimeZone(timeZone.getAsString());
            }
            if ((code.isJsonPrimitive()) && ("0000".equals(code.getAsJsonPrimitive().getAsString()))) {
                //如果成功，就拿到新值
                JsonObject valueObj = (JsonObject) data.get("paramValueMap");
                //返回的参数列表


                String value = valueObj.toString();
                // Persisting before loading keeps the stored copy and configMap the same, so a
                // later cold start sees this response.
                savePreference(context, jsonKey, value);
                loadCache(value);
                res = "0000";
            }
        } catch (Exception ex) {
        }


        return res;
    }

    /**
     * shutdown() stops future runs but does not interrupt a run already in progress.
     */
    public final void shutdownScheduler(ScheduledExecutorService executor) {
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * Zeroes both cached and stored values, so getCurrentServerTime reports 0 until the next
     * response carries a timestamp.
     */
    public final void clearServerTime() {
        dynamicServerTime = (serverTime = 0L);
        SharedPreferencesUtil.getInstance().setLong(options.getContext(),"ServerTimeKey", 0L);
        SharedPreferencesUtil.getInstance().setLong(options.getContext(),"DynamicServerTimeKey", 0L);
    }

    /**
     * Each call creates a separate single-thread executor; with a fixed delay, the wait is counted
     * from the end of one run to the start of the next.
     */
    public final void scheduleFetch(Context context, RequestQueue requestQueue,
                               Map<String, Object> params, long initialDelay, long delay) {

        //线程池的名字
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1,
                new NamedThreadFactory("OnlineConfigNewThreadPool"));

        executor.scheduleWithFixedDelay(new FetchTask(executor, context, requestQueue, params),
                initialDelay, delay, TimeUnit.MILLISECONDS);
        scheduler = executor;
    }

    public OnlineConfigClient refreshDefault() {
        return refresh("", "", "");
    }

    /**
     * Empty arguments are replaced in buildParams by values from the options; a RuntimeException
     * from buildParams reaches the caller before any schedule changes.
     */
    public OnlineConfigClient refresh(String appKey, String channel,
                                      String version) {
        //封装数据
        Map<String, Object> p = buildParams(context, appKey, channel, version);

        params = p;
        // A new fetch loop replaces the running one.
        restartSchedule(scheduler, context, requestQueue, p, 0, 5000);
        return getInstance();
    }


    /**
     * Blocks the calling scheduler thread for up to 10 seconds; a timeout, an interrupt or a
     * Volley error surfaces as an exception that FetchTask counts as a failure.
     */
    public final String  requestConfig(final Context context,
                                  final RequestQueue requestQueue, final Map<String, Object> params) throws Exception {
        RequestFuture future = RequestFuture.newFuture();

        //json
        Gson g = new Gson();
        String json = g.toJson(params);
        String encodedJson = Md5Utils.nativeEncode(json);
        String md5 = Md5Utils.md5Hex(json);
        // The query carries the natively encoded parameter JSON, the MD5 hex of the plain JSON as
        // sign, and a fixed scVer.
        final String format = String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s&scVer=%s", new Object[]{encodedJson, md5, "1.1"});

        Request r = new StringRequest(Request.Method.POST, this.buildUrl(baseUrl + format),
                future, future);


        r.setTag("OnlineConfigNewThread");
        requestQueue.add(r);

        String recvData = (String) future.get(10000L, TimeUnit.MILLISECONDS);

        // The response body arrives encrypted; only the decrypted text is passed to
        // handleResponse.
        return ResponseDecryptor.decrypt(recvData, "AES_KEY_PLACEHOLDER", "0000000000000000");
    }

    /**
     * Plain concatenation with no separator added, so the slash comes from the start of the path.
     */
    public final String buildUrl(String baseUrl) {
        return host + baseUrl;
    }



    /**
     * Empty app id, channel or version arguments fall back to the options' app key, channel and
     * the installed version name. The install time is formatted in the Asia/Shanghai zone, and
     * null build fields become "UNKNOWN".
     */
    public final Map<String, Object> buildParams(Context context, String appId,
                                            String channel, String versionName) {
        try {
            String appKey = options.getAppKey();
            String appVersion = SystemInformation.getInstance(context).getAppVersionName();
            String appChannel = (options.getChannel() != null) ? options.getChannel() : "";
            String originalChannel = (options.getOriginalChannel() != null) ? options
                    .getOriginalChannel()
                    : "";
            if (TextUtils.isEmpty(appId)) {
                appId = appKey;
            }
            if (TextUtils.isEmpty(channel)) {
                channel = appChannel;
            }
            if (TextUtils.isEmpty(versionName)) {
                versionName = appVersion;
            }
            TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

            long installTime = AppInfoUtil.getInstallTime(context);
            sdf.setTimeZone(tz);


            String installTimeStr = sdf.format(new Date(installTime));
            boolean isTest = options.isTest();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("_pkg", AppInfoUtil.getPackageName(context));
            params.put("_manufacturer",
                    (Build.MANUFACTURER == null) ? "UNKNOWN" : Build.MANUFACTURER);
            params.put("_brand", (Build.BRAND == null) ? "UNKNOWN" : Build.BRAND);
            params.put("afsource",  "");
            params.put("afcampaign",  "");
            params.put("zone", AppInfoUtil.getZone(context));
            params.put("_ad_id",  "");
            params.put("_dev_model", (Build.MODEL == null) ? "UNKNOWN" : Build.MODEL);
            params.put("_inst_time", installTimeStr);
            params.put("_inst_ver", AppInfoUtil.getInstallVersion(context));
            params.put("_ori_chnl", originalChannel);
            params.put("_os_version", Build.VERSION.SDK_INT);


            params.put("_chnl_flag", "");
            params.put("_chnl2_flag", "");
            params.put("_chnl_country", "");
            params.put("_chnl_azb", "");
            params.put("_chnl_ab", "");

            params.put(StringHelper.decode("di_tbd_"), appId);
            params.put("_dev_id", AppInfoUtil.getDeviceId(context));
            params.put("_chnl", channel);
            params.put("lang", AppInfoUtil.getLanguage(context));
            params.put("_app_version", versionName);
            params.put("is_new", Boolean.valueOf(isNewUser(context)));

            // Extras are added after the built-in keys, so an extra with the same name replaces
            // the built-in value.
            if(options.getExtras()!=null){
                params.putAll(options.getExtras());
            }

            // is_test is sent only when true; otherwise the key is absent rather than false.
            if (isTest) {
                params.put("is_test", Boolean.valueOf(isTest));
            }

            return params;
        } catch (Exception e) {
            throw new RuntimeException("\u6ca1\u6709UMENG_APPKEY");

        }
    }

    /**
     * A launch count of 0 or 1 marks the user as new.
     */
    public boolean isNewUser(Context context) {
        return AppInfoUtil.getLaunchCount(context) < 2;
    }

    /**
     * isStatisticsEnabled always returns false, so this and the other report methods return at
     * their first check.
     */
    public final void reportStart() {
        if (!isStatisticsEnabled()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", "start");
    }

    public final void reportFailure() {
        if(!isStatisticsEnabled()) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("result", "failed");
    }

    public final void reportSuccess(int failedCount) {
        if(!isStatisticsEnabled()) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("result", "success");
        params.put("count", failedCount);
    }



}
