/*
 * Retrofit service with one form-encoded POST to index.php; fields come from a string map and the
 * raw body is returned.
 */
package com.EldaLio.remote.server;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RealNameInterface {


    @FormUrlEncoded
    @POST("index.php")
    Call<ResponseBody> timerTick(@FieldMap Map<String, String> params);



}
