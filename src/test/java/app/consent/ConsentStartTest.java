/*
 * Start-screen tests under Robolectric that check the consent plugin answers first and then hands
 * over to the analytics start plugin. The first test runs the whole activity lifecycle and reads
 * the outcome from StartActivity.exitedPlugins, the GdprHelper singleton and the services in
 * ServiceInstanceCache. The second calls ConsentServiceImpl directly twice and counts the
 * listener's answers.
 */
package app.consent;

import static app.plugin.ServiceTestSupport.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.eventtrack.TrackStartPlugin;
import app.plugin.ServiceInstanceCache;
import app.plugin.api.ActivityPluginHandler;
import app.plugin.api.SdkBridge;
import app.plugin.callback.ActivityStateListener;

import com.app.newziyou.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 1: the consent plugin runs first on the start screen, then hands over to the next plugin. */
@RunWith(RobolectricTestRunner.class)
public class ConsentStartTest {

    @After
    public void tearDown() throws Exception {
        // Runs after each test, because both tests reach process-wide singletons (GdprHelper,
        // ServiceInstanceCache) that outlive a single test.
        reset();
    }

    @Test
    public void consentPluginAnswersThenTheAnalyticsPluginRuns() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // 300 ms of main-looper time lets work posted to the main looper run, including the plugin
        // exits counted below.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        // Exactly two exits, in order: the consent plugin (AppExitPlugin) first, then
        // TrackStartPlugin.
        assertEquals(2, start.exitedPlugins.size());
        assertTrue(start.exitedPlugins.get(0) instanceof AppExitPlugin);
        assertTrue(start.exitedPlugins.get(1) instanceof TrackStartPlugin);
        GdprHelper gdpr = GdprHelper.getInstance();
        assertNotNull(gdpr.consentInformation);
        assertFalse(gdpr.timedOut);
        // not in the EEA: the settings dialog hides its privacy-options row
        assertFalse(ServiceInstanceCache.getInstance().getService(ActivityPluginHandler.class).isInEea());
        assertTrue(ServiceInstanceCache.getInstance().getService(SdkBridge.class).isEnabled());
    }

    @Test
    public void aSecondConsentRunInTheSameProcessGetsItsAnswerToo() {
        // Only create() runs here, not the full setup() of the first test.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        ActivityPluginHandler consent = new ConsentServiceImpl();
        // A one-slot array lets the anonymous listener keep a count; either callback adds one.
        int[] answers = new int[1];
        ActivityStateListener listener = new ActivityStateListener() {
            @Override
            public void onOutsideEea() {
                answers[0]++;
            }

            @Override
            public void onInEea() {
                answers[0]++;
            }
        };
        consent.requestConsent(start, listener);
        // The same request twice in a row with one listener; a count of 2 after 4 s of looper time
        // shows the second request is answered too, not dropped.
        consent.requestConsent(start, listener);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(2, answers[0]);
    }
}
