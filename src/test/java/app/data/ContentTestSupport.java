package app.data;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.common.PushDayManager;
import app.config.ZipPackIndex;
import app.lanlezo.data.ApiClient;
import app.lanlezo.data.DataCache;
import app.lanlezo.data.LanleZoManager;
import app.lanlezo.data.LanlezoStore;
import app.lanlezo.data.LanleZoRepository;
import app.util.Downloader;
import app.util.FeatureFlags;
import app.util.FilePaths;

import com.app.newziyou.MainActivity;
import com.model.base.BaseApp;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ContentHandler;
import standin.StandInServer;

/** Shared set-up for the content tests: the stand-in server, the main activity, singleton resets, waiting. */
public final class ContentTestSupport {

    private ContentTestSupport() {
    }

    /** Starts the stand-in (content + online config) on the port the params name. */
    public static StandInServer startServer(String onlineParams) throws Exception {
        // The temporary file is deleted when the JVM exits, so each start leaves no params file
        // behind.
        File params = File.createTempFile("online", ".json");
        params.deleteOnExit();
        Files.write(params.toPath(), onlineParams.getBytes("UTF-8"));
        // The port is always 18080, whatever the params text holds.
        return StandInServer.start(18080, params);
    }

    /**
     * A current activity, as the app always has when its data layer runs: AssetStore reads its
     * params through it, and LanleZoManager posts its answers through it.
     */
    public static Activity host() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseApp.setActivity(activity);
        // Cleared after the activity is set, so the next getInstance reads its params through this
        // activity.
        AssetStore.instance = null;       // read again through an activity
        return activity;
    }

    /**
     * The main activity's own start-up work (HomeActivity.init: category preload, zip/cover index).
     * Its view is not built: the nav host's first page is not in the build yet.
     */
    public static MainActivity initMain() {
        host();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        main.init();
        return main;
    }

    /** Runs main-looper work and worker threads until the condition holds (10 s at most). */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        // 400 rounds with a 25 ms sleep each make the 10 s. Time spent idling and in the condition
        // comes on top of that.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A condition that answers null counts as not yet met.
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(25);
        }
        // Fails the test, and is reached only when no round met the condition.
        assertTrue("timed out waiting for " + what, false);
    }

    /** Requests the content server got for paths ending with the suffix. */
    public static List<ContentHandler.Request> requests(String pathSuffix) {
        List<ContentHandler.Request> list = new ArrayList<>();
        for (ContentHandler.Request r : ContentHandler.current.getRequests()) {
            // Only the suffix is matched, so ".zip" counts every pack request.
            if (r.path.endsWith(pathSuffix)) list.add(r);
        }
        return list;
    }

    /** Static state of the data layer survives between tests of a class; clear it. */
    public static void reset() {
        BaseApp.setActivity(null);
        // Each instance is nulled so that its next getInstance builds it afresh.
        LanleZoManager.instance = null;
        LanleZoRepository.instance = null;
        DataCache.instance = null;
        ApiClient.instance = null;
        LanlezoStore.instance = null;
        PackCache.instance = null;
        FreeColorRepository.instance = null;
        BeautifyRepository.instance = null;
        BorderRepository.instance = null;
        ColorPickerState.instance = null;
        PushDayManager.instance = null;
        FilePaths.filesDirPath = null;
        Downloader.cachedBaseUrl = null;
        // The index lists go back to empty strings, not null, because tests call contains on them.
        ZipPackIndex.zipList = "";
        ZipPackIndex.coverList = "";
        FeatureFlags.diamOn = null;
        FeatureFlags.adOn = null;
        FeatureFlags.payOn = null;
    }
}
