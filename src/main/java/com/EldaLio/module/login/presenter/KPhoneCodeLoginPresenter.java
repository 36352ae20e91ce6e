/*
 * Runs a phone-and-code login for its screen. fetchPhoneCode asks the server to send a code to the
 * phone. codeLogin then submits that phone and code. Both requests share one CompositeSubscription
 * that unsubscribe clears. A failed code request shows a Toast directly, while a failed login goes
 * to the view's loginFailed. Success replies are parsed with Gson into BaseDao or LoginDao
 * respectively.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.login.contract.KPhoneCodeLoginContract;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class KPhoneCodeLoginPresenter implements KPhoneCodeLoginContract.Presenter {

    private KPhoneCodeLoginContract.View mView;
    private Subscription subscription;

    private CompositeSubscription mSubscriptions;

    public KPhoneCodeLoginPresenter(KPhoneCodeLoginContract.View mView) {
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
    public void fetchPhoneCode(Context context, String phone) {
        // Passes "5" to the verify builder, the same value KPhoneLoginPresenter uses for this
        // request.
        String params = TransformUtil.getParams(RequestParamsFactory.getVerifyParamsData(context, phone, "5"), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().verifyCode(params, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                // This error is shown as a Toast from the passed context, not through the view, so
                // the view gets no failure callback for code requests.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String string) {
                Gson gson = new Gson();
                BaseDao baseDao = gson.fromJson(string, BaseDao.class);
                mView.sendPhoneCodeFinish(baseDao.getMsg());
            }
        }));
        mSubscriptions.add(subscription);
    }

    @Override
    public void codeLogin(Context context, String phone, String phoneCode) {
        // Passes "0" to the code-login builder, where KLoginFirstPresenter's phone code login
        // passes "1".
        String params = TransformUtil.getParams(RequestParamsFactory.getCodeLoginParamsData(context, phone, phoneCode, "0"), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().codeLogin(params, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                mView.loginFailed(msg);
            }

            @Override
            public void onNext(String string) {
                Gson gson = new Gson();
                LoginDao loginDao = gson.fromJson(string, LoginDao.class);
                // As in the other code logins, the code fills the password field of the result.
                loginDao.setPassword(phoneCode);
                mView.loginSuccess(loginDao);
            }
        }));
        mSubscriptions.add(subscription);
    }
}
