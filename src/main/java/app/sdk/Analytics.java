/*
 * Static facade the rest of the app calls for ads, event tracking, remote settings, channel data
 * and legal or review screens. Many methods fetch a plugin interface from the ServiceInstanceCache
 * singleton and forward the call. When that interface has no registered instance, they do nothing
 * or return a fallback such as null, an empty string or false. Other methods read app-wide helpers
 * bound to BaseApp.app(), such as AppUtils, ChannelInfo and PushDayManager. The event helpers
 * build a map through newParamMap and hand it to trackEvent, which passes it to SdkBridge.report.
 */
package app.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.helper.ShareHelper;
import app.plugin.ServiceInstanceCache;
import app.plugin.ad.NetworkMonitor;
import app.plugin.api.ActivityHook;
import app.plugin.api.ActivityLifecycleHook;
import app.plugin.api.ActivityPluginHandler;
import app.plugin.api.AdProvider;
import app.plugin.api.LoginApi;
import app.plugin.api.SdkBridge;
import app.plugin.api.SdkInitCallback;
import app.plugin.callback.PluginCallback;
import app.plugin.callback.ShareService;
import app.plugin.event.EventListener;
import app.plugin.common.AppRater;
import app.common.AppUtils;
import app.common.ChannelInfo;
import app.common.Logger;
import app.common.OnlineConfigUtils;
import app.common.PushDayManager;
import app.plugin.common.UserStateHelper;

import com.model.base.BaseApp;

import java.util.HashMap;

public class Analytics {

    /**
     * 显示推荐框
     *
     * @param activity  当前activity
     * @param title     提示标题
     * @param msg       提示内容
     * @param requestId 对应策略的id
     */
    public static void showPromptDialog(Context activity, String title, String msg, final Integer requestId) {
        // The activity parameter is not used; only the title, message and request id reach
        // ShareHelper.share, together with fixed arguments.
        String[] icons = {""};
        ShareHelper.share(0, "", title, msg, icons, requestId);
    }

    /**
     * 显示应用市场下载框
     *
     * @param activity 目标activity
     * @param title    需要推荐的标题
     */
    public static void showStoreDialog(Context activity, String title) {
        // 跳转到应用商店
        showStoreDialogWithId(activity, title, null);
    }

    /**
     * 显示应用市场下载框
     *
     * @param activity  目标activity
     * @param title     需要推荐的标题
     * @param requestId 对应的策略id
     */
    public static void showStoreDialogWithId(Context activity, String title,
                                             final Integer requestId) {
        // 商店的url
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // The store URL is built from the caller's package name and shown as the prompt message,
        // so the dialog text is the link itself; requestId may be null, as showStoreDialog passes.
        showPromptDialog(activity, title, url, requestId);
    }


    /**
     * 设置广告静音
     *
     * @param muted
     */
    public static void setAdMuted(boolean muted) {
        // A missing AdProvider leaves the mute setting unchanged without any error.
        ServiceInstanceCache instance = ServiceInstanceCache.getInstance();
        AdProvider launcher = instance.getService(AdProvider.class);
        if (launcher != null) {
            launcher.setMuted(muted);
        }
    }

    /**
     * 显示隐私选项表单
     *
     * @param activity
     */
    public static void showPrivacyOptions(Activity activity) {
        ServiceInstanceCache instance = ServiceInstanceCache.getInstance();
        ActivityPluginHandler launcher = instance.getService(ActivityPluginHandler.class);
        // A missing handler and a null activity both make this a no-op.
        if (launcher != null && activity != null) {
            launcher.showPrivacyOptions(activity);
        }
    }

    /**
     * 询问广告是否已就绪
     *
     * @param activity 当前activity
     * @return
     */
    public static boolean checkAdReady(Activity activity, String key) {
        ServiceInstanceCache instance = ServiceInstanceCache.getInstance();
        AdProvider launcher = instance.getService(AdProvider.class);
        if (launcher != null) {
            launcher.isReady(activity, key);
        }
        return true;
    }

    /**
     * 展示notice界面
     *
     * @param activity
     */
    public static void showAd(Activity activity,
                              String advertId, int flags, EventListener listener) {
        // The listener is only handed to the provider; with no AdProvider registered nothing is
        // shown and the listener is not passed anywhere.
        ServiceInstanceCache instance = ServiceInstanceCache.getInstance();
        AdProvider launcher = instance.getService(AdProvider.class);
        if (launcher != null) {
            launcher.showAd(activity, advertId, flags, listener);
        }
    }

    /**
     * 更新应用配置
     *
     * @param shareService
     */
    public static void registerAdListener(String advertId,
                                          final ShareService shareService) {
        ServiceInstanceCache instance = ServiceInstanceCache.getInstance();
        // The request goes to LoginApi.requestData with advertId as its key; with no LoginApi
        // registered, shareService is dropped.
        LoginApi launcher = instance.getService(LoginApi.class);
        if (launcher != null) {
            launcher.requestData(advertId, shareService);
        }
    }

