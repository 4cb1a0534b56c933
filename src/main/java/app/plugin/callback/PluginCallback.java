package app.plugin.callback;

/**
 * Passed to LoginApi.requestConfig (subscription / price query); gets the result.
 */
public interface PluginCallback {

    /**
     * @param paid whether the queried product is owned
     */
    void onResult(boolean paid);
}
