/*
 * Static entry point that configures and starts the online config client and exposes its values
 * and server time. init stores the options, creates a Volley request queue and initializes the
 * client on the first call only. Fetching begins only when refresh is called. InitOptions is a
 * builder-style holder whose context is used for all preference reads and writes.
 */
package app.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.Volley;
import com.sdk.com.ComAppEnv;

import java.util.HashMap;

public class OnlineConfigManager {
    public static boolean initialized = false;
    public static volatile OnlineConfigManager instance = null;
    public static final Object lock = new Object();
    public static InitOptions options;

    /**
     * Returns the value from the client, or "" when it is missing; both branches return the same
     * value.
     */
    public static String getConfigValue(String name) {
        String value = OnlineConfigClient
                .readConfigValue(name);
        if (!TextUtils.isEmpty(value))
            return value;

        return value;
    }

    /**
     * The options field is overwritten on every call, but the client keeps the options from the
     * first call because initialize runs only once.
     */
    public static OnlineConfigManager init(Context context, InitOptions options){
        ComAppEnv.getComAppEnv();
        OnlineConfigManager.options=options;



        // Later calls skip setup and return the instance made by the first call.
        if (initialized)
            return instance;

        OnlineConfigClient.initialize(context,
                Volley.newRequestQueue(context), options );

        initialized = true;


        return getInstance();
    }
    public static OnlineConfigManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OnlineConfigManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns 0 when no server time is known or the saved pair is stale.
     */
    public static long getServerTime() {
        return OnlineConfigClient.getInstance().getCurrentServerTime();
    }

    /**
     * Starts or restarts the fetch loop with parameters taken entirely from the options.
     */
    public OnlineConfigManager refresh() {
        OnlineConfigClient
                .getInstance().refreshDefault();

        return instance;
    }



    /**
     * Each setter returns this so the options can be chained; the context must be set because the
     * client reads preferences through it.
     */
    public static class InitOptions {
        public Context context;
        public String appKey;
        public String originalChannel;
        public String channel;
        public String hostUrl;

        public Context getContext() {
            return context;
        }

        public InitOptions setContext(Context context) {
            this.context = context;
            return this;
        }

        public String getAppKey() {
            return appKey;
        }

        public InitOptions setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public String getOriginalChannel() {
            return originalChannel;
        }

        public InitOptions setOriginalChannel(String originalChannel) {
            this.originalChannel = originalChannel;
            return this;
        }

        public String getChannel() {
            return channel;
        }

        public InitOptions setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public String getHostUrl() {
            return hostUrl;
        }

        public InitOptions setHostUrl(String hostUrl) {
            this.hostUrl = hostUrl;
            return this;
        }




        public HashMap<String,Object> getExtras() {
            return  extras;
        }


        public InitOptions setExtras(HashMap<String,Object> extras) {
            this.extras = extras;
            return this;
        }

        public boolean isTest() {
            return test;
        }

        public InitOptions setTest(boolean test) {
            this.test = test;
            return this;
        }

        public boolean test;

        public HashMap<String,Object> extras;


    }






}
