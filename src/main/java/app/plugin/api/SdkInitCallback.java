/*
 * Contract for initialising an SDK with a key and reporting its progress or errors.
 */
package app.plugin.api;

import android.content.Context;

public interface SdkInitCallback {
    boolean isInitialized();

    void initSdk(Context context, String key);

    void onProgress(int progress);

    void onError(Throwable error);

}
