/*
 * Adapts a list of ReceiveGiftBagDao to the parent adapter, which works on GiftBagDao. The
 * parent's clicks are turned back into the subclass type for the listener declared here.
 */
package com.EldaLio.module.user.adapter;

import com.EldaLio.module.user.fragment.giftBag.adapter.GiftBagAdapter;
import com.EldaLio.remote.bean.GiftBagDao;
import com.EldaLio.remote.bean.ReceiveGiftBagDao;

import java.util.List;

/**
 * 可领取礼包的适配器。行布局和显示沿用 giftBag.adapter.GiftBagAdapter；列表由调用者持有，调用者修改后 notifyDataSetChanged。
 */
public class ReceiveGiftBagAdapter extends GiftBagAdapter {

    public interface OnOperateGiftBagListener {
        void onOperateGiftBagClick(ReceiveGiftBagDao giftBag);
    }

    @SuppressWarnings("unchecked")
    public ReceiveGiftBagAdapter(List<ReceiveGiftBagDao> giftBagDaoList) {
        // The double cast passes the same list as List<GiftBagDao> without copying it. It holds
        // only while every element is a ReceiveGiftBagDao, and the cast in the click handler
        // relies on that.
        super((List<GiftBagDao>) (List<? extends GiftBagDao>) giftBagDaoList);
    }

    /**
     * Overloads the parent's setter of the same name, and the argument type picks which one runs.
     */
    public void setOnOperateGiftBagListener(final OnOperateGiftBagListener operateGiftBagListener) {
        setOnOperateGiftBagListener(new GiftBagAdapter.OnOperateGiftBagListener() {
            @Override
            public void onOperateGiftBagClick(GiftBagDao giftBagDao) {
                if (operateGiftBagListener != null) {
                    // The cast holds because the items come from the ReceiveGiftBagDao list given
                    // to the constructor.
                    operateGiftBagListener.onOperateGiftBagClick((ReceiveGiftBagDao) giftBagDao);
                }
            }
        });
    }
}
