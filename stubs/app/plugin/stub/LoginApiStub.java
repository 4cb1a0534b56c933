/* Stand-in for the login / billing plugin (app.plugin.api.LoginApi), which is outside the project.
 * Login succeeds (an empty LoginBean). Billing answers "unpaid": orders and subscription queries
 * report not paid, no order is owned, no purchase is pending and no price is known. */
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

@AutoService(LoginApi.class)
public class LoginApiStub implements LoginApi {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setToken(String token) {
    }

    @Override
    public void login(RequestHeader requestHeader, final RequestCallback callback) {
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
    public void requestConfig(String configUrl, final PluginCallback pluginCallback) {
        if (pluginCallback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pluginCallback.onResult(false);
            }
        });
    }

    @Override
    public void requestData(String shareUrl, final ShareService shareService) {
        if (shareService == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                shareService.onResult(false);
            }
        });
    }

    /**
     * No order is owned.
     */
    @Override
    public String decrypt(String encryptedText) {
        return "";
    }

    /**
     * No price is known.
     */
    @Override
    public String encrypt(String plainText) {
        return "";
    }

    /**
     * No pending purchase.
     */
    @Override
    public String getDeviceId() {
        return "";
    }
}
