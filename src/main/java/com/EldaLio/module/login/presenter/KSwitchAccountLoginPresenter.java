/*
 * Drives the three login flows of the account-switch screen: account and password, phone and
 * verification code, and a one-tap fast login. Each method builds a parameter map and encodes it
 * with TransformUtil, keyed by SECRETTOKEN plus appKey. It then sends it through a RetrofitUtil
 * call wrapped in a ProgressSubscriber, and reports the parsed LoginDao or the error text back to
 * the view. Every request joins one CompositeSubscription, so unsubscribe cancels all pending
 * logins together.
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

import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class KSwitchAccountLoginPresenter implements KSwitchAccountLoginContract.Presenter {
    private KSwitchAccountLoginContract.View mView;
    private CompositeSubscription mSubscriptions;
    /**
     * Holds only the most recently started request; each login method overwrites it, but earlier
     * ones stay in mSubscriptions and are still cancelled by unsubscribe.
     */
    private Subscription subscription;

    public KSwitchAccountLoginPresenter(KSwitchAccountLoginContract.View mView) {
        this.mView = mView;
        // The presenter registers itself with the view during construction, so the view can call
        // back into it as soon as the constructor returns.
        mView.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every pending login and empties the set while leaving it usable, so
        // new logins can still be started after this call.
        mSubscriptions.clear();
        if (mView != null) {
            mView.setPresenter(null);
        }
    }

    @Override
    public void accountPwdLogin(Context context, final String userName, final String password) {
        // The password is not sent as typed: it is hashed with MD5 over the password, SECRETTOKEN
        // and the password again, joined in that order.
        HashMap<String, Object> userInfo = RequestParamsFactory.getLoginParamsData(context, userName, SecurityUtils.getMD5Str(password + AppConfig.SECRETTOKEN + password));
        String params = TransformUtil.getParams(userInfo, AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().login(params, new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String data) {
                LoginDao loginDao = new Gson().fromJson(data, LoginDao.class);
                // The plain password the user typed, not its hash, is stored on the result for the
                // view.
                loginDao.setPassword(password);
                mView.loginSuccess(loginDao);
            }

            @Override
            public void onError(String errorMsg) {
                mView.loginFailed(errorMsg);
            }
        }));

        mSubscriptions.add(subscription);
    }

    @Override
    public void phoneCodeLogin(Context context, final String userName, final String code) {
        HashMap<String, Object> codeUserInfo = RequestParamsFactory.getCodeLoginParamsData(context, userName, code, "1");
        String paramsLogin = TransformUtil.getParams(codeUserInfo, AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().codeLogin(paramsLogin, new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String data) {
                LoginDao loginDao = new Gson().fromJson(data, LoginDao.class);
                // For code login the verification code takes the place of the password on the
                // returned LoginDao.
                loginDao.setPassword(code);
                mView.loginSuccess(loginDao);
            }

            @Override
            public void onError(String errorMsg) {
                mView.loginFailed(errorMsg);
            }
        }));
        mSubscriptions.add(subscription);
    }

    @Override
    public void fastLogin(Context context) {
        HashMap<String, Object> fastUserInfo = RequestParamsFactory.getFastLoginParamsData(context);
        String fastLoginParams = TransformUtil.getParams( fastUserInfo, AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().fastLogin(fastLoginParams, new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String data) {

                LoginDao loginDao = new Gson().fromJson(data, LoginDao.class);
                // Fast login has no credentials, so the password is set empty and the result is
                // flagged as a fast login before it is dispatched.
                loginDao.setPassword("");
                loginDao.setIsFastLogin("1");
                // Status 0 is the only success; 1 routes to phone login and every other value to
                // account login, each receiving the same parsed object.
                if (loginDao.getLoginStatus() == 0) {
                    mView.loginSuccess(loginDao);
                } else if (loginDao.getLoginStatus() == 1) {
                    //登录失败，使用手机号
                    mView.usePhoneLogin(loginDao);
                } else {
                    //登录失败，使用账号
                    mView.useAccountLogin(loginDao);
                }
            }

            @Override
            public void onError(String errorMsg) {
                mView.loginFailed(errorMsg);
            }
        }));
        mSubscriptions.add(subscription);
    }

}
