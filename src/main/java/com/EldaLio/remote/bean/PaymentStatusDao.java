/*
 * Gson model for an order status query. Status is a string, so code must compare it with equals
 * against "0" or "1" rather than as a number. New, Amount and JrttAmount are ints that read 0 when
 * their keys are absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 订单查询结果，Status "0"已支付 "1"未支付
 */
public class PaymentStatusDao {
    @SerializedName("Status")
    private String Status = "";
    @SerializedName("BillNo")
    private String BillNo = "";
    @SerializedName("New")
    private int New;
    @SerializedName("Amount")
    private int Amount;
    @SerializedName("JrttAmount")
    private int JrttAmount;

    public String getStatus() {
        return Status;
    }

    public String getBillNo() {
        return BillNo;
    }

    public int getNew() {
        return New;
    }

    public int getAmount() {
        return Amount;
    }

    public int getJrttAmount() {
        return JrttAmount;
    }

    /**
     * Prints all five fields, with the two strings in quotes.
     */
    @Override
    public String toString() {
        return "PaymentStatusDao{" +
                "Status='" + Status + '\'' +
                ", BillNo='" + BillNo + '\'' +
                ", New=" + New +
                ", Amount=" + Amount +
                ", JrttAmount=" + JrttAmount +
                '}';
    }
}
