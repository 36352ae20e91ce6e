/*
 * Fetches the current user's union card info and deletes a card by number, reporting the results
 * to the view. Both methods build encoded params from the uid with RequestParamsFactory and
 * TransformUtil and call the matching RetrofitUtil endpoint. Each then adds its Subscription to a
 * shared CompositeSubscription. unionInfoPay hands the parsed UnionInfoDao to the view, while
 * unionDelete passes on only the reply's msg text; errors go to view.fail in both.
 */
package com.EldaLio.module.pay.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.pay.contract.UnionInfoContract;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.bean.UnionInfoDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UnionInfoPresenter implements UnionInfoContract.Presenter {

    UnionInfoContract.View view;
    private CompositeSubscription mSubscriptions;
    private Subscription subscription;

    public UnionInfoPresenter(UnionInfoContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }


    @Override
    public void unionInfoPay(Context context) {
        // Assumes a logged-in user: the uid is read straight from UserManager and is also passed
        // to unionInfo as its own argument.
        String id = UserManager.getInstance().getUser().getUid();
        String param = TransformUtil.getParams(RequestParamsFactory.getUnionInfoParamsData(context, id), AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance()
                .unionInfo(param, id
                        , new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onNext(String data) {
                                UnionInfoDao dao = new Gson().fromJson(data, UnionInfoDao.class);
                                view.unionInfoSuccess(dao);
                            }

                            @Override
                            public void onError(String msg) {
                                view.fail(msg);
                            }
                        })); //将CompositeSubscription 和 subscription 关联
        mSubscriptions.add(subscription);

    }

    @Override
    public void unionDelete(Context context, String cardNumber) {
        String id = UserManager.getInstance().getUser().getUid();
        // The card number goes only into the encoded params; the plain id argument is the user's
        // uid.
        String param = TransformUtil.getParams(RequestParamsFactory.getUnionDeleteParamsData(context, id, cardNumber), AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance()
                .unionDelete(param, id
                        , new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onNext(String data) {
                                // The delete reply is read as a generic BaseDao, because only its
                                // msg is used.
                                BaseDao baseDao = new Gson().fromJson(data, BaseDao.class);
                                view.unionDeleteSuccess(baseDao.getMsg());
                            }

                            @Override
                            public void onError(String msg) {
                                view.fail(msg);
                            }
                        })); //将CompositeSubscription 和 subscription 关联
        // Each request stays in the composite even though the field is overwritten, so clearing it
        // cancels both info and delete calls.
        mSubscriptions.add(subscription);

    }

    @Override
    public void unsubscribe() {
        // clear() cancels pending info and delete requests and leaves the composite open for new
        // ones.
        mSubscriptions.clear();
    }

    @Override
    public void subscribe() {

    }


}
