/*
 * Gson model for a patch file: its Path string, empty by default, and its Ver int, 0 by default.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 补丁文件信息
 */
public class Patch {
    @SerializedName("Path")
    private String Path = "";
    @SerializedName("Ver")
    private int Ver;

    public String getPath() {
        return Path;
    }

    public int getVer() {
        return Ver;
    }
}
