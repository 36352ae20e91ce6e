/*
 * Gson model for the spare payment page result. CodeUrl comes from the response; OrderId has no
 * annotation and is filled by client code through setOrderId.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 备用支付页面地址
 */
public class PayViewSpareDao {
    @SerializedName("CodeUrl")
    private String CodeUrl = "";
    private String OrderId = "";

    public String getCodeUrl() {
        return CodeUrl;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }
}
