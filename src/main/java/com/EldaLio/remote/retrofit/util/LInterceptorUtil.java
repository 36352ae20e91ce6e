/*
 * OkHttp interceptor that replaces each response body with a JSON string the converter can parse.
 * A non-200 status refreshes ApiManager and substitutes an error JSON that names the status. A 200
 * body goes through readAndDecode, which either wraps a plain error message or decrypts the Data
 * field into decodeData. The old body is closed and a new application/json body is attached to a
 * copy of the response.
 */
package com.EldaLio.remote.retrofit.util;

import android.text.TextUtils;

import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.ApiManager;
import com.EldaLio.remote.retrofit.bean.BaseData;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.rsa.LDes3;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LInterceptorUtil implements Interceptor {

    private final static MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    @Override
    public Response intercept(Chain chain) throws IOException {

        String respString ="";
        Response response =chain.proceed(chain.request());//得到最初的Response
        if (response.code() != 200) {//请求失败
                ApiManager.getInstance().refresh();
                respString = "{\"Result\": false, \"Msg\": \" network error"+response.code()+"\"}";
        }else{
            // 取出响应的字符串进行判断
            respString = readAndDecode(response.body().byteStream());
        }
        if (response.body() != null) {
            response.body().close();
        }
        ResponseBody body = ResponseBody.create(MEDIA_TYPE, respString);//创建新的body
        Response newResponse = response.newBuilder().body(body).build();//创建新的Response
        if (body != null) {
            body.close();
        }
        return newResponse;//返回新的Response
    }

    /**
     * Strips any byte-order mark before parsing, since a leading BOM would make the JSON parse
     * fail.
     */
    private String readAndDecode(InputStream inputStream) throws IOException {
        String responseText = TransformUtil.clearBom(TransformUtil.inputStreamToString(inputStream));
        try {
            JSONObject jsonObject = new JSONObject(responseText);
            int code = jsonObject.getInt("Code");
            // 0 和 3 以外带 Msg 的错误直接包装返回，不再解密
            if (code != 0 && code != 3) {
                String msg = jsonObject.getString("Msg");
                if(!TextUtils.isEmpty(msg)){
                    BaseData baseData = new BaseData();
                    baseData.setCode(code);
                    baseData.setMsg(msg);
                    String msgJson = "{\"Msg\":" + JSONObject.quote(msg) + "}";
                    baseData.setDecodeData(msgJson);
                    return new Gson().toJson(baseData);
                }
            }

        } catch (JSONException jsonException) {
            // 按默认流程解密处理
        }
        BaseData baseData = new Gson().fromJson(responseText, BaseData.class);
        // Gson returns null for empty input, so an empty body ends here.
        if (baseData == null) {
            // 空的响应体与非 JSON 响应体一样按格式错误交给订阅者的 onError
            throw new IOException(new JsonSyntaxException("empty response body"));
        }

        String decodedData = "";
        try {
            // The first key uses SECRETTOKEN and the second EncryptToken. If both fail, including
            // when Data is null, decodeData is empty, and a Code 0 response then emits an empty
            // string.
            decodedData = LDes3.decode(baseData.getData().toString(), AppConfig.SECRETTOKEN + AppConfig.appKey);
        } catch (Exception e) {
            try {
                decodedData = LDes3.decode(baseData.getData().toString(), AppConfig.EncryptToken + AppConfig.appKey);
            } catch (Exception e1) {
                decodedData = "";
            }
        }
        LLog.e("解密后 = " + decodedData);
        baseData.setDecodeData(decodedData);
        return new Gson().toJson(baseData);

    }

}
