/*
 * Robolectric tests of the finish page that follows decorating. setUp leaves each test with a
 * coloured drawing for material 902, decorated at DIY step 3 with frame flame_wood and one sticker
 * at (100, 100) on a 624 px cover. The page is reached either from the DIY page's last tvNext or
 * through navigateColorDetail, as My works opens it. The tests cover what the page shows, where
 * continue and back lead, the review prompt, stopping the wait when the page closes, and the
 * pixels of the shared picture.
 */
package app.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import app.data.FreeColorRepository;
import app.data.MarkerStore;
import app.dialog.ReviewDialog;
import app.plugin.config.AppConfig;
import app.util.FilePaths;
import app.util.NavigationUtil;
import app.util.RatingPrefs;

import com.app.newziyou.MainActivity;
import com.app.newziyou.R;
import com.app.newziyou.aebn.DecalDesign;
import com.app.newziyou.aebn.BeautifyItem;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.DecalMatrix;
import com.app.newziyou.page.DiyGuideHostFragment;
import com.app.newziyou.page.UserFinishedFragment;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FinishPageTest {
    MainActivity main;
    Material material = DiyFixture.material(902);
    DrawRecord draw;

    @Before
    public void setUp() {
        main = DiyFixture.startMain();
        draw = DiyFixture.colouredDrawing(material);
        // Step 3 means the DIY page opens at its last step, so one tvNext in finishFromDiy reaches
        // the finish page.
        DiyFixture.decorate(draw, "flame_wood", 3, 100, 100, 624, 624);
    }

    @After
    public void tearDown() {
        FreeColorRepository.instance = null;
        MarkerStore.instance = null;
        FilePaths.filesDirPath = null;
        BaseApp.setActivity(null);
        // Set back to true because the library test turns it off.
        AppConfig.guideEnabled = true;
    }

    /** The DIY page's last step leads to the finish page through its nav action. */
    UserFinishedFragment finishFromDiy() {
        NavigationUtil.navigateColorEdit(material, draw.ColorDrawId, null);
        DiyFixture.waitFor(() -> DiyFixture.page(main) instanceof DiyGuideHostFragment);
        // The tap that moves the DIY progress from 3 to 4 and navigates.
        DiyFixture.click(((DiyGuideHostFragment) DiyFixture.page(main)).binding.tvNext);
        DiyFixture.waitFor(() -> DiyFixture.page(main) instanceof UserFinishedFragment);
        return (UserFinishedFragment) DiyFixture.page(main);
    }

    @Test
    public void finishPageShowsTheDecoratedPictureThenGoesOnToMyWorks() {
        UserFinishedFragment page = finishFromDiy();
        assertEquals(4, FreeColorRepository.getInstance().getDiyProgress(draw.ColorDrawId));
        assertEquals(View.VISIBLE, page.binding.coverImage.getVisibility());
        assertEquals(View.VISIBLE, page.binding.coverImage.flameImage.getVisibility());
        // The page's decal list is rebuilt from the saved set, so the sticker from setUp is there.
        assertEquals("zs_star", page.presenter.getDecalList().get(0).uid);

        // Finishing a picture arms the review prompt, shown once for this version.
        RatingPrefs.checkComment();
        // The first checkComment after finishing shows the review dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReviewDialog);
        ShadowDialog.getLatestDialog().dismiss();
        RatingPrefs.checkComment();
        // The second call shows nothing new, so only one dialog has been shown in total.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        NavigationUtil.navigateColorDetail(material, draw.ColorDrawId, null);
        DiyFixture.waitFor(() -> DiyFixture.page(main) instanceof UserFinishedFragment);
        DiyFixture.click(((UserFinishedFragment) DiyFixture.page(main)).binding.continueImage);
        // Opened as My works does, continue goes to the user-finished destination.
        assertEquals(R.id.userFinshedFragment, DiyFixture.destination(main));
    }

    @Test
    public void openedFromMyWorksTheFinishPageContinuesToTheLibrary() {
        // The library's first-visit guide loops its animation without end, which never lets the
        // looper go idle.
        AppConfig.guideEnabled = false;
        // The main page is opened first so the library is there for continue to lead to.
        NavigationUtil.openMainPage();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        NavigationUtil.navigateColorDetail(material, draw.ColorDrawId, null);
        DiyFixture.waitFor(() -> DiyFixture.page(main) instanceof UserFinishedFragment);
        UserFinishedFragment page = (UserFinishedFragment) DiyFixture.page(main);
        // The page's helper reports the drawing unlocked when opened from My works.
        assertTrue(page.helper.unlocked);
        DiyFixture.click(page.binding.continueImage);
        assertEquals(R.id.colorLibrayFragment, DiyFixture.destination(main));
    }

    @Test
    public void waitingForTheDrawingStopsWhenThePageCloses() {
        // The marked progress picture keeps the page waiting before it shows the cover.
        MarkerStore.getInstance().markPermanent(FilePaths.getRightProgressPath(FilePaths.getFreeStoragePath(material.id), draw.ColorDrawId));
        NavigationUtil.navigateColorDetail(material, draw.ColorDrawId, null);
        DiyFixture.waitFor(() -> DiyFixture.page(main) instanceof UserFinishedFragment);
        FinishPage presenter = ((UserFinishedFragment) DiyFixture.page(main)).presenter;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, presenter.binding.coverImage.getVisibility());
        // While waiting, the page's handler holds a pending message with what 0, its next check.
        assertTrue(presenter.getHandler().hasMessages(0));

        main.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After back and a second of looper time no such message is left, so the wait ended with
        // the page.
        assertFalse(presenter.getHandler().hasMessages(0));
    }

    @Test
    public void shareAndSaveComposeLineArtPaintFrameAndStickers() {
        // A second sticker whose picture is not on the device (no bitmap) is left out.
        BeautifyItem gone = new BeautifyItem();
        gone.setUId("gone");
        gone.setBigPath("tuseshu/gone.png");
        DecalDesign set = FreeColorRepository.getInstance().findDecal(draw.ColorDrawId);
        set.getDecals().add(gone);
        // The second sticker reuses the first one's matrix object, so both lists keep equal
        // length; saveDecals stores them before the page opens.
        set.getMatrixs().add(set.getMatrixs().get(0));
        FreeColorRepository.getInstance().saveDecals();
        UserFinishedFragment page = finishFromDiy();

        DiyFixture.click(page.binding.shareImage);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared as a content URI with the app's file-provider authority, not as a
        // file path.
        assertEquals("com.app.newziyou.AppFileProvider", uri.getAuthority());

        String path = FilePaths.getPath3Dir(FilePaths.getFreeStoragePath(material.id));
        Bitmap shared = BitmapFactory.decodeFile(path);
        // The composed picture is 485 px wide.
        assertEquals(485, shared.getWidth());
        assertColor(0x8D6E63, shared.getPixel(2, 2));       // frame border
        // The sticker was placed at 100 on a 624 px cover; 100 x 485 / 624 is about 78, so (127,
        // 127) falls inside it.
        assertColor(0xFFEB3B, shared.getPixel(127, 127));   // the sticker, fitted from 624 to 485 px
        // The fixture's line covers rows 195 to 205 of 400; scaled by 485 / 400 across the full
        // width that is about 236 to 249, which contains row 242.
        assertColor(0x000000, shared.getPixel(350, 242));   // line art over the paint
        assertColor(0x4CAF50, shared.getPixel(350, 350));   // paint

        DiyFixture.click(page.binding.downImage);
        File images = new File(main.getFilesDir(), "images");
        // Saving writes exactly one file into the app's images folder, then shows the toast.
        DiyFixture.waitFor(() -> images.list() != null && images.list().length == 1);
        DiyFixture.waitFor(() -> "Saved to album".equals(ShadowToast.getTextOfLatestToast()));
    }

    static void assertColor(int rgb, int pixel) {
        // Sums the absolute red, green and blue differences and ignores alpha; below 24 counts as
        // a match, which allows for scaling and blending.
        int d = Math.abs(Color.red(pixel) - (rgb >> 16 & 0xFF)) + Math.abs(Color.green(pixel) - (rgb >> 8 & 0xFF))
                + Math.abs(Color.blue(pixel) - (rgb & 0xFF));
        assertTrue(Integer.toHexString(pixel) + " vs " + Integer.toHexString(rgb), d < 24);
    }
}
