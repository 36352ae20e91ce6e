/*
 * Changes the logged-in user's password from the old one to a new one. Both passwords are hashed
 * the same way as in the phone reset flow. The current user's uid is read from UserManager and
 * used as the token. The parameters are packed under EncryptToken plus appKey rather than
 * SECRETTOKEN, and the token travels both inside the packed data and as a separate argument to
 * pwdChangesPwd. A reply's BaseDao message goes to pwdChangesPwdSuccess and errors go to fail.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.PwdChangesPwdContract;
import com.EldaLio.remote.bean.BaseDao;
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

public class PwdChangesPwdPresenter implements PwdChangesPwdContract.Presenter {

    PwdChangesPwdContract.View view;
    private CompositeSubscription mSubscriptions;
    private Subscription subscription;

    public PwdChangesPwdPresenter(PwdChangesPwdContract.View view) {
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
    public void pwdChangesPwd(Context context, String oldPwd, String newPwd) {
        oldPwd = SecurityUtils.getMD5Str(oldPwd+AppConfig.SECRETTOKEN+oldPwd);
        newPwd = SecurityUtils.getMD5Str(newPwd+AppConfig.SECRETTOKEN+newPwd);

        // Requires a logged-in user, because getUser() is dereferenced without a null check.
        String token = UserManager.getInstance().getUser().getUid();
        java.util.HashMap<String, Object> map = RequestParamsFactory.getPwdChangesPwdParamsData(context,oldPwd,newPwd,token);
        String data = TransformUtil.getParams(map,AppConfig.EncryptToken+AppConfig.appKey);

        subscription = RetrofitUtil.getInstance().pwdChangesPwd(data,token,new ProgressSubscriber<String>(true,context, new SubscriberOnNextListener<String>() {
            @Override
            public void onError(String msg) {
                view.fail(msg);
            }

            @Override
            public void onNext(String data) {
                BaseDao dao = new Gson().fromJson(data,BaseDao.class);
                view.pwdChangesPwdSuccess(dao.getMsg());
            }
        }));

        mSubscriptions.add(subscription);
    }
}
