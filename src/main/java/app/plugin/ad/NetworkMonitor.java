/*
 * Singleton that reports whether the device is online and builds the login request header. On
 * Android N and later, registerNetworkCallback follows the default network, and its callbacks set
 * cachedConnected; while that value is set, isNetworkAvailable returns it, and otherwise it
 * queries ConnectivityManager. unregisterNetworkCallback clears the cache, which sends
 * isNetworkAvailable back to live queries. initRequestHeader fills a RequestHeader, keeps it along
 * with the login URL, and passes the header to the LoginApi service.
 */
package app.plugin.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import app.common.AppUtils;
import app.common.LanguageUtils;
import app.plugin.ServiceInstanceCache;
import app.plugin.api.DataCallback;
import app.plugin.api.LoginApi;
import app.plugin.callback.RequestCallback;

import com.model.base.BaseApp;
import com.model.base.bean.LoginBean;
import com.model.base.bean.RequestHeader;

import java.util.ArrayList;

public class NetworkMonitor {

    public static volatile NetworkMonitor instance;

    /**
     * Set by registerNetworkCallback and needed by unregisterNetworkCallback; it is null until
     * registration.
     */
    public ConnectivityManager connectivityManager;
    /**
     * Assigned only on Android N and later, so on older versions it stays null and unregistering
     * skips the system call.
     */
    public ConnectivityManager.NetworkCallback networkCallback = null;
    /**
     * Null until the network callback fires and again once it is unregistered; while set,
     * isNetworkAvailable returns this cached value instead of querying the system.
     */
    public Boolean cachedConnected;

    public ArrayList<?> pendingList = new ArrayList<>();
    public RequestHeader requestHeader;
    public String loginUrl;

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    public boolean isNetworkAvailable(Context context) {
        // After onAvailable this returns true, and after onLost false, without touching context.
        if (cachedConnected != null) {
            return cachedConnected;
        }
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // From Android M on, the capabilities of the active network are checked, and only
            // Wi-Fi, cellular, VPN or Ethernet transport counts as connected. Null capabilities
            // fall through to false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                if (capabilities != null) {
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            } else {
                // Before Android M, the result requires an active NetworkInfo that reports itself
                // connected.
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    return networkInfo.getState() == NetworkInfo.State.CONNECTED;
                }
            }
        } catch (Exception e) {
        }
        // Reached when capabilities or network info are missing, or when any call throws (a null
        // context, for example); the result is then false.
        return isConnected;
    }

    /**
     * The login URL is kept in loginUrl and sent as the header's url; iv and aesKey go into the
     * AES fields of the header. The login result is handed on to callback.
     */
    public void initRequestHeader(String loginUrl, String ver, String chnl, String iv, String aesKey, final DataCallback<LoginBean> callback) {
        this.loginUrl = loginUrl;
        // Each call replaces any earlier header.
        requestHeader = new RequestHeader();
        requestHeader.url = loginUrl;
        requestHeader.appid = AppUtils.getInstance().getAppId(BaseApp.app());//appid
        requestHeader.chnl = chnl;//渠道
        requestHeader.lang = LanguageUtils.getLanguage();
        requestHeader.ver = ver;
        requestHeader.aesIV = iv;
        requestHeader.aesKey = aesKey;
        requestHeader.newencrypt = 1;

        LoginApi loginApi = ServiceInstanceCache.getInstance().getService(LoginApi.class);
        // With no LoginApi provider, the method returns here and callback is never invoked,
        // although loginUrl and requestHeader are already set.
        if (loginApi == null) return;
        loginApi.login(requestHeader, new RequestCallback() {
            @Override
            public void onResult(LoginBean loginBean) {
                // A null callback is allowed; the login result is then dropped.
                if (callback != null) callback.onData(loginBean);
            }
        });
    }

    private Boolean setCachedConnected(Boolean connected) {
        cachedConnected = connected;
        return connected;
    }


    public void registerNetworkCallback(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return;
        // Below Android N nothing is registered, so cachedConnected stays null and
        // isNetworkAvailable keeps querying the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    Log.e("App-NetWork", "def -> onAvailable");
                    setCachedConnected(true);
                }

                @Override
                public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    // This only logs; a capability change leaves cachedConnected unchanged.
                    Log.e("App-NetWork", "def -> onCapabilitiesChanged");
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    Log.e("App-NetWork", "def -> onLost");
                    setCachedConnected(false);
                }
            };
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }
    }

    /**
     * Unregisters nothing if registration never happened, because either field is then null.
     */
    public void unregisterNetworkCallback() {
        if (connectivityManager == null) return;
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        // Clearing the cache makes isNetworkAvailable query the system again, so it no longer
        // returns an answer from the old callback.
        cachedConnected = null;
    }


}
