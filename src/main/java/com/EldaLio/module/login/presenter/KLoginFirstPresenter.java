/*
 * Drives a single view through three ways to log in: account and password, phone and code, or fast
 * login that sends only context-derived data. Each path signs its parameters, starts a request,
 * and tracks it in a shared CompositeSubscription. Each then parses the reply into a LoginDao.
 * Password and code logins go straight to loginSuccess. Fast login branches on the server's
 * loginStatus to succeed or to send the user to phone or account login. unsubscribe cancels the
 * requests before detaching the view.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.login.contract.KSwitchAccountLoginContract;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.utils.SecurityUtils;
import com.google.gson.Gson;

import java.security.SecureRandom;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class KLoginFirstPresenter implements KSwitchAccountLoginContract.Presenter {


    private KSwitchAccountLoginContract.View mView;
    private Subscription subscription;

    private CompositeSubscription mSubscriptions;

    public KLoginFirstPresenter(KSwitchAccountLoginContract.View mView) {
        this.mView = mView;
        mView.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.clear();
        // Requests are cleared before the view is dropped, so no pending callback is delivered
        // after mView becomes null; the presenter also unregisters itself from the view.
        if (subscription != null) this.subscription = null;
        if (mView != null) {
            mView.setPresenter(null);
            mView = null;
        }
    }

    @Override
    public void accountPwdLogin(Context context, String account, String pwd) {
        // Same MD5 scheme as the other password logins: pwd + SECRETTOKEN + pwd.
        String params = TransformUtil.getParams(RequestParamsFactory.getLoginParamsData(context, account, SecurityUtils.getMD5Str(pwd + AppConfig.SECRETTOKEN + pwd)), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().login(params, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                mView.loginFailed(msg);
            }

            @Override
            public void onNext(String string) {
                Gson gson = new Gson();
                LoginDao loginDao = gson.fromJson(string, LoginDao.class);
                loginDao.setPassword(pwd);
                mView.loginSuccess(loginDao);
            }
        }));
        mSubscriptions.add(subscription);
    }

    @Override
    public void phoneCodeLogin(Context context, String phone, String code) {
        // Passes "1" as the last argument, while KPhoneCodeLoginPresenter sends "0" to the same
        // builder.
        String params = TransformUtil.getParams(RequestParamsFactory.getCodeLoginParamsData(context, phone, code, "1"), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().codeLogin(params, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                mView.loginFailed(msg);
            }

            @Override
            public void onNext(String string) {
                Gson gson = new Gson();
                LoginDao loginDao = gson.fromJson(string, LoginDao.class);
                // The verification code is stored in the password field, so the view handles a
                // code login like a password login.
                loginDao.setPassword(code);
                mView.loginSuccess(loginDao);
            }
        }));
        mSubscriptions.add(subscription);
    }

    @Override
    public void fastLogin(Context context) {
        String params = TransformUtil.getParams(RequestParamsFactory.getFastLoginParamsData(context), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().fastLogin(params, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                mView.loginFailed(msg);
            }

            @Override
            public void onNext(String string) {
                Gson gson = new Gson();
                LoginDao loginDao = gson.fromJson(string, LoginDao.class);
                //标记为快速登录
                loginDao.setIsFastLogin("1");
                switch (loginDao.getLoginStatus()) {
                    case 0://登录成功，生成六位随机密码
                        // nextInt(900000) returns 0 to 899999, and adding 100000 gives 100000 to
                        // 999999, always six digits. For example, 23456 becomes 123456. The number
                        // is stored as a string password.
                        int password = new SecureRandom().nextInt(900000) + 100000;
                        loginDao.setPassword(password + "");
                        mView.loginSuccess(loginDao);
                        break;
                    case 1://登录失败，使用手机号
                        mView.usePhoneLogin(loginDao);
                        break;
                    // Any loginStatus other than 0 or 1, including negatives, falls through to
                    // account login.
                    default://登录失败，使用账号
                        mView.useAccountLogin(loginDao);
                        break;
                }
            }
        }));
        mSubscriptions.add(subscription);
    }



}
