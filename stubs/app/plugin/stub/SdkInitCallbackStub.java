/* Stand-in for the analytics SDK initialiser plugin (app.plugin.api.SdkInitCallback), which is
 * outside the project: it only records that init ran. */
package app.plugin.stub;

import android.content.Context;

import app.common.Logger;
import app.plugin.api.SdkInitCallback;

import com.google.auto.service.AutoService;

@AutoService(SdkInitCallback.class)
public class SdkInitCallbackStub implements SdkInitCallback {

    public static volatile boolean initialized;

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void initSdk(Context context, String key) {
        initialized = true;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onError(Throwable error) {
        Logger.error("SdkInit", String.valueOf(error));
    }
}
