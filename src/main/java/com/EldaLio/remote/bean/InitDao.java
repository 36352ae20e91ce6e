/*
 * Gson model for the Basic/Init response. Strings default to empty and ints to 0 when their keys
 * are absent. Update starts as a new UpdateDao, so getUpdate is not null unless the JSON sends
 * null. Notice has no initializer and is null when absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 初始化接口 Basic/Init 返回的数据
 */
public class InitDao {
    @SerializedName("Login")
    private String Login = "";
    @SerializedName("SimulatorMsg")
    private String SimulatorMsg = "";
    /**
     * RealRestriction, OnLineTime and AndOnlineTime are raw ints; no unit or range is checked
     * here.
     */
    @SerializedName("RealRestriction")
    private int RealRestriction;
    @SerializedName("OnLineTime")
    private int OnLineTime;
    @SerializedName("AndOnlineTime")
    private int AndOnlineTime;
    /**
     * IsOPenGift arrives here as an int, while UserCenterFragment reads the boolean
     * AppConfig.isOPenGift to show the gift entry.
     */
    @SerializedName("IsOPenGift")
    private int IsOPenGift;
    @SerializedName("H5LoginLink")
    private String H5LoginLink = "";
    @SerializedName("Phone")
    private String Phone = "";
    @SerializedName("QQ")
    private String QQ = "";
    @SerializedName("QqGroup")
    private String QqGroup = "";
    @SerializedName("Agreement")
    private String Agreement = "";
    @SerializedName("Privacy")
    private String Privacy = "";
    @SerializedName("NewQQ")
    private String NewQQ = "";
    @SerializedName("Update")
    private UpdateDao Update = new UpdateDao();
    @SerializedName("Notice")
    private NoticeDao Notice;

    public String getLogin() {
        return Login;
    }

    public String getSimulatorMsg() {
        return SimulatorMsg;
    }

    public int getRealRestriction() {
        return RealRestriction;
    }

    public int getOnLineTime() {
        return OnLineTime;
    }

    public int getAndOnlineTime() {
        return AndOnlineTime;
    }

    public int getIsOPenGift() {
        return IsOPenGift;
    }

    public String getH5LoginLink() {
        return H5LoginLink;
    }

    public String getPhone() {
        return Phone;
    }

    public String getQQ() {
        return QQ;
    }

    public String getQqGroup() {
        return QqGroup;
    }

    public String getAgreement() {
        return Agreement;
    }

    public String getPrivacy() {
        return Privacy;
    }

    public String getNewQQ() {
        return NewQQ;
    }

    public UpdateDao getUpdate() {
        return Update;
    }

    public NoticeDao getNotice() {
        return Notice;
    }
}
