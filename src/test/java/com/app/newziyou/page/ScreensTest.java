/*
 * Drives MainActivity's screens under Robolectric at 360×640 dp, with content from
 * ContentTestSupport's server. The screens covered are the home menu, the library's tabs and
 * grids, the unlock dialogs a picture can raise, the albums with their detail page, and My Works.
 * Helpers find the fragment shown in the nav host (page), click a view and drain the looper (tap),
 * wait while advancing looper time (await) and go back through the dispatcher (back). Each test
 * builds its own MainActivity, and tearDown stops the server, clears content, Glide and stub
 * state, and turns the guide back on.
 */
package com.app.newziyou.page;

import static app.data.ContentTestSupport.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.data.ContentTestSupport;
import app.data.PricePromptHelper;
import app.data.FreeColorRepository;
import app.data.FreeDiamondStore;
import app.dialog.AlbumPayDialog;
import app.dialog.BuyDiamondDialog;
import app.dialog.DeleteDialog;
import app.dialog.DiamondDialog;
import app.dialog.DialogsTest;
import app.dialog.PayQuestionDialog;
import app.dialog.SettingsDialog;
import app.lanlezo.data.LanleZoManager;
import app.plugin.config.AppConfig;
import app.plugin.stub.LoginApiStub;
import app.ui.widget.model.GroupItem;
import app.util.ClickGuard;
import app.util.FeatureFlags;
import app.util.NavigationUtil;

