/*
 * Builds signed and encrypted request payloads, and reads and cleans response text. getParams
 * sorts the map keys and joins URL-encoded key=value pairs. It then appends a sign field hashed
 * from the raw values plus AppConfig.appKey, and encodes the whole string with LDes3 under the
 * caller's key. inputStreamToString and clearBom are separate helpers for response bodies.
 */
package com.EldaLio.remote.retrofit.util;

import com.EldaLio.config.AppConfig;
import com.EldaLio.utils.SecurityUtils;
import com.EldaLio.utils.rsa.LDes3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

public class TransformUtil {

    //设置签名参数
    public static String getParams(HashMap<String, Object> parmasMap, String encryptionKey){
        //所有请求参数集合
        Object[] key_arr = parmasMap.keySet().toArray();
        // Sorting makes the query string and the sign input independent of HashMap iteration
        // order; e.g. {b=2, a=1} gives "a=1&b=2&" and sign input "12" followed by appKey.
        Arrays.sort(key_arr);
        StringBuilder sb = new StringBuilder();//用于加密
        StringBuilder params = new StringBuilder();//用于上传
        for (Object key : key_arr) {
            String val = String.valueOf(parmasMap.get(key));
            try {
                params.append(key).append("=")
                        .append(URLEncoder.encode(val == null ? "null" : val, "UTF-8"))
                        .append("&");//存入集合
                // Only raw, unencoded values feed the sign input; keys and separators are left
                // out, so the receiver must rebuild it the same way.
                sb.append(val);//加密
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String signKey = SecurityUtils.getMD5Str(sb.append(AppConfig.appKey).toString());
        try {
            // The sign pair is appended last and has no trailing '&', so the string ends cleanly
            // before encoding.
            params.append("sign").append("=")
                    .append(URLEncoder.encode(signKey, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Stays null when LDes3.encode throws, so callers can receive null instead of a payload.
        String str = null;
        try {
            str = LDes3.encode(params.toString().trim(), encryptionKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


	public static String inputStreamToString(InputStream inputStream){
		BufferedReader bufferedReader = null;
		try {
			StringBuilder stringBuilder = new StringBuilder();
			// Uses the platform default charset.
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			// readLine strips line terminators, so a multi-line body is joined with no separators
			// between lines.
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line);
			}

			return stringBuilder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an IOException, so an empty string stands for a failed read.
		return "";
	}

	/**
	 * Only one leading U+FEFF mark is removed, so JSON parsing starts at the first real character;
	 * a null body throws from startsWith.
	 */
	public static String clearBom(String responseBody) {
		//去除bom头
		if (responseBody.startsWith("\uFEFF"))
			responseBody = responseBody.substring(1);
		return responseBody;
	}
}