    /**
     * 读取配置的字符串
     *
     * @param key
     * @return
     */
    public static String getStringValue(String key) {
        // Stays null when no SdkBridge is registered, so callers must handle a null result;
        // otherwise it is whatever SdkBridge.encode returns for the key.
        String s = null;
        ServiceInstanceCache instance = ServiceInstanceCache.getInstance();
        SdkBridge launcher = instance.getService(SdkBridge.class);
        if (launcher != null) {
            s = launcher.encode(key);
        }
        return s;
    }

    /**
     * 获取应用的key
     *
     * @return
     */
    public static String getAppKey() {
        Context context = BaseApp.app();
        AppUtils instance = AppUtils.getInstance();
        String appKey = instance.getAppKey(context);
        // A null or empty key from AppUtils becomes an empty string, so init and other callers
        // never receive null.
        if (TextUtils.isEmpty(appKey)) {
            appKey = "";
        }
        return appKey;
    }

    /**
     * 获取渠道
     *
     * @return
     */
    public static String getChannel() {
        Context context = BaseApp.app();
        String channel = ChannelInfo.getInstance().getChannel(context);
        // Every lookup writes the channel to the app log.
        Logger.log("getChannel:" + channel);
        return channel;
    }

    /**
     * 获取应用的自定义meta-data
     *
     * @param key
     * @return
     */
    public static String getMetaData(Context context, String key, String defValue) {
        // Passes context, key and defValue straight to OnlineConfigUtils.getOnlineConfig.
        return OnlineConfigUtils.getOnlineConfig(context, key, defValue);
    }

    /**
     * 注册远程广播监听
     *
     * @param intentName
     * @param remoteReceiver
     */
    public static void registerNotifyListener(String intentName,
                                              final PluginCallback remoteReceiver) {
        ServiceInstanceCache instance = ServiceInstanceCache.getInstance();
        LoginApi launcher = instance.getService(LoginApi.class);
        if (launcher != null) {
            // Forwards to LoginApi.requestConfig, the counterpart of the requestData call in
            // registerAdListener.
            launcher.requestConfig(intentName, remoteReceiver);
        }
    }

    /**
     * 获取进入可以的次数
     *
     * @return
     */
    public static int getLaunchCount() {
        // The count comes from the PushDayManager singleton created with the application context.
        PushDayManager instance = PushDayManager.getInstance(BaseApp.app());
        return instance.getLaunchCount();
    }

    /**
     * 释放广告
     */
    public static void releaseAds() {
        ServiceInstanceCache instance = ServiceInstanceCache.getInstance();
        AdProvider launcher = instance.getService(AdProvider.class);
        if (launcher != null) {
            // Release is left entirely to the provider; no state in this class changes.
            launcher.release();
        }
    }

    /**
     * 是否显示日志
     *
     * @return
     */
    public static boolean isDebug() {
        // Reads the static flag in LaunchTracker, which defaults to false until something assigns
        // it.
        return LaunchTracker.debugEnabled;
    }

    /**
     * 判断网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkMonitor instance = NetworkMonitor.getInstance();
        return instance.isNetworkAvailable(context);
    }

    /**
     * 是否是老用户
     *
     * @return
     */
    public static boolean isOldUser() {
        UserStateHelper instance = UserStateHelper.getInstance();
        // An unregistered user counts as old: the result is the negation of isRegistered, and the
        // logged value is the same one that is returned.
        boolean registered = instance.isRegistered(BaseApp.app());
        Logger.log("isOldUser:" + (!registered));
        return !registered;
    }

    /**
     * 是否是高级版本
     *
     * @return
     */
    public static boolean isPremium() {
        ServiceInstanceCache instance = ServiceInstanceCache.getInstance();
        AdProvider launcher = instance.getService(AdProvider.class);
        // False both when no AdProvider is registered and when its ad type is anything other than
        // 2.
        return launcher != null && launcher.getAdType() == 2;
    }


    /**
     * 显示应用内评价
     *
     * @param activity
     */
    public static void showInAppReview(Activity activity) {
        ServiceInstanceCache instance = ServiceInstanceCache.getInstance();
        ActivityHook launcher = instance.getService(ActivityHook.class);
        if (launcher != null) {
            // showPrivacyAgreement also reaches this method and forwards its activity unchanged.
            launcher.showInAppReview(activity);
        }
    }

