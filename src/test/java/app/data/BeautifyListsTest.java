/*
 * Checks the data layer's content lists under Robolectric: sticker, text and frame lists, seal
 * types from PlayTracker, and colour groups with powders from ColorPickerState. Each test starts
 * from cleared singletons and a fresh host activity. Callback loaders go through the load helper,
 * which runs the main looper until the callback has stored a list. Asset paths named by the
 * returned items are then opened to prove they exist.
 */
package app.data;

import static app.data.ContentTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import app.common.MmkvStore;
import app.onlineconfig.OnlineConfigClient;
import app.plugin.ServiceInstanceCache;
import app.plugin.ServiceTestSupport;
import app.plugin.api.SdkBridge;
import app.session.PlayTracker;

import com.app.newziyou.aebn.BeautifyItem;
import com.app.newziyou.aebn.PenItem;
import com.app.newziyou.aebn.PowderItem;
import com.app.newziyou.aebn.cipk.ColorGroup;
import com.model.base.BaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;


@RunWith(RobolectricTestRunner.class)
public class BeautifyListsTest {

    /**
     * The quotes are escaped because the config response below embeds this text inside the JSON
     * string value of DecalWuPingJson, so after that parse it is a plain JSON array with one item.
     */
    private static final String ONLINE_GOODS = "[{\\\"uId\\\":\\\"wp_online\\\",\\\"name\\\":\\\"wp_online\\\","
            + "\\\"minPath\\\":\\\"wp_online_min.png\\\",\\\"unlockType\\\":0}]";

    @Before
    public void setUp() {
        // Clearing comes first and a host activity is set after it, because asset params are read
        // and answers posted through the current activity.
        ContentTestSupport.reset();
        ContentTestSupport.host();
    }

    @After
    public void tearDown() throws Exception {
        // Resets the service support that the online-config part of the first test starts a server
        // through.
        ServiceTestSupport.reset();
        ContentTestSupport.reset();
    }

    @Test
    public void stickerListsComeFromTheOnlineConfigElseTheAssetAndRewardsUnhideItems() throws Exception {
        // Written before any list loads, so the jewelry loader sees ss_pearl among the rewarded
        // ids.
        MmkvStore.getInstance().putString("DECAL_FB_REWARDS", ",ss_pearl,");
        ArrayList<BeautifyItem> jewelry = load(BorderProvider.getInstance()::fetchJewelryStickers);
        assertEquals(3, jewelry.size());
        assertFalse(jewelry.get(2).isHid());                         // hidden in the asset, rewarded
        assertEquals("file:///android_asset/local_google/decal/ss_ring_min.png", jewelry.get(0).getMinPath());
        assertEquals(2, load(BorderProvider.getInstance()::fetchDecorationStickers).size());
        assertEquals("tx_hello", load(BeautifyRepository.getInstance()::loadText).get(0).getUId());

        // an online-config value (as a config fetch stores it) wins over the asset
        ServiceTestSupport.startServer("{}");
        // SdkBridge gets the app and a main-looper handler before the response is handed to
        // OnlineConfigClient.
        ServiceInstanceCache.getInstance().getService(SdkBridge.class).setup(BaseApp.app(), new Handler(Looper.getMainLooper()));
        OnlineConfigClient.getInstance().handleResponse(BaseApp.app(),
                "{\"code\":\"0000\",\"paramValueMap\":{\"DecalWuPingJson\":\"" + ONLINE_GOODS + "\"}}");
        ArrayList<BeautifyItem> goods = load(BorderProvider.getInstance()::fetchGoodsStickers);
        assertEquals(1, goods.size());
        assertEquals("wp_online", goods.get(0).getUId());
    }

    @Test
    public void framesHoldNoneAndTheirImagesAreInTheAssets() throws Exception {
        BorderRepository borders = BorderRepository.getInstance();
        // getBorders answers at once with three frames, while loadAdapterBorders answers through a
        // callback with two.
        ArrayList<BeautifyItem> frames = borders.getBorders();
        assertEquals(3, frames.size());
        assertEquals("none", borders.getDefaultBorder().getUId());
        ArrayList<BeautifyItem> forWallpaper = load(borders::loadAdapterBorders);
        assertEquals(2, forWallpaper.size());
        BeautifyItem wood = forWallpaper.get(1);
        // A frame's big path is the one getBorderPath builds from its uId, and its wallpaper path
        // must decode to a bitmap.
        assertEquals(borders.getBorderPath("flame_wood"), wood.getBigPath());
        assertNotNull(BeautifyRepository.getInstance().loadBitmap(wood.getBigPathWallpaper()));
    }

    @Test
    public void sealTypesLoadWithTheFirstChosen() throws Exception {
        final AtomicReference<ArrayList<PenItem>> seals = new AtomicReference<>();
        // A bare Material is enough here, and the callback stores the list for await to poll.
        new PlayTracker(new com.sabe.tada.aebn.Material(), "seal").loadSealTypes(seals::set);
        await("seals", () -> seals.get() != null);
        assertEquals(3, seals.get().size());
        assertTrue(seals.get().get(0).hadChoosed);
        assertFalse(seals.get().get(1).hadChoosed);
        for (PenItem seal : seals.get()) {
            // AssetManager.open throws on a missing path, so each seal's shape and small icon must
            // exist, and each stream is closed at once.
            BaseApp.app().getAssets().open(seal.sealShapePath).close();
            BaseApp.app().getAssets().open(seal.sealSmallIconePath).close();
        }
    }

    @Test
    public void colourPickerGroupsCurrentItemsAndPowders() throws Exception {
        ColorPickerState state = ColorPickerState.getInstance();
        ArrayList<ColorGroup> groups = state.loadColorGroups();
        assertEquals(4, groups.size());
        assertEquals("#E53935Red", groups.get(0).uniqueId);
        assertEquals("#E53935", state.getCurrentColorBean().childColor);   // first child of group 0

        ColorGroup sparkle = groups.get(3);
        assertEquals(3, sparkle.childenColors.get(1).colorType);             // inherited from the group
        // Group 3 is selected and its second child made current before the powders are read.
        state.setSelection(3, sparkle);
        state.putCurrentColorItem(sparkle.childenColors.get(1));
        ArrayList<PowderItem> powders = state.getPowders();
        assertEquals(8, powders.size());
        // Choosing powder 5 moves the current bean's shape to that powder's asset path.
        state.setCurrentPowder(powders.get(5));
        ColorGroup.ColorInfoItemBean current = state.getCurrentColorBean();
        assertTrue(state.isCurrentColorItem(current));
        assertEquals("loosepowder/5.png", current.shapeAssetsPath);
        for (PowderItem powder : powders) BaseApp.app().getAssets().open(powder.assetsPath).close();
    }

    /**
     * Has the shape of the callback-taking fetch methods, so each one can be passed as a method
     * reference.
     */
    private interface Loader {
        void load(app.plugin.api.DataCallback<ArrayList<BeautifyItem>> callback);
    }

    /**
     * A loader that never calls back, or calls back with null, fails after 400 polls of 25 ms,
     * about 10 s.
     */
    private static ArrayList<BeautifyItem> load(Loader loader) throws Exception {
        final AtomicReference<ArrayList<BeautifyItem>> list = new AtomicReference<>();
        loader.load(list::set);
        await("list", () -> list.get() != null);
        return list.get();
    }
}
