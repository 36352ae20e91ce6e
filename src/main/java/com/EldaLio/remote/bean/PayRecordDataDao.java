/*
 * Gson model for one recharge record. Amount and Time are strings. Status is an int that reads 0
 * when its key is absent, so a missing Status looks the same as the 0 case.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 一条充值记录，Status 0成功 1失败
 */
public class PayRecordDataDao {
    @SerializedName("Amount")
    private String Amount = "";
    @SerializedName("Status")
    private int Status;
    @SerializedName("OrderId")
    private String OrderId = "";
    @SerializedName("Time")
    private String Time = "";

    public String getAmount() {
        return Amount;
    }

    public int getStatus() {
        return Status;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getTime() {
        return Time;
    }
}
