/*
 * Pairs a presenter that fetches gift-bag data with a view that receives either the list of
 * GiftBagDao items or a failure message.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;
import com.EldaLio.remote.bean.GiftBagDao;

import java.util.List;

public class GiftBagContract {
	public interface View extends BaseView<Presenter> {
		void showGiftBagData(List<GiftBagDao> lists);
		void getGiftBagFailed(String msg);
	}

	public interface Presenter extends BasePresenter {
		void fetchGiftBagData(Context context);
	}
}
