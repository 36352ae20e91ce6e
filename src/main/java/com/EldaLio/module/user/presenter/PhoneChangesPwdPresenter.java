/*
 * Drives the SMS-code password reset for a phone number. verify asks the server to send a code to
 * the mobile, and phoneChangesPwd submits the phone, the code and the new password. Both build a
 * parameter map through RequestParamsFactory, pack it with TransformUtil.getParams under
 * SECRETTOKEN plus appKey, and pass it to a RetrofitUtil call wrapped in a ProgressSubscriber. A
 * reply is parsed as BaseDao and only its message reaches the view, while errors go to view.fail.
 * Each request subscription joins mSubscriptions, so unsubscribe cancels all pending calls at
 * once.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.PhoneChangesPwdContract;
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

public class PhoneChangesPwdPresenter implements PhoneChangesPwdContract.Presenter {

    PhoneChangesPwdContract.View view;
    private CompositeSubscription mSubscriptions;
    private Subscription subscription;

    public PhoneChangesPwdPresenter(PhoneChangesPwdContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear cancels every pending request but leaves the composite usable, so later requests
        // can still be added to it.
        mSubscriptions.clear();
    }

    @Override
    public void phoneChangesPwd(Context context,String newPwd,String phone,String code) {
        // The password is sent as MD5(pwd + SECRETTOKEN + pwd), so "abc" becomes the digest of
        // "abc", the token, then "abc". PwdChangesPwdPresenter hashes the same way, so the two
        // must change together.
        newPwd = SecurityUtils.getMD5Str(newPwd+ AppConfig.SECRETTOKEN+newPwd);
        java.util.HashMap<String, Object> map = RequestParamsFactory.getForgetPwdParamsData(context,phone,code,newPwd);
        String data = TransformUtil.getParams(map,AppConfig.SECRETTOKEN+AppConfig.appKey);

        subscription = RetrofitUtil.getInstance().forgetPasswork(data,new ProgressSubscriber<String>(true,context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.fail(msg);
            }

            @Override
            public void onNext(String data) {
                BaseDao dao = new Gson().fromJson(data,BaseDao.class);
                view.phoneChangesPwdSuccess(dao.getMsg());
            }
        }));

        mSubscriptions.add(subscription);
    }

    @Override
    public void verify(Context context,String mobile) {
        // The literal "4" is the third argument here; UnbindingUserPhonePresenter passes "3"
        // instead.
        java.util.HashMap<String, Object> map = RequestParamsFactory.getVerifyParamsData(context,mobile,"4");

        String data = TransformUtil.getParams(map,AppConfig.SECRETTOKEN+AppConfig.appKey);

        subscription = RetrofitUtil.getInstance().verifyCode(data,new ProgressSubscriber<String>(true,context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.fail(msg);
            }

            @Override
            public void onNext(String data) {
                BaseDao dao = new Gson().fromJson(data,BaseDao.class);
                view.verifySuccess(dao.getMsg());
            }
        }));

        mSubscriptions.add(subscription);
    }
}
