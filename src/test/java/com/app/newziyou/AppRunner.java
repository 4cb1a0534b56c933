package com.app.newziyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric, its host here: the launcher runs through its start plugins to
 * the main activity, whose view tree is printed and whose window is written as a PNG screenshot.
 * The app's servers are the local stand-in (standin.StandInServer on 127.0.0.1:18080, the address
 * that the settings name), started here for the run. Not a test (surefire skips the name); the
 * README's start command runs main().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    public static void main(String[] args) throws Exception {
        StandInServer server = StandInServer.start(18080, new File("target/standin-params.json"));
        // The test runs through JUnitCore so that Robolectric's runner sets up the Android
        // environment; main alone has none.
        Result result = new JUnitCore().run(AppRunner.class);
        // JUnitCore.run prints nothing itself, so failures are written out here.
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.out.println("Stand-in server received: " + server.getRecords(StandInServer.KIND_EVENT).size()
                + " event posts (" + server.getEvents().size() + " events), "
                + server.getRecords(StandInServer.KIND_USER).size() + " user-info posts, "
                + server.getRecords(StandInServer.KIND_CONFIG).size() + " online-config requests");
        server.stop();
        // Glide and the app's worker pools leave non-daemon threads behind.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The host's media info for the music, which MediaPlayer.create needs: one long track, so
        // that the looping player never keeps the looper busy.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(24 * 60 * 60 * 1000, 0));
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Five seconds of the main looper's clock, so the launcher's plugins finish and it starts
        // the next activity.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Robolectric only records the started intent; the main activity is built from it below.
        Intent next = shadowOf(start).getNextStartedActivity();
        if (next == null) throw new IllegalStateException("the launcher started no activity");
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View root = main.getWindow().getDecorView();
        System.out.println("Activity: " + main.getClass().getName());
        print(root, "");
        // createBitmap throws on a zero width or height, so the decor view must be laid out by
        // now; at w360dp-h640dp-xhdpi the screen is 720 × 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The -Dscreenshot system property overrides the path.
        File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out);
    }

    private static void print(View view, String indent) {
        String id = "";
        try {
            if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException generatedId) {
            id = " #" + view.getId();
        }
        System.out.println(indent + view.getClass().getName() + id + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
