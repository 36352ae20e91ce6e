/*
 * Gson model for a game role, with RoleId and RoleName both strings that default to empty when
 * absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 角色
 */
public class RoleDao {
    @SerializedName("RoleId")
    private String RoleId = "";
    @SerializedName("RoleName")
    private String RoleName = "";

    public String getRoleId() {
        return RoleId;
    }

    public String getRoleName() {
        return RoleName;
    }
}
