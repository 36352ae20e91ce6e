/*
 * Static helpers for manifest meta-data and version lookup, a non-null check, mainland
 * mobile-number and URL patterns, screen height, network availability and the app label.
 * getMeteData and getGameVer return an empty string on failure instead of throwing.
 */
package com.EldaLio.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.EldaLio.common.LApplication;

import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public final class LUtils {

    /**
     * 读取 Manifest 中 application 下的 meta-data，没有时返回 ""
     * 数字、布尔值也按字符串返回（如 okSdkVersion="5.4"）
     */
    public static String getMeteData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // get is called twice, once for the null test and once for the value. String.valueOf
            // turns a boolean true into "true".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            // Failures, such as the package not being found, are printed and then fall through to
            // the empty-string return.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 游戏版本号（versionName），获取失败返回 ""
     */
    public static String getGameVer(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns its argument so it can wrap an expression; null throws a NullPointerException with
     * no message.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * 是否大陆手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // Requires exactly 11 digits: 1, then a digit from 3 to 9, then nine more. A second digit
        // of 2, or 10 digits in total, fails.
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /**
     * 账号是否手机号
     */
    public static boolean isPhoneLegal(String str) {
        // Same rule as isMobileNO, so an account name counts as a phone number only in that exact
        // 11-digit form.
        return isMobileNO(str);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 网络是否可用；无法判断时按可用处理，保留原来的错误信息
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            if (context == null) {
                context = LApplication.getAppContext();
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Needs an active network that is connected; a network that is still connecting
            // returns false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            // Any exception reports the network as available, so the caller goes on to the request
            // and gets that request's own error.
            return true;
        }
    }

    /**
     * 应用名称
     */
    public static String getCurrentAppName(Context context) {
        // There is no fallback here: a null context or a failing label lookup throws to the
        // caller.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 是否 http/https 网址（否则按 HTML 文本处理）
     */
    public static boolean checkURL(String url) {
        // The scheme is case-insensitive, so an upper-case scheme passes. Whitespace anywhere, or
        // nothing after the two slashes, fails.
        return url != null && Pattern.matches("(?i)^https?://\\S+$", url);
    }
}
