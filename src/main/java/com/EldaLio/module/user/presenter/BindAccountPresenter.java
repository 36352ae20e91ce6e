/*
 * Binds an account name and password to the logged-in user. BindAccount hashes the password, packs
 * it with the account and user id, and sends the request through RetrofitUtil. On success the JSON
 * reply sets the global one-key flag and stored account in AppConfig before the view is told;
 * errors go straight to the view. Each request's subscription goes into a composite so unsubscribe
 * can cancel pending replies.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.BindAccountContract;
import com.EldaLio.remote.bean.BindAccountDao;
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

public class BindAccountPresenter implements BindAccountContract.Presenter {
    BindAccountContract.View view;
    /**
     * Holds only the latest request; the composite is what tracks all of them for cancellation.
     */
    private Subscription subscription;
    private CompositeSubscription mSubscriptions;


    public BindAccountPresenter(BindAccountContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every held request but leaves the composite usable, so BindAccount
        // can still be called afterwards.
        mSubscriptions.clear();
    }

    @Override
    public void BindAccount(final Context context, final String account,
                            String password) {
        // Only this hash goes into the request: MD5 of the password, then SECRETTOKEN, then the
        // password again.
        String psw = SecurityUtils.getMD5Str(password + AppConfig.SECRETTOKEN + password);
        // Needs a logged-in user, since getUser() is dereferenced directly.
        final String userId = UserManager.getInstance().getUser().getUid();
        String packedRequestParmars = TransformUtil.getParams(RequestParamsFactory
                        .getBindAccountParamsData(context, account, psw, userId),
                AppConfig.EncryptToken + AppConfig.appKey);

        subscription = RetrofitUtil.getInstance()
                .bindAccount(packedRequestParmars, userId,
                        new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onError(String error) {
                                view.BindAccountFail(error);
                            }

                            @Override
                            public void onNext(String jsonStr) {
                                Gson gson = new Gson();
                                BindAccountDao bindAccountDao = gson.fromJson(jsonStr,
                                        BindAccountDao.class);
                                // A oneKey of 0 sets isOneKey to true; any other value, such as 1,
                                // sets it to false.
                                if (bindAccountDao.getOneKey()==0) {
                                    AppConfig.isOneKey = true;
                                } else {
                                    AppConfig.isOneKey = false;
                                }

                                // The account is stored globally before the view hears of success,
                                // so the view's callback already sees the new value.
                                AppConfig.account = account;
                                view.BindAccountSuccess(bindAccountDao.getMsg());

                            }
                        }));

        mSubscriptions.add(subscription);

    }
}
