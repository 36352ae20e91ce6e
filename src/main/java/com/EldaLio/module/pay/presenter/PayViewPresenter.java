/*
 * Starts a payment for one order through one of three server routes, Alipay, WeChat or spare, and
 * passes the parsed reply to the view. The three pay methods follow the same steps. Each reads the
 * current uid and builds encoded params with TransformUtil.getParams and the EncryptToken plus
 * appKey string. It then calls the matching RetrofitUtil method and registers the resulting
 * Subscription in the shared CompositeSubscription. unsubscribe detaches the presenter from the
 * view and clears every pending request.
 */
package com.EldaLio.module.pay.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.pay.contract.PayViewContract;
import com.EldaLio.remote.bean.PayViewAlipayDao;
import com.EldaLio.remote.bean.PayViewSpareDao;
import com.EldaLio.remote.bean.PayViewWechatDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PayViewPresenter implements PayViewContract.Presenter {
    PayViewContract.View view;
    private CompositeSubscription mSubscriptions;
    private Subscription subscription;

    public PayViewPresenter(PayViewContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        this.mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void unsubscribe() {
        // Unlike the other pay presenters, this one also drops its own view reference here, not
        // just the view's link back to it.
        if (view != null) {
            view.setPresenter(null);
            this.view = null;
        }
        if (subscription != null) {
            subscription = null;
        }
        // clear() unsubscribes all requests added by the pay methods and keeps the composite
        // reusable.
        mSubscriptions.clear();
    }

    @Override
    public void subscribe() {


    }


    @Override
    public void aliPay(Context context, final String orderID) {
        String id = UserManager.getInstance().getUser().getUid();
        // The key argument is the concatenation of AppConfig.EncryptToken and AppConfig.appKey,
        // the same for all three routes.
        String param = TransformUtil.getParams(RequestParamsFactory.getAliPayParamsData(context, id, orderID), AppConfig.EncryptToken + AppConfig.appKey);

        subscription = RetrofitUtil.getInstance()
                .alipay(param, id
                        , new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onNext(String data) {
                                PayViewAlipayDao dao = new Gson().fromJson(data, PayViewAlipayDao.class);
                                // The order id is copied onto the parsed Alipay reply, so
                                // aliPaySuccess receives it together with the server data.
                                dao.setOrderId(orderID);
                                view.aliPaySuccess(dao);
                            }

                            @Override
                            public void onError(String msg) {
                                view.fail(msg);
                            }
                        })); //将CompositeSubscription 和 subscription 关联
        // Each call overwrites the subscription field, but every request is kept in the composite,
        // so parallel pay calls are all cancelled together.
        mSubscriptions.add(subscription);

    }

    @Override
    public void wechatPay(Context context, final String orderID) {
        String id = UserManager.getInstance().getUser().getUid();
        String param = TransformUtil.getParams(RequestParamsFactory.getWechatPayParamsData(context, id, orderID), AppConfig.EncryptToken + AppConfig.appKey);

        subscription = RetrofitUtil.getInstance()
                .wechat(param, id
                        , new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onNext(String data) {
                                PayViewWechatDao dao = new Gson().fromJson(data, PayViewWechatDao.class);
                                // Same step as for Alipay: the WeChat reply carries the requested
                                // order id into wechatPaySuccess.
                                dao.setOrderId(orderID);
                                view.wechatPaySuccess(dao);
                            }

                            @Override
                            public void onError(String msg) {
                                view.fail(msg);
                            }
                        })); //将CompositeSubscription 和 subscription 关联
        mSubscriptions.add(subscription);

    }

    @Override
    public void sparePay(Context context, final String orderID) {
        String id = UserManager.getInstance().getUser().getUid();
        String param = TransformUtil.getParams(RequestParamsFactory.getSparePayParamsData(context, id, orderID), AppConfig.EncryptToken + AppConfig.appKey);

        subscription = RetrofitUtil.getInstance()
                .spare(param, id
                        , new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onNext(String data) {
                                PayViewSpareDao dao = new Gson().fromJson(data, PayViewSpareDao.class);
                                // The spare reply is stamped with the order id too, before
                                // sparePaySuccess gets it.
                                dao.setOrderId(orderID);
                                view.sparePaySuccess(dao);
                            }

                            @Override
                            public void onError(String msg) {
                                view.fail(msg);
                            }
                        })); //将CompositeSubscription 和 subscription 关联
        mSubscriptions.add(subscription);

    }


}
