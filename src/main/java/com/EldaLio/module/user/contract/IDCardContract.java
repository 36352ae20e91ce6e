/*
 * Pairs the view and presenter for real-name checks. Submitting through IDCard answers with
 * IDCardSuccess or IDCardFail, while userReal answers with loadUserRealSuccess, carrying name and
 * card, or with loadUserRealFail.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;

public class IDCardContract {

	public interface Presenter extends BasePresenter {
		// 提交实名认证
		void IDCard(Context context, String name, String card);

		// 查询已有的实名信息
		void userReal(Context context);
	}

	public interface View extends BaseView<Presenter> {
		void IDCardSuccess(String msg);

		void IDCardFail(String msg);

		void loadUserRealSuccess(String name, String idcard);

		void loadUserRealFail(String msg);
	}
}
