/*
 * Gson-mapped real-name details the user has already entered: a name and a card number, read-only
 * and defaulting to empty strings.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户已填写的实名信息
 */
public class UserRealDao {
    @SerializedName("Name")
    private String Name = "";
    @SerializedName("Card")
    private String Card = "";

    public String getName() {
        return Name;
    }

    public String getCard() {
        return Card;
    }
}
