/*
 * Holds the common Code and Msg fields that the result models in this package extend, read by Gson
 * from a response.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Code 非0 时服务器返回的提示信息也按此解析
 */
public class BaseDao {
    /**
     * An absent Code key leaves 0.
     */
    @SerializedName("Code")
    private int Code;
    @SerializedName("Msg")
    private String Msg = "";

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
