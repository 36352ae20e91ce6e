/*
 * Gson-mapped result of unbinding a phone, adding two integer values and a name to BaseDao's
 * fields.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 解绑手机结果
 */
public class UnbundlingDao extends BaseDao {
    /**
     * Mobile and OneKey are ints, so a key that is absent from the JSON reads back as 0.
     */
    @SerializedName("Mobile")
    private int Mobile;
    @SerializedName("OneKey")
    private int OneKey;
    @SerializedName("Name")
    private String Name = "";

    public int getMobile() {
        return Mobile;
    }

    public int getOneKey() {
        return OneKey;
    }

    public String getName() {
        return Name;
    }
}
