/*
 * Checks the app's start under Robolectric. On a cold start, StartActivity runs its active
 * plugins, opens MainActivity and finishes, and MainActivity's nav host begins on the main
 * fragment. When BaseApp already holds an activity, the launcher skips its plugins. tearDown
 * clears BaseApp's activity because the warm-start test sets it and the value is static.
 */
package com.app.newziyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.consent.AppExitPlugin;
import app.eventtrack.TrackStartPlugin;

import com.model.base.BaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        BaseApp.setActivity(null);
    }

    @Test
    public void launcherRunsItsPluginsThenOpensTheMainActivityWithItsNavHost() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Five seconds of looper time let both plugins finish and the launcher start the next
        // activity.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // Active plugins run one at a time, highest id first: consent (1000), then analytics (500).
        assertEquals(2, start.exitedPlugins.size());
        assertEquals(AppExitPlugin.class, start.exitedPlugins.get(0).getClass());
        assertEquals(TrackStartPlugin.class, start.exitedPlugins.get(1).getClass());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        NavController nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        assertEquals(R.id.mainFragment, nav.getCurrentDestination().getId());
        // Setting up MainActivity makes it BaseApp's current activity.
        assertEquals(main, BaseApp.getActivity());
    }

    @Test
    public void warmStartSkipsThePluginsAndOpensTheMainActivityAtOnce() {
        // With an activity already set in BaseApp, create() alone starts MainActivity and finishes
        // the launcher, with no looper time, and leaves activePlugins empty.
        BaseApp.setActivity(Robolectric.buildActivity(MainActivity.class).get());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertTrue(start.activePlugins.isEmpty());
    }
}
