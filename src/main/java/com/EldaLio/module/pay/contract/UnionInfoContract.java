/*
 * Pairs the view and presenter for the saved bank card list. unionInfoPay fetches the list and
 * answers through unionInfoSuccess. unionDelete removes one card by its number and answers through
 * unionDeleteSuccess. All errors share fail.
 */
package com.EldaLio.module.pay.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;
import com.EldaLio.remote.bean.UnionInfoDao;

public class UnionInfoContract {

    public interface View extends BaseView<Presenter> {

        // 银行卡列表获取成功
        void unionInfoSuccess(UnionInfoDao unionInfoDao);

        // 银行卡删除成功
        void unionDeleteSuccess(String msg);

        void unionPaySuccess(String msg);

        void fail(String msg);
    }

    public interface Presenter extends BasePresenter {

        void unionInfoPay(Context context);

        void unionDelete(Context context, String cardNumber);

    }

}
