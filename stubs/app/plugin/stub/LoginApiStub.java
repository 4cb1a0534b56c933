/* Stand-in for the login / billing plugin (app.plugin.api.LoginApi), which is outside the project.
 * Login succeeds (an empty LoginBean, delivered on the main thread). Billing answers "unpaid": an
 * order (requestData) and a subscription query (requestConfig) report not paid, no order is owned
 * (decrypt ""), no purchase is pending (getDeviceId ""). Only a test's own call to
 * grantPurchase(sku, token) makes it report that sku as paid, owned and pending ("sku:token") until
 * the token is consumed (setToken). The price JSON (encrypt) is computed from the product id:
 * priceNumber = the id's trailing number (0 if none) + 0.99, price its two-decimal text, currency
 * "$". It records the headers it got (logins), the product ids queried (queries) and the tokens
 * consumed (consumed). */
package app.plugin.stub;

import android.os.Handler;
import android.os.Looper;

import app.plugin.api.LoginApi;
import app.plugin.callback.PluginCallback;
import app.plugin.callback.RequestCallback;
import app.plugin.callback.ShareService;

import com.google.auto.service.AutoService;
import com.model.base.bean.LoginBean;
import com.model.base.bean.RequestHeader;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@AutoService(LoginApi.class)
public class LoginApiStub implements LoginApi {

    /** sku -> purchase token, filled only by grantPurchase */
    public static final Map<String, String> purchases = new ConcurrentHashMap<>();
    /** tokens consumed through setToken */
    public static final List<String> consumed = new CopyOnWriteArrayList<>();
    public static final List<RequestHeader> logins = new CopyOnWriteArrayList<>();
    public static final List<String> queries = new CopyOnWriteArrayList<>();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** For tests only: the store reports sku as bought with this token. */
    public static void grantPurchase(String sku, String token) {
        purchases.put(sku, token);
    }

    public static void reset() {
        purchases.clear();
        consumed.clear();
        logins.clear();
        queries.clear();
    }

    @Override
    public void setToken(String token) {
        consumed.add(token);
    }

    @Override
    public void login(RequestHeader requestHeader, final RequestCallback callback) {
        logins.add(requestHeader);
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new LoginBean());
            }
        });
    }

    @Override
    public void requestConfig(final String configUrl, final PluginCallback pluginCallback) {
        queries.add(configUrl);
        if (pluginCallback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pluginCallback.onResult(purchases.containsKey(configUrl));
            }
        });
    }

    @Override
    public void requestData(final String shareUrl, final ShareService shareService) {
        if (shareService == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                shareService.onResult(purchases.containsKey(shareUrl));
            }
        });
    }

    /**
     * The purchase token of an owned order, "" when not owned.
     */
    @Override
    public String decrypt(String encryptedText) {
        String token = encryptedText == null ? null : purchases.get(encryptedText);
        return token == null ? "" : token;
    }

    /**
     * Price JSON of the product id.
     */
    @Override
    public String encrypt(String plainText) {
        String id = plainText == null ? "" : plainText;
        int i = id.length();
        while (i > 0 && Character.isDigit(id.charAt(i - 1)) && id.length() - i < 6) {
            i--;
        }
        double number = (i < id.length() ? Integer.parseInt(id.substring(i)) : 0) + 0.99;
        String price = String.format(Locale.US, "%.2f", number);
        return "{\"price\":\"" + price + "\",\"priceCountryApiType\":\"$\",\"priceNumber\":" + price + "}";
    }

    /**
     * Purchases not yet consumed, "sku:token[,sku:token]".
     */
    @Override
    public String getDeviceId() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : purchases.entrySet()) {
            if (consumed.contains(e.getValue())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.toString();
    }
}
