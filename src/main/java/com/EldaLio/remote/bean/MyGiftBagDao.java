/*
 * Gson model for a gift bag already received, with its GiftBagCode, name and end time as strings
 * that default to empty.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 已领取的礼包
 */
public class MyGiftBagDao {
    @SerializedName("GiftBagCode")
    private String GiftBagCode = "";
    @SerializedName("Name")
    private String Name = "";
    @SerializedName("EndTime")
    private String EndTime = "";

    public String getGiftBagCode() {
        return GiftBagCode;
    }

    public String getName() {
        return Name;
    }

    public String getEndTime() {
        return EndTime;
    }
}
