/*
 * Loads one page of the signed-in user's pay records from the server and hands them to a view. The
 * constructor registers the presenter with its view. getPayRecord builds encoded params from the
 * user's uid and the page, calls orderLog, and the callback either turns the JSON reply into a
 * list or reports a failure. Every request is added to one CompositeSubscription, which
 * unsubscribe clears.
 */
package com.EldaLio.module.pay.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.pay.contract.PayRecordContract;
import com.EldaLio.remote.bean.PayRecordDao;
import com.EldaLio.remote.bean.PayRecordDataDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PayRecordPresenter implements PayRecordContract.Presenter {
    PayRecordContract.View view;
    private CompositeSubscription mSubscriptions;
    private Subscription subscription;

    public PayRecordPresenter(PayRecordContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void unsubscribe() {
        // clear() unsubscribes every pending request but leaves the composite usable, so
        // getPayRecord can still be called later.
        mSubscriptions.clear();
        if (view != null) {
            view.setPresenter(null);
        }

        if (subscription != null) {
            subscription = null;
        }
    }

    @Override
    public void subscribe() {


    }

    @Override
    public void getPayRecord(Context context, int page) {


        // Assumes a logged-in user, since getUser() is used directly; the uid is sent inside the
        // encoded params and also as its own argument to orderLog.
        String id = UserManager.getInstance().getUser().getUid();
        String param = TransformUtil.getParams(RequestParamsFactory.getPayRecordParamsData(context, id, page), AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance()
                .orderLog(param, id
                        , new ProgressSubscriber<String>(false, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onNext(String data) {
                                PayRecordDao dao = new Gson().fromJson(data, PayRecordDao.class);
                                PayRecordDataDao[] daoArray = dao.getData();
                                // The array is copied into an ArrayList for payRecordSuccess; an
                                // empty array sends the view the fixed no-records message instead
                                // of an empty list.
                                ArrayList<PayRecordDataDao> records = new ArrayList<>();
                                for (PayRecordDataDao record : daoArray) {
                                    records.add(record);
                                }
                                if (records.size() > 0) {
                                    view.payRecordSuccess(records);
                                } else {
                                    view.fail("暂无充值记录");
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                view.fail(msg);
                            }
                        })); //将CompositeSubscription 和 subscription 关联
        // The field keeps only the latest request, but each one is added here, so clearing the
        // composite cancels all that are still pending.
        mSubscriptions.add(subscription);

    }
}
