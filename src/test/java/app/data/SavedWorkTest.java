/*
 * Checks what FreeColorRepository keeps across a restart, simulated by nulling its singleton so
 * getInstance builds a new one: draw records, decal sets, frames, progress, sound settings, SKU
 * and video unlocks. Two further tests cover SoundManager loading a sound again after release and
 * FreeDiamondStore returning running totals. setUp gives each test cleared singletons and a host
 * activity.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.session.LocalRecordSource;
import app.session.MaterialHolder;
import app.session.MaterialRecord;
import app.session.PlayTracker;
import app.util.FeatureFlags;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DecalDesign;
import com.app.newziyou.aebn.ColorStackItem;
import com.app.newziyou.aebn.BeautifyItem;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.DecalMatrix;
import com.sabe.tada.aebn.Material;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SavedWorkTest {

    @Before
    public void setUp() {
        ContentTestSupport.reset();
        ContentTestSupport.host();
    }

    @After
    public void tearDown() {
        ContentTestSupport.reset();
    }

    @Test
    public void drawRecordsAreKeptPerMaterialAndFoundAgainAfterRestart() {
        Material owl = new Material();
        owl.id = 2203;
        owl.materialName = "animal_owl";
        owl.isWallpaper = true;
        FreeColorRepository repo = FreeColorRepository.getInstance();
        // The record gets one colour step before it is added, so that step can be checked after
        // the restart.
        DrawRecord draw = repo.createDraw(owl);
        ColorStackItem step = new ColorStackItem("u1");
        step.maskColor = 0xFFE63935;
        step.touchPositionBeanId = 2;
        draw.colorStackItems.add(step);
        repo.addDraw(owl.id, draw);
        repo.addDraw(owl.id, draw);                               // same id: kept once

        FreeColorRepository.instance = null;                      // a new process
        // After the restart the records are read back through LocalRecordSource, not from the draw
        // object above, so matching fields show they were written.
        ArrayList<DrawRecord> mine = new LocalRecordSource().getLocalRecords();
        assertEquals(1, mine.size());
        assertEquals(2, mine.get(0).colorStackItems.getFirst().touchPositionBeanId);
        assertEquals("animal_owl", FreeColorRepository.getInstance().getLatestDraw(owl).materialEntity.materialName);

        // A holder opened with an existing draw id gets the very stored record; a MaterialRecord
        // with an unknown id gets a new draw and, by the count below, adds nothing to the stored
        // list.
        MaterialHolder holder = new MaterialHolder(owl, draw.ColorDrawId);
        assertSame(mine.get(0), holder.draw);
        assertTrue(holder.locked);                                // a wallpaper
        MaterialRecord fresh = new MaterialRecord(owl, "new-id");
        assertNotSame(mine.get(0), fresh.draw);
        assertEquals(1, FreeColorRepository.getInstance().getDraws().size());
        assertEquals(0, new PlayTracker(owl, draw.ColorDrawId).accumulatePlayTime());  // no timer: no time

        // Removing the record and restarting again leaves no draws.
        FreeColorRepository.getInstance().removeDraw(mine.get(0));
        FreeColorRepository.instance = null;
        assertEquals(0, FreeColorRepository.getInstance().getDraws().size());
    }

    @Test
    public void decalSetsFramesProgressSettingsAndUnlocksAreStoredPerUser() {
        FreeColorRepository repo = FreeColorRepository.getInstance();
        DecalDesign decals = new DecalDesign();
        decals.setColorUid("draw-1");
        BeautifyItem sticker = new BeautifyItem();
        sticker.setUId("ss_ring");
        decals.setDecals(new ArrayList<>(java.util.Collections.singletonList(sticker)));
        DecalMatrix matrix = new DecalMatrix();
        matrix.setW(100);
        matrix.setValues(new float[]{1, 0, 5, 0, 1, 6, 0, 0, 1});
        decals.setMatrixs(new ArrayList<>(java.util.Collections.singletonList(matrix)));
        // Everything below is written through one repository and read through a new one, so each
        // assertion shows what was persisted.
        repo.addDecal(decals);
        repo.saveFlameComp("draw-1", "flame_wood");
        repo.saveFlameComp("draw-2", "gone");
        repo.saveDiyProgress("draw-1", 3);
        repo.saveSoundSetting(false);
        repo.saveSkuUnlocked("album_725");
        // adOn is a static flag that the restart does not clear, so it stays true for the wp_kite
        // check until it is set to false.
        FeatureFlags.adOn = true;
        repo.markVideoUnlocked("ss_crown");
        // The new instance must report this same user id.
        String user = repo.getUserInfo().getUserId();

        FreeColorRepository.instance = null;
        repo = FreeColorRepository.getInstance();
        assertEquals(user, repo.getUserInfo().getUserId());
        DecalDesign back = repo.findDecal("draw-1");
        assertEquals("ss_ring", back.getDecals().get(0).getUId());
        assertEquals(6f, back.getMatrixs().get(0).getValues()[5], 0f);
        assertEquals("flame_wood", repo.getFlameCompId("draw-1"));
        assertEquals("none", repo.getFlameCompId("draw-2"));        // unknown frame: the default
        assertEquals(3, repo.getDiyProgress("draw-1"));
        // Values never saved read as defaults: progress 0, and music on, since only the sound
        // setting was written.
        assertEquals(0, repo.getDiyProgress("draw-2"));
        assertTrue(repo.isMusicOn());
        assertFalse(repo.isSoundOn());
        assertTrue(repo.isSkuAvailable("album_725"));
        assertFalse(repo.isSkuAvailable("album_999"));
        assertTrue(repo.isUnlockedByVideo("ss_crown"));
        assertFalse(repo.isUnlockedByVideo("wp_kite"));
        FeatureFlags.adOn = false;
        assertTrue(repo.isUnlockedByVideo("wp_kite"));              // no ads: nothing is video-locked
    }

    @Test
    public void aSoundPlayedBeforeThePoolIsReleasedIsLoadedAgainAndPlays() {
        // SoundManager is not among the singletons ContentTestSupport.reset clears, so it is
        // dropped here for a fresh pool.
        SoundManager.instance = null;
        SoundManager sounds = SoundManager.getInstance();
        sounds.play(R.raw.diy_step_complete, 1f, false);
        // The test marks the resource loaded on the shadow pool before asking whether it was
        // played.
        shadowOf(sounds.getSoundPool()).notifyResourceLoaded(R.raw.diy_step_complete, true);
        assertTrue(shadowOf(sounds.getSoundPool()).wasResourcePlayed(R.raw.diy_step_complete));
        // After release the same play call must load the sound again; getSoundPool is read after
        // play, so it refers to the pool then in use.
        sounds.release();                                          // the main screen closes
        sounds.play(R.raw.diy_step_complete, 1f, false);
        shadowOf(sounds.getSoundPool()).notifyResourceLoaded(R.raw.diy_step_complete, true);
        assertTrue(shadowOf(sounds.getSoundPool()).wasResourcePlayed(R.raw.diy_step_complete));
    }

    @Test
    public void diamondsAreCountedInTheStore() {
        FreeDiamondStore store = FreeDiamondStore.getInstance();
        // Zeroing the balance first makes the returned totals exact: adding 30 gives 30, spending
        // 20 leaves 10, and a second getInstance reads the same 10.
        store.setDiamonds(0);
        assertEquals(30, store.addDiamonds(30, "reward"));
        Material leaf = new Material();
        leaf.id = 2103;
        assertEquals(10, store.spendDiamonds(20, "unlock", leaf));
        assertEquals(10, FreeDiamondStore.getInstance().getDiamonds());
    }
}
