/*
 * Checks two paths under Robolectric: the start screen's test button refreshing ads through
 * AdProviderStub, and PayManager purchases that LoginApiStub either refuses or, once granted,
 * completes. Each test builds its own activities, and tearDown's reset clears PayManager,
 * PricePromptHelper and the stub counters, so refreshCount and the consumed list begin empty in
 * every test.
 */
package app.manager;

import static app.plugin.ServiceTestSupport.openMain;
import static app.plugin.ServiceTestSupport.reset;
import static app.plugin.ServiceTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.callback.Tag;
import app.data.FreeColorRepository;
import app.data.PricePromptHelper;
import app.plugin.stub.AdProviderStub;
import app.plugin.stub.LoginApiStub;

import com.app.newziyou.R;
import com.app.newziyou.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs 7 and 8: ads and billing through their stand-ins, as the main activity joins them. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndBillingTest {

    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void testButtonOnTheStartScreenRefreshesTheAds() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Advances the main looper 300 ms, so work the start screen posts with a short delay has
        // run before the button is clicked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        start.findViewById(R.id.bt_test).performClick();
        assertEquals(1, AdProviderStub.refreshCount);
    }

    @Test
    public void billingIsUnpaidAndPricedFromTheProductId() {
        openMain(startLauncher().get());
        String product = PricePromptHelper.getInstance().productId;
        // No purchase has been granted to LoginApiStub yet, so this call must end with nothing
        // unlocked, no order kept, no pending order and no token consumed.
        PayManager.getInstance().purchase(product, new Tag() {
        });
        // Ten seconds of looper time let any delayed billing callbacks run before the checks.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(FreeColorRepository.getInstance().isSkuUnlocked(product));
        assertFalse(PayManager.getInstance().hasOrder(product));
        assertTrue(PayManager.getInstance().getPendingOrders().isEmpty());
        assertTrue(LoginApiStub.consumed.isEmpty());
        // The price text is built from the product id and a count of 2, even though no purchase
        // went through.
        assertEquals("$3.98", PricePromptHelper.getInstance().getTotalPriceText(product, 2));

        // only a test's own call makes the store report a purchase
        LoginApiStub.grantPurchase(product, "token-9");
        // The same product bought again after grantPurchase does unlock its SKU and records an
        // order once the main looper is drained.
        PayManager.getInstance().purchase(product, new Tag() {
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FreeColorRepository.getInstance().isSkuUnlocked(product));
        assertTrue(PayManager.getInstance().hasOrder(product));
    }
}
