/*
 * Logs in with a phone number and password for its screen. phonePwdLogin hashes the password and
 * signs the parameters, then starts the same login request used by account login. It tracks the
 * request for unsubscribe. It parses the reply into a LoginDao for loginSuccess, and errors go to
 * loginFailed.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.login.contract.KPhonePwdLoginContract;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.utils.SecurityUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class KPhonePwdLoginPresenter implements KPhonePwdLoginContract.Presenter {

    private KPhonePwdLoginContract.View mView;
    private Subscription subscription;

    private CompositeSubscription mSubscriptions;

    public KPhonePwdLoginPresenter(KPhonePwdLoginContract.View mView) {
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
    }


    @Override
    public void phonePwdLogin(Context context, String phone, String pwd) {
        // The phone number goes in the account slot of the same builder as account login, hashed
        // with the shared MD5 pwd + SECRETTOKEN + pwd scheme.
        String params = TransformUtil.getParams(RequestParamsFactory.getLoginParamsData(context, phone, SecurityUtils.getMD5Str(pwd + AppConfig.SECRETTOKEN + pwd)), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().login(params, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                mView.loginFailed(msg);
            }

            @Override
            public void onNext(String string) {
                Gson gson = new Gson();
                LoginDao loginDao = gson.fromJson(string, LoginDao.class);
                // The typed plain password is attached to the parsed result before the view
                // receives it.
                loginDao.setPassword(pwd);
                mView.loginSuccess(loginDao);
            }
        }));
        mSubscriptions.add(subscription);
    }
}
