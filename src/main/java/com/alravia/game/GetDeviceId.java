/*
 * Returns ANDROID_ID when it is non-empty and is not one fixed rejected value. Otherwise it
 * returns a random UUID with its hyphens stripped, 32 hex digits, which differs on every call.
 */
package com.alravia.game;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备ID：不需要运行时权限，取 ANDROID_ID，取不到时随机生成（由 MainActivity 保存，下次启动沿用）
 */
public class GetDeviceId {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            return androidId;
        }
        return UUID.randomUUID().toString().replace("-", "");
    }
}
