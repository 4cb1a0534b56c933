/*
 * Sets up two reporting pipelines and feeds them: event tracking through StatisticsAgent and
 * user-profile uploads through UserInfoAgent, with each payload sent as a blocking Volley POST.
 * initStatistics must run first. It stores the UserInfo configuration, builds the base device
 * fields, then wires each agent with providers that assemble JSON on demand and a RemoteService
 * that posts the payload and interprets the server's code. Shared static state links the parts:
 * statInitialized and userInitialized gate the public entry points, and triggerType and
 * pendingData carry one-shot values into the next profile upload. An app version stored in
 * SharedPreferences decides whether a user upload is due, and request bodies carry the payload
 * through Md5Utils.nativeEncode plus an md5Hex sign.
 */
package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.analytics.StatisticsAgent;
import app.analytics.UserInfoAgent;
import app.common.Logger;
import app.analytics.util.JsonUtils;
import app.analytics.utils.ReportKeys;
import app.analytics.util.StringHelper;
import app.onlineconfig.OnlineConfigManager;
import app.util2.Md5Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.solsalix.common.newstatistic.NDConfig;
import com.solsalix.common.newstatistic.SystemInformation;
import com.solsalix.common.newstatistic.utils.RemoteService;
import com.sdk.com.ComAppEnv;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点上报工具类。
 */
public class StatisticHelper {

    /**
     * Stays null until the event interval provider first reads it, which then fills in 30000 ms.
     */
    public static Integer sendIntervalMs;
    /**
     * Set to true only at the end of initEventReporting; reportEvent and reportEventWithParams
     * drop events while it is false.
     */
    public static boolean statInitialized;
    /**
     * Built once in initStatistics and copied into every event properties object, so it reflects
     * the UserInfo and device values at init time.
     */
    public static JSONObject baseInfo;
    /**
     * Read by every provider and sender without a null check, so it must be assigned (by
     * initStatistics) before any of them runs.
     */
    public static UserInfo userInfo;
    /**
     * Holds whatever object was last passed to setExtraParams; the super-properties provider
     * passes its own freshly built object on each call.
     */
    public static JSONObject extraParams;
    /**
     * Lazily filled by isNewApiVersion; it decides the apiVer value and which fields go into base
     * and event data.
     */
    public static Boolean newApiVersion;
    /**
     * Starts as an empty object; applyUserInfo replaces it with parsed data, and the
     * super-properties provider merges it once and then sets it to null.
     */
    public static JSONObject pendingData = new JSONObject();
    public static Boolean initCompleted;
    /**
     * One-shot value sent as _trigger_type in the next profile; detectVersionChange sets 1 or 5,
     * applyUserInfo sets the caller's value, and the profile provider resets it to 0 after
     * reading.
     */
    public static int triggerType;
    /**
     * Set at the end of initUserReporting; flushUserInfo refuses to send while it is false.
     */
    public static boolean userInitialized;
    /**
     * Opened lazily by getRequestVersion or saveRequestVersion, whichever runs first, and then
     * reused.
     */
    public static SharedPreferences prefs;
    /**
     * Snapshot taken by refreshUserProfile after each setUserProperty.
     */
    public static JSONObject userProfile;

    /**
     * Configuration supplied by the host app: attribution fields, channel data, app key, server
     * URLs and a logging switch. Most setters return this for chaining; setChannelAb,
     * setExtraParams and setUserServerUrl return void.
     */
    public static class UserInfo {
        public String afId;
        public String afCampaign;
        public String afSite;
        public String afSource;
        public String channel;
        public String channelTag;
        public String appKey;
        public String channelAb;
        public String eventServerUrl;
        public String originalChannel;
        public String userServerUrl;
        public boolean enabled;
        public JSONObject extraParams;

        /**
         * Its result is passed to Logger.setEnabled when event reporting starts.
         */
        public static boolean isEnabled(UserInfo userInfo) {
            return userInfo.enabled;
        }

        public String getAfId() {
            return afId;
        }

