/*
 * Gson-mapped update description with four string fields bound to the JSON keys Update, Path,
 * Content and Ver, each read and written through its own getter and setter.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

public class UpdateDao{
    /**
     * Each field starts as an empty string, so a key missing from the JSON leaves "" rather than
     * null when the object is built through the no-arg constructor.
     */
    @SerializedName("Update")
    private String Update = "";
    @SerializedName("Path")
    private String Path = "";
    @SerializedName("Content")
    private String Content = "";
    @SerializedName("Ver")
    private String Ver = "";

    public String getUpdate() {
        return Update;
    }

    public void setUpdate(String update) {
        Update = update;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getVer() {
        return Ver;
    }

    public void setVer(String ver) {
        Ver = ver;
    }

    @Override
    public String toString() {
        return "UpdateDao{" +
                "Update='" + Update + '\'' +
                ", Path='" + Path + '\'' +
                ", Content='" + Content + '\'' +
                ", Ver='" + Ver + '\'' +
                '}';
    }
}
