package app.plugin.callback;

/**
 * Passed to LoginApi.requestData (a purchase order); gets the result.
 */
public interface ShareService {

    /**
     * @param paid whether the order was paid
     */
    void onResult(boolean paid);
}
