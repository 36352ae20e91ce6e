/*
 * Collects device attributes on demand from the application context taken at construction: an
 * identifier, MAC, serial, IMEIs, OS release, maker and model, screen size and network type.
 * getUuid, getMac, getSerialId and both IMEI getters turn any exception into an empty string, and
 * getNetWorkType turns one into "none". The OS, model and screen getters have no such guard. The
 * only value it keeps is the fallback identifier, which getUuid stores in SharedPreferences under
 * the key "uuid".
 */
package com.EldaLio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.EldaLio.common.LApplication;

import java.util.UUID;

/**
 * 设备信息，每次调用时实时获取
 */
public class DeviceInfo {

    /**
     * The application context, so holding it does not keep any screen alive.
     */
    private Context mContext;

    public DeviceInfo() {
        mContext = LApplication.getAppContext();
    }

    /**
     * 设备唯一标识：ANDROID_ID，取不到时生成一个并保存
     */
    public String getUuid() {
        try {
            String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID, or one equal to the single fixed value excluded here, is
            // treated as unusable, and the stored fallback is used instead.
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                return androidId;
            }
            String uuid = SharedPreUtil.getString(mContext, "uuid", "");
            if (TextUtils.isEmpty(uuid)) {
                // A random UUID with the dashes removed, giving 32 hex characters. It is generated
                // once and reused on later calls for as long as the stored value remains.
                uuid = UUID.randomUUID().toString().replace("-", "");
                SharedPreUtil.saveString(mContext, "uuid", uuid);
            }
            return uuid;
        } catch (Exception e) {
            // Any exception gives an empty identifier rather than a generated one.
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public String getMac() {
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // getMacAddress may return null. That, and any exception such as a null Wi-Fi manager,
            // comes back as an empty string.
            String mac = wifiManager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSerialId() {
        try {
            // From Android O on, Build.getSerial throws SecurityException without the needed
            // permission, and that case returns an empty string. Older versions read the
            // Build.SERIAL field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return "";
        }
    }

    public String getImei1() {
        try {
            // The lookup is delegated to TelephonyInfo; a null result or any exception gives an
            // empty string.
            String imei = TelephonyInfo.getInstance(mContext).getImeiSIM1();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public String getImei2() {
        try {
            String imei = TelephonyInfo.getInstance(mContext).getImeiSIM2();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 系统版本
     */
    public String getSystemId() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 机型
     */
    public String getSystemInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 屏幕分辨率 宽x高
     */
    public String getScreen() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Raw pixel counts from the display metrics; for example, 1080 wide and 2340 high gives
        // "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * 网络类型：wifi、2g、3g、4g、5g，无网络为 none
     */
    public String getNetWorkType() {
        try {
            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Only connections that are not Wi-Fi reach the subtype switch.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Maps mobile subtypes to generations: for example, HSPAP gives "3g", and both LTE and
            // IWLAN give "4g".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                default:
                    // A subtype not listed here returns NetworkInfo's type name for the connection
                    // instead of a generation label.
                    return info.getTypeName();
            }
        } catch (Exception e) {
            // A failure, such as a null ConnectivityManager, is reported as no network.
            return "none";
        }
    }
}
