/*
 * Detail result that wraps one GiftBagDetailDao under the key GiftBagDetailDao beside Code and
 * Msg; the field is null when the key is absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 礼包详情接口返回
 */
public class GiftBagDetailListDao extends BaseDao {
    @SerializedName("GiftBagDetailDao")
    private GiftBagDetailDao GiftBagDetailDao;

    public GiftBagDetailDao getGiftBagDetailDao() {
        return GiftBagDetailDao;
    }
}
