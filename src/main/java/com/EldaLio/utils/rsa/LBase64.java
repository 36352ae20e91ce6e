/*
 * Thin wrapper over android.util.Base64. Encoding uses NO_WRAP, so the output is one line, and
 * decoding with DEFAULT also accepts input that contains line breaks.
 */
package com.EldaLio.utils.rsa;

import android.util.Base64;

/**
 * 加解密用的 Base64（标准字母表，带填充，不换行）
 */
public class LBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        // Throws IllegalArgumentException on malformed input; Base64.decode in the utils package
        // catches it.
        return Base64.decode(str, Base64.DEFAULT);
    }
}
