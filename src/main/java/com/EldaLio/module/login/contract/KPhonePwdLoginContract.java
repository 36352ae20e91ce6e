/*
 * Pairs a view and presenter for logging in with a phone number and password through
 * phonePwdLogin; the view reports the outcome through loginFailed with a message or loginSuccess
 * with a LoginDao.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;
import com.EldaLio.remote.bean.LoginDao;

public class KPhonePwdLoginContract {

    public interface View extends BaseView<Presenter> {

        // 登录过程有问题，告诉用户
        void loginFailed(String msg);

        // 告诉用户登录成功了
        void loginSuccess(LoginDao loginDao);

    }

    public interface Presenter extends BasePresenter {

        void phonePwdLogin(Context mContext, String account, String password);

    }

}
