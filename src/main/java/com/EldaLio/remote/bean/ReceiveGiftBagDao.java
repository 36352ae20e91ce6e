package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 可领取的礼包，Code 为礼包id
 */
public class ReceiveGiftBagDao {
    @SerializedName("Code")
    private String Code = "";
    @SerializedName("Name")
    private String Name = "";
    @SerializedName("Description")
    private String Description = "";
    @SerializedName("EndTime")
    private String EndTime = "";

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getEndTime() {
        return EndTime;
    }
}
