/*
 * Gson-mapped envelope for server responses, read from the raw body and written back out by the
 * interceptor. The capitalised keys follow the wire format. decodeData has no annotation, so Gson
 * reads and writes it under its field name, which is how the decrypted payload travels inside the
 * rewritten body to RxHelper.
 */
package com.EldaLio.remote.retrofit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseData<T> implements Serializable {
    @SerializedName("Code")
    public int Code;
    @SerializedName("Msg")
    public String Msg = "";
    @SerializedName("Data")
    public String Data;
    @SerializedName("Gid")
    public String Gid = "";
    @SerializedName("Version")
    public String Version = "";
    public String decodeData;
    @SerializedName("UID")
    public String UID = "";

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getDecodeData() {
        return decodeData;
    }

    public void setDecodeData(String decodeData) {
        this.decodeData = decodeData;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    /**
     * RxHelper treats 0 as success, gives 3 and 7 their own handling, and treats any other value
     * as an error.
     */
    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getGid() {
        return Gid;
    }

    public void setGid(String gid) {
        Gid = gid;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    @Override
    public String toString() {
        return "BaseData{" +
                "Msg='" + Msg + '\'' +
                ", Data='" + Data + '\'' +
                ", Code=" + Code +
                ", Gid='" + Gid + '\'' +
                ", Version='" + Version + '\'' +
                ", decodeData=" + decodeData +
                ", UID=" + UID +
                '}';
    }
}
