/*
 * Gson model for the find-account response; the list has no initializer, so getAccountDaoList
 * returns null when the key is absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 找回账号接口返回的账号列表
 */
public class FindAccountDao {
    @SerializedName("AccountDaoList")
    private List<AccountDao> AccountDaoList;

    public List<AccountDao> getAccountDaoList() {
        return AccountDaoList;
    }
}
