/*
 * Wraps the Retrofit ApiService in a lazily created shared client. Each fetch method turns its int
 * arguments into a string-keyed parameter map and hands the resulting call to enqueue. Enqueue
 * reduces every outcome to one onResult call with the body text or null. Bodies are read as raw
 * strings through the scalars converter, so parsing is left to the caller.
 */
package app.lanlezo.data;

import app.plugin.callback.ResultCallback;
import app.util.Downloader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Content API over ApiService. Every call answers the body text on a 2xx reply and null on any
 * failure. The host comes from the params asset ("downloaderUrl"); the endpoint paths in
 * ApiService are absolute, so only its scheme and host are used. Callbacks run on OkHttp's worker
 * thread (like the local-data answers, which run on ThreadManager workers), so downloads are
 * streamed off the main thread.
 */
public class ApiClient {

    public static ApiClient instance;

    public final ApiService service;

    /**
     * The callback executor runs each command at once on the thread that delivers it, instead of
     * Retrofit's Android default of posting to the main thread.
     */
    public ApiClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Downloader.getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                })
                .build();
        service = retrofit.create(ApiService.class);
    }

    /**
     * The unsynchronized first test skips the lock once the instance exists. The second test
     * inside the lock stops two threads that both saw null from each building a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public void fetchMainGroups(int groupType, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupType", String.valueOf(groupType));
        enqueue(service.fetchMainGroups(params), callback);
    }

    /**
     * Child groups are asked for by groupId, while main groups go to a different endpoint keyed by
     * groupType.
     */
    public void fetchChildGroups(int groupId, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        enqueue(service.fetchGroups(params), callback);
    }

    /**
     * Page and size go to the server as given, with no range check; the page is sent under the key
     * pageNum.
     */
    public void fetchMaterialsByGroup(int groupId, int page, int pageSize, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        enqueue(service.fetchMaterials(params), callback);
    }

    /**
     * Same paging keys as fetchMaterialsByGroup, plus sortId, sent to the sorted-materials
     * endpoint.
     */
    public void fetchMaterialsBySort(int groupId, int sortId, int page, int pageSize, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", String.valueOf(groupId));
        params.put("sortId", String.valueOf(sortId));
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        enqueue(service.fetchSortedMaterials(params), callback);
    }

    /**
     * A non-2xx reply still arrives in onResponse, so isSuccessful picks between the body and
     * null. Network and conversion errors arrive in onFailure and also give null. With a null
     * callback the call runs with no one told of the result.
     */
    public void enqueue(Call<String> call, final ResultCallback<String> callback) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback != null) {
                    callback.onResult(response.isSuccessful() ? response.body() : null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }
}
