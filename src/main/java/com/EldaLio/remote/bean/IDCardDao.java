/*
 * Real-name result that adds the IDCard and Adult ints, each 0 when absent, to Code and Msg.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 实名认证结果
 */
public class IDCardDao extends BaseDao {
    @SerializedName("IDCard")
    private int IDCard;
    @SerializedName("Adult")
    private int Adult;

    public int getIDCard() {
        return IDCard;
    }

    public int getAdult() {
        return Adult;
    }
}
