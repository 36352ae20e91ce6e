/*
 * Pairs a presenter that fetches a page of receivable gift bags, by currentPage, with a view that
 * shows the list or a failure message.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;
import com.EldaLio.remote.bean.ReceiveGiftBagDao;

import java.util.List;

public class ReceiveGiftBagContract {

	public interface View extends BaseView<Presenter> {
		void showGiftBagData(List<ReceiveGiftBagDao> lists);

		void getGiftBagFailed(String msg);
	}

	public interface Presenter extends BasePresenter{
		void fetchGiftBagData(Context context,int currentPage);
	}
}
