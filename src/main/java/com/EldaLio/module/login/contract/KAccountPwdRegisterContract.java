/*
 * Pairs a view and presenter for registering with an account name and password and then logging
 * in; the outcome of registerAndLogin reaches the view through loginFailed with a message or
 * loginSuccess with a LoginDao.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;
import com.EldaLio.remote.bean.LoginDao;

public class KAccountPwdRegisterContract {

    public interface View extends BaseView<Presenter> {
        // 登录过程中有问题，告知用户具体的问题
        void loginFailed(String msg);

        // 告诉用户登录成功了
        void loginSuccess(LoginDao loginDao);
    }

    public interface Presenter extends BasePresenter {

        void registerAndLogin(Context context, String account, String password);
    }
}
