/*
 * Pairs the view and presenter for adding a bank card. addUnionCard sends the card data object,
 * and the view receives addUnionCardSuccess or fail, each with a message.
 */
package com.EldaLio.module.pay.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;
import com.EldaLio.remote.bean.UnionCardDao;

public class UnionCardContract {

    public interface View extends BaseView<Presenter> {

        // 添加银行卡成功
        void addUnionCardSuccess(String msg);

        void fail(String msg);
    }

    public interface Presenter extends BasePresenter {

        void addUnionCard(Context context, UnionCardDao unionCardDao);

    }

}
