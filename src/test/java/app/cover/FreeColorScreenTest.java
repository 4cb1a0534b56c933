/*
 * Each test drives the colouring screen only through navigation, clicks and touch events, and
 * waits for work that finishes off the main thread with waitFor. openReady waits until the GL view
 * is ready and the tool picker exists. pointOf turns a region id into a tap point using the
 * layer's own mask. The tests cover loading and a failed pack, filling and undo, locked palettes
 * and pens, the toolbar's find, clear and save, the one-time guide, and the progress picture saved
 * on leaving. tearDown nulls every singleton the screen touches and restores
 * GLViewHelper.childCount.
 */
package app.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.common.MmkvStore;
import app.config.ZipPackIndex;
import app.data.ColorPickerState;
import app.data.FreeColorRepository;
import app.data.PackCache;
import app.data.PenPresets;
import app.gl.filter.BaseGLView;
import app.gl.filter.ColorLayer;
import app.gl.filter.GLViewHelper;
import app.util.ClickGuard;
import app.util.FeatureFlags;
import app.util.FilePaths;

import com.app.newziyou.MainActivity;
import com.app.newziyou.R;
import com.app.newziyou.adapter.PaletteAdapter;
import com.app.newziyou.aebn.AreaColorRegion;
import com.app.newziyou.aebn.ColorStackItem;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.cipk.ColorGroup;
import com.app.newziyou.databinding.Zx0925693970Binding;
import com.app.newziyou.page.DiyGuideHostFragment;
import com.app.newziyou.page.FreeColorScreenFragment;
import com.app.newziyou.page.UserFinishedFragment;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The colouring screen, opened as the app does: the nav action with a material and a
 * draw id, on the bundled pack "animal_cat" (regions 1..3 in its mask).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeColorScreenTest {
    MainActivity main;
    NavController nav;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav = Navigation.findNavController(main, R.id.nav_host_fragment);
        // The commas mark the name's edges, so only a whole entry matches, not part of a longer
        // pack name.
        waitFor(() -> ZipPackIndex.zipList.contains(",animal_cat.zip,"));
    }

    @After
    public void tearDown() {
        FeatureFlags.adOn = null;
        FilePaths.filesDirPath = null;
        PackCache.instance = null;
        ColorPickerState.instance = null;
        FreeColorRepository.instance = null;
        MmkvStore.instance = null;
        PenPresets.instance = null;
        // Restored to 1.0f so a value changed by one test cannot carry over into the next test's
        // find check.
        GLViewHelper.childCount = 1.0f;
        BaseApp.setActivity(null);
    }

    static void waitFor(BooleanSupplier done) {
        // A 20 s wall-clock deadline; each pass moves the main looper 100 ms ahead, then sleeps 5
        // ms of real time so worker threads can go on.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static Material material(int id, String name) {
        Material m = new Material();
        m.id = id;
        m.materialName = name;
        // The pack is looked up from this source path, built from the name.
        m.sourceUrl = "zips/" + name + ".zip";
        // An author is set so the screen's author line can be checked.
        m.author = "Ann";
        return m;
    }

    void navigate(Material m, String drawId) {
        Bundle args = new Bundle();
        // The keys are those the screen reads its material and draw id from.
        args.putSerializable("Titnelairetamy", m);
        args.putString("COLOR_ID", drawId);
        nav.navigate(R.id.action_global_toNemgarfroloceerft, args);
    }

    FreeColorScreenFragment open(Material m, String drawId) {
        navigate(m, drawId);
        // Runs every due task so the navigation has taken effect before the primary fragment is
        // read.
        ShadowLooper.idleMainLooper();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        return (FreeColorScreenFragment) f;
    }

    FreeColorFragment openReady(String drawId) {
        FreeColorFragment p = open(material(2201, "animal_cat"), drawId).presenter;
        // Waits for the paint tool, a ready GL view and the tool picker; the 300 ms idle then lets
        // posted layout run.
        waitFor(() -> p.paintTool != null && p.paintTool.glView.ready && p.toolPicker != null);
        idle(300);
        return p;
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A view point inside the region with this id (from the layer's own mask and regions). */
    static float[] pointOf(BaseGLView view, int identify) {
        ColorLayer layer = view.layer;
        AreaColorRegion region = null;
        // If several areas share the id, the last one wins.
        for (AreaColorRegion r : layer.getCachedAreas()) {
            if (r.identify == identify) region = r;
        }
        Bitmap mask = layer.loadMaskBitmap();
        // The scan starts 2 px in and stops 2 px short of every edge. It takes the first mask
        // pixel whose own colour, the pixel 8 px to its right and the pixel 8 px below all equal
        // the region's colour.
        for (int y = 2; y < mask.getHeight() - 2; y++) {
            for (int x = 2; x < mask.getWidth() - 2; x++) {
                // Clear of the outline's border lines, which lie on the region's edge.
                if (mask.getPixel(x, y) == region.areaColorARGB && mask.getPixel(x + 8, y) == region.areaColorARGB && mask.getPixel(x, y + 8) == region.areaColorARGB) {
                    // Returns view x, view y, then mask x, mask y. The +4.5 moves to the middle of
                    // the 8 px run and the pixel centre, then mask coordinates are scaled to the
                    // view frame; for a 256 px mask in a 512 px frame at left 0, x = 10 gives 29.
                    return new float[]{view.frame.left + (x + 4.5f) * view.frame.width() / layer.width, view.frame.top + (y + 4.5f) * view.frame.height() / layer.height, x + 4, y + 4};
                }
            }
        }
        throw new AssertionError("no region " + identify);
    }

    static void touch(View v, int action, float x, float y) {
        // Time 0 is enough here; the event is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(View v, float[] p) {
        touch(v, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(v, MotionEvent.ACTION_UP, p[0], p[1]);
        // 300 ms of looper time lets the fill's posted work finish before the caller checks it.
        idle(300);
    }

    /** A tap as a user makes it: taps closer than 200 ms (wall clock) are dropped (ClickGuard). */
    static void click(View v) {
        idle(300);
        try {
            // 210 ms of real time, just above the 200 ms guard, so each click counts without
            // resetting ClickGuard.
            Thread.sleep(210);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // performClick returns true only when a click listener ran, so a view without one fails
        // here.
        assertTrue(v.performClick());
        idle(300);
    }

    @Test
    public void openingABundledPictureShowsTheOverlayThenLoadsThePackAndShowsTheTools() {
        FreeColorScreenFragment f = open(material(2201, "animal_cat"), "draw-open");
        FreeColorFragment p = f.presenter;
        // A set lastShownTime shows the loading overlay came up before the pack loaded.
        assertTrue(p.loader.lastShownTime > 0);
        assertEquals("Author: Ann", f.binding.authorText.getText().toString());
        waitFor(() -> p.paintTool != null && p.paintTool.glView.ready);
        assertEquals(View.GONE, f.binding.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, f.binding.pensLayout.getVisibility());
        assertEquals(256, p.colorSession.width);
        // The bundled mask holds 256 px wide art with three regions.
        assertEquals(3, p.colorSession.getCachedAreas().size());
        assertTrue(f.binding.glParent.getChildAt(0) instanceof BaseGLView);
        // The session count starts at 1 before any fill; the fill and pen tests count up from
        // here.
        assertEquals(1, p.colorSession.count);
    }

    @Test
    public void aPackThatFailsToLoadGoesBackWithAToast() {
        navigate(material(2999, "not_bundled"), "draw-fail");
        // A pack that is not bundled cannot load, so the test waits until the screen has left its
        // own destination.
        waitFor(() -> nav.getCurrentDestination().getId() != R.id.freeColorFragment);
        String toast = ShadowToast.getTextOfLatestToast();
        // Either of the two failure messages is accepted.
        assertTrue(toast, main.getString(R.string.free_color_12).equals(toast) || main.getString(R.string.free_color_12_2).equals(toast));
    }

    @Test
    public void tappingRegionsFillsThemAndRecordsEachColourThenUndoRemovesTheLast() {
        FreeColorFragment p = openReady("draw-fill");
        BaseGLView view = p.paintTool.glView;
        // Region 1 is filled with the colour selected when the screen opens.
        tap(view, pointOf(view, 1));
        // Another colour from the palette: the second child of the first group.
        RecyclerView cells = ((PaletteAdapter.ItemViewHolderColor) p.binding.plat.findViewHolderForAdapterPosition(0)).shapeView.recyclerView;
        click(cells.findViewHolderForAdapterPosition(1).itemView);
        tap(view, pointOf(view, 2));

        DrawRecord draw = p.data.draw;
        assertEquals(2, draw.colorStackItems.size());
        ColorStackItem first = draw.colorStackItems.get(0);
        ColorStackItem second = draw.colorStackItems.get(1);
        assertEquals(1, first.touchPositionBeanId);
        assertEquals(2, second.touchPositionBeanId);
        // The open colour and the group's second child.
        assertEquals("#E53935", first.currentSelectColor.childColor);
        assertEquals("#EF9A9A", second.currentSelectColor.childColor);
        assertTrue(FreeColorRepository.getInstance().getDraws().contains(draw));
        assertEquals(2, draw.paintStartCount);
        // Each fill vibrates; the last vibration is 30 ms.
        assertEquals(30L, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(View.VISIBLE, p.binding.undoIcon.getVisibility());
        assertEquals(View.VISIBLE, p.binding.saveText.getVisibility());

        click(p.binding.undoIcon);
        // Two fills took the count from 1 to 3, so one undo leaves 2 and lowers paintStartCount to
        // 1.
        assertEquals(2, p.colorSession.count);
        assertEquals(1, draw.paintStartCount);
        click(p.binding.undoIcon);
        assertEquals(1, p.colorSession.count);
        // Back at the start count of 1, nothing is left to undo, so the icon hides.
        assertEquals(View.INVISIBLE, p.binding.undoIcon.getVisibility());
    }

    @Test
    public void aLockedPaletteOpensOnlyAfterARewardedVideo() {
        FeatureFlags.adOn = true;
        FreeColorFragment p = openReady("draw-palette");
        PaletteAdapter adapter = p.binding.plat.adapter;
        int locked = -1;
        for (int i = 0; i < adapter.items.size(); i++) {
            // The loop keeps the last group with unlockModel 1.
            if (adapter.items.get(i).unlockModel == 1) locked = i;
        }
        assertTrue("a locked group in new_color_picker.json", locked >= 0);
        ColorGroup group = adapter.items.get(locked);
        // Scrolling there makes the row bound, so its holder is not null.
        p.binding.plat.scrollToPosition(locked);
        idle(300);
        View ad = p.binding.plat.findViewHolderForAdapterPosition(locked).itemView.findViewById(R.id.center_ad_iv);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The group is not unlocked for type 2 before the ad icon is clicked.
        assertFalse(FreeColorRepository.getInstance().isUnlockedForType(group.uniqueId, 2));
        click(ad);
        assertTrue(FreeColorRepository.getInstance().isUnlockedForType(group.uniqueId, 2));
        idle(300);
        // After the unlock and a rebind the row's ad icon is GONE.
        assertEquals(View.GONE, p.binding.plat.findViewHolderForAdapterPosition(locked).itemView.findViewById(R.id.center_ad_iv).getVisibility());
    }

    @Test
    public void pensSetTheLayerAndASealComesFromTheSealListAndVideoLockedPensOpenAfterAVideo() {
        FeatureFlags.adOn = true;
        FreeColorFragment p = openReady("draw-pens");
        ColorLayer layer = p.colorSession;
        click(p.binding.paintPencilIcon);
        assertEquals(0, layer.drawType);
        assertEquals("pen/qianbi.png", layer.texturePath);
        assertEquals(View.VISIBLE, p.binding.penSizeSeekBar.getVisibility());
        p.binding.penSizeSeekBar.setProgress(20);
        // Seek bar progress 20 sets alpha level 40.
        assertEquals(40, layer.alphaLevel);

        BaseGLView view = p.paintTool.glView;
        float[] a = pointOf(view, 1);
        // A stroke inside region 1: down, a 20 px diagonal move, up.
        touch(view, MotionEvent.ACTION_DOWN, a[0], a[1]);
        touch(view, MotionEvent.ACTION_MOVE, a[0] + 20, a[1] + 20);
        touch(view, MotionEvent.ACTION_UP, a[0] + 20, a[1] + 20);
        idle(300);
        assertEquals(1, p.data.draw.paintStartCount);
        assertTrue(p.data.draw.hadDrawed);
        // One stroke raises the count from 1 to 2 and marks the drawing drawn.
        assertEquals(2, layer.count);

        click(p.binding.paintSealIcon);
        assertEquals(3, layer.drawType);
        assertEquals(View.VISIBLE, p.binding.sealsLayout.getVisibility());
        // The seal list loads in the background; more than one item must be there before item 1
        // can be chosen.
        waitFor(() -> p.toolPicker.adapter.getItemCount() > 1);
        idle(300);
        p.toolPicker.adapter.selectItem(1);
        // Choosing a seal sets the layer's texture to that seal's shape path.
        assertEquals(p.toolPicker.adapter.items.get(1).sealShapePath, layer.texturePath);

        assertEquals(View.VISIBLE, p.binding.paintWatermarkAdIcon.getVisibility());
        click(p.binding.paintWatermarkIcon);
        // Clicking the locked watermark pen with ads on clears its ad icon, records the unlock by
        // video and sets its texture.
        assertEquals(View.GONE, p.binding.paintWatermarkAdIcon.getVisibility());
        assertTrue(FreeColorRepository.getInstance().isUnlockedByVideo("penWatermark"));
        assertEquals("pen/watermaker.png", layer.texturePath);
    }

    @Test
    public void toolbarFindsClearsAllAndSavesOnToDecorating() {
        FreeColorFragment p = openReady("draw-toolbar");
        BaseGLView view = p.paintTool.glView;
        // The first-colouring guide is up: dismissed first, as its hint animates the same value.
        click((View) p.binding.getRoot().findViewById(R.id.guide_scale_lottie).getParent());
        click(p.binding.findIcon);
        idle(600);
        assertTrue(p.toolbar.findActive);
        // After 600 ms of looper time find is active and the view's progress has reached
        // GLViewHelper.childCount.
        assertEquals(GLViewHelper.childCount, view.helper.progress, 0.001f);

        tap(view, pointOf(view, 1));
        click(p.binding.deleteIcon);
        // The clear-all confirmation is the latest dialog; tv_sure confirms it.
        View sure = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure);
        click(sure);
        assertEquals(0, p.data.draw.paintStartCount);
        assertTrue(p.data.draw.colorStackItems.isEmpty());
        assertEquals(1, p.colorSession.count);
        // Clearing resets the counts, the colour stack and the count back to 1, and hides the save
        // action.
        assertEquals(View.INVISIBLE, p.binding.saveText.getVisibility());

        tap(view, pointOf(view, 2));
        click(p.binding.saveText);
        // A new fill brings back the save action, which goes to the DIY page.
        assertEquals(R.id.freeColorDiyFragment, nav.getCurrentDestination().getId());

        // Decorating on to the finish page, whose back returns below the colouring page.
        Zx0925693970Binding diy = ((DiyGuideHostFragment) DiyFixture.page(main)).binding;
        DiyFixture.waitFor(() -> diy.tvNext.getVisibility() == View.VISIBLE);
        DiyFixture.click(diy.tvNext);
        DiyFixture.click(diy.ivNext);
        DiyFixture.click(diy.ivSave);
        // Through all four DIY steps: start, next, save, finish.
        DiyFixture.click(diy.tvNext);
        assertEquals(R.id.freeColorFinshFragment, nav.getCurrentDestination().getId());
        DiyFixture.click(((UserFinishedFragment) DiyFixture.page(main)).binding.backImage);
        // Back from the finish page lands on the main page, below the colouring page.
        assertEquals(R.id.mainFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void theFirstColouringGuideShowsOnlyOnce() {
        FreeColorFragment p = openReady("draw-guide-1");
        View overlay = p.binding.getRoot().findViewById(R.id.guide_scale_lottie);
        assertNotNull(overlay);
        // The first open shows the guide and stores the first-colouring flag as false.
        assertFalse(MmkvStore.getInstance().getBoolean("SP_KEY_USER_FIRST_COLORING", true));
        click(p.binding.backIcon);
        waitFor(() -> nav.getCurrentDestination().getId() != R.id.freeColorFragment);

        FreeColorFragment again = openReady("draw-guide-2");
        // The second open reads that flag and adds no guide.
        assertNull(again.binding.getRoot().findViewById(R.id.guide_scale_lottie));
    }

    @Test
    public void leavingSavesTheProgressImageWithTheFill() {
        FreeColorFragment p = openReady("draw-progress");
        BaseGLView view = p.paintTool.glView;
        // at holds the view point first and the mask point after it.
        float[] at = pointOf(view, 3);
        tap(view, at);
        // The screen shows the fill through the pack's outline.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // The screen shows the fill colour at the tap point through the pack's outline.
        assertEquals(0xFFE53935, shown.getPixel((int) at[0], (int) at[1]));
        String path = FilePaths.getRightProgressPath(p.colorSession.path, "draw-progress");
        click(p.binding.backIcon);
        // Leaving writes the progress picture off the main thread; the poll waits for a non-empty
        // file.
        waitFor(() -> new File(path).exists() && new File(path).length() > 0);
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The file is in mask coordinates, so it is read at at[2], at[3]; the corner pixel (0, 0)
        // does not have the fill colour.
        assertEquals(0xFFE53935, saved.getPixel((int) at[2], (int) at[3]));
        assertNotEquals(0xFFE53935, saved.getPixel(0, 0));
    }
}
