package app.lanlezo.data;

import static app.data.ContentTestSupport.await;
import static app.data.ContentTestSupport.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.common.MmkvStore;
import app.data.ContentTestSupport;
import app.plugin.callback.ResultCallback;
import app.util.FeatureFlags;

import com.sabe.tada.aebn.Material;
import com.sabe.tada.aebn.GroupCategory;
import com.sabe.tada.aebn.GroupInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LanleZoRepositoryTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        ContentTestSupport.reset();
        ContentTestSupport.host();
        server = ContentTestSupport.startServer("{}");
    }

    @After
    public void tearDown() {
        server.stop();
        ContentTestSupport.reset();
    }

    @Test
    public void appStartPreloadsTheCategoriesAndIndexesGroupsByIdAndByMaterial() throws Exception {
        ContentTestSupport.initMain();
        final LanleZoManager manager = LanleZoManager.getInstance();
        // initMain starts the preload; await blocks until group 725 is indexed.
        await("group index", () -> manager.getGroupById(725) != null);

        assertEquals(2, manager.groupsByCategory.get(723).size());
        assertEquals(725, manager.getGroupByMaterialId(2401).id);
        assertEquals(533, manager.getGroupByMaterialId(2103).id);
        assertEquals("Garden", manager.getGroupById(724).groupName);
        assertEquals("album_garden_name", manager.getGroupById(724).extendEntity.groupNameLanguageKey);
        // answered from the bundled asset, then refreshed from the server into MMKV
        await("refresh", () -> !MmkvStore.getInstance().getString("found_530", "").isEmpty());
        // The first group request carries groupId 530.
        assertEquals("530", requests("/material/v1/group").get(0).params.get("groupId"));
    }

    @Test
    public void materialPagesComeFromMemoryThenMmkvThenAssetThenServer() throws Exception {
        LanleZoRepository repo = LanleZoRepository.getInstance();
        // server: page 1 of group 533 is neither stored nor bundled
        List<Material> fromServer = load(repo, 533);
        assertEquals(3, fromServer.size());
        assertEquals(1, requests("/main/sort/material").size());
        // The server reply is stored under mate_<root>_<sort>_<page>, here 530, 533 and 1.
        assertTrue(MmkvStore.getInstance().getString("mate_530_533_1", "").contains("dino_leaf"));
        // memory: the same list, no request
        assertSame(fromServer, load(repo, 533));
        assertEquals(1, requests("/main/sort/material").size());
        // MMKV: a new process keeps the stored reply, answers it and refreshes it
        DataCache.instance = null;
        assertEquals(3, load(repo, 533).size());
        await("refresh", () -> requests("/main/sort/material").size() == 2);
        // asset: the bundled page 1 of ALL (4 pictures), the stored string beats it
        assertEquals(4, load(repo, -1).size());
        await("refresh", () -> MmkvStore.getInstance().getString("mate_530_-1_1", "").contains("ocean_shell"));
        DataCache.instance = null;
        // The stored page holds one picture with id 7, which load must return first.
        MmkvStore.getInstance().putString("mate_530_-1_1", "{\"data\":{\"materialInfoDTOList\":[{\"id\":7}]}}");
        assertEquals(7, load(repo, -1).get(0).id);
    }

    @Test
    public void serverFailureAndRepliesWithoutDataAnswerNull() throws Exception {
        LanleZoRepository repo = LanleZoRepository.getInstance();
        final AtomicReference<Object> answer = new AtomicReference<>("none");
        // Replies with null or empty data hand null to the callback; answer starts as none so a
        // missing call would show.
        repo.parseChildGroups("{\"data\":null}", "found_x", result -> answer.set(result));
        assertNull(answer.get());
        answer.set("none");
        repo.parseMainGroups("{\"data\":{}}", "title_x", result -> answer.set(result));
        assertNull(answer.get());
        // With the server stopped the request answers null and nothing is written under its key.
        server.stop();
        answer.set("none");
        repo.requestMaterials(530, 693, 1, 32, "mate_530_693_1", result -> answer.set(result));
        await("failure answer", () -> answer.get() == null);
        assertTrue(MmkvStore.getInstance().getString("mate_530_693_1", "").isEmpty());
    }

    @Test
    public void unlockTypesOfSwitchedOffUnlockKindsBecomeFree() {
        // With diamonds and payment off and ads on, types 1 and 3 become 0 while type 2 stays.
        FeatureFlags.diamOn = false;
        FeatureFlags.adOn = true;
        FeatureFlags.payOn = false;
        String page = "{\"data\":{\"materialInfoDTOList\":[{\"id\":1,\"unlockType\":1},{\"id\":2,\"unlockType\":2},"
                + "{\"id\":3,\"unlockType\":3}]}}";
        ArrayList<Material> list = LanleZoRepository.getInstance().parseMaterials(false, 5, 1, page, "k", null);
        assertEquals(0, list.get(0).unlockType);
        assertEquals(2, list.get(1).unlockType);
        assertEquals(0, list.get(2).unlockType);

        // With payment on, type 1 survives in parsed child groups, but type 3 still becomes 0
        // because diamonds stay off; indexGroups runs on the same list before the check.
        FeatureFlags.payOn = true;
        final AtomicReference<ArrayList<GroupCategory>> found = new AtomicReference<>();
        LanleZoRepository.getInstance().parseChildGroups("{\"data\":{\"lanleZoChildrenGroupDTOList\":[{\"id\":723,"
                + "\"lanleZoChildrenGroupDTOList\":[{\"id\":9,\"materialInfoDOList\":[{\"id\":1,\"unlockType\":1},"
                + "{\"id\":3,\"unlockType\":3}]}]}]}}", "f", found::set);
        GroupInfo group = found.get().get(0).lanleZoChildrenGroupDTOList.get(0);
        LanleZoManager.getInstance().indexGroups(found.get().get(0).lanleZoChildrenGroupDTOList);
        assertEquals(1, group.materialInfoDOList.get(0).unlockType);
        assertEquals(0, group.materialInfoDOList.get(1).unlockType);
    }

    private static List<Material> load(LanleZoRepository repo, int sort) throws Exception {
        // Loads page 1 of 32 items for root 530 and the given sort, waiting until the callback has
        // set a result.
        final AtomicReference<List<Material>> result = new AtomicReference<>();
        repo.loadMaterials(530, sort, 1, 32, false, new ResultCallback<List<Material>>() {
            @Override
            public void onResult(List<Material> r) {
                result.set(r);
            }
        });
        await("page of " + sort, () -> result.get() != null);
        return result.get();
    }
}
