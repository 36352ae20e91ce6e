/*
 * Gson model for a gift bag detail. GiftBagSummary is typed Object, so Gson fills it with a
 * generic map for a JSON object, and callers must cast it before reading entries. GiftBagSummary
 * is null and LeaveCount is 0 when their keys are absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 礼包详情，GiftBagSummary 为键值对象
 */
public class GiftBagDetailDao {
    @SerializedName("Name")
    private String Name = "";
    @SerializedName("LeaveCount")
    private int LeaveCount;
    @SerializedName("LeaveTime")
    private String LeaveTime = "";
    @SerializedName("GiftBagSummary")
    private Object GiftBagSummary;

    public String getName() {
        return Name;
    }

    public int getLeaveCount() {
        return LeaveCount;
    }

    public String getLeaveTime() {
        return LeaveTime;
    }

    public Object getGiftBagSummary() {
        return GiftBagSummary;
    }
}
