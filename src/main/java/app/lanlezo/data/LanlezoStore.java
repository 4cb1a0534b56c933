/*
 * Keeps each in-flight download in a shared list guarded by the list's own lock. startDownload
 * adds the call before enqueuing it, each completion path removes it, and cancel stops and clears
 * all listed calls at once. A successful reply body is streamed to the target file in 8 KB chunks.
 * The listener gets one outcome per call.
 */
package app.lanlezo.data;

import app.callback.StatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads a file through ApiService.downloadFile into a local path. Success reports the local
 * path via onMessage; failure reports a code (HTTP code, or -1) and a message via onStatus.
 */
public class LanlezoStore {

    public static LanlezoStore instance;

    /** Calls in flight, so cancel() can stop them. */
    public final List<Call<ResponseBody>> calls = new ArrayList<>();

    public static LanlezoStore getInstance() {
        if (instance == null) {
            synchronized (LanlezoStore.class) {
                if (instance == null) {
                    instance = new LanlezoStore();
                }
            }
        }
        return instance;
    }

    /**
     * The call is listed before enqueue, so a cancel() right after this returns still finds it.
     * The listener must not be null; it is called on whichever thread delivers the Retrofit
     * callback.
     */
    public void startDownload(String url, final String localPath, final StatusListener listener) {
        Call<ResponseBody> call = ApiClient.getInstance().service.downloadFile(url);
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Once removed, this call is out of cancel()'s reach, so the isCanceled check
                // below only sees a cancel issued before this point.
                synchronized (calls) {
                    calls.remove(call);
                }
                if (!response.isSuccessful() || response.body() == null) {
                    listener.onStatus(response.code(), response.message());
                    return;
                }
                File file = new File(localPath);
                // Both streams close on every exit. A read or write error, or a cancel seen
                // between chunks, deletes the partly written file and reports -1 with the
                // exception message instead of the local path.
                try (InputStream is = response.body().byteStream();
                     OutputStream os = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        if (call.isCanceled()) {
                            throw new java.io.IOException("Canceled");
                        }
                        os.write(buffer, 0, length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                    listener.onStatus(-1, e.getMessage());
                    return;
                }
                listener.onMessage(localPath);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                synchronized (calls) {
                    calls.remove(call);
                }
                listener.onStatus(-1, t.getMessage());
            }
        });
    }

    /**
     * Cancelling makes OkHttp deliver onFailure for calls still waiting, which reports -1. Because
     * the list is cleared here, the remove calls in those callbacks find nothing.
     */
    public void cancel() {
        synchronized (calls) {
            for (Call<ResponseBody> call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }
}
