/*
 * Independent static checks, each reporting one sign of running on an emulator: no Bluetooth
 * adapter or an empty adapter name, no light sensor, a PC vendor string in /proc/cpuinfo, or
 * emulator markers in Build fields. Each returns its own boolean, and the caller decides how to
 * combine them.
 */
package com.EldaLio.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 模拟器检测，结果随初始化请求上传，由服务端判断
 */
public class EmulatorCheckUtil {

    /**
     * 没有蓝牙，或蓝牙名称为空
     */
    @SuppressLint("MissingPermission")
    public static boolean notHasBlueTooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return true;
        }
        try {
            return TextUtils.isEmpty(adapter.getName());
        } catch (Exception e) {
            // If reading the name throws, the answer is false, so a failure here is never counted
            // as an emulator sign.
            return false;
        }
    }

    /**
     * 没有光线传感器
     */
    public static boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A null SensorManager counts the same as a missing light sensor.
        return sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }

    /**
     * CPU 是电脑的（intel、amd）
     */
    public static boolean checkIsNotRealPhone() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            // Lines are joined with no separator and lowercased, so "Intel" or "AMD" in any case
            // matches, and so does either string appearing inside a longer word.
            String cpuInfo = sb.toString().toLowerCase();
            return cpuInfo.contains("intel") || cpuInfo.contains("amd");
        } catch (Exception e) {
            // An unreadable file counts as a real phone; the finally block still closes the
            // reader.
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Build 信息带有模拟器特征
     */
    public static boolean isEmulator() {
        // Any single marker is enough, except that the generic check needs both BRAND and DEVICE.
        // Only the vbox test lowercases its field, so every other check is case-sensitive.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}
