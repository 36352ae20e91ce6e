/*
 * Retrofit converter that reads a response body with a lenient Gson reader and does not throw on
 * bad JSON. A syntax error with nothing left to read yields a fixed fallback object. Any other
 * failure yields null. The reader and the body are closed once parsing has been tried.
 */
package com.EldaLio.remote.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class DecodeResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private TypeAdapter<T> adapter;
    private Gson gson;

    DecodeResponseBodyConverter() {
    }

    DecodeResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.adapter = adapter;
        this.gson = gson;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        T result = null;
        JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
        // Lenient mode lets Gson accept loose JSON such as unquoted names or single-quoted
        // strings.
        jsonReader.setLenient(true);
        try {
            try {
                result = adapter.read(jsonReader);
            } catch (JsonSyntaxException e) {
                // A fallback is parsed only when the rest of the stream reads as an empty string;
                // otherwise result stays null.
                if("".equals(readIntoString(responseBody.charStream()))){
                    // The fallback carries Msg "unknown error:3" and no Code key.
                    jsonReader = gson.newJsonReader(new StringReader("{\"Result\": false, \"Msg\": \"unknown error:3\",\"Data\":null}"));
                    jsonReader.setLenient(true);
                    result = adapter.read(jsonReader);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Throwable e) {
            // 解析失败时返回 null
        }
        jsonReader.close();
        responseBody.close();
        return result;
    }


    /**
     * Drains the reader in 1000-character chunks while it reports ready, so only data available
     * without blocking is collected. Any exception returns a fixed JSON with Msg "unknown error:2"
     * instead, and the finally block closes the reader in every case.
     */
    public String readIntoString(Reader reader) throws IOException {
        if (reader == null) {
            return null;
        } else {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                char[] buffer = new char[1000];
                while (reader.ready()) {
                    stringBuilder.append(buffer, 0, reader.read(buffer));
                }
                return stringBuilder.toString();
            } catch (Exception e) {
                return "{ \"Result\":false,\"Msg\":\"unknown error:2\", \"Data\":null}";
            } finally {
                reader.close();
            }
        }
    }

}
