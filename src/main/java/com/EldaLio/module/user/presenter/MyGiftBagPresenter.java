/*
 * Loads one page of the user's claimed gift bags and reports either the list or a failure reason
 * to the view. The reply's code and list choose among three outcomes. Every request is tracked in
 * a composite that unsubscribe clears.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.MyGiftBagContract;
import com.EldaLio.remote.bean.MyGiftBagListDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.LLog;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的礼包 Presenter
 */

public class MyGiftBagPresenter implements MyGiftBagContract.Presenter {

    MyGiftBagContract.View view;
    /**
     * Only the latest request is kept here; cancellation relies on the composite.
     */
    private Subscription subscription;
    private CompositeSubscription mSubscriptions;

    public MyGiftBagPresenter(MyGiftBagContract.View view) {

        this.view = view;
        this.view.setPresenter(this);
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
    public void loadMyGiftBag(Context context,int page) {
        // Needs a logged-in user, since getUser() is dereferenced directly.
        String userId = UserManager.getInstance().getUser().getUid();

        // The page number goes inside the packed parameters. The presenter keeps no page state, so
        // the caller tracks which page comes next.
        String packedRequestParams = TransformUtil.getParams(
                RequestParamsFactory.getMyGiftBagListParamsData(context, userId, page),
                AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance()
                .getMyGiftBagList(packedRequestParams, userId,
                        new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onError(String error) {
                                view.loadMyGiftBagByIdFail(error);
                                LLog.e("我的礼包列表失败 " + error);
                            }

                            @Override
                            public void onNext(String jsonStr) {
                                LLog.e("我的礼包列表成功 " + jsonStr);
                                Gson gson = new Gson();
                                MyGiftBagListDao giftBagListDao = gson.fromJson(jsonStr, MyGiftBagListDao.class);
                                // Code 0 with a null or empty list sends the fixed string "noData"
                                // instead of a server message. For example, code 0 with 0 items
                                // gives "noData", code 0 with 3 items gives loadMyGiftBagSuccess,
                                // and a non-zero code gives the server's msg.
                                if (giftBagListDao.getCode() == 0 && (giftBagListDao.getMyGiftBagDaoList() == null
                                        || giftBagListDao.getMyGiftBagDaoList().size() <= 0)) {
                                    view.loadMyGiftBagByIdFail("noData");
                                } else if (giftBagListDao.getCode() == 0) {
                                    view.loadMyGiftBagSuccess(giftBagListDao.getMyGiftBagDaoList());
                                } else {
                                    view.loadMyGiftBagByIdFail(giftBagListDao.getMsg());
                                }

                            }
                        }));

        mSubscriptions.add(subscription);
    }
}
