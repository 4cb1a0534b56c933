package app.cover;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import app.data.BeautifyRepository;
import app.data.FreeColorRepository;
import app.helper.BitmapUtil;
import app.util.ClickGuard;
import app.util.FilePaths;

import com.app.newziyou.MainActivity;
import com.app.newziyou.R;
import com.app.newziyou.aebn.DecalDesign;
import com.app.newziyou.aebn.BeautifyItem;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.DecalMatrix;
import com.sabe.tada.aebn.Material;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Shared steps of the DIY / finish tests: the main activity, a drawing coloured through the app, waits. */
final class DiyFixture {
    static final int LINE = Color.BLACK;
    /**
     * Fill colour of the painted progress picture. The opaque alpha keeps it distinct from a blank
     * bitmap.
     */
    static final int PAINT = 0xFF4CAF50;

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    static Material material(int id) {
        Material m = new Material();
        m.id = id;
        m.materialName = "pic" + id;
        return m;
    }

    /**
     * A finished colouring as the colouring page leaves it: the repository's draw record (marked
     * drawn) plus the pack's line art (path6) and the painted progress (right_jindu.png).
     */
    static DrawRecord colouredDrawing(Material m) {
        FreeColorRepository repo = FreeColorRepository.getInstance();
        DrawRecord draw = repo.createDraw(m);
        draw.hadDrawed = true;
        repo.addDraw(m.id, draw);
        String dir = FilePaths.ensureFreeStorageDir(m.id);
        Bitmap outline = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Paint pen = new Paint();
        pen.setColor(LINE);
        // A 10 px black band across rows 195 to 205 of a 400 x 400 picture stands in for the line
        // art.
        new Canvas(outline).drawRect(0, 195, 400, 205, pen);
        BitmapUtil.saveAsPng(outline, FilePaths.getPath6Dir(dir));
        Bitmap progress = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        progress.eraseColor(PAINT);
        BitmapUtil.saveAsPng(progress, FilePaths.getRightProgressPath(dir, draw.ColorDrawId));
        return draw;
    }

    /**
     * What the DIY page leaves for a drawing: one sticker of the decorate list (a 128 px image)
     * moved to (x, y) on a w x h cover, the frame picked for it, and the DIY step reached.
     */
    static BeautifyItem decorate(DrawRecord draw, String frameUid, int step, float x, float y, int w, int h) {
        FreeColorRepository repo = FreeColorRepository.getInstance();
        ArrayList<BeautifyItem> list = new ArrayList<>();
        // list.get(0) is used right after this call, so the callback must have run before loadList
        // returns. An empty list throws.
        BeautifyRepository.getInstance().loadList(true, "DecalZhuangShiJson", "beautify_decal_zhuangshi.json", ",", list::addAll);
        DecalMatrix matrix = new DecalMatrix();
        matrix.setW(w);
        matrix.setH(h);
        Matrix placed = new Matrix();
        // A pure translation, so the saved values hold scale 1 and trans (x, y), measured on a w x
        // h cover.
        placed.setTranslate(x, y);
        float[] values = new float[9];
        placed.getValues(values);
        matrix.setValues(values);
        DecalDesign set = new DecalDesign();
        set.setColorUid(draw.ColorDrawId);
        set.setDecals(new ArrayList<>(Collections.singletonList(list.get(0))));
        set.setMatrixs(new ArrayList<>(Collections.singletonList(matrix)));
        repo.addDecal(set);
        repo.saveFlameComp(draw.ColorDrawId, frameUid);
        repo.saveDiyProgress(draw.ColorDrawId, step);
        return list.get(0);
    }

    static Fragment page(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int destination(MainActivity main) {
        return Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    static void click(View v) {
        // Cleared so the guard does not swallow this click because of a recent one.
        ClickGuard.lastInsideClickTime = 0;
        v.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Waits for worker-thread work (ThreadManager) whose result comes back on the main looper. */
    static void waitFor(BooleanSupplier done) {
        // Up to 200 rounds: at least 5 s of real sleep and 10 s of looper time. The sleep lets the
        // worker run, and the idle delivers the result it posts.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }
}
