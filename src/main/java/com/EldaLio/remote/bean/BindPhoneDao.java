/*
 * Bind-phone result that adds Mobile, read as an int, to the inherited Code and Msg.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定手机结果
 */
public class BindPhoneDao extends BaseDao {
    @SerializedName("Mobile")
    private int Mobile;

    public int getMobile() {
        return Mobile;
    }
}
