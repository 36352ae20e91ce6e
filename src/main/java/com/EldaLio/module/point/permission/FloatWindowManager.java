/*
 * A singleton that checks overlay permission only on devices whose manufacturer is Xiaomi or
 * Meizu, matched without regard to case, and logs when the permission is off. Every other device
 * gets true without a check.
 */
package com.EldaLio.module.point.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.EldaLio.utils.LLog;

/**
 * 悬浮窗权限检查（小米 MIUI、魅族 Flyme）
 */
public class FloatWindowManager {
    private static FloatWindowManager instance;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                instance = new FloatWindowManager();
            }
        }
        return instance;
    }

    /**
     * 小米、魅族机型检查悬浮窗权限，只记录结果不拦截：悬浮球使用 TYPE_APPLICATION 窗口，不需要该权限
     *
     * @return 是否有悬浮窗权限（其他机型返回 true）
     */
    public boolean checkMIUIAndMeiZu(Context context) {
        String manufacturer = Build.MANUFACTURER;
        if (!"Xiaomi".equalsIgnoreCase(manufacturer) && !"Meizu".equalsIgnoreCase(manufacturer)) {
            return true;
        }
        // Before Android 6.0 (API 23) there is no overlay permission check, so the result is true
        // there. From API 23 on, Settings.canDrawOverlays decides.
        boolean result = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        if (!result) {
            LLog.e(manufacturer + " 悬浮窗权限未开启");
        }
        return result;
    }
}
