/*
 * Helpers shared by the services tests. startServer writes the parameter JSON to a temporary file
 * and starts a StandInServer on port 18080. startLauncher and openMain run the launcher and then
 * the main activity it asked for. waitFor and event read results back, and reset undoes all of it.
 * The server is kept in a static field so that event can search what it received and reset can
 * stop it. Tests call reset after each run, so each test starts from cleared singletons.
 */
package app.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.analytics.StatisticsAgent;
import app.analytics.UserInfoAgent;
import app.analytics.UserInfoSdk;
import app.common.ChannelInfo;
import app.common.LifecycleHelper;
import app.common.MmkvStore;
import app.common.PushDayManager;
import app.consent.GdprHelper;
import app.crypto.StatisticHelper;
import app.data.PricePromptHelper;
import app.manager.AdManager;
import app.manager.PayManager;
import app.onlineconfig.OnlineConfigClient;
import app.onlineconfig.OnlineConfigManager;
import app.plugin.ad.NetworkMonitor;
import app.plugin.stub.AdProviderStub;
import app.plugin.stub.LoginApiStub;
import app.plugin.stub.SdkInitCallbackStub;
import app.util.FeatureFlags;

import com.android.volley.VolleySingleton;
import com.app.newziyou.MainActivity;
import com.app.newziyou.StartActivity;
import com.google.gson.JsonObject;
import com.model.base.BaseApp;
import com.solsalix.common.newstatistic.NDAnalyticsSDK;
import com.solsalix.common.newstatistic.NDConfig;
import com.solsalix.common.newstatistic.NDQuitSafelyService;
import com.solsalix.common.newstatistic.NDUserInfoConfig;
import com.solsalix.common.newstatistic.SystemInformation;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Shared by the services tests: the stand-in server on the port of the manifest's settings, the
 * app's start (launcher, then the main activity it opens) and the reset of the services' process
 * singletons, which outlive a test.
 */
public final class ServiceTestSupport {

    /**
     * Set by startServer and cleared by reset. event reads it, so event works only after
     * startServer.
     */
    public static StandInServer server;

    public static StandInServer startServer(String paramsJson) throws Exception {
        // StandInServer.start takes its parameters as a file, so the JSON goes into a temporary
        // one that is deleted when the JVM exits.
        File params = File.createTempFile("standin-params", ".json");
        params.deleteOnExit();
        Files.write(params.toPath(), paramsJson.getBytes(StandardCharsets.UTF_8));
        server = StandInServer.start(18080, params);
        // the feature switches are read once from the online config; other test classes may have
        // left them set
        FeatureFlags.diamOn = null;
        FeatureFlags.adOn = null;
        FeatureFlags.payOn = null;
        return server;
    }

    /** The launcher through its start plugins until it opens the main activity. */
    public static ActivityController<StartActivity> startLauncher() {
        // setup() takes the activity through create, start and resume. The two seconds of looper
        // time then let the start plugins run their posted steps and launch the main activity.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return start;
    }

    public static ActivityController<MainActivity> openMain(StartActivity start) {
        // getNextStartedActivity removes the launcher's recorded intent, so openMain must follow
        // startLauncher on the same activity and can consume that intent only once.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(start).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Polls up to 15 s, idling the main looper (Volley hands its answers over there). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time because Volley's network threads are real threads.
        // Each pass drains the main looper, checks the condition, then sleeps 50 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return condition.getAsBoolean();
    }

    /** The last event with this id that the stand-in received, or null. */
    public static JsonObject event(String id) {
        JsonObject found = null;
        // Every event is scanned to the end so that the last match wins.
        for (JsonObject e : server.getEvents()) {
            if (id.equals(e.get("_event_id").getAsString())) found = e;
        }
        return found;
    }

    public static void reset() throws Exception {
        // Each executor is stopped before its owner is nulled, so its background threads cannot
        // post into the next test.
        if (server != null) server.stop();
        server = null;
        if (NDAnalyticsSDK.instance != null) NDAnalyticsSDK.instance.executor.shutdownNow();
        NDAnalyticsSDK.instance = null;
        StatisticsAgent.instance = null;
        // The map is locked while every per-key SDK's upload executor is stopped and the map is
        // emptied.
        synchronized (UserInfoSdk.instances) {
            for (Map<String, UserInfoSdk> m : UserInfoSdk.instances.values()) {
                for (UserInfoSdk sdk : m.values()) sdk.uploader.executor.shutdownNow();
            }
            UserInfoSdk.instances.clear();
        }
        UserInfoSdk.preferencesFuture = null;
        UserInfoAgent.instance = null;
        NDConfig.instances.clear();
        NDUserInfoConfig.instances.clear();
        NDQuitSafelyService.instances.clear();
        SystemInformation.instance = null;
        StatisticHelper.statInitialized = false;
        StatisticHelper.userInitialized = false;
        StatisticHelper.userInfo = null;
        StatisticHelper.baseInfo = null;
        StatisticHelper.prefs = null;
        // pendingData gets a new empty object rather than null.
        StatisticHelper.pendingData = new JSONObject();
        StatisticHelper.triggerType = 0;
        StatisticHelper.sendIntervalMs = null;
        StatisticHelper.newApiVersion = null;
        StatisticHelper.initCompleted = null;
        OnlineConfigClient client = OnlineConfigClient.instance;
        // Stops the online config client's scheduler so that no repeat fetch fires after the test.
        if (client != null && client.scheduler != null) client.scheduler.shutdownNow();
        OnlineConfigClient.instance = null;
        OnlineConfigClient.options = null;
        OnlineConfigManager.initialized = false;
        OnlineConfigManager.instance = null;
        OnlineConfigManager.options = null;
        // VolleySingleton's instance field is reached by reflection. Its request queue is stopped
        // before the field is set to null, so the next use builds a new queue.
        Field volley = VolleySingleton.class.getDeclaredField("instance");
        volley.setAccessible(true);
        if (volley.get(null) != null) ((VolleySingleton) volley.get(null)).getRequestQueue().stop();
        volley.set(null, null);
        ServiceInstanceCache.instance = null;
        ServiceLoaderCache.instance = null;
        LifecycleHelper.instance = null;
        BaseApp.activity = null;
        BaseApp.startActivity = null;
        GdprHelper.instance = null;
        NetworkMonitor.instance = null;
        PayManager.instance = null;
        AdManager.instance = null;
        // The price timer is cancelled before its owner is dropped, so it stops firing.
        if (PricePromptHelper.instance != null && PricePromptHelper.instance.priceTimer != null) {
            PricePromptHelper.instance.priceTimer.cancel();
        }
        PricePromptHelper.instance = null;
        MmkvStore.instance = null;
        PushDayManager.instance = null;
        ChannelInfo.instance = null;
        // The three feature flags go back to null, the same state startServer sets.
        FeatureFlags.payOn = null;
        FeatureFlags.adOn = null;
        FeatureFlags.diamOn = null;
        // Last, the stubs' recorded calls and flags are cleared, so counts such as
        // AdProviderStub.refreshCount start again from zero.
        LoginApiStub.reset();
        AdProviderStub.refreshCount = 0;
        SdkInitCallbackStub.initialized = false;
    }
}
