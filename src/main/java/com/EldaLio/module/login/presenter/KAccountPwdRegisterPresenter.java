/*
 * Registers a new account with an account name and password and treats the reply as a completed
 * login. registerAndLogin hashes the password, signs the parameters and starts the register call,
 * which is tracked for unsubscribe. The reply is parsed into a LoginDao and goes to the same
 * loginSuccess and loginFailed callbacks that the login screens use.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.login.contract.KAccountPwdRegisterContract;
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

public class KAccountPwdRegisterPresenter implements KAccountPwdRegisterContract.Presenter {

    private KAccountPwdRegisterContract.View mView;
    private Subscription subscription;

    private CompositeSubscription mSubscriptions;

    public KAccountPwdRegisterPresenter(KAccountPwdRegisterContract.View mView) {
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
    public void registerAndLogin(Context context, String account, String pwd) {
        // The hash matches KAccountPwdLoginPresenter's, MD5 of pwd + SECRETTOKEN + pwd, so an
        // account registered here can log in there. The trailing 1 is passed through unchanged.
        String params = TransformUtil.getParams(RequestParamsFactory.getRegisterParamsData(context, account, SecurityUtils.getMD5Str(pwd + AppConfig.SECRETTOKEN + pwd), 1), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().register(params, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                // Registration failures are reported through loginFailed, because this contract's
                // view shares its callbacks with login.
                mView.loginFailed(msg);
            }

            @Override
            public void onNext(String string) {
                Gson gson = new Gson();
                LoginDao loginDao = gson.fromJson(string, LoginDao.class);
                // The typed plain password is attached to the result, just as account login does,
                // so the view gets the same LoginDao shape from either path.
                loginDao.setPassword(pwd);
                mView.loginSuccess(loginDao);
            }
        }));
        mSubscriptions.add(subscription);
    }
}
