/*
 * Runs the forgot-password flow for the matching screen in two steps. First verify asks the server
 * to send a code to a phone number. Then forgetPassword submits the phone, that code and the
 * hashed new password. Both requests are added to one CompositeSubscription that unsubscribe
 * clears. Each reports errors through view.fail and success through its own callback, carrying the
 * server's msg text.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.login.contract.ForgetPasswordContract;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.utils.SecurityUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ForgetPasswordPresenter implements ForgetPasswordContract.Presenter {

    ForgetPasswordContract.View  view;
    private Subscription subscription;

    private CompositeSubscription mSubscriptions;

    public ForgetPasswordPresenter(ForgetPasswordContract.View view) {
        this.view = view;
        view.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        mSubscriptions.clear();
    }


    @Override
    public void forgetPassword(Context context, String phone, String phoneCode, String newPassword) {
        // The new password is sent as MD5 of newPassword + SECRETTOKEN + newPassword, so "abc" is
        // hashed as "abc", the token, then "abc" again. This matches the login presenters, so a
        // reset password hashes the same way at login.
        String params = TransformUtil.getParams(RequestParamsFactory.getForgetPwdParamsData(context,phone,phoneCode,SecurityUtils.getMD5Str(newPassword+AppConfig.SECRETTOKEN+newPassword)) , AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().forgetPasswork(params, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.fail(msg);
            }

            @Override
            public void onNext(String string) {
                //提示找回成功
                Gson gson = new Gson();
                BaseDao baseDao = gson.fromJson(string, BaseDao.class);
                // Only the msg field of the parsed BaseDao is used; it becomes the success text
                // shown by the view.
                view.forgetPasswordSuccess(baseDao.getMsg());
            }
        }));
        mSubscriptions.add(subscription);
    }

    @Override
    public void verify(Context context, String phone) {
        // Passes the literal "4" to the same verify builder that the phone-login presenters call
        // with "5"; change either value only with the server's meaning in hand.
        String params = TransformUtil.getParams(RequestParamsFactory.getVerifyParamsData(context, phone, "4"), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().verifyCode(params, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.fail(msg);
            }

            @Override
            public void onNext(String string) {
                Gson gson = new Gson();
                BaseDao baseDao = gson.fromJson(string, BaseDao.class);
                view.verifySuccess(baseDao.getMsg());
            }
        }));
        mSubscriptions.add(subscription);
    }
}
