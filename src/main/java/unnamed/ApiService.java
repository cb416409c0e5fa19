/*
 * Retrofit interface for two form-encoded POST calls to a URL the caller supplies, each sending
 * datas and token fields. The two calls differ only in whether the body is parsed as DataResponse
 * or as StatusResponse.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    @FormUrlEncoded

    @POST
    Call<DataResponse> fetchData(@Url String relativeUrl,
                                    @Field("datas") String input,
                                    @Field("token") String token);
    @FormUrlEncoded


    @POST
    Call<StatusResponse> fetchStatus(@Url String relativeUrl,
                                        @Field("datas") String input,
                                        @Field("token") String token);




}
