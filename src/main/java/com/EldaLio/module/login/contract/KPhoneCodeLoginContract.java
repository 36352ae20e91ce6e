/*
 * Pairs a view and presenter for logging in with a phone verification code in two steps.
 * fetchPhoneCode requests a code, and the view answers that with sendPhoneCodeFinish; codeLogin
 * submits the phone and code, and the view answers that with loginFailed or loginSuccess.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;
import com.EldaLio.remote.bean.LoginDao;

public class KPhoneCodeLoginContract {

    public interface View extends BaseView<Presenter> {

        // 发送验证码结束
        void sendPhoneCodeFinish(String msg);

        // 登录过程有问题，告诉用户
        void loginFailed(String msg);

        // 告诉用户登录成功了
        void loginSuccess(LoginDao loginDao);

    }

    public interface Presenter extends BasePresenter {

        void fetchPhoneCode(Context mContext, String phoneCode);

        void codeLogin(Context mContext, String phoneCode, String msg);
    }

}
