/*
 * Exercises PackCache through PlayTracker.playMaterial. A pack listed in the bundled zip index is
 * unzipped from the assets; any other is downloaded from the local content server on port 18080
 * and unzipped, and later plays reuse memory or disk. The play helper turns the callback into a
 * boolean, and requests tells which zip paths reached the server.
 */
package app.data;

import static app.data.ContentTestSupport.await;
import static app.data.ContentTestSupport.requests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import app.config.ZipPackIndex;
import app.session.PlayTracker;
import app.util.FilePaths;

import com.app.newziyou.aebn.AreaColorRegion;
import com.sabe.tada.aebn.Material;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PackCacheTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        ContentTestSupport.reset();
        server = ContentTestSupport.startServer("{}");
        ContentTestSupport.initMain();
        // initMain builds the zip index in the background; waiting until dino_rex.zip is listed
        // lets the first test treat that pack as bundled and make no zip request.
        await("zip index", () -> ZipPackIndex.zipList.contains(",dino_rex.zip,"));
    }

    @After
    public void tearDown() {
        server.stop();
        ContentTestSupport.reset();
    }

    @Test
    public void bundledPackIsUnzippedFromTheAssetsAndItsRegionsRead() throws Exception {
        assertTrue(play(material(2101, "dino_rex")));
        assertEquals(0, requests(".zip").size());
        String dir = FilePaths.getFreeStoragePath(2101);
        assertTrue(new File(FilePaths.getPath4Dir(dir)).isFile());

        List<AreaColorRegion> regions = PackCache.getInstance().loadAreaRegions(2101, dir);
        assertEquals(4, regions.size());
        assertEquals(Color.argb(255, 230, 57, 53), regions.get(0).areaColorARGB);
        assertEquals(4, regions.get(3).identify);
    }

    @Test
    public void packNotOnDiskIsDownloadedUnzippedThenServedFromMemoryAndDisk() throws Exception {
        assertTrue(play(material(2002, "vehicle_boat")));
        assertEquals(1, requests("/files/packs/vehicle_boat.zip").size());
        String dir = FilePaths.getFreeStoragePath(2002);
        assertEquals(4, PackCache.getInstance().loadAreaRegions(2002, dir).get(3).identify);

        assertTrue(play(material(2002, "vehicle_boat")));          // memory
        // Dropping the singleton empties the in-memory cache, so this play must find the complete
        // pack on disk; the zip request count staying at one shows no second download.
        PackCache.instance = null;
        assertTrue(play(material(2002, "vehicle_boat")));          // complete pack on disk
        assertEquals(1, requests(".zip").size());
    }

    @Test
    public void packIsCompleteOnlyWithADecodableMaskAndTheRegions() throws Exception {
        assertTrue(play(material(2201, "animal_cat")));
        PackCache cache = PackCache.getInstance();
        String dir = FilePaths.getFreeStoragePath(2201);
        assertTrue(cache.isPackReady(2201));

        File mask = new File(FilePaths.getPath4Dir(dir));
        // A pack with either mask file still counts as ready; only when the files at getPath4Dir
        // and getPath5Dir are both gone does isPackReady turn false.
        assertTrue(mask.delete());
        assertTrue(cache.isPackReady(2201));                       // the second mask serves
        assertTrue(new File(FilePaths.getPath5Dir(dir)).delete());
        assertFalse(cache.isPackReady(2201));

        assertTrue(play(material(2301, "garden_flower")));
        // A second pack loses its getPath1Dir file and is no longer ready either.
        assertTrue(new File(FilePaths.getPath1Dir(FilePaths.getFreeStoragePath(2301))).delete());
        assertFalse(cache.isPackReady(2301));
    }

    @Test
    public void failedDownloadAnswersFalseAndLeavesNoPack() throws Exception {
        Material missing = material(2999, "not_there");
        assertFalse(play(missing));
        // The server answers 404 for an unknown pack; the play reports false and nothing is ready.
        assertEquals(404, requests("/files/packs/not_there.zip").get(0).status);
        assertFalse(PackCache.getInstance().isPackReady(2999));

        // With the server stopped the download fails outright, and no path is cached for the
        // material.
        server.stop();
        assertFalse(play(material(2102, "dino_egg")));
        assertFalse(PackCache.getInstance().packPathCache.containsKey(2102));
    }

    private static Material material(int id, String name) {
        Material m = new Material();
        m.id = id;
        m.materialName = name;
        // A relative source URL; only its tail, /files/packs/<name>.zip, is matched against the
        // server's requests.
        m.sourceUrl = "ColorBookServ/files/packs/" + name + ".zip";
        return m;
    }

    private static boolean play(Material material) throws Exception {
        final AtomicReference<Boolean> done = new AtomicReference<>();
        // The session id is draw- plus the material id; done stays null until playMaterial calls
        // back, and the Boolean is unboxed on return.
        new PlayTracker(material, "draw-" + material.id).playMaterial(done::set);
        await("pack " + material.materialName, () -> done.get() != null);
        return done.get();
    }
}
