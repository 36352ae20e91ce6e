/*
 * Reuses the parent adapter's rows and click wiring and only adds a listener type of its own.
 * setOnCheckGiftBagListener wraps the given listener in the parent's OnOperateGiftBagListener and
 * forwards each click's GiftBagDao to it.
 */
package com.EldaLio.module.user.adapter;

import com.EldaLio.remote.bean.GiftBagDao;

import java.util.List;

/**
 * 礼包列表的适配器（查看）。行布局和显示沿用 giftBag.adapter.GiftBagAdapter，点击以"查看"回调。
 */
public class GiftBagAdapter extends com.EldaLio.module.user.fragment.giftBag.adapter.GiftBagAdapter {

    public interface OnCheckGiftBagListener {
        void onCheckGiftBagClick(GiftBagDao giftBagDao);
    }

    public GiftBagAdapter(List<GiftBagDao> giftBagDaoList) {
        super(giftBagDaoList);
    }

    /**
     * A null listener still installs a wrapper, and the null check inside it makes clicks do
     * nothing.
     */
    public void setOnCheckGiftBagListener(final OnCheckGiftBagListener checkGiftBagListener) {
        setOnOperateGiftBagListener(new OnOperateGiftBagListener() {
            @Override
            public void onOperateGiftBagClick(GiftBagDao giftBagDao) {
                if (checkGiftBagListener != null) {
                    checkGiftBagListener.onCheckGiftBagClick(giftBagDao);
                }
            }
        });
    }
}
