/*
 * Bank card data that Gson can parse and code can fill in, holding card number, type, holder name,
 * ID card, expiry and mobile, with a getter and setter for each field.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 银行卡，Type 1储蓄卡 其他信用卡
 */
public class UnionCardDao {
    /**
     * The string fields start empty, but the setters store whatever they are given, including
     * null.
     */
    @SerializedName("Card")
    private String Card = "";
    /**
     * By the class comment, only 1 means a debit card. An absent key gives 0, which therefore
     * falls into the credit-card case.
     */
    @SerializedName("Type")
    private int Type;
    @SerializedName("Name")
    private String Name = "";
    @SerializedName("IDCard")
    private String IDCard = "";
    @SerializedName("ExpDate")
    private String ExpDate = "";
    @SerializedName("Mobile")
    private String Mobile = "";

    public String getCard() {
        return Card;
    }

    public void setCard(String card) {
        Card = card;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String iDCard) {
        IDCard = iDCard;
    }

    public String getExpDate() {
        return ExpDate;
    }

    public void setExpDate(String expDate) {
        ExpDate = expDate;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }
}
