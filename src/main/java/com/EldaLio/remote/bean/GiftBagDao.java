/*
 * Gson model for a gift bag's name, description and end time, all strings that default to empty;
 * ReceiveGiftBagDao extends it to add an id.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 礼包
 */
public class GiftBagDao {
    @SerializedName("Name")
    private String Name = "";
    @SerializedName("Description")
    private String Description = "";
    @SerializedName("EndTime")
    private String EndTime = "";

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
