/*
 * Sends a new union card's details for the current user to the server and reports the server's
 * message back to the view. addUnionCard encodes the card together with the user's uid through
 * RequestParamsFactory and TransformUtil. The callback then reads the reply as a BaseDao. Requests
 * are tracked in one CompositeSubscription that unsubscribe clears.
 */
package com.EldaLio.module.pay.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.pay.contract.UnionCardContract;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.bean.UnionCardDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UnionCardPresenter implements UnionCardContract.Presenter {

    UnionCardContract.View view;
    private CompositeSubscription mSubscriptions;
    private Subscription subscription;

    public UnionCardPresenter(UnionCardContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void unsubscribe() {
        // This only cancels pending requests; the view keeps its presenter link and the
        // subscription field keeps its last value.
        mSubscriptions.clear();
    }

    @Override
    public void subscribe() {


    }

    @Override
    public void addUnionCard(Context context, UnionCardDao unionCardDao) {


        String id = UserManager.getInstance().getUser().getUid();
        // The whole UnionCardDao goes into the encoded params, while the uid is also passed
        // separately to unionCard.
        String param = TransformUtil.getParams(RequestParamsFactory.getUnionCardParamsData(context, id, unionCardDao), AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance()
                .unionCard(param, id
                        , new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onNext(String data) {
                                BaseDao baseDao = new Gson().fromJson(data, BaseDao.class);
                                // On success only the server's msg text reaches the view, not the
                                // parsed object.
                                view.addUnionCardSuccess(baseDao.getMsg());
                            }

                            @Override
                            public void onError(String msg) {
                                view.fail(msg);
                            }
                        })); //将CompositeSubscription 和 subscription 关联
        // It is registered here so that a clear() in unsubscribe cancels the request while it is
        // still pending.
        mSubscriptions.add(subscription);

    }


}
