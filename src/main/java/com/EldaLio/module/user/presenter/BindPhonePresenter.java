/*
 * Handles the two requests for binding a phone. verify asks the server for a code for a phone
 * number, and BindPhone sends that number, the hashed password, the code and the user id. Both
 * pack their parameters, call RetrofitUtil with a ProgressSubscriber and report to the same view,
 * and failures of either go to view.fail. BindPhone's reply updates the global isBindPhone flag
 * before the view is told. Subscriptions are collected so unsubscribe cancels pending replies.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.BindPhoneContract;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.bean.BindPhoneDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.SecurityUtils;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BindPhonePresenter implements BindPhoneContract.Presenter {
    BindPhoneContract.View view;
    private Subscription subscription;
    private CompositeSubscription mSubscriptions;


    public BindPhonePresenter(BindPhoneContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear() cancels pending replies but keeps the composite usable for later requests.
        mSubscriptions.clear();
    }

    @Override
    public void BindPhone(final Context context, final String account,
                          String password, String code) {

        // The password is sent only as an MD5 hash of itself, SECRETTOKEN and itself again.
        String psw = SecurityUtils.getMD5Str(password + AppConfig.SECRETTOKEN + password);
        final String userId = UserManager.getInstance().getUser().getUid();
        // The user id goes both inside the packed parameters and as a separate argument to
        // bindPhone; getUser() must not be null.
        String packedRequestParmars = TransformUtil.getParams(RequestParamsFactory
                        .getBindPhoneParamsData(context, account, psw,code,userId),
                AppConfig.EncryptToken + AppConfig.appKey);

        subscription = RetrofitUtil.getInstance()
                .bindPhone(packedRequestParmars, userId,
                        new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onError(String error) {
                                view.fail(error);
                            }

                            @Override
                            public void onNext(String jsonStr) {
                                Gson gson = new Gson();
                                BindPhoneDao bindPhoneDao = gson.fromJson(jsonStr,
                                        BindPhoneDao.class);
                                // A mobile value of 0 marks the phone as bound (isBindPhone true);
                                // any other value clears the flag.
                                if (bindPhoneDao.getMobile()==0) {
                                    AppConfig.isBindPhone = true;
                                } else {
                                    AppConfig.isBindPhone = false;
                                }

                                // The server message is passed on whatever the mobile value was,
                                // so the view gets it in both cases.
                                view.BindPhoneSuccess(bindPhoneDao.getMsg());

                            }
                        }));

        mSubscriptions.add(subscription);

    }

    @Override
    public void verify(final Context context, String phone) {
        // The request type is the fixed value "2", no user id is sent, and the packing key here is
        // SECRETTOKEN plus appKey.
        String packedRequestParmars = TransformUtil.getParams(RequestParamsFactory
                        .getVerifyParamsData(context, phone, "2"),
                AppConfig.SECRETTOKEN + AppConfig.appKey);

        subscription = RetrofitUtil.getInstance()
                .verifyCode(packedRequestParmars,
                        new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onError(String error) {
                                view.fail(error);
                            }

                            @Override
                            public void onNext(String jsonStr) {
                                Gson gson = new Gson();
                                BaseDao dao = gson.fromJson(jsonStr,
                                        BaseDao.class);
                                // Only the message is read; the reply's code is not checked, so
                                // any parsed reply reaches verifySuccess.
                                view.verifySuccess(dao.getMsg());

                            }
                        }));

        mSubscriptions.add(subscription);
    }
}