    /**
     * 显示应用的评分框
     *
     * @param activity
     */
    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        // The channel comes from getChannel, so each rating request also logs the channel.
        String channel = getChannel();
        AppRater.rate(activity, packageName, channel);
    }

    /**
     * 打开隐私政策页面
     *
     * @param activity
     */
    public static void showPrivacyPolicy(Activity activity) {
        ServiceInstanceCache instance = ServiceInstanceCache.getInstance();
        ActivityLifecycleHook launcher = instance.getService(ActivityLifecycleHook.class);
        // No-op when ActivityLifecycleHook is unregistered or the activity is null;
        // showTermsOfService follows the same rule.
        if (launcher != null && activity != null) {
            launcher.openPrivacyPolicy(activity);
        }
    }

    /**
     * 打开用户协议页面
     *
     * @param activity
     */
    public static void showTermsOfService(Activity activity) {
        ServiceInstanceCache instance = ServiceInstanceCache.getInstance();
        ActivityLifecycleHook launcher = instance.getService(ActivityLifecycleHook.class);
        if (launcher != null && activity != null) {
            launcher.openTermsOfService(activity);
        }
    }

    /**
     * 显示隐私申明
     *
     * @param activity
     */
    public static void showPrivacyAgreement(Activity activity) {
        // Behaves exactly like showInAppReview.
        showInAppReview(activity);
    }



    /**
     * Creates new parameters map for event tracking.
     */
    public static HashMap<String, Object> newParamMap() {
        // Returns a fresh map on each call, so each tracked event owns its own parameters.
        return new HashMap<>();
    }

    /**
     * Reports event.
     */
    public static void trackEvent(String eventName, HashMap<String, Object> paramMap) {
        ServiceInstanceCache instance = ServiceInstanceCache.getInstance();
        SdkBridge launcher = instance.getService(SdkBridge.class);
        if (launcher != null) {
            // paramMap is handed over as is; without an SdkBridge the event is dropped.
            launcher.report(eventName, paramMap);
        }
    }

    /**
     * Tracks ui has been open.
     */
    public static void trackPageOpen(String pageName) {
        HashMap<String, Object> paramMap = newParamMap();
        // Sends event ui_open with one entry; for example, trackPageOpen("home") reports
        // {ui_name=home}.
        paramMap.put("ui_name", pageName);
        trackEvent("ui_open", paramMap);
    }

    /**
     * Tracks button click.
     */
    public static void trackViewClick(String pageName, String viewName) {
        HashMap<String, Object> paramMap = newParamMap();
        paramMap.put("ui_name", pageName);
        // Sends event view_click with keys ui_name and click; trackViewClickWithName reports the
        // same event with an extra view_name key.
        paramMap.put("click", viewName);
        trackEvent("view_click", paramMap);
    }


    /**
     * 跟踪自定义点击按钮
     */
    public static void trackViewClickWithName(String classify, String pageName, String viewName) {
        HashMap<String, Object> paramMap = newParamMap();
        // Compared with trackViewClick, each argument moves one key along: classify fills ui_name,
        // pageName fills click, and viewName goes under view_name.
        paramMap.put("ui_name", classify);
        paramMap.put("click", pageName);
        paramMap.put("view_name", viewName);
        trackEvent("view_click", paramMap);
    }


    /**
     * 对老用户重置渠道
     */
    public static void resetChannelIfOld() {
        boolean oldUser = Analytics.isOldUser();
        // Only users that isOldUser reports as old get their channel replaced; new users keep the
        // current channel.
        if (oldUser) {
            int mCh = -1;//设置为自存渠道
            Analytics.setChannelId(mCh);
        }
    }

    /**
     * 重置渠道
     */
    public static void setChannelId(int mCh) {
        Logger.log("setChannelId:" + mCh);
        // The value is logged before it is stored in the ChannelInfo singleton.
        ChannelInfo.getInstance().setChannel(mCh);
    }


    /**
     * 远程配置
     */
    public static String getRemoteConfig(String advertId) {
        String remote = "";
        ServiceInstanceCache instance = ServiceInstanceCache.getInstance();
        LoginApi launcher = instance.getService(LoginApi.class);
        if (launcher != null) {
            // Returns an empty string, not null, when no LoginApi is registered; otherwise it
            // returns the result of LoginApi.decrypt for the key.
            remote = launcher.decrypt(advertId);
        }
        return remote;
    }

    /**
     * 运行在主线程中
     */
    public static void runOnUiThread(Runnable runnable) {
        Activity activity = BaseApp.getActivity();
        // Activity.runOnUiThread runs it at once if already on the UI thread; without a current
        // activity it is posted to the main looper.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        } else {
            // This branch is also taken when the activity is finishing, so a closing activity does
            // not swallow the runnable.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Whether the analytics SDK has been initialised; false when no SdkInitCallback is registered.
     */
    public static boolean isInitialized() {
        SdkInitCallback launcher = ServiceInstanceCache.getInstance().getService(SdkInitCallback.class);
        return launcher != null && launcher.isInitialized();
    }

    /**
     * Initialises the analytics SDK with the app key.
     */
    public static void init() {
        SdkInitCallback launcher = ServiceInstanceCache.getInstance().getService(SdkInitCallback.class);
        if (launcher != null) {
            // The app key comes through getAppKey, so the SDK receives an empty string rather than
            // null when no key is configured.
            launcher.initSdk(BaseApp.app(), getAppKey());
        }
    }

}
