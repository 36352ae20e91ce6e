/*
 * Pairs the view and presenter for resetting a password by phone. First verify requests a code for
 * the phone, then forgetPassword sends the phone, the code and the new password. Errors from both
 * steps go through the one shared fail method.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;

public class ForgetPasswordContract {

    public interface View extends BaseView<Presenter> {

        void forgetPasswordSuccess(String msg);

        // 验证码发送成功
        void verifySuccess(String msg);

        void fail(String msg);
    }

    public interface Presenter extends BasePresenter {

        void forgetPassword(Context context, String phone, String phoneCode, String newPassword);

        void verify(Context context, String phone);
    }
}