        public String getUserServerUrl() {
            return userServerUrl;
        }

        public void setUserServerUrl(String userServerUrl) {
            this.userServerUrl = userServerUrl;
        }

        public UserInfo setAfId(String afId) {
            this.afId = afId;
            return this;
        }

        public UserInfo setAfCampaign(String afCampaign) {
            this.afCampaign = afCampaign;
            return this;
        }

        public UserInfo setAfSite(String afSite) {
            this.afSite = afSite;
            return this;
        }

        public UserInfo setAfSource(String afSource) {
            this.afSource = afSource;
            return this;
        }

        public UserInfo setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public void setChannelAb(String channelAb) {
            this.channelAb = channelAb;
        }

        public void setExtraParams(JSONObject extraParams) {
            this.extraParams = extraParams;
        }

        public UserInfo setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public UserInfo setChannelTag(String channelTag) {
            this.channelTag = channelTag;
            return this;
        }

        /**
         * Writes eventServerUrl, the host the event sender uses; the user sender's host has its
         * own setter, setUserServerUrl.
         */
        public UserInfo setServerUrl(String serverUrl) {
            this.eventServerUrl = serverUrl;
            return this;
        }

        public UserInfo setOriginalChannel(String originalChannel) {
            this.originalChannel = originalChannel;
            return this;
        }

        public UserInfo setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public String getAfCampaign() {
            return afCampaign;
        }

        public String getAfSite() {
            return afSite;
        }

        public String getAfSource() {
            return afSource;
        }

        public String getChannel() {
            return channel;
        }

        public String getChannelAb() {
            return channelAb;
        }

        public JSONObject getExtraParams() {
            return extraParams;
        }

        public String getEventServerUrl() {
            return eventServerUrl;
        }

        public String getOriginalChannel() {
            return originalChannel;
        }

        public String getAppKey() {
            return appKey;
        }
    }

    /**
     * 初始化统计上报
     */
    public static void initStatistics(Context context, UserInfo userInfo) {
        logInfo("正式初始化SDK");
        ComAppEnv.getComAppEnv();
        // Must be stored before buildBaseInfo, which reads the app key, channels and extra params
        // from it.
        StatisticHelper.userInfo = userInfo;
        // Built before the agents start, because the event properties provider merges it into each
        // payload.
        baseInfo = buildBaseInfo(context);
        // Event reporting is set up only while initCompleted is false, else the service is stopped;
        // isInitCompleted sets it to FALSE on first read and nothing here ever sets it to true.
        if (!isInitCompleted()) {
            initEventReporting(context);
        } else {
            StatisticsAgent.getInstance().stopService(context);
        }
        initUserReporting(context);
    }

    /**
     * Within this class the field is only ever assigned TRUE here, so this returns true unless
     * other code sets it; the new-API branches (apiVer 3.7, _active_duration) are then the ones
     * taken.
     */
    public static boolean isNewApiVersion() {
        if (newApiVersion == null) {
            newApiVersion = Boolean.TRUE;
        }
        return newApiVersion;
    }

