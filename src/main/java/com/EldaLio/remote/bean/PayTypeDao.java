/*
 * Gson model for one payment method from the order response, plus a client-side selection flag.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 支付方式：Id 1支付宝 2微信 3银行卡 4备用，Close 非0时显示
 */
public class PayTypeDao {
    @SerializedName("Id")
    private int Id;
    @SerializedName("Value")
    private String Value = "";
    @SerializedName("Close")
    private int Close;
    // 客户端记录是否选中
    private transient boolean select;

    public int getId() {
        return Id;
    }

    public String getValue() {
        return Value;
    }

    public int getClose() {
        return Close;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * select is transient, so Gson neither reads nor writes it; each parsed instance starts false,
     * and only this setter changes it.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
