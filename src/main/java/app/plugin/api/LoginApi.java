/*
 * Service contract obtained through ServiceInstanceCache. NetworkMonitor calls login with the
 * header it builds, and the result comes back through RequestCallback.
 */
package app.plugin.api;

import com.model.base.bean.RequestHeader;

import app.plugin.callback.PluginCallback;
import app.plugin.callback.RequestCallback;
import app.plugin.callback.ShareService;

public interface LoginApi {

    void setToken(String token);

    void login(RequestHeader requestHeader, RequestCallback callback);

    void requestConfig(String configUrl, PluginCallback pluginCallback);

    void requestData(String shareUrl, ShareService shareService);

    String decrypt(String encryptedText);

    String encrypt(String plainText);

    String getDeviceId();
}