    public static void initEventReporting(final Context context) {
        Logger.setEnabled(UserInfo.isEnabled(userInfo));
        // The NDConfig network switch is turned off only on the old-API path.
        if (!isNewApiVersion()) {
            NDConfig ndConfig = NDConfig.getInstance(context);
            if (ndConfig != null) {
                ndConfig.setNetworkRequestEnabled(false);
            }
        }
        // Example: when no interval was set, the first read stores 30000, so the agent sends every
        // 30 seconds until setSendIntervalMs changes it.
        StatisticsAgent.getInstance().setIntervalProvider(new StatisticsAgent.IntervalProvider() {
            @Override
            public int get() {
                if (getSendIntervalMs() == null) {
                    setSendIntervalMs(30000);
                }
                return getSendIntervalMs();
            }
        });
        StatisticsAgent.getInstance().setDurationProvider(new StatisticsAgent.DurationProvider() {
            @Override
            public long get() {
                return OnlineConfigManager.getServerTime();
            }
        });
        // The properties provider runs per call, so the date is recomputed each time. It is
        // formatted as yyyyMMdd in the Asia/Shanghai zone, and the first-install time as yyyyMMdd
        // HH:mm:ss in the same zone.
        StatisticsAgent.getInstance().restart(context, new StatisticsAgent.PropertiesProvider() {
            @Override
            public JSONObject get() {
                TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                sdf.setTimeZone(timeZone);
                String date = sdf.format(new Date());
                long firstInstallTime = AppInfoUtil.getFirstInstallTime(context);
                sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
                sdf.setTimeZone(timeZone);
                String fstTime = sdf.format(new Date(firstInstallTime));
                // Null attribution fields become empty strings, so these keys are always present
                // in the event properties.
                String afId = userInfo.getAfId() != null ? userInfo.getAfId() : "";
                String afSource = userInfo.getAfSource() != null ? userInfo.getAfSource() : "";
                String afCampaign = userInfo.getAfCampaign() != null ? userInfo.getAfCampaign() : "";
                String afSite = userInfo.getAfSite() != null ? userInfo.getAfSite() : "";
                String channelAb = userInfo.getChannelAb() != null ? userInfo.getChannelAb() : "";
                JSONObject data = new JSONObject();
                try {
                    // 基础信息
                    JsonUtils.merge(getBaseInfo(), data);
                    data.put("_date", date);
                    data.put("_oaid", "");
                    data.put("_inst_ver", AppInfoUtil.getInstallVersion(context));
                    data.put("_fst_time", fstTime);
                    data.put("_gaid", "");
                    data.put("afid", afId);
                    data.put("afsource", afSource);
                    data.put("afcampaign", afCampaign);
                    data.put("afsite", afSite);
                    data.put("_chnl_ab", channelAb);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }, new RemoteService() {
            @Override
            public String sendPayload(String url, String data, boolean debug, SSLSocketFactory sslSocketFactory) throws IOException, JSONException, ServiceUnavailableException {
                // A non-empty configured event host replaces the agent's URL with host plus
                // /EventStatServ/report.do; otherwise the URL passed in is used unchanged.
                if (!TextUtils.isEmpty(userInfo.getEventServerUrl())) {
                    url = userInfo.getEventServerUrl() + "/EventStatServ/report.do";
                }
                logMessage("Current request url is ==" + url + ",param is ==" + data);
                // Blocks until Volley answers or fails; a null result means the request failed or
                // was interrupted.
                Object result = postEvent(context, url, data);
                int code;
                if (result != null) {
                    if (result instanceof String) {
                        // Under the new API the body must be JSON whose code field is extracted; a
                        // missing code or msg key makes getString throw JSONException out of this
                        // method.
                        if (isNewApi()) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject((String) result);
                            } catch (JSONException je) {
                                logUserInfo("request successful，" +
                                        " but response is not valid date format.");
                                throw new ServiceUnavailableException("Service unavailable");
                            }
                            result = json.getString("code");
                            String msg = json.getString("msg");
                            // A non-empty msg is logged as an error naming unregistered events,
                            // but it does not change the outcome.
                            if (!TextUtils.isEmpty(msg)) {
                                Logger.error("NDStatisticHelper", "【紧急】存在事件未注册，请联系对应添加该事件的开发。！！！，事件信息 = " + msg);
                            }
                        }
                        // Example: a body with code "-2" parses to -2, falls in the accepted set
                        // {-3, -2, -1, 0}, and the agent receives "{code:0}". A code of 1 throws
                        // ServiceUnavailableException instead.
                        code = AppInfoUtil.parseInt(result, 10);
                        if (code == -3 || code == -2 || code == -1 || code == 0) {
                            logMessage("Request successful res code is==" + code);
                            return "{code:0}";
                        } else {
                            logMessage("request successful，" +
                                    " but code is not valid");
                            throw new ServiceUnavailableException("Service unavailable");
                        }
                    } else {
                        // A non-String result falls through to the exception at the end of this
                        // method, as does a null one.
                        logMessage("Request successful but res fail");
                    }
                } else {
                    logMessage("Bad Request");
                }
                throw new ServiceUnavailableException("Service unavailable");
            }
        });
        statInitialized = true;
    }

