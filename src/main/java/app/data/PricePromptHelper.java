/*
 * Supplies price text and purchase handling for one fixed product id through PayManager. While
 * price info is missing, the price getters return the loading text and start one polling
 * CountDownTimer. That timer posts a PayEvent through EventBus once PayManager has the info, so
 * listeners can ask again. notifyPurchaseResult records an unlock for a paid order and shows a
 * toast for either outcome.
 */
package app.data;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Toast;

import app.callback.Tag;
import app.event.PayEvent;
import app.manager.PayManager;
import app.util.FeatureFlags;

import com.app.newziyou.R;
import com.model.base.BaseApp;
import com.model.base.bean.GooglePayPriceInfoBean;

import org.greenrobot.eventbus.EventBus;

public class PricePromptHelper {
    public static PricePromptHelper instance;
    public final String productId = "boys.coloring.art.kids.color.drawing.games.album1";
    public final String loadingText= "loading...";
    public CountDownTimer priceTimer;

    public static PricePromptHelper getInstance() {
        if (instance == null) {
            synchronized (PricePromptHelper.class) {
                if (instance == null) {
                    instance = new PricePromptHelper();
                }
            }
        }
        return instance;
    }

    public PricePromptHelper() {
    }

    public String getProductIdForCode(int code) {
        // Returns null for every code while payment is off; when it is on, only code 725 maps to
        // the product.
        if (!FeatureFlags.isPayOpen()) {
            return null;
        }
        switch (code) {
            case 725:
                return productId;
            default:
                return null;
        }
    }

    public String getPriceText(String productId) {
        GooglePayPriceInfoBean priceInfo = PayManager.getInstance().getPriceInfo(productId);
        if (priceInfo != null) {
            // The text is priceCountryApiType directly followed by price, with no separator.
            return priceInfo.priceCountryApiType + priceInfo.price;
        }
        startPriceTimer();
        return loadingText;
    }

    public String getTotalPriceText(String productId, int count) {
        GooglePayPriceInfoBean priceInfo = PayManager.getInstance().getPriceInfo(productId);
        if (priceInfo != null && priceInfo.priceNumber != null) {
            // The total multiplies priceNumber by count; a missing priceNumber is handled like
            // missing info and also starts the timer.
            return priceInfo.priceCountryApiType + (priceInfo.priceNumber * count);
        }
        startPriceTimer();
        return loadingText;
    }

    public Integer getMaxPurchase(int code) {
        return 2;
    }

    public boolean isPriceLoading(String productId) {
        // Calls getPriceText, so this check can itself start the polling timer.
        return loadingText.equals(getPriceText(productId));
    }

    public void scheduleQuery(Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the helper's productId field, since this Runnable has no parameter of that
                // name.
                queryPrice(productId);
            }
        }, 2000L);
    }

    public void queryPrice(String productId) {
        PayManager.getInstance().querySubscription(productId, new Tag() {
        });
    }

    // polls for the price for a limited time and posts an event once it is known
    public final void startPriceTimer() {
        // priceTimer is never reset in this class, so only the first call creates a timer and
        // later calls return here even after it has finished.
        if (priceTimer != null) {
            return;
        }
        // Polls every 2000 ms for 30000 ms, about fifteen ticks, checking the fixed productId
        // field rather than the id given to the price getters.
        priceTimer = new CountDownTimer(30000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                GooglePayPriceInfoBean priceInfo = PayManager.getInstance().getPriceInfo(productId);
                if (priceInfo != null) {
                    // Cancelling on the first hit means the event is posted at most once for this
                    // timer.
                    priceTimer.cancel();
                    EventBus.getDefault().post(new PayEvent());
                }
            }

            @Override
            public void onFinish() {
            }
        };
        priceTimer.start();
    }

    public void notifyPurchaseResult() {
        boolean paid = PayManager.getInstance().hasOrder(productId);
        // The unlock is saved only for a paid order that is not already unlocked.
        if (!FreeColorRepository.getInstance().isSkuUnlocked(productId)) {
            if (paid) {
                FreeColorRepository.getInstance().saveSkuUnlocked(productId);
            }
        }
        if (paid) {
            Toast.makeText(BaseApp.getActivity(), R.string.free_color_306, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(BaseApp.getActivity(), R.string.free_color_307, Toast.LENGTH_SHORT).show();
        }
    }
}
