/*
 * Gson model for the online report result; ForceOffline reads 0 when the key is absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 在线上报结果，ForceOffline 为1时强制下线
 */
public class ForceOfflineDao {
    @SerializedName("ForceOffline")
    private int ForceOffline;

    public int getForceOffline() {
        return ForceOffline;
    }
}
