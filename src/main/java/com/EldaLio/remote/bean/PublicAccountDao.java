/*
 * Gson model holding only the PublicPic image address, an empty string when the key is absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 公众号二维码图片地址
 */
public class PublicAccountDao {
    @SerializedName("PublicPic")
    private String PublicPic = "";

    public String getPublicPic() {
        return PublicPic;
    }
}
