/*
 * Receivable-list result that adds a list of ReceiveGiftBagDao to Code and Msg; the list is null
 * when the key is absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 可领取礼包列表，Code 为1时失败
 */
public class GiftBagListDao extends BaseDao {
    @SerializedName("ReceiveGiftBagDaoList")
    private List<ReceiveGiftBagDao> ReceiveGiftBagDaoList;

    public List<ReceiveGiftBagDao> getReceiveGiftBagDaoList() {
        return ReceiveGiftBagDaoList;
    }
}
