/*
 * Bind-account result that adds OneKey, an int reading 0 when the key is absent, to the inherited
 * Code and Msg.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定账号结果
 */
public class BindAccountDao extends BaseDao {
    @SerializedName("OneKey")
    private int OneKey;

    public int getOneKey() {
        return OneKey;
    }
}
