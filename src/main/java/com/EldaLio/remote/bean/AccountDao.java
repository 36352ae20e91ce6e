/*
 * Gson model for one account in a find-account response; each field binds to the JSON key named in
 * its annotation.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 找回账号列表中的一个账号
 */
public class AccountDao {
    /**
     * Each field starts as an empty string, so a key missing from the JSON leaves "" rather than
     * null; a key sent as JSON null still sets null.
     */
    @SerializedName("UserCode")
    private String UserCode = "";
    @SerializedName("Mobile")
    private String Mobile = "";
    @SerializedName("LastGame")
    private String LastGame = "";
    @SerializedName("UserName")
    private String UserName = "";
    @SerializedName("LastTime")
    private String LastTime = "";

    public String getUserCode() {
        return UserCode;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getLastGame() {
        return LastGame;
    }

    public String getUserName() {
        return UserName;
    }

    public String getLastTime() {
        return LastTime;
    }
}
