package app.eventtrack;

import static app.plugin.ServiceTestSupport.event;
import static app.plugin.ServiceTestSupport.openMain;
import static app.plugin.ServiceTestSupport.reset;
import static app.plugin.ServiceTestSupport.startLauncher;
import static app.plugin.ServiceTestSupport.startServer;
import static app.plugin.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.analytics.StatisticsAgent;
import app.analytics.UserInfoSdk;
import app.helper.EventReporter;
import app.plugin.ServiceInstanceCache;
import app.plugin.api.SdkBridge;
import app.sdk.Analytics;

import com.app.newziyou.MainActivity;
import com.app.newziyou.StartActivity;
import com.google.gson.JsonObject;
import com.solsalix.common.newstatistic.NDAnalyticsSDK;
import com.solsalix.common.newstatistic.utils.RemoteService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Jobs 2-4: analytics set up by the start plugins; events and user info reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsStartTest {

    StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer("{}");
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void startReportsTheSessionEventsDecodedWithTheirFields() throws Exception {
        ActivityController<StartActivity> start = startLauncher();
        assertTrue(ServiceInstanceCache.getInstance().getService(SdkBridge.class).isEnabled());
        assertTrue(waitFor(() -> event("app_open") != null));
        JsonObject open = event("app_open");
        // A fresh install's first open: count 1 with life_first and day_first true, plus app key,
        // channel and package in the common fields.
        assertEquals(1, open.get("count").getAsInt());
        assertTrue(open.get("life_first").getAsBoolean());
        assertTrue(open.get("day_first").getAsBoolean());
        assertEquals("newziyou-key", open.get("_app_key").getAsString());
        assertEquals("local", open.get("_chnl").getAsString());
        assertEquals("com.app.newziyou", open.get("_pkg").getAsString());

        ActivityController<MainActivity> main = openMain(start.get());
        // The launcher closes after main opens; 60 seconds of looper time then let the timed
        // reports fire before main is closed and the queue is flushed.
        start.pause().stop().destroy();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        main.pause().stop().destroy();
        StatisticsAgent.getInstance().flush();
        assertTrue(waitFor(() -> event("app_close") != null && event("app_background") != null));
        // Moving from the launcher to main counts no time in the background.
        assertEquals(0, event("app_foreground").get("background_duration").getAsInt());
        // the run timer every 20 s, the main activity's gaming report every 60 s
        assertTrue(sent("app_run", 20));
        assertTrue(sent("gaming", 60));
        assertEquals("1", event("gaming").get("game_name").getAsString());
    }

    private boolean sent(String id, int duration) {
        // True when any recorded event has this _event_id and _duration, for example app_run with
        // 20.
        return server.getEvents().stream().anyMatch(e -> id.equals(e.get("_event_id").getAsString())
                && e.get("_duration").getAsInt() == duration);
    }

    @Test
    public void trackedEventIsPostedAsTheCodeBuildsIt() throws Exception {
        startLauncher();
        Analytics.trackViewClick("home", "bt_play");
        StatisticsAgent.getInstance().flush();
        assertTrue(waitFor(() -> event("view_click") != null));
        assertEquals("bt_play", event("view_click").get("click").getAsString());
        StandInServer.Record post = null;
        for (StandInServer.Record r : server.getRecords(StandInServer.KIND_EVENT)) {
            if (r.data.toString().contains("view_click")) post = r;
        }
        assertEquals("/EventStatServ/report.do", post.path);
        assertEquals("3.7", post.params.get("apiVer"));
        assertTrue(post.signOk);
        assertEquals("com.app.newziyou", post.headers.get("pkg"));
        assertEquals("newziyou-key", post.headers.get("ditbd"));

        // A video click with a null second argument still gets game_name 1 added.
        EventReporter.reportVideoClick("reward", null, new HashMap<>());
        StatisticsAgent.getInstance().flush();
        assertTrue(waitFor(() -> event("video_click") != null));
        assertEquals("1", event("video_click").get("game_name").getAsString());
    }

    @Test
    public void eventBatchIsKeptUntilTheServerAcceptsIt() throws Exception {
        startLauncher();
        assertTrue(waitFor(() -> event("app_open") != null));
        // Code 7 is not taken as accepted: once the post arrives and 200 ms pass, the SDK queue
        // still holds the batch.
        server.setReply(StandInServer.KIND_EVENT, "{\"code\":\"7\",\"msg\":\"\"}");
        int before = server.getRecords(StandInServer.KIND_EVENT).size();
        Analytics.trackPageOpen("settings");
        StatisticsAgent.getInstance().flush();
        List<?> queue = NDAnalyticsSDK.instance.queue;
        assertTrue(waitFor(() -> server.getRecords(StandInServer.KIND_EVENT).size() > before));
        Thread.sleep(200);
        assertFalse(queue.isEmpty());

        // Code -3 is taken as accepted and empties the queue; the settings page event was posted
        // twice, once per attempt.
        server.setReply(StandInServer.KIND_EVENT, "{\"code\":\"-3\",\"msg\":\"\"}");
        StatisticsAgent.getInstance().flush();
        assertTrue(waitFor(queue::isEmpty));
        assertEquals(2, countPostsWith("\"ui_name\":\"settings\""));
    }

    @Test
    public void userInfoIsPostedOnFirstStartAndForEachProperty() throws Exception {
        startLauncher();
        assertTrue(waitFor(() -> !server.getRecords(StandInServer.KIND_USER).isEmpty()));
        // The first user post is the first-start profile, with trigger type 1 and the channel in
        // its properties.
        StandInServer.Record first = server.getRecords(StandInServer.KIND_USER).get(0);
        assertEquals("/UserStatServ/reportV2", first.path);
        assertTrue(first.signOk);
        JsonObject profile = first.data.getAsJsonObject();
        assertEquals(1, profile.get("_trigger_type").getAsInt());
        assertEquals("newziyou-key", profile.get("_app_key").getAsString());
        assertEquals("local", profile.getAsJsonObject("properties").get("_chnl").getAsString());

        AnalyticsService service = (AnalyticsService) ServiceInstanceCache.getInstance().getService(SdkBridge.class);
        // Setting one property leads to exactly one user post carrying it.
        service.putUserProperty("level", "3");
        assertTrue(waitFor(() -> countUserPostsWith("\"level\":\"3\"") == 1));
    }

    @Test
    public void userInfoReplyCodesDecideSuccess() throws Exception {
        startLauncher();
        // Takes the uploader of the first registered user-info instance so its remote service can
        // be called directly.
        RemoteService remote = UserInfoSdk.instances.values().iterator().next().values().iterator().next()
                .uploader.getRemoteService();
        String url = "http://127.0.0.1:18080/UserStatServ/reportV2";
        // Each of these codes is turned into the reply {code:0}, while 1001 throws
        // ServiceUnavailableException.
        for (String accepted : new String[]{"0000", "9999", "3009", "3001"}) {
            server.setReply(StandInServer.KIND_USER, "{\"code\":\"" + accepted + "\",\"msg\":\"m\"}");
            assertEquals("{code:0}", post(remote, url));
        }
        server.setReply(StandInServer.KIND_USER, "{\"code\":\"1001\",\"msg\":\"\"}");
        try {
            post(remote, url);
            fail("code 1001 must count as a failed upload");
        } catch (RemoteService.ServiceUnavailableException expected) {
        }
    }

    /** Posts off the main thread, as the uploader does: Volley answers through the main looper. */
    private static String post(RemoteService remote, String url) throws Exception {
        // sendPayload runs on its own thread while the test thread waits, because the reply comes
        // through the main looper; a failure is unwrapped from ExecutionException and rethrown as
        // is.
        FutureTask<String> task = new FutureTask<>(() -> remote.sendPayload(url, "{}", false, null));
        new Thread(task).start();
        assertTrue(waitFor(task::isDone));
        try {
            return task.get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    private int countPostsWith(String text) {
        // Counts event posts whose body text contains the substring; countUserPostsWith does the
        // same for user posts.
        int n = 0;
        for (StandInServer.Record r : server.getRecords(StandInServer.KIND_EVENT)) {
            if (r.data.toString().contains(text)) n++;
        }
        return n;
    }

    private int countUserPostsWith(String text) {
        int n = 0;
        for (StandInServer.Record r : server.getRecords(StandInServer.KIND_USER)) {
            if (r.data.toString().contains(text)) n++;
        }
        return n;
    }
}