    public static void logMessage(String s) {
        logInfo(s);
    }

    /**
     * Wires four collaborators: a profile provider, a super-properties provider, an upload
     * callback that decides when an upload is due, and a sender for the user endpoint.
     */
    public static void initUserReporting(Context context) {
        UserInfoAgent.getInstance().setAutoUploadEnabled(true);
        UserInfoAgent.getInstance().init(context, new UserInfoAgent.ProfileProvider() {
            @Override
            public JSONObject get() {
                JSONObject data = new JSONObject();
                try {
                    data.put("_dev_id", AppInfoUtil.getDeviceId(context));
                    data.put(ReportKeys.USER_APP_KEY, userInfo.getAppKey());
                    // The profile advertises apiver 3.6 regardless of isNewApiVersion, unlike the
                    // request body built by buildNewParamMap.
                    data.put("apiver", "3.6");
                    data.put("_trigger_type", getTriggerType());
                    // Read-then-reset makes each trigger type go out in one profile only. Example:
                    // after a first install sets 1, the next profile carries 1 and later ones
                    // carry 0.
                    resetTriggerType();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }, new UserInfoAgent.SuperPropertiesProvider() {
            @Override
            public JSONObject get() {
                JSONObject data = new JSONObject();

                setExtraParams(data);

                // stringOrNull turns empty strings into null, and putting a null value removes the
                // key from a JSONObject, so these fields are left out of the payload when empty.
                String imei = stringOrNull("");
                String imsi = stringOrNull("");
                String mac = stringOrNull("");
                try {
                    String afId = userInfo.getAfId() != null ? userInfo.getAfId() : "";
                    String afSource = userInfo.getAfSource() != null ? userInfo.getAfSource() : "";
                    String afCampaign = userInfo.getAfCampaign() != null ? userInfo.getAfCampaign() : "";
                    String afSite = userInfo.getAfSite() != null ? userInfo.getAfSite() : "";
                    afId = stringOrNull(afId);
                    afSource = stringOrNull(afSource);
                    afCampaign = stringOrNull(afCampaign);
                    afSite = stringOrNull(afSite);
                    String gaid = stringOrNull("");
                    String channelFlag = stringOrNull("");
                    String channel2Flag = stringOrNull("");
                    String channelAzb = stringOrNull("");
                    String channelAb = stringOrNull(userInfo.channelAb);
                    String oaid = stringOrNull("");
                    String cpuAbi = stringOrNull("");
                    TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    long firstInstallTime = AppInfoUtil.getFirstInstallTime(context);
                    sdf.setTimeZone(timeZone);
                    String instTime = sdf.format(new Date(firstInstallTime));
                    Map<String, Object> deviceInfos = SystemInformation.getInstance(context).getDeviceInfo();
                    data.put("_pkg", AppInfoUtil.getPackageName(context));
                    data.put("_app_version", SystemInformation.getInstance(context).getAppVersionName());
                    // Unlike the stringOrNull fields, _chnl falls back to an empty string and
                    // stays in the payload.
                    data.put("_chnl", userInfo.getChannel() != null ? userInfo.getChannel() : "");
                    data.put("_manufacturer", deviceInfos.get("_mfr"));
                    data.put("_brand", deviceInfos.get("_brand"));
                    data.put("afid", afId);
                    data.put("afsource", afSource);
                    data.put("afcampaign", afCampaign);
                    data.put("afsite", afSite);
                    data.put("lang", AppInfoUtil.getLanguage(context));
                    data.put("zone", AppInfoUtil.getZone(context));
                    data.put("_ad_id", "");
                    data.put("_andr_id", AppInfoUtil.getAndroidId(context));
                    data.put("_dev_model", deviceInfos.get("_dev_model"));
                    data.put("_imei", imei);
                    data.put("_imsi", imsi);
                    data.put("_inst_time", instTime);
                    data.put("_inst_ver", AppInfoUtil.getInstallVersion(context));
                    data.put("_mac", mac);
                    // A null original channel, or a null device-info entry on the lines around it,
                    // leaves the key out for the same null-put reason.
                    data.put("_ori_chnl", userInfo.getOriginalChannel());
                    data.put("_os_type", 1);
                    data.put("_dev_type", 1);
                    data.put("_os_version", deviceInfos.get("_os_ver"));
                    data.put("_region", "");
                    data.put("_gaid", gaid);
                    data.put("_chnl_flag", channelFlag);
                    data.put("_chnl2_flag", channel2Flag);
                    data.put("_chnl_country", "");
                    data.put("_chnl_azb", channelAzb);
                    data.put("_chnl_ab", channelAb);
                    data.put("_oaid", oaid);
                    data.put("_cpu_abi", cpuAbi);
                    // The null check is needed because clearing sets pendingData to null. The
                    // merged data is then cleared, so one applyUserInfo call reaches only one
                    // payload.
                    if (getPendingData() != null && getPendingData().length() > 0) {
                        JsonUtils.merge(getPendingData(), data);
                        clearPendingData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }, new UserInfoAgent.UploadCallback() {
            @Override
            public void onUpload() {
                // Stores the current version name, so later due checks return false until the app
                // version changes again.
                saveVersionIfChanged(context);
            }

            @Override
            public boolean isUploadDue() {
                // Returns true on first install or after a version change, and sets triggerType to
                // 1 or 5 as a side effect for the next profile.
                return isVersionChanged(context);
            }
        }, new RemoteService() {
            @Override
            public String sendPayload(String url, String data, boolean debug, SSLSocketFactory sslSocketFactory) throws IOException, JSONException, ServiceUnavailableException {
                // A non-empty configured user host replaces the URL with host plus
                // /UserStatServ/reportV2.
                if (!TextUtils.isEmpty(userInfo.getUserServerUrl())) {
                    url = userInfo.getUserServerUrl() + "/UserStatServ/reportV2";
                }
                logUserInfo("Current request url is ==" + url + ",param is ==" + data);
                Object result = postUser(context, url, data);
                if (result != null) {
                    if (result instanceof String) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject((String) result);
                        } catch (JSONException e) {
                            logUserInfo("request successful，" +
                                    " but response is not valid date format.");
                            throw new ServiceUnavailableException("Service unavailable");
                        }
                        String resCode = json.getString("code");
                        String msg = json.getString("msg");
                        // Codes 0000, 9999 and 3009 are accepted silently; 3001 is accepted but
                        // logs the server message. Any other code, or a body that is not JSON,
                        // throws ServiceUnavailableException.
                        switch (resCode) {
                            case "0000":
                            case "9999":
                            case "3009":
                                result = "{code:0}";
                                break;
                            case "3001":
                                if ("3001".equals(resCode) && !TextUtils.isEmpty(msg)) {
                                    Logger.error("NDStatisticHelper", "【紧急】用户属性接口存在报错信息，请根据报错信息联系对应开发。！！！，报错信息 = " + msg);
                                }
                                result = "{code:0}";
                                break;
                            default:
                                logUserInfo("request successful，" +
                                        " but code is not valid");
                                throw new ServiceUnavailableException("Service unavailable");
                        }
                        logUserInfo("Request successful res code is==" + resCode);
                        return (String) result;
                    } else {
                        logUserInfo("Request successful but res fail");
                    }
                } else {
                    logUserInfo("Bad Request");
                }
                throw new ServiceUnavailableException("Service unavailable");
            }
        });
        userInitialized = true;
    }

    /**
     * Example: "" and null both give null, and "abc" is returned unchanged.
     */
    public static String stringOrNull(String value) {
        return StatisticHelper.emptyToNull(value);
    }

    public static void logUserInfo(String msg) {
        Logger.info("NDStatisticHelper【User Info】", msg);
    }

    public static Integer getSendIntervalMs() {
        return sendIntervalMs;
    }

    /**
     * Returns the value just assigned, allowing an assign-and-use expression.
     */
    public static Integer setSendIntervalMs(Integer sendIntervalMs) {
        return StatisticHelper.sendIntervalMs = sendIntervalMs;
    }

    /**
     * Events sent before initEventReporting completes are logged and discarded, not queued.
     */
    public static void reportEvent(Context context, String eventId) {
        if (!statInitialized) {
            logInfo("统计SDK未初始化，丢弃传入事件" + eventId);
            Logger.debug("NDStatisticHelper", "");
            return;
        }
        // With no custom fields, the event carries only the fixed version and device fields from
        // buildEventData.
        JSONObject data = buildEventData(context, null);
        StatisticsAgent.getInstance().track(eventId, data);
    }

    // 上报事件，可传自定义字段
    public static void reportEventWithParams(Context context, String eventId, String params) {
        if (!statInitialized) {
            logInfo("统计SDK未初始化，丢弃传入事件" + eventId);
            Logger.debug("NDStatisticHelper", "");
            return;
        }
        JSONObject param = null;
        try {
            param = new JSONObject(params);
            JSONObject data = buildEventData(context, param);
            StatisticsAgent.getInstance().track(eventId, data);
        } catch (JSONException e) {
            e.printStackTrace();
            logInfo("Json Format Error!");
        }
    }

    /**
     * The old-API path adds OS version, carrier and network type; the new-API path adds only app
     * version and _active_duration 0. Caller fields are merged in last when data is non-null.
     */
    public static JSONObject buildEventData(final Context context, JSONObject data) {
        Map<String, Object> deviceInfos = SystemInformation.getInstance(context).getDeviceInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            if (!isNewApi()) {
                jsonObject.put("_app_ver", SystemInformation.getInstance(context).getAppVersionName());
                jsonObject.put("_os_ver", deviceInfos.get("_os_ver"));
                jsonObject.put("_carrier", deviceInfos.get("_carrier"));
                jsonObject.put("_network_type", SystemInformation.getInstance(context).getNetworkType());
            } else {
                jsonObject.put("_app_ver", SystemInformation.getInstance(context).getAppVersionName());
                jsonObject.put("_active_duration", 0);
            }
            if (data != null) {
                JsonUtils.merge(data, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static void logInfo(String msg) {
        Logger.info("NDStatisticHelper", msg);
    }

    /**
     * Only null and the empty string map to null; whitespace-only strings are kept.
     */
    public static String emptyToNull(String value) {
        if (value == null || "".equals(value)) {
            return null;
        }
        return value;
    }

    /**
     * Returns null when no version was ever saved, which detectVersionChange treats as a first
     * install.
     */
    public static String getRequestVersion(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("NSStatistics_StatisticHelper", Context.MODE_PRIVATE);
        }
        return prefs.getString("Request_Version_Key", null);
    }

    /**
     * Synchronous POST: the RequestFuture acts as both listener and error listener, and get()
     * blocks the calling thread. The retry policy gives a 5000 ms timeout, zero retries and no
     * backoff. Any Volley error or interruption yields null, and the interrupt flag is restored so
     * callers can see it.
     */
    public static Object postUserSync(final Context context, String url, final String params) {
        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, requestFuture, requestFuture) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The body is the encoded payload plus its sign, built without apiVer.
                return StatisticHelper.buildParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Sends the configured app key under the header name that StringHelper.decode
                // produces, with the package name beside it.
                headers.put(StringHelper.decode("ditbd"), userInfo.getAppKey());
                headers.put("pkg", AppInfoUtil.getPackageName(context));
                return headers;
            }
        };
        // The shared tag lets every statistics request be cancelled together through the queue.
        stringRequest.setTag("NDStatisticsThread");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0F));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        Object response;
        try {
            response = requestFuture.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            response = null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Same as postUserSync except the body is built with buildNewParamMap, which also adds
     * apiVer.
     */
    public static Object postEventSync(final Context context, String url, final String params) {
        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, requestFuture, requestFuture) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return StatisticHelper.buildNewParams(params);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(StringHelper.decode("ditbd"), userInfo.getAppKey());
                headers.put("pkg", AppInfoUtil.getPackageName(context));
                return headers;
            }
        };
        stringRequest.setTag("NDStatisticsThread");
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0F));
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
        Object response;
        try {
            response = requestFuture.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            response = null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Sets the property in the agent, snapshots the resulting profile, then sends a one-key object
     * through flushUserInfo with trigger type 0. Example: ("level", "3") sends {"level":"3"}.
     */
    public static void setUserProperty(String property, String value) {
        UserInfoAgent.getInstance().setProfile(property, value);
        refreshUserProfile();
        JSONObject json = new JSONObject();
        try {
            json.put(property, value);
            flushUserInfo(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void refreshUserProfile() {
        userProfile = UserInfoAgent.getInstance().getUserInfo();
    }

    public static void saveRequestVersion(Context context, String version) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("NSStatistics_StatisticHelper", Context.MODE_PRIVATE);
        }
        // apply() writes asynchronously; the in-memory prefs already return the new value to the
        // next getRequestVersion.
        prefs
                .edit()
                .putString("Request_Version_Key", version)
                .apply();
    }

    public static JSONObject getPendingData() {
        return pendingData;
    }

    /**
     * After this, getPendingData returns null, so its callers must check for null before using it.
     */
    public static void resetPendingData() {
        pendingData = null;
    }

    public static int getTriggerType() {
        return triggerType;
    }

    public static void clearTriggerType() {
        triggerType = 0;
    }

    public static void clearPendingData() {
        resetPendingData();
    }

    public static void resetTriggerType() {
        clearTriggerType();
    }

    public static boolean isVersionChanged(Context context) {
        return detectVersionChange(context);
    }

    public static void saveVersionIfChanged(Context context) {
        updateStoredVersion(context);
    }

    public static Object postUser(Context context, String url, String params) {
        return postUserSync(context, url, params);
    }

    public static Object postEvent(Context context, String url, String data) {
        return postEventSync(context, url, data);
    }

    public static Map buildParams(String params) {
        return buildParamMap(params);
    }

    public static Map buildNewParams(String params) {
        return buildNewParamMap(params);
    }

    public static JSONObject getBaseInfo() {
        return baseInfo;
    }

    public static boolean isNewApi() {
        return isNewApiVersion();
    }

    /**
     * Example: a stored "1.2" and a current "1.3" set triggerType to 5 and return true; equal
     * versions return false and leave triggerType as it is.
     */
    public static boolean detectVersionChange(Context context) {
        String requestVersion = getRequestVersion(context);
        String newVersion = SystemInformation.getInstance(context).getAppVersionName();
        if (requestVersion == null) {//初次安装
            triggerType = 1;
            return true;
        } else if (!requestVersion.equals(newVersion)) {//版本升级后进入
            triggerType = 5;
            return true;
        }
        return false;
    }

    /**
     * Writes only when the stored version is missing or differs, which avoids needless preference
     * edits.
     */
    public static void updateStoredVersion(Context context) {
        String requestVersion = getRequestVersion(context);
        String newVersion = SystemInformation.getInstance(context).getAppVersionName();
        if (requestVersion == null || !requestVersion.equals(newVersion)) {
            saveRequestVersion(context, newVersion);
        }
    }

    /**
     * The trigger type is set before parsing. If the data is not valid JSON, both the trigger type
     * and the pending data are cleared and no flush is requested.
     */
    public static void applyUserInfo(int triggerType, String data) {
        StatisticHelper.triggerType = triggerType;
        try {
            pendingData = new JSONObject(data);
            UserInfoAgent.getInstance().flush();
        } catch (JSONException e) {
            clearTriggerType();
            resetPendingData();
            e.printStackTrace();
        }
    }

    /**
     * Calls made before initUserReporting finishes are logged and dropped; otherwise the data is
     * sent with trigger type 0.
     */
    public static void flushUserInfo(String data) {
        if (!userInitialized) {
            logUserInfo("SDK 未初始化，请检查SDK是否已经初始化或者调用【flushCurrentUserInfo(triggerType)】过早");
            return;
        }
        applyUserInfo(0, data);
    }

    public static Map<String, String> buildNewParamMap(String data) {
        Map<String, String> params = new HashMap<String, String>();

        // Example: with the default isNewApiVersion the body carries apiVer 3.7, and on the old
        // path it carries 3.5.
        String apiVer = isNewApiVersion() ? "3.7" : "3.5";

        params.put("apiVer", apiVer);
        // ENCODE_DATA and sign are both computed from the same raw string; if signing throws, the
        // map goes out without a sign key.
        params.put("ENCODE_DATA", Md5Utils.nativeEncode(data));
        try {
            params.put("sign", Md5Utils.md5Hex(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Same body as buildNewParamMap minus apiVer; it is used for the user endpoint.
     */
    public static Map<String, String> buildParamMap(String data) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("ENCODE_DATA", Md5Utils.nativeEncode(data));
        try {
            params.put("sign", Md5Utils.md5Hex(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Requires userInfo to be set, since the app key, channels and extra params are read from it.
     * The device identifiers that carry no value are filled with empty strings, which keeps those
     * keys present.
     */
    public static JSONObject buildBaseInfo(Context context) {
        Map<String, Object> deviceInfos = SystemInformation.getInstance(context).getDeviceInfo();
        String androidId = AppInfoUtil.getAndroidId(context);
        float zoneOffset = AppInfoUtil.getZoneOffset();
        JSONObject data = new JSONObject();
        try {
            data.put(ReportKeys.EVENT_APP_KEY, userInfo.getAppKey());
            data.put("_dev_id", AppInfoUtil.getDeviceId(context));
            data.put("_user_id", "");
            data.put("_mfr", deviceInfos.get("_mfr"));
            data.put("_brand", deviceInfos.get("_brand"));
            data.put("_ori_chnl", userInfo.getOriginalChannel());
            data.put("_chnl2_flag", "");
            data.put("_chnl", userInfo.getChannel() != null ? userInfo.getChannel() : "");
            data.put("_pkg", AppInfoUtil.getPackageName(context));
            data.put("_mac", "");
            data.put("_ad_id", "");
            data.put("_imei", "");
            data.put("_imsi", "");
            data.put("_devsn", "");
            data.put("_andr_id", androidId);
            data.put("_zone_offset", zoneOffset);
            // Version, OS and carrier fields are added here only for the new API; on the old API
            // buildEventData adds them per event instead.
            if (isNewApiVersion()) {
                data.put("_app_ver", SystemInformation.getInstance(context).getAppVersionName());
                data.put("_os_ver", deviceInfos.get("_os_ver"));
                data.put("_carrier", deviceInfos.get("_carrier"));
            }
            data.put("_chnl_flag", "");
            data.put("_chnl_country", "");
            data.put("_chnl_azb", "");
            data.put("_chnl_ab", "");
            // The host app's extra params from UserInfo are merged after the fixed fields.
            JSONObject extraParams = userInfo.getExtraParams();
            if (extraParams != null) {
                JsonUtils.merge(extraParams, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;

    }

    /**
     * Returns the assigned object, so callers can chain on it.
     */
    public static JSONObject setExtraParams(JSONObject extraParams) {
        return StatisticHelper.extraParams = extraParams;
    }

    public static boolean isInitCompleted() {
        if (initCompleted == null) {
            initCompleted = Boolean.FALSE;
        }
        return initCompleted;
    }

}
