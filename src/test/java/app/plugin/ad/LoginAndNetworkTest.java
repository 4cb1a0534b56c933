/*
 * Checks two things the main activity sets up once it opens. The first is the login made through
 * LoginApiStub, with a request header built from the app's settings, and what follows from its
 * result. The second is the ConnectivityManager network callback whose state
 * Analytics.isNetworkAvailable reports. Both tests start the app with startLauncher and openMain,
 * and reset clears the stub's recorded logins, queries and consumed tokens afterwards.
 */
package app.plugin.ad;

import static app.plugin.ServiceTestSupport.openMain;
import static app.plugin.ServiceTestSupport.reset;
import static app.plugin.ServiceTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import org.robolectric.RuntimeEnvironment;

import app.data.FreeColorRepository;
import app.data.PricePromptHelper;
import app.plugin.stub.LoginApiStub;
import app.sdk.Analytics;

import com.model.base.bean.RequestHeader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;

import java.util.concurrent.TimeUnit;

/** Jobs 6 and 9: the main activity's login and its network-state callback. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndNetworkTest {

    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void loginResultStartsThePendingOrderRecoveryAndThePriceQuery() {
        // The purchase is granted before the app starts, so the pending-order recovery that
        // follows login finds it already there.
        LoginApiStub.grantPurchase("album.test", "token-1");
        openMain(startLauncher().get());

        // A start makes exactly one login, and its header carries the server URL on port 18080
        // along with the app's id, channel, version and encryption fields.
        assertEquals(1, LoginApiStub.logins.size());
        RequestHeader header = LoginApiStub.logins.get(0);
        assertEquals("http://127.0.0.1:18080/", header.url);
        assertEquals("newziyou", header.appid);
        assertEquals("local", header.chnl);
        assertEquals("1.0", header.ver);
        assertEquals("0102030405060708", header.aesIV);
        assertEquals("1112131415161718", header.aesKey);
        assertEquals(1, header.newencrypt);

        // Three seconds of looper time let the login result trigger the price query and the
        // consumption of the granted purchase.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(LoginApiStub.queries.contains(PricePromptHelper.getInstance().productId));
        assertEquals(1, LoginApiStub.consumed.size());
        assertEquals("token-1", LoginApiStub.consumed.get(0));
        assertTrue(FreeColorRepository.getInstance().isSkuUnlocked("album.test"));
        // Only the product id is unlocked; the purchase token does not count as a SKU.
        assertFalse(FreeColorRepository.getInstance().isSkuUnlocked("token-1"));
    }

    @Test
    public void networkCallbackFeedsIsInstalled() {
        openMain(startLauncher().get());
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // ShadowNetwork.newInstance builds a Network with net id 1. Every callback registered on
        // the shadow ConnectivityManager receives onLost and then onAvailable, and the value
        // Analytics reports follows each call.
        Network network = ShadowNetwork.newInstance(1);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        assertFalse(Analytics.isNetworkAvailable(app));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        assertTrue(Analytics.isNetworkAvailable(app));
    }
}
