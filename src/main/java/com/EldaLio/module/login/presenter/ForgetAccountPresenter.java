/*
 * Looks up the accounts tied to this device and hands them to the forgot-account screen.
 * loadAllAccounts builds signed request parameters from the context alone and starts the
 * findAccount call. The call's subscription goes into a shared CompositeSubscription, and
 * unsubscribe cancels it there. The raw JSON reply is parsed with Gson. A non-empty account list
 * goes to the view's success callback, and anything else goes to its fail callback.
 */
package com.EldaLio.module.login.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.login.contract.ForgetAccountContract;
import com.EldaLio.remote.bean.AccountDao;
import com.EldaLio.remote.bean.FindAccountDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.utils.LLog;
import com.google.gson.Gson;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ForgetAccountPresenter implements ForgetAccountContract.Presenter {

    private ForgetAccountContract.View mView;
    /**
     * Holds only the most recently started request; each call overwrites it, while mSubscriptions
     * keeps every request so unsubscribe can cancel all of them.
     */
    private Subscription subscription;

    private CompositeSubscription mSubscriptions;

    public ForgetAccountPresenter(ForgetAccountContract.View mView) {
        this.mView = mView;
        // The view and presenter now reference each other, so the view can call back into this
        // presenter.
        mView.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every tracked request and empties the set but leaves it usable, so
        // a later loadAllAccounts still works.
        mSubscriptions.clear();
    }

    @Override
    public void loadAllAccounts(Context context) {
        String params = TransformUtil.getParams(RequestParamsFactory.getFindAccountParamsData(context), AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().findAccount(params, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                mView.loadedAllAccountFail(msg);
            }

            @Override
            public void onNext(String string) {
                LLog.e("找回账号  == " + string);
                Gson gson = new Gson();
                FindAccountDao findAccountDao = gson.fromJson(string, FindAccountDao.class);
                List<AccountDao> accountDaoList = findAccountDao.getAccountDaoList();
                // A null list and an empty list both count as failure with a fixed message, so
                // loadedAllAccountSuccess only receives at least one account.
                if (accountDaoList != null && accountDaoList.size() > 0) {
                    mView.loadedAllAccountSuccess(accountDaoList);
                } else {
                    mView.loadedAllAccountFail("找不到账号");
                }

            }
        }));
        mSubscriptions.add(subscription);
    }
}
