/*
 * Pairs the view and presenter for recharge history. getPayRecord asks for one page, and the
 * presenter answers with payRecordSuccess and that page's records, or with fail and a message.
 */
package com.EldaLio.module.pay.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;
import com.EldaLio.remote.bean.PayRecordDataDao;

import java.util.ArrayList;

public class PayRecordContract {

    public interface View extends BaseView<Presenter> {

        // 充值记录获取成功
        void payRecordSuccess(ArrayList<PayRecordDataDao> daos);

        void fail(String msg);
    }

    public interface Presenter extends BasePresenter {

        void getPayRecord(Context context, int page);

    }

}
