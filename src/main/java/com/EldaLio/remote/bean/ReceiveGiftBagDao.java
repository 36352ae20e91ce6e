/*
 * Extends GiftBagDao rather than BaseDao, so its Code is the gift bag id and does not clash with a
 * result Code.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 可领取的礼包，Code 为礼包id
 */
public class ReceiveGiftBagDao extends GiftBagDao {
    @SerializedName("Code")
    private String Code = "";

    public String getCode() {
        return Code;
    }
}
