/*
 * Base64 wrapper for local storage over LBase64. Decoding returns a String built with the platform
 * default charset, and null, empty or malformed input becomes an empty string.
 */
package com.EldaLio.utils;

import com.EldaLio.utils.rsa.LBase64;

/**
 * 本地存储用的 Base64：字节编码成字符串，解码后直接返回字符串
 */
public class Base64 {

    public static String encode(byte[] data) {
        return LBase64.encode(data);
    }

    /**
     * 空串或无法解码的内容返回 ""
     */
    public static String decode(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        try {
            return new String(LBase64.decode(str));
        } catch (IllegalArgumentException e) {
            // android.util.Base64 signals malformed input with IllegalArgumentException, so that
            // is the only exception caught.
            return "";
        }
    }
}
