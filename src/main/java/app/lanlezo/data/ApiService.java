/*
 * Declares the Retrofit endpoints for material data: four POSTs that carry their arguments as
 * query parameters from a map, send a JSON content-type header and return the raw body as a
 * String, plus one streamed download.
 */
package app.lanlezo.data;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/** 网络服务接口 */
public interface ApiService {
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/ColorBookServ/material/v1/main/group")
    Call<String> fetchMainGroups(@QueryMap Map<String, String> params);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/ColorBookServ/material/v1/group")
    Call<String> fetchGroups(@QueryMap Map<String, String> params);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/ColorBookServ/material/v1/main/group/material")
    Call<String> fetchMaterials(@QueryMap Map<String, String> params);

    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @POST("/ColorBookServ/material/v1/main/sort/material")
    Call<String> fetchSortedMaterials(@QueryMap Map<String, String> params);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
