/*
 * Retrofit service whose three calls each take the full URL at call time and return the raw
 * response body. fetch sends a GET, postForm sends the map entries as form fields, and postBody
 * posts a body the caller has already built.
 */
package com.qualatra.gwead.net.model.retrofiturlconn;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RetrofitService
{
    @GET
    Call<ResponseBody> fetch(@Url String url);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postForm(@Url String url, @FieldMap Map<String, Object> map);

    @POST
    Call<ResponseBody> postBody(@Url String url, @Body RequestBody body);
}
