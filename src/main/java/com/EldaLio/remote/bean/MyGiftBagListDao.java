/*
 * My-gift list result that adds a list of MyGiftBagDao to Code and Msg; the list is null when the
 * key is absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 我的礼包列表
 */
public class MyGiftBagListDao extends BaseDao {
    @SerializedName("MyGiftBagDaoList")
    private List<MyGiftBagDao> MyGiftBagDaoList;

    public List<MyGiftBagDao> getMyGiftBagDaoList() {
        return MyGiftBagDaoList;
    }
}
