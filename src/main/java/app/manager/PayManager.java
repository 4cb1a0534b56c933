/*
 * Billing front end that starts purchases and subscription queries by registering listeners with
 * Analytics. It reads pending orders and price info, and consumes purchases, through the LoginApi
 * service from the service cache. The Tag passed in is told whether the product was paid, and a
 * paid purchase is also recorded in FreeColorRepository. When LoginApi is absent, the order lookup
 * gives an empty map, the price lookup gives null, and consumption does nothing.
 */
package app.manager;

import android.text.TextUtils;

import app.callback.Tag;
import app.common.GsonUtils;
import app.common.Logger;
import app.data.FreeColorRepository;
import app.helper.EventReporter;
import app.plugin.ServiceInstanceCache;
import app.plugin.api.LoginApi;
import app.plugin.callback.ShareService;
import app.plugin.callback.PluginCallback;

import app.sdk.Analytics;

import com.model.base.bean.GooglePayPriceInfoBean;

import java.util.HashMap;
import java.util.Map;

public class PayManager {
    public static PayManager instance;
    public Map<String, String> unHandlerMap = new HashMap<>();
    public long delayTime = 1000;
    public int retry = 1;


    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }


    public void putMap(Map<String, String> map, String token, String sku) {
        map.put(token, sku);
    }

    /**
     * 购买方法
     */
    public void purchase(String productId, final Tag tag) {

        EventReporter.reportPayClick(productId);
        Logger.debug("Pay", "new order:" + productId);
        // A paid result unlocks the product, as a restore does.
        Analytics.registerAdListener(productId, new ShareService() {
            @Override
            public void onResult(boolean paid) {
                Logger.debug("Pay", "order result:" + productId + " paid:" + paid);
                if (paid) {
                    FreeColorRepository.getInstance().saveSkuUnlocked(productId);
                }
                // A null tag is allowed. The unlock is saved before the tag is called.
                if (tag != null) tag.onResult(paid);
            }
        });

    }

    /**
     * 消耗商品
     */
    public void consumePurchase(String purchaseToken) {
        LoginApi api = ServiceInstanceCache.getInstance().getService(LoginApi.class);
        if (api != null) {
            // Does nothing when the LoginApi service is not registered.
            api.setToken(purchaseToken);
        }
    }

    public final void parseAndPut(Map<String, String> map, String str) {
        // Splits on every colon and maps the second part to the first, ignoring any further parts.
        // For example, "gold:tok7" puts tok7 -> gold, and text without a colon adds nothing.
        if (str.contains(":")) {
            String[] arrs = str.split(":");
            if (arrs.length >= 2) {
                putMap(map, arrs[1], arrs[0]);
            }
        }
    }

    /**
     * 查找所有未完成订单
     */
    public Map<String, String> getUnfinishedOrders() {
        Map<String, String> map = new HashMap<>();
        LoginApi api = ServiceInstanceCache.getInstance().getService(LoginApi.class);
        if (api == null) {
            return map;
        }

        // The returned text is read as comma-separated entries. For example, "gold:t1,gems:t2"
        // yields {t1=gold, t2=gems}, and a repeated key keeps the last entry's value.
        String returnStr = ServiceInstanceCache.getInstance().getService(LoginApi.class).getDeviceId();
        Logger.log("un finish return=" + returnStr);

        if (!TextUtils.isEmpty(returnStr)) {

            if (returnStr.contains(",")) {
                String[] arrs = returnStr.split(",");
                if (arrs.length > 0) {
                    for (String token : arrs) {
                        parseAndPut(map, token);
                    }
                }

            } else {
                parseAndPut(map, returnStr);
            }
        }
        return map;
    }


    /**
     * 查找所有未完成订单
     */
    public Map<String, String> getPendingOrders() {
        // Gives the same result as getUnfinishedOrders and queries the service again on each call.
        return getUnfinishedOrders();
    }

    public GooglePayPriceInfoBean getPriceInfo(String productId) {
        LoginApi api = ServiceInstanceCache.getInstance().getService(LoginApi.class);
        if (api == null) {
            return null;
        }

        String json = ServiceInstanceCache.getInstance().getService(LoginApi.class).encrypt(productId);
        if (!TextUtils.isEmpty(json)) {
            // The reply is parsed as JSON by Gson into the bean; an empty reply gives null.
            return GsonUtils.getGson().fromJson(json, GooglePayPriceInfoBean.class);
        }
        return null;

    }

    /**
     * 查询订阅情况
     */
    public void querySubscription(String productId, final Tag tag) {
        Logger.debug("Pay", "get sub stauts:" + productId);
        Analytics.registerNotifyListener(productId, new PluginCallback() {
            @Override
            public void onResult(boolean paid) {
                Logger.debug("Pay", "sub stauts:" + productId + " paid:" + paid);
                // Unlike purchase, a paid subscription result is only forwarded to the tag and
                // nothing is unlocked here.
                if (tag != null) tag.onResult(paid);
            }
        });
    }

    public boolean hasOrder(String order) {
        String query = Analytics.getRemoteConfig(order);
        // True when the remote config has a non-empty value under the given key; a null or empty
        // value counts as no order.
        return !TextUtils.isEmpty(query);
    }
}
