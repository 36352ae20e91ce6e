/*
 * Gson model for recharge records. Data starts as an empty array, so getData returns a zero-length
 * array, not null, when the key is absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 充值记录
 */
public class PayRecordDao {
    @SerializedName("Data")
    private PayRecordDataDao[] Data = new PayRecordDataDao[0];

    public PayRecordDataDao[] getData() {
        return Data;
    }
}
