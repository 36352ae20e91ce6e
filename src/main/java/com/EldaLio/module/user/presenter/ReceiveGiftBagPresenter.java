/*
 * Loads one page of the gift-bag list for the logged-in user and routes the result to the view.
 * The request carries the user's uid as the token plus the page number, packed under EncryptToken
 * plus appKey. A reply is parsed as GiftBagListDao and ends in exactly one view call. That call is
 * getGiftBagFailed for a transport error, a server code of 1 or an empty page, and showGiftBagData
 * otherwise.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.ReceiveGiftBagContract;
import com.EldaLio.remote.bean.GiftBagListDao;
import com.EldaLio.remote.bean.ReceiveGiftBagDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.LLog;
import com.google.gson.Gson;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ReceiveGiftBagPresenter implements ReceiveGiftBagContract.Presenter{

	ReceiveGiftBagContract.View view;
	private CompositeSubscription mSubscriptions;
	private Subscription subscription;

	public ReceiveGiftBagPresenter(ReceiveGiftBagContract.View view)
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
	public void fetchGiftBagData(Context context, int mPagerNum)
	{
		String token = UserManager.getInstance().getUser().getUid();
		java.util.HashMap<String, Object> map = RequestParamsFactory.getReceiveGiftBagParamsData(context, token, mPagerNum);
		String data = TransformUtil.getParams(map, AppConfig.EncryptToken + AppConfig.appKey);

		subscription = RetrofitUtil.getInstance().getGiftBag(data, token, new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>()
		{
			@Override
			public void onError(String msg)
			{
				view.getGiftBagFailed(msg);
			}

			@Override
			public void onNext(String data)
			{
				GiftBagListDao dao = new Gson().fromJson(data, GiftBagListDao.class);
				// A code of 1 is treated as a server-side failure, and its message is shown
				// instead of a list.
				if(dao.getCode() == 1)
				{
					view.getGiftBagFailed(dao.getMsg());
				}
				else
				{
					List<ReceiveGiftBagDao> daoList = dao.getReceiveGiftBagDaoList();
					if(daoList == null || daoList.size() <= 0)
					{
						// A null or empty list is reported with the fixed text "noData" rather
						// than a server message.
						view.getGiftBagFailed("noData");
					}
					else
					{
						view.showGiftBagData(daoList);
					}
				}
				// The raw reply is logged after the view call, on every branch of onNext.
				LLog.e("获取礼包数据  ------->    " + data);
			}
		}));

		mSubscriptions.add(subscription);
	}
}
