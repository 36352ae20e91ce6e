/*
 * Gson model for the notice inside InitDao. An absent Notice key reads 0, the same value as the
 * case that shows Content.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 公告，Notice 为0时登录前显示 Content
 */
public class NoticeDao {
    @SerializedName("Notice")
    private int Notice;
    @SerializedName("Content")
    private String Content = "";

    public int getNotice() {
        return Notice;
    }

    public String getContent() {
        return Content;
    }
}
