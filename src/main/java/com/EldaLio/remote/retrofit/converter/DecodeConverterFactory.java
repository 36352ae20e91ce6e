/*
 * Retrofit converter factory. Every response type is read through a Gson type adapter wrapped in
 * DecodeResponseBodyConverter. Only JSONObject request bodies are converted here, and they are
 * sent as their own JSON text with a UTF-8 JSON media type. For any other body type it returns
 * null, so Retrofit moves on to the next registered factory.
 */
package com.EldaLio.remote.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class DecodeConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;

    /**
     * The constructor is private, so this is the only way to get a factory, and each call gets a
     * new default Gson.
     */
    public static DecodeConverterFactory create() {
        return new DecodeConverterFactory(new Gson());
    }

    private DecodeConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Never returns null, so a converter factory registered after this one never handles
        // response bodies.
        return new DecodeResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    /**
     * 请求参数为 JSONObject，按其 JSON 文本发送（不能交给 Gson 序列化）
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // This is an identity check on the class, so a subclass of JSONObject is not matched and
        // falls through to other factories.
        if (type != JSONObject.class) {
            return null;
        }
        return new Converter<JSONObject, RequestBody>() {
            @Override
            public RequestBody convert(JSONObject value) throws IOException {
                return RequestBody.create(MEDIA_TYPE, value.toString());
            }
        };
    }
}
