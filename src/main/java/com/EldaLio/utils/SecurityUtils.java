/*
 * Produces the MD5 hex digest of a string's UTF-8 bytes.
 */
package com.EldaLio.utils;

import java.security.MessageDigest;

/**
 * 加密工具类
 */
public class SecurityUtils {

    /**
     * MD5 加密（UTF-8），返回 32 位小写十六进制字符串
     */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xFF makes the signed byte non-negative and %02x pads it to two digits, so
                // -1 becomes "ff" and 10 becomes "0a"; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null input or an unavailable algorithm ends up here and returns an empty string.
            e.printStackTrace();
            return "";
        }
    }
}
