/*
 * Gson model for one game server, with ServerId and ServerName both kept as strings that default
 * to empty.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 区服
 */
public class GameServerDao {
    @SerializedName("ServerId")
    private String ServerId = "";
    @SerializedName("ServerName")
    private String ServerName = "";

    public String getServerId() {
        return ServerId;
    }

    public String getServerName() {
        return ServerName;
    }
}
