/*
 * Pick result that adds the Card string, empty by default, to the inherited Code and Msg.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 领取礼包结果，Card 为礼包码
 */
public class PickGiftBagDao extends BaseDao {
    @SerializedName("Card")
    private String Card = "";

    public String getCard() {
        return Card;
    }
}
