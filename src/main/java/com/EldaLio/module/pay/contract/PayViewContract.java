/*
 * Pairs the view and presenter for starting a payment on one of three channels. Each presenter
 * method takes the same Context and order ID, and each channel has its own success callback that
 * carries that channel's data object. Errors from all three channels share the single fail method,
 * so fail alone does not tell which channel failed.
 */
package com.EldaLio.module.pay.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;
import com.EldaLio.remote.bean.PayViewAlipayDao;
import com.EldaLio.remote.bean.PayViewSpareDao;
import com.EldaLio.remote.bean.PayViewWechatDao;

public class PayViewContract {

    public interface View extends BaseView<Presenter> {

        void aliPaySuccess(PayViewAlipayDao payViewAlipayDao);

        void wechatPaySuccess(PayViewWechatDao payViewWechatDao);

        void sparePaySuccess(PayViewSpareDao payViewSpareDao);

        void fail(String msg);
    }

    public interface Presenter extends BasePresenter {

        // 支付宝支付
        void aliPay(Context context, String orderID);

        // 微信支付
        void wechatPay(Context context, String orderID);

        // 备用支付
        void sparePay(Context context, String orderID);

    }

}
