/*
 * Gson-mapped response that adds a role list to the fields inherited from BaseDao.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 角色列表
 */
public class RoleListDao extends BaseDao {
    /**
     * Has no initializer, so it stays null when the JSON has no RoleDaoList key.
     */
    @SerializedName("RoleDaoList")
    private List<RoleDao> RoleDaoList;

    public List<RoleDao> getRoleDaoList() {
        return RoleDaoList;
    }
}
