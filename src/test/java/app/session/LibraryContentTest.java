/*
 * Tests the library's content loading against a StandInServer. It covers PagedListCache pages
 * answered from bundled data and then refreshed from the server, the page size that grows with
 * days since install, a tab that gives up after three empty pages, and album lookups through
 * RemoteListLoader, ItemFinder and LanleZoManager. setUp resets ContentTestSupport, starts the
 * server and registers this object on EventBus so that onRefreshed catches refresh events.
 * tearDown undoes those three steps in reverse order. requests reads back what the server
 * received, by path.
 */
package app.session;

import static app.data.ContentTestSupport.await;
import static app.data.ContentTestSupport.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.common.MmkvStore;
import app.common.PushDayManager;
import app.data.ContentTestSupport;
import app.event.DecalStateEvent;
import app.lanlezo.data.DataCache;
import app.lanlezo.data.LanleZoManager;

import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;
import com.sabe.tada.aebn.GroupInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.ContentHandler;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryContentTest {

    private StandInServer server;
    private final AtomicReference<DecalStateEvent> refreshed = new AtomicReference<>();

    /**
     * Keeps the latest DecalStateEvent so a test can wait for it and then check its group, page
     * and items.
     */
    @Subscribe
    public void onRefreshed(DecalStateEvent event) {
        refreshed.set(event);
    }

    @Before
    public void setUp() throws Exception {
        ContentTestSupport.reset();
        ContentTestSupport.host();
        server = ContentTestSupport.startServer("{}");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
        ContentTestSupport.reset();
    }

    @Test
    public void materialPageAnswersLocallyThenRefreshesPageOneFromTheServer() throws Exception {
        PagedListCache all = new PagedListCache(-1, "ALL");
        final AtomicReference<List<Material>> page = new AtomicReference<>();
        // loadPageCached first answers from the four bundled pictures, then asks the server. The
        // server's 13 items arrive as a DecalStateEvent rather than through this callback.
        all.loadPageCached(-1, 1, page::set);
        await("page 1", () -> page.get() != null);
        assertEquals(4, page.get().size());                       // the bundled page

        await("server refresh", () -> refreshed.get() != null);
        assertEquals(-1, refreshed.get().groupId);
        assertEquals(1, refreshed.get().page);
        assertEquals(13, refreshed.get().items.size());
        ContentHandler.Request request = requests("/main/group/material").get(0);
        // Tab -1 is requested from /main/group/material with groupId 530.
        assertEquals("530", request.params.get("groupId"));
        assertEquals("32", request.params.get("pageSize"));      // install day

        // a group tab's page with nothing local comes from the server, no refresh event
        refreshed.set(null);
        // Group 533 has no local page, so loadPage requests /main/sort/material with sortId 533
        // and hands the three items the server returns straight to the callback.
        PagedListCache dinos = new PagedListCache(533, "Dinosaurs");
        page.set(null);
        dinos.loadPage(533, 1, page::set);
        await("dinosaurs", () -> page.get() != null);
        assertEquals(3, page.get().size());
        assertEquals("533", requests("/main/sort/material").get(0).params.get("sortId"));
        assertNull(refreshed.get());
        assertEquals(3, dinos.collectPages(2).size());
    }

    @Test
    public void pageSizeGrowsFourADayOnAllsFirstPageUpTo64() throws Exception {
        // Worked cases: 32 on day 1, then 48 on day 5 (32 + 4 × 4). Day 30 would give 32 + 4 × 29
        // = 148, which is capped at 64. Page 2, or any tab other than -1, stays at 32.
        assertEquals("32", pageSizeAsked(-1, 1, 1));
        assertEquals("48", pageSizeAsked(-1, 1, 5));
        assertEquals("64", pageSizeAsked(-1, 1, 30));
        assertEquals("32", pageSizeAsked(-1, 2, 30));
        assertEquals("32", pageSizeAsked(693, 1, 30));
    }

    @Test
    public void aTabStopsAskingAfterThreeEmptyPages() throws Exception {
        // Tab -2 gets an empty page each time. After three in a row, a fourth loadPage answers at
        // once with an empty list and sends nothing, and the server has recorded one
        // /main/sort/material request in all.
        PagedListCache atlas = new PagedListCache(-2, "Atlas");
        for (int i = 0; i < 3; i++) {
            final AtomicReference<List<Material>> page = new AtomicReference<>();
            atlas.loadPage(-2, 1, page::set);
            await("empty page", () -> page.get() != null);
            assertEquals(0, page.get().size());
        }
        final AtomicReference<List<Material>> page = new AtomicReference<>();
        atlas.loadPage(-2, 1, page::set);
        assertEquals(0, page.get().size());                     // at once, nothing loaded
        assertEquals(1, requests("/main/sort/material").size());
    }

    @Test
    public void featuredAlbumsAndOneAlbumWithItsNameAndIntroduction() throws Exception {
        final AtomicReference<ArrayList<GroupInfo>> albums = new AtomicReference<>();
        new RemoteListLoader(0, null).loadRemoteList(albums::set);
        await("albums", () -> albums.get() != null);
        assertEquals(2, albums.get().size());

        final AtomicReference<GroupInfo> album = new AtomicReference<>();
        // findById is checked with no await, so its callback has already run by the time the
        // assertion reads it. Id 999 is not found, and the callback sets null in place of the
        // "none" the reference started with.
        new ItemFinder(725, "Ocean", null, null, 723).findById(album::set);
        assertEquals(725, album.get().id);
        assertEquals(2, album.get().materialInfoDOList.size());
        final AtomicReference<Object> missing = new AtomicReference<>("none");
        new ItemFinder(999, "x", null, null, 723).findById(missing::set);
        assertNull(missing.get());

        LanleZoManager manager = LanleZoManager.getInstance();
        GroupInfo garden = albums.get().get(0);
        // The Garden album's name and introduction resolve through string resources, while Ocean's
        // come back as their raw text.
        assertEquals("Garden Album", manager.getGroupName(garden));              // string resource
        assertEquals("Flowers and sunshine to colour in.", manager.getGroupIntroduction(garden));
        assertEquals("Ocean", manager.getGroupName(album.get()));                // raw text
        assertEquals("Sea pictures, a paid album", manager.getGroupIntroduction(album.get()));
    }

    private String pageSizeAsked(int tab, int page, int dayCount) throws Exception {
        // Install time is set dayCount − 1 days back so that today counts as day dayCount; for
        // example, dayCount 5 puts the install four days ago.
        long installed = System.currentTimeMillis() - (dayCount - 1) * 24L * 3600 * 1000;
        BaseApp.app().getSharedPreferences(PushDayManager.SP_NAME, Context.MODE_PRIVATE).edit()
                .putInt(PushDayManager.KEY_INSTALL_DAY, PushDayManager.dayCodeOf(installed)).commit();
        // Both singletons are dropped, so PushDayManager reads the newly stored install day and
        // DataCache starts empty.
        PushDayManager.instance = null;
        DataCache.instance = null;
        final String key = "mate_530_" + tab + "_" + page;
        MmkvStore.getInstance().putString(key, "");
        // Requests are counted before the load, so the wait below can tell when a new one has
        // arrived.
        final int before = requests("material").size();
        new PagedListCache(tab, "").loadPage(tab, page, result -> { });
        await("request", () -> requests("material").size() > before);
        // the server's answer is handled (the bundled page 1 of ALL holds 4)
        await("answer", () -> DataCache.getInstance().get(key) != null
                && DataCache.getInstance().<List<?>>get(key).size() != 4);
        List<ContentHandler.Request> all = requests("material");
        // The last material request is the one this load made, and its pageSize parameter is
        // returned as the string the server received.
        return all.get(all.size() - 1).params.get("pageSize");
    }
}
