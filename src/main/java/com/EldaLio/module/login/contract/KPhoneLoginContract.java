/*
 * Pairs a view and presenter that only request a phone verification code; the view's single
 * callback, sendPhoneCodeFinish, takes a message about the finished request.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;

public class KPhoneLoginContract {

    public interface View extends BaseView<Presenter> {

        // 发送验证码结束
        void sendPhoneCodeFinish(String msg);
    }

    public interface Presenter extends BasePresenter {

        void fetchPhoneCode(Context mContext, String phoneCode);

    }

}
