/*
 * Gson-mapped share content (an id, a message and a picture) that can only be read through
 * getters.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 分享内容
 */
public class ShareBeanDao {
    /**
     * The empty-string defaults apply only when a key is absent, because Gson builds the object
     * through the implicit no-arg constructor.
     */
    @SerializedName("ShareId")
    private String ShareId = "";
    @SerializedName("ShareMsg")
    private String ShareMsg = "";
    @SerializedName("SharePic")
    private String SharePic = "";

    public String getShareId() {
        return ShareId;
    }

    public String getShareMsg() {
        return ShareMsg;
    }

    public String getSharePic() {
        return SharePic;
    }
}