import com.app.newziyou.MainActivity;
import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.weivs.ItemView;
import com.google.android.material.tabs.TabLayout;
import com.sabe.tada.aebn.Material;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The home and library screens from the app's start (MainActivity and its nav host), on the bundled and stand-in content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ScreensTest {

    private StandInServer server;
    /**
     * Each test builds this itself, because some tests set feature flags or stored values first.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        ContentTestSupport.reset();
        // the home guide hand loops its animation for as long as the grid is shown
        AppConfig.guideEnabled = false;
        server = ContentTestSupport.startServer("{}");
    }

    @After
    public void tearDown() {
        server.stop();
        ContentTestSupport.reset();
        // Glide keeps loaded covers across tests; a fresh one fetches them again
        com.bumptech.glide.Glide.tearDown();
        AppConfig.guideEnabled = true;
        LoginApiStub.reset();
    }

    private NavController nav() {
        return Navigation.findNavController(main, R.id.nav_host_fragment);
    }

    private Fragment page() {
        // The nav host's primary navigation fragment is the destination currently shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void tap(View view) {
        // ClickGuard.lastInsideClickTime is cleared before each click so that a tap right after
        // the previous one is not measured against it. The main looper is then drained so the
        // resulting navigation or dialog is in place.
        ClickGuard.lastInsideClickTime = 0;
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private HomeFragment openLibrary() throws Exception {
        // The library is opened from the home page's coloring button. Its five tabs appear only
        // after the content loads, hence the wait.
        tap(((HomePageFragment) page()).binding.coloring);
        HomeFragment library = (HomeFragment) page();
        await("tabs", () -> library.binding.tabLayout.getTabCount() == 5);
        return library;
    }

    private RecyclerView grid(Fragment pager, int tab) throws Exception {
        ViewPager viewPager = ((HomeFragment) pager).binding.pager;
        // instantiateItem returns the fragment for a tab, creating it if needed. Tab 1 holds a
        // TemplateListFragment, and every other tab holds a CoverFragment.
        Fragment child = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, tab);
        return tab == 1 ? ((TemplateListFragment) child).binding.recyclerView : ((CoverFragment) child).binding.rvCategory;
    }

    /** Like ContentTestSupport.await, but lets the main looper's clock run (the pages post their loads 200 ms later). */
    private static void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds, each advancing looper time by 50 ms and sleeping 20 ms, which comes to
        // 10 s of looper time and at least 4 s of real time before the labelled failure.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, false);
    }

    private void back() {
        // The back press goes through the activity's dispatcher, so the nav host handles it the
        // way a real back press would.
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Material material(int id) {
        // get() throws if the id is not found, so callers wait for the groups to load first, as
        // the tests do through getGroupByMaterialId.
        return LanleZoManager.getInstance().getGroupByMaterialId(id).materialInfoDOList.stream()
                .filter(m -> m.id == id).findFirst().get();
    }

    @Test
    public void mainMenuShowsTheCountHidesPromotionsAndOpensLibraryWorksAndSettings() throws Exception {
        // The diamond flag and count are set before the activity is built, and the top counter
        // then shows 35.
        FeatureFlags.diamOn = true;
        FreeDiamondStore.getInstance().setDiamonds(35);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) page();
        assertEquals(R.id.mainFragment, nav().getCurrentDestination().getId());
        assertEquals("35", home.binding.topDiamText.getText().toString());
        // both promotion flags are off unless the online config turns them on
        assertEquals(View.GONE, home.binding.adCuteDrawing.getVisibility());
        assertEquals(View.GONE, home.binding.adAnimeColor.getVisibility());

        tap(home.binding.settingIcon);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingsDialog);
        ShadowDialog.getLatestDialog().dismiss();
        tap(home.binding.myworkIcon);
        assertEquals(R.id.userFinshedFragment, nav().getCurrentDestination().getId());
        // Back from My Works returns to the home page, whose binding is read again through page().
        back();
        tap(((HomePageFragment) page()).binding.coloring);
        assertEquals(R.id.colorLibrayFragment, nav().getCurrentDestination().getId());
    }

    @Test
    public void libraryHasAllAtlasAndOneTabPerGroupRemembersTheTabAndGoesBack() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment library = openLibrary();
        assertEquals(5, library.binding.pager.getAdapter().getCount());
        // ALL and Atlas first, then one tab per main group, each with its group's icon pair
        String names = "";
        for (int i = 0; i < 5; i++) {
            GroupItem item = (GroupItem) library.binding.tabLayout.getTabAt(i).getCustomView().getTag();
            names += item.getIndex() + ":" + item.getText() + " ";
        }
        // ALL and Atlas use ids -1 and -2, and the group tabs use their group ids.
        assertEquals("-1:ALL -2:Atlas 532:Vehicles 533:Dinosaurs 693:Animals ", names);
        GroupItem animals = (GroupItem) library.binding.tabLayout.getTabAt(4).getCustomView().getTag();
        assertEquals(R.mipmap.zx01939877933, animals.selectedColor);
        assertEquals(R.mipmap.zx506200321, animals.unselectedColor);
        assertTrue(library.binding.pager.getAdapter().instantiateItem(library.binding.pager, 1) instanceof TemplateListFragment);

        // the dinosaur tab (group 533) is chosen; away and back, it is still chosen and lit
        library.binding.tabLayout.getTabAt(3).select();
        NavigationUtil.openMainPage();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        back();
        HomeFragment again = (HomeFragment) page();
        await("tabs rebuilt", () -> again.binding.tabLayout.getTabCount() == 5);
        assertEquals(3, again.binding.pager.getCurrentItem());
        TabLayout.Tab tab = again.binding.tabLayout.getTabAt(3);
        ImageView icon = tab.getCustomView().findViewById(R.id.lib_tab_iv);
        assertEquals(R.mipmap.zx1819609672, shadowOf(icon.getDrawable()).getCreatedFromResId());

        tap(again.binding.backIcon);
        assertEquals(R.id.mainFragment, nav().getCurrentDestination().getId());
    }

    @Test
    public void gridShowsThePicturesLoadsTheNextPageAtTheEndAndImagesComeFromAssetsAndServer() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment library = openLibrary();
        RecyclerView rv = grid(library, 0);
        // the bundled page (4 pictures) is answered first, then the server's page 1 (13)
        await("server page", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 13);
        // a visible server-only picture's cover is fetched from the content server
        await("server cover", () -> !requests("/files/covers/vehicle_boat.png").isEmpty());
        ItemView tile = rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.home_item_view);
        await("bundled cover", () -> tile.customItemView.topCover.getDrawable() != null);

        // Scrolling to the last of the 13 and reporting an idle scroll state triggers the
        // next-page load, which shows up as a request with pageNum 2.
        rv.scrollToPosition(12);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await("page 2", () -> requests("/main/group/material").stream().anyMatch(r -> "2".equals(r.params.get("pageNum"))));
    }

    @Test
    public void tappingAPictureOpensItOrTheDialogItsUnlockTypeAsksFor() throws Exception {
        FeatureFlags.diamOn = true;
        FeatureFlags.payOn = true;
        FeatureFlags.adOn = true;   // with ads off every video or diamond lock counts as unlocked
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pictures are looked up through their groups, which load after the activity starts.
        await("groups", () -> LanleZoManager.getInstance().getGroupByMaterialId(2401) != null);

        // None of the three locked cases below navigates: each shows a dialog, and the nav host
        // stays on the main fragment.
        FreeDiamondStore.getInstance().setDiamonds(0);
        NavigationUtil.openColorOrUnlock(material(2103), "t", 1);   // diamonds, too few
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiamondDialog);
        FreeDiamondStore.getInstance().setDiamonds(50);
        NavigationUtil.openColorOrUnlock(material(2103), "t", 1);   // diamonds, enough
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyDiamondDialog);
        NavigationUtil.openColorOrUnlock(material(2401), "t", 1);   // paid album, not bought
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlbumPayDialog);
        assertEquals(R.id.mainFragment, nav().getCurrentDestination().getId());

        NavigationUtil.openColorOrUnlock(material(2003), "t", 1);   // ad type opens at once
        assertEquals(R.id.freeColorFragment, nav().getCurrentDestination().getId());
    }

    @Test
    public void albumsTabListsTheAlbumsAndOpensTheDetailWithItsPicturesAndUnlockAll() throws Exception {
        FeatureFlags.payOn = true;
        FeatureFlags.adOn = true;   // with ads off every product counts as unlocked
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment library = openLibrary();
        library.binding.tabLayout.getTabAt(1).select();
        RecyclerView albums = grid(library, 1);
        // Both the adapter count and the laid-out children are awaited, because the test taps
        // child views.
        await("albums", () -> albums.getAdapter().getItemCount() == 2 && albums.getChildCount() == 2);

        tap(albums.getChildAt(1));   // Ocean, the paid album
        assertEquals(R.id.albumDesFragment, nav().getCurrentDestination().getId());
        AlbumFragment album = (AlbumFragment) page();
        assertEquals("Ocean", album.binding.titleTv.getText().toString());
        assertEquals("2", album.binding.countTv.getText().toString());
        assertEquals(View.VISIBLE, album.binding.unlockAllBtn.getVisibility());
        await("pictures", () -> album.binding.rvCategory.getAdapter().getItemCount() == 2);
        tap(album.binding.unlockAllBtn);
        AlbumPayDialog pay = (AlbumPayDialog) ShadowDialog.getLatestDialog();

        // bought: the album page offers "Unlock all" no more
        LoginApiStub.grantPurchase(PricePromptHelper.getInstance().getProductIdForCode(725), "token-1");
        // Submitting shows PayQuestionDialog as a gate. Answering it with its own answer field
        // completes the purchase that LoginApiStub was told to grant for album 725's product, and
        // the pay dialog closes.
        tap(pay.findViewById(R.id.pay_submit));
        PayQuestionDialog gate = (PayQuestionDialog) ShadowDialog.getLatestDialog();
        DialogsTest.answer(gate, gate.answer);
        assertTrue(!pay.isShowing());
        back();
        // After back, the library fragment is fetched again through page() before its albums grid
        // is found.
        RecyclerView again = grid(page(), 1);
        await("albums again", () -> again.getChildCount() == 2);
        tap(again.getChildAt(1));
        assertEquals(View.GONE, ((AlbumFragment) page()).binding.unlockAllBtn.getVisibility());
    }

    @Test
    public void myWorksListsTheDrawingsOpensOneDeletesOneAndShowsTheEmptyView() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await("groups", () -> LanleZoManager.getInstance().getGroupByMaterialId(2201) != null);
        FreeColorRepository repo = FreeColorRepository.getInstance();
        // Two drawings are added to the repository before My Works opens, so its list starts with
        // two items.
        DrawRecord first = repo.createDraw(material(2201));
        repo.getDraws().add(first);
        repo.getDraws().add(repo.createDraw(material(2101)));

        // openMainPage lands on My Works here, which the cast on the next lines relies on.
        NavigationUtil.openMainPage();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MyWorkFragment works = (MyWorkFragment) page();
        await("works", () -> works.binding.recyclerView.getChildCount() == 2);
        assertEquals(View.GONE, works.binding.emptyView.getVisibility());

        // Delete asks for confirmation with DeleteDialog, and tv_sure removes the drawing from
        // both the repository and the adapter.
        tap(works.binding.recyclerView.getChildAt(0).findViewById(R.id.iv_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeleteDialog);
        tap(dialog.findViewById(R.id.tv_sure));
        assertEquals(1, repo.getDraws().size());
        assertEquals(1, works.binding.recyclerView.getAdapter().getItemCount());

        // Tapping the remaining drawing opens its finished view.
        tap(works.binding.recyclerView.getChildAt(0).findViewById(R.id.category_container));
        assertEquals(R.id.freeColorFinshFragment, nav().getCurrentDestination().getId());

        // The list is emptied directly in the repository, so only the page rebuilt after back
        // shows the empty view.
        repo.getDraws().clear();
        back();
        MyWorkFragment empty = (MyWorkFragment) page();
        assertEquals(View.VISIBLE, empty.binding.emptyView.getVisibility());
    }
}
