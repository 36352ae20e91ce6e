/*
 * Unbinds a phone number from the logged-in account and requests the SMS code that the unbinding
 * uses. verify sends its code request under SECRETTOKEN plus appKey, while unBindingUserPhone
 * sends the phone, the code and the user's uid under EncryptToken plus appKey. On success the
 * reply sets the static AppConfig flags isBindPhone and isOneKey before the view is told. Any code
 * that reads those flags afterwards therefore sees the new account state. Errors from either call
 * go to view.fail.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.UnbindingUserPhoneContract;
import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.bean.UnbundlingDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UnbindingUserPhonePresenter implements UnbindingUserPhoneContract.Presenter{

	UnbindingUserPhoneContract.View view;
	private CompositeSubscription mSubscriptions;
	private Subscription subscription;

	public UnbindingUserPhonePresenter(UnbindingUserPhoneContract.View view)
	{
		this.view = view;
		this.view.setPresenter(this);
		mSubscriptions = new CompositeSubscription();
	}

	@Override
	public void subscribe()
	{

	}

	@Override
	public void unsubscribe()
	{
		mSubscriptions.clear();
	}

	@Override
	public void unBindingUserPhone(Context context, String phone, String code)
	{
		String token = UserManager.getInstance().getUser().getUid();
		java.util.HashMap<String, Object> map = RequestParamsFactory.getUnBundlingPhoneParamsData(context,phone,code, token);
		String data = TransformUtil.getParams(map, AppConfig.EncryptToken + AppConfig.appKey);

		subscription = RetrofitUtil.getInstance().unbindPhone(data, token,new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>()
		{
			@Override
			public void onError(String msg)
			{
				view.fail(msg);
			}

			@Override
			public void onNext(String data)
			{
				UnbundlingDao dao = new Gson().fromJson(data,UnbundlingDao.class);

				// The mapping is inverted: a mobile value of 0 sets isBindPhone to true, and any
				// other value sets it false. oneKey below follows the same rule for isOneKey.
				if( dao.getMobile() == 0){
					AppConfig.isBindPhone = true;
				}else {
					AppConfig.isBindPhone = false;
				}
				if(dao.getOneKey() == 0)
				{
					AppConfig.isOneKey = true;
				}else{
					AppConfig.isOneKey = false;
				}
				// Both the server message and the name from the reply are forwarded to the view.
				view.unBindingUserPhoneSuccess(dao.getMsg(),dao.getName());
			}
		}));

		mSubscriptions.add(subscription);
	}

	@Override
	public void verify(Context context, String mobile) {
		// "3" is passed here where PhoneChangesPwdPresenter passes "4"; the rest of the request is
		// built the same way.
		java.util.HashMap<String, Object> map = RequestParamsFactory.getVerifyParamsData(context,mobile,"3");

		String data = TransformUtil.getParams(map,AppConfig.SECRETTOKEN+AppConfig.appKey);

		subscription = RetrofitUtil.getInstance().verifyCode(data,new ProgressSubscriber<String>(true,context, new SubscriberOnNextListener<String>() {
			@Override
			public void onError(String msg) {
				view.fail(msg);
			}

			@Override
			public void onNext(String data) {
				BaseDao dao = new Gson().fromJson(data,BaseDao.class);
				view.verifySuccess(dao.getMsg());
			}
		}));

		mSubscriptions.add(subscription);
	}
}
