/*
 * Retrofit service definition. It has one POST entry that sends a JSONObject body to a full URL
 * and emits the reply as an RxJava Observable, plus two streaming GET downloads that return raw
 * bodies. Because of @Streaming the download bodies are not buffered into memory, so callers must
 * read and close them.
 */
package com.EldaLio.remote.server;

import com.EldaLio.remote.retrofit.bean.BaseData;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

public interface SDKInterface {

    /**
     * 所有接口统一入口，url 为 ApiManager.getApi 给出的完整地址
     */
    @POST
    Observable<BaseData<String>> getUsersByRx(@Url String url, @Body JSONObject params);

    /**
     * 下载补丁文件
     */
    @Streaming
    @GET
    Call<ResponseBody> downLoadPatchFile(@Url String fileUrl);

    /**
     * 下载apk文件（也用于下载图片）
     */
    @Streaming
    @GET
    Call<ResponseBody> downLoadApkFile(@Url String fileUrl);
}
