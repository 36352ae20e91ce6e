/*
 * Pairs a view and presenter for logging in again as a previously used account: fastLogin needs
 * only a Context, while accountPwdLogin and phoneCodeLogin take credentials. Beyond success and
 * failure, the view can be told to switch to account login or phone login, and each of those calls
 * is given a LoginDao.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;
import com.EldaLio.remote.bean.LoginDao;

public class KSwitchAccountLoginContract {

    public interface View extends BaseView<Presenter> {
        // 登录过程有问题，告诉用户
        void loginFailed(String msg);

        // 告诉用户登录成功了
        void loginSuccess(LoginDao loginDao);

        // 使用账号密码重新登录
        void useAccountLogin(LoginDao loginDao);

        // 使用手机登录
        void usePhoneLogin(LoginDao loginDao);

    }

    public interface Presenter extends BasePresenter {

        void fastLogin(Context mContext);

        void accountPwdLogin(Context mContext, String account, String password);

        void phoneCodeLogin(Context mContext, String phoneCode, String msg);

    }

}
