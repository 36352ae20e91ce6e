/*
 * Submits and reads real-name identity data for the logged-in user. IDCard sends a name and ID
 * card number. On a reply whose IDCard field is 0, it notifies the SDK's real-name callback,
 * records the verified and adult status on the LSDK singleton and sets the AppConfig flags, then
 * tells the view. userReal fetches the stored name and card and hands them to the view unchanged.
 * Both calls share the subscription composite that unsubscribe clears.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.IDCardContract;
import com.EldaLio.remote.bean.IDCardDao;
import com.EldaLio.remote.bean.UserRealDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class IDCardPresenter implements IDCardContract.Presenter {
    IDCardContract.View view;
    private Subscription subscription;
    private CompositeSubscription mSubscriptions;


    public IDCardPresenter(IDCardContract.View view) {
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
    public void IDCard(final Context context, final String name, final String card) {

        // Needs a logged-in user, since getUser() is dereferenced directly.
        final String userId = UserManager.getInstance().getUser().getUid();
        String packedRequestParams = TransformUtil.getParams(RequestParamsFactory
                        .getIDCardParamsData(context, name, card, userId),
                AppConfig.EncryptToken + AppConfig.appKey);

        subscription = RetrofitUtil.getInstance()
                .IDCard(packedRequestParams, userId,
                        new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onError(String error) {
                                view.IDCardFail(error);
                            }

                            @Override
                            public void onNext(String jsonStr) {
                                Gson gson = new Gson();
                                IDCardDao idCardDao = gson.fromJson(jsonStr,
                                        IDCardDao.class);
                                // 0 means the identity was accepted. Any other value only clears
                                // isIDCard, leaving the LSDK status and VISITOR flag as they were.
                                if (idCardDao.getIDCard() == 0) {
                                    // The callback runs with the adult value first; the LSDK state
                                    // and AppConfig flags below are set only after it returns.
                                    LSDK.getInstance().notifyRealNameCallback(idCardDao.getAdult());
                                    AppConfig.isIDCard = true;
                                    // Within this branch the value passed is always 0, the same
                                    // value that selected it.
                                    LSDK.getInstance().setRealAtPresent(idCardDao.getIDCard());
                                    LSDK.getInstance().setAdultAtPresent(idCardDao.getAdult());
                                    // A passed check ends visitor status.
                                    AppConfig.VISITOR = false;

                                } else {
                                    AppConfig.isIDCard = false;
                                }

                                // Reached on every parsed reply, so the view also gets the server
                                // message when the check did not pass.
                                view.IDCardSuccess(idCardDao.getMsg());

                            }
                        }));
        mSubscriptions.add(subscription);

    }

    @Override
    public void userReal(final Context context) {

        final String userId = UserManager.getInstance().getUser().getUid();
        String packedRequestParmars = TransformUtil.getParams(RequestParamsFactory
                        .getUserRealParamsData(context, userId),
                AppConfig.EncryptToken + AppConfig.appKey);

        subscription = RetrofitUtil.getInstance()
                .userReal(packedRequestParmars, userId,
                        new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onError(String error) {
                                view.loadUserRealFail(error);
                            }

                            @Override
                            public void onNext(String jsonStr) {
                                Gson gson = new Gson();
                                UserRealDao userRealDao = gson.fromJson(jsonStr,
                                        UserRealDao.class);

                                // The reply's code is not read; name and card go to the view
                                // exactly as parsed.
                                view.loadUserRealSuccess(userRealDao.getName(),userRealDao.getCard());

                            }
                        }));

        mSubscriptions.add(subscription);
    }
}
