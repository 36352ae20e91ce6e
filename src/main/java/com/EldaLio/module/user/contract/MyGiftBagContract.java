/*
 * Pairs a presenter that loads one page of the user's own gift bags, chosen by currentPage, with a
 * view that gets the list or a failure message.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;
import com.EldaLio.remote.bean.MyGiftBagDao;

import java.util.List;

public class MyGiftBagContract {
	public interface Presenter extends BasePresenter {
		void loadMyGiftBag(Context context, int currentPage);
	}

	public interface View extends BaseView<Presenter> {
		void loadMyGiftBagSuccess(List<MyGiftBagDao> myGiftBagData);

		void loadMyGiftBagByIdFail(String msg);
	}
}
