/*
 * Exercises OnlineConfigClient in three ways: a full start against a StandInServer answering three
 * parameters, the rule that only response code "0000" replaces stored values, and the longer wait
 * after repeated failed fetches. The first test reads back what the server recorded of the request
 * and what Analytics, FeatureFlags and OnlineConfigManager then report. The other two build a
 * client through newClient and call its handlers by hand. tearDown's reset shuts the client's
 * scheduler down so that no fetch outlives its test.
 */
package app.onlineconfig;

import static app.plugin.ServiceTestSupport.reset;
import static app.plugin.ServiceTestSupport.startLauncher;
import static app.plugin.ServiceTestSupport.startServer;
import static app.plugin.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.sdk.Analytics;
import app.util.FeatureFlags;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Job 5: online config fetched from the stand-in, decrypted, and read through Analytics. */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {

    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void startFetchesTheParametersThatAnalyticsAndFeatureFlagsRead() throws Exception {
        // This JSON is the parameter map the server answers with; its isOpenPay and isOpenAd of
        // "1" are what FeatureFlags reports as open further down.
        StandInServer server = startServer("{\"isOpenPay\":\"1\",\"isOpenAd\":\"1\",\"TextJson\":\"[]\"}");
        startLauncher();
        // The fetch goes through Volley, which delivers its answers on the main looper, so waitFor
        // drains that looper while polling for the loaded flag.
        assertTrue(waitFor(() -> OnlineConfigClient.instance != null && OnlineConfigClient.instance.loaded));

        StandInServer.Record fetch = server.getRecords(StandInServer.KIND_CONFIG).get(0);
        assertTrue(fetch.signOk);
        JsonObject sent = fetch.data.getAsJsonObject();
        assertEquals("com.app.newziyou", sent.get("_pkg").getAsString());
        assertEquals("local", sent.get("_chnl").getAsString());
        assertEquals("0", sent.get("_chnl_ab").getAsString());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("1", Analytics.getMetaData(app, "isOpenPay", "0"));
        assertEquals("[]", Analytics.getMetaData(app, "TextJson", ""));
        // isOpenDiam is not in the server's map, so getMetaData returns the caller's default
        // unchanged.
        assertEquals("fallback", Analytics.getMetaData(app, "isOpenDiam", "fallback"));
        assertTrue(FeatureFlags.isPayOpen());
        assertTrue(FeatureFlags.isAdOpen());
        assertTrue(OnlineConfigManager.getServerTime() > 0);
        // after a success the next fetch is due in 30 minutes
        assertTrue(nextFetchDelay(OnlineConfigClient.instance.scheduler) > TimeUnit.MINUTES.toMillis(29));
    }

    @Test
    public void onlyCode0000ReplacesTheValues() {
        OnlineConfigClient client = newClient();
        Context app = RuntimeEnvironment.getApplication();
        // handleResponse returns "0000" only for a body whose code is "0000". A code of "1001" and
        // a null body both give "-1", and neither replaces the isOpenPay of "1" stored by the
        // first call, as the last assertion shows.
        assertEquals("0000", client.handleResponse(app, "{\"code\":\"0000\",\"paramValueMap\":{\"isOpenPay\":\"1\"}}"));
        assertEquals("-1", client.handleResponse(app, "{\"code\":\"1001\",\"paramValueMap\":{\"isOpenPay\":\"0\"}}"));
        assertEquals("-1", client.handleResponse(app, null));
        assertEquals("1", OnlineConfigClient.readConfigValue("isOpenPay"));
    }

    @Test
    public void tenFailuresInARowWaitThirtyMinutesBeforeTheNextTry() {
        OnlineConfigClient client = newClient();
        // scheduleFetch creates client.scheduler; keeping it as first lets the test see it
        // replaced after the tenth failure.
        client.scheduleFetch(client.context, client.requestQueue, new HashMap<>(), 600000, 5000);
        ScheduledExecutorService first = client.scheduler;
        // FetchTask is an inner class bound to this client, so its failure handling swaps the
        // scheduler on this same instance.
        OnlineConfigClient.FetchTask task = client.new FetchTask(first, client.context, client.requestQueue, new HashMap<>());
        // Nine failures stay under the limit, so the scheduler is still the original one.
        for (int i = 0; i < 9; i++) {
            task.onBadResponse();
        }
        assertSame(first, client.scheduler);
        // The tenth failure in a row shuts the old scheduler down, sets failureCount back to 0 and
        // schedules the next try on a new scheduler about 30 minutes ahead.
        task.onBadResponse();
        assertNotSame(first, client.scheduler);
        assertTrue(first.isShutdown());
        assertEquals(0, task.failureCount);
        assertTrue(nextFetchDelay(client.scheduler) > TimeUnit.MINUTES.toMillis(29));
    }

    private static OnlineConfigClient newClient() {
        Context app = RuntimeEnvironment.getApplication();
        // No StandInServer runs for these tests; they drive the client through handleResponse and
        // FetchTask rather than through a real fetch.
        OnlineConfigManager.InitOptions options = new OnlineConfigManager.InitOptions().setContext(app).setHostUrl("http://127.0.0.1:1/");
        return OnlineConfigClient.initialize(app, null, options);
    }

    private static long nextFetchDelay(ScheduledExecutorService scheduler) {
        // The cast needs the client's scheduler to be a ScheduledThreadPoolExecutor. Its work
        // queue is ordered by delay, so the head is the task due soonest, and its remaining delay
        // is returned. Checking for more than 29 minutes leaves room for the time spent since
        // scheduling.
        ScheduledFuture<?> next = (ScheduledFuture<?>) ((ScheduledThreadPoolExecutor) scheduler).getQueue().peek();
        return next.getDelay(TimeUnit.MILLISECONDS);
    }
}
