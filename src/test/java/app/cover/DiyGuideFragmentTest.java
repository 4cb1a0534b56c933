/*
 * Robolectric tests of the DIY decorating page, with native graphics so bitmaps hold real pixels.
 * Each test starts MainActivity, uses DiyFixture to build a coloured drawing, opens the page
 * through NavigationUtil, then drives it with clicks and synthetic touch events. It checks both
 * the views and the repository: the DIY progress step (0 to 1 by tvNext, 1 to 2 by ivNext, 2 to 3
 * by ivSave, 3 to 4 by tvNext to the finish page), the saved decal set with its matrices, and the
 * chosen frame id. tearDown clears the static state each test changes.
 */
package app.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.data.FreeColorRepository;
import app.data.MarkerStore;
import app.plugin.config.AppConfig;
import app.util.FeatureFlags;
import app.util.FilePaths;
import app.util.NavigationUtil;

import com.app.newziyou.MainActivity;
import com.app.newziyou.R;
import com.app.newziyou.aebn.DecalDesign;
import com.app.newziyou.aebn.BeautifyItem;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.DecalMatrix;
import com.app.newziyou.databinding.Zx0925693970Binding;
import com.app.newziyou.page.DiyGuideHostFragment;
import com.app.newziyou.page.UserFinishedFragment;
import com.app.newziyou.views.FreeColorDecalView;
import com.app.newziyou.weivs.TouchItemView;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The fixed 360x640 dp xhdpi screen keeps cover and decal view sizes the same on every run, which
 * the pixel-based asserts below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiyGuideFragmentTest {
    MainActivity main;
    /**
     * Material id 901 gives this class its own storage folder, since FilePaths builds the folder
     * from the material id.
     */
    Material material = DiyFixture.material(901);
    DrawRecord draw;
    /**
     * host and b are set by openDiy and used by every test after it.
     */
    DiyGuideHostFragment host;
    Zx0925693970Binding b;

    @After
    public void tearDown() {
        // Nulling the singletons and FilePaths' cached folder makes the next test's getInstance
        // calls start over; the flags reset here are the ones the drag and rewarded-video tests
        // set.
        FreeColorRepository.instance = null;
        MarkerStore.instance = null;
        FilePaths.filesDirPath = null;
        AppConfig.diyGuideFinished = false;
        FeatureFlags.adOn = null;
        BaseApp.setActivity(null);
    }

    /** Opens the DIY page for the drawing the way the colouring page and My works do. */
    void openDiy() {
        NavigationUtil.navigateColorEdit(material, draw.ColorDrawId, null);
        // Navigation is not done at once, so the test polls until the host fragment is the primary
        // one before it reads its binding.
        DiyFixture.waitFor(() -> DiyFixture.page(main) instanceof DiyGuideHostFragment);
        host = (DiyGuideHostFragment) DiyFixture.page(main);
        b = host.binding;
    }

    void pickFirstSticker() {
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the wait
        // needs both a loaded list and a bound first row.
        DiyFixture.waitFor(() -> b.tiezhiRv.getAdapter().getItemCount() > 0 && b.tiezhiRv.findViewHolderForAdapterPosition(0) != null);
        DiyFixture.click(b.tiezhiRv.findViewHolderForAdapterPosition(0).itemView);
    }

    @Test
    public void decoratingStepsAddAStickerAndAFrameAndSaveThemWithTheDrawing() {
        main = DiyFixture.startMain();
        draw = DiyFixture.colouredDrawing(material);
        // Saved before the DIY page opens, so the finish page's back can be checked to return here
        // rather than to the DIY page.
        int openedFrom = DiyFixture.destination(main);
        openDiy();
        DiyGuideFragment diy = host.presenter;
        FreeColorRepository repo = FreeColorRepository.getInstance();

        assertEquals(View.VISIBLE, b.tvNext.getVisibility());
        DiyFixture.click(b.tvNext);
        // Leaving step 0 stores step 1 for this draw id and shows the sticker list.
        assertEquals(1, repo.getDiyProgress(draw.ColorDrawId));
        assertEquals(View.VISIBLE, b.tiezhiRv.getVisibility());
        assertTrue(diy.guideOneShown);

        pickFirstSticker();
        TouchItemView cover = diy.colorPanel.coverView;
        assertEquals(1, cover.decalView.getData().size());
        DecalDesign saved = repo.findDecal(draw.ColorDrawId);
        // The first entry of the decorate list has uid zs_star, and picking it writes it into the
        // repository's decal set for this drawing at once.
        assertEquals("zs_star", saved.getDecals().get(0).getUId());
        assertTrue(diy.guideTwoShown);
        BeautifyItem gone = new BeautifyItem();
        gone.setUId("zs_gone");
        gone.setBigPath("zs_gone.png");
        // An item whose big image is missing changes neither the view's list nor the saved set;
        // both stay at one decal.
        cover.decalView.addDecal(draw, gone);                    // its image is missing: not added
        assertEquals(1, cover.decalView.getData().size());
        assertEquals(1, saved.getDecals().size());

        // Dragging the decal moves it in the saved set; the first touch ends the guide once.
        float[] before = saved.getMatrixs().get(0).getValues().clone();
        // The drag starts at (c, c), half the cover's width on both axes; the asserts below hold
        // only if that point hits the sticker.
        float c = cover.getWidth() / 2f;
        touch(cover, MotionEvent.ACTION_DOWN, c, c);
        touch(cover, MotionEvent.ACTION_MOVE, c + 40, c + 30);
        touch(cover, MotionEvent.ACTION_UP, c + 40, c + 30);
        ShadowLooper.idleMainLooper();
        float[] after = saved.getMatrixs().get(0).getValues();
        // The saved translation grows by exactly the drag (40, 30) in view pixels, so moves write
        // through to the stored DecalMatrix.
        assertEquals(before[Matrix.MTRANS_X] + 40, after[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] + 30, after[Matrix.MTRANS_Y], 0.01f);
        assertTrue(AppConfig.diyGuideFinished);

        DiyFixture.click(b.ivNext);
        assertEquals(2, repo.getDiyProgress(draw.ColorDrawId));
        // Frame row 1 is flame_wood; its holder is null until the list has been bound.
        DiyFixture.waitFor(() -> b.huakuangRv.findViewHolderForAdapterPosition(1) != null);
        DiyFixture.click(b.huakuangRv.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("flame_wood", repo.getFlameCompId(draw.ColorDrawId));
        assertEquals(View.VISIBLE, cover.flameImage.getVisibility());

        // Saving composes the picture off the main thread; the poll on the output file is what
        // makes step 3 safe to assert.
        DiyFixture.click(b.ivSave);
        String composed = FilePaths.getAllInfoProgressPath(FilePaths.getFreeStoragePath(material.id), draw.ColorDrawId);
        DiyFixture.waitFor(() -> new File(composed).exists());
        assertEquals(3, repo.getDiyProgress(draw.ColorDrawId));
        DiyFixture.click(b.tvNext);
        assertEquals(4, repo.getDiyProgress(draw.ColorDrawId));
        // Step 4 navigates to the finish page.
        assertEquals(R.id.freeColorFinshFragment, DiyFixture.destination(main));
        DiyFixture.click(((UserFinishedFragment) DiyFixture.page(main)).binding.backImage);
        // Back from the finish page skips the DIY page and lands on the page it was opened from.
        assertEquals(openedFrom, DiyFixture.destination(main));
    }

    @Test
    public void reopeningWaitsForTheDrawingThenResumesTheSavedStepWithTheDecalWhereItWasLeft() {
        main = DiyFixture.startMain();
        draw = DiyFixture.colouredDrawing(material);
        // Step 2, frame flame_wood, one sticker translated to (100, 150) on a 312 x 312 cover.
        DiyFixture.decorate(draw, "flame_wood", 2, 100, 150, 312, 312);
        // The colouring page is still writing the progress picture; its save clears the mark.
        String progress = FilePaths.getRightProgressPath(FilePaths.getFreeStoragePath(material.id), draw.ColorDrawId);
        // While the progress picture is marked, the page keeps waiting: two seconds later the
        // cover is still INVISIBLE.
        MarkerStore.getInstance().markPermanent(progress);
        openDiy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, b.coverIv.getVisibility());

        MarkerStore.getInstance().updateTimestamp(progress);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The presenter is read only after the mark is cleared and the looper has run, when the
        // saved step has been restored.
        DiyGuideFragment diy = host.presenter;
        assertEquals(2, diy.stepIndex);
        assertEquals(View.VISIBLE, b.huakuangRv.getVisibility());
        TouchItemView cover = diy.colorPanel.coverView;
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(View.VISIBLE, cover.flameImage.getVisibility());
        FreeColorDecalView.DecalItem item = cover.decalView.getData().get(0);
        assertEquals("zs_star", item.uid);
        float[] values = new float[9];
        // One draw pass makes the view fit the stored matrix to its own size before the matrix is
        // read.
        cover.decalView.draw(new Canvas(Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888))); // a frame
        item.matrix.getValues(values);
        // The stored x is scaled by width / 312; on a 624 px wide cover, 100 becomes 200. The
        // half-pixel tolerance covers rounding.
        assertEquals(100 * cover.getWidth() / 312f, values[Matrix.MTRANS_X], 0.5f);
        assertEquals(150 * cover.getHeight() / 312f, values[Matrix.MTRANS_Y], 0.5f);
        cover.decalView.syncMatrix(item);                         // as a move or scale does
        DecalMatrix kept = FreeColorRepository.getInstance().findDecal(draw.ColorDrawId).getMatrixs().get(0);
        // After syncMatrix, the stored width equals the decal view's width, so the next reopen
        // scales from that size.
        assertEquals(cover.decalView.getWidth(), kept.getW());    // saved with the size it fits
    }

    @Test
    public void cornerHandleScalesAndRotatesPinchScalesAndCloseHandleDeletesTheDecal() {
        main = DiyFixture.startMain();
        draw = DiyFixture.colouredDrawing(material);
        // Progress 1 opens the page straight at the sticker step.
        FreeColorRepository.getInstance().saveDiyProgress(draw.ColorDrawId, 1);
        openDiy();
        pickFirstSticker();
        TouchItemView cover = host.presenter.colorPanel.coverView;
        FreeColorDecalView decals = cover.decalView;
        FreeColorDecalView.DecalItem item = decals.getData().get(0);
        float[] corners = decals.getCorners(item);
        // corners holds four x, y pairs; [0, 1] is the top-left and [6, 7] the bottom-right. The
        // middle of that diagonal is the centre, and (dx, dy) points from the centre to the
        // bottom-right handle.
        float cx = (corners[0] + corners[6]) / 2, cy = (corners[1] + corners[7]) / 2;
        float dx = corners[6] - cx, dy = corners[7] - cy;

        // Bottom-right handle turned a quarter turn around the centre at twice the distance.
        touch(cover, MotionEvent.ACTION_DOWN, corners[6], corners[7]);
        // (cx - 2dy, cy + 2dx) is the handle vector turned 90 degrees and doubled; with dx = dy =
        // 50 the target is (cx - 100, cy + 100).
        touch(cover, MotionEvent.ACTION_MOVE, cx - 2 * dy, cy + 2 * dx);
        touch(cover, MotionEvent.ACTION_UP, cx - 2 * dy, cy + 2 * dx);
        float[] v = FreeColorRepository.getInstance().findDecal(draw.ColorDrawId).getMatrixs().get(0).getValues();
        // For a matrix that only scales and rotates, hypot(MSCALE_X, MSKEW_Y) is the scale and
        // atan2 of the same two values is the angle.
        assertEquals(1.6f, Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]), 0.01f);
        assertEquals(90f, Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])), 0.5f);

        // Two fingers moving apart to twice their distance double the size.
        long t = SystemClock.uptimeMillis();
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - 10, cy, 0));
        // ACTION_POINTER_DOWN carries the new pointer's index (1) in its index bits; the two
        // fingers start 20 px apart.
        cover.dispatchTouchEvent(two(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 10, cx + 10, cy));
        // Both fingers move out to 40 px apart, twice the start, so the scale should double from
        // 1.6 to 3.2.
        cover.dispatchTouchEvent(two(t, MotionEvent.ACTION_MOVE, cx - 20, cx + 20, cy));
        cover.dispatchTouchEvent(two(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cx + 20, cy));
        cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cx - 20, cy, 0));
        // Read from the same array v fetched before the pinch, so this assert needs that array to
        // reflect the later change.
        assertEquals(3.2f, Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]), 0.01f);

        // The close handle sits on the (moved) top-left corner and removes the decal on release.
        corners = decals.getCorners(item);
        touch(cover, MotionEvent.ACTION_DOWN, corners[0], corners[1]);
        touch(cover, MotionEvent.ACTION_UP, corners[0], corners[1]);
        assertTrue(decals.getData().isEmpty());
        DiyFixture.click(b.ivNext);
        // Nulling the singleton makes the next getInstance build a new repository, so the empty
        // decal list must come from what ivNext stored.
        FreeColorRepository.instance = null;
        assertTrue(FreeColorRepository.getInstance().findDecal(draw.ColorDrawId).getDecals().isEmpty());

        // A decal five times taller than wide is hit at its centre.
        FreeColorDecalView.DecalItem tall = new FreeColorDecalView.DecalItem("tall", new DecalMatrix());
        tall.bitmap = Bitmap.createBitmap(20, 100, Bitmap.Config.ARGB_8888);
        tall.matrix = new Matrix();
        // An identity matrix on a 20 x 100 bitmap puts its centre at (10, 50).
        assertTrue(decals.hitTest(tall, 10, 50));
    }

    @Test
    public void aLockedStickerIsAddedAfterTheRewardedVideo() {
        // With ads on, some goods stickers carry a lock that only the rewarded flow clears.
        FeatureFlags.adOn = true;
        main = DiyFixture.startMain();
        draw = DiyFixture.colouredDrawing(material);
        FreeColorRepository.getInstance().saveDiyProgress(draw.ColorDrawId, 1);
        openDiy();
        DiyFixture.click(b.ivGoods);
        // The decoration tab's list is shown until the goods tab's load comes back.
        DiyFixture.waitFor(() -> b.tiezhiRv.getAdapter().getItemCount() == 2 && b.tiezhiRv.findViewHolderForAdapterPosition(1) != null
                && "wp_kite".equals(host.presenter.stickerList.get(1).getUId()));
        BeautifyItem kite = host.presenter.stickerList.get(1);
        // flame_ad_iv is the lock badge on row 1; it is shown before the click.
        assertEquals(View.VISIBLE, b.tiezhiRv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.flame_ad_iv).getVisibility());

        DiyFixture.click(b.tiezhiRv.findViewHolderForAdapterPosition(1).itemView);
        // Clicking the locked row both unlocks the item in the repository and adds it as the
        // cover's first decal.
        assertTrue(FreeColorRepository.getInstance().isItemUnlocked(kite));
        assertEquals("wp_kite", host.presenter.colorPanel.coverView.decalView.getData().get(0).uid);
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are both now; no meta state.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Builds a two-pointer event with ids 0 and 1 at the given x values on one shared y.
     */
    static MotionEvent two(long t, int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x0, x1};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        // Two pointers, no meta or button state, precision 1 on both axes, and device, edge flags,
        // source and flags all 0.
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
