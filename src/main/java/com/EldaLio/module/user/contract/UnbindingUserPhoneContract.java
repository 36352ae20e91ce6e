/*
 * Pairs the view and presenter for unbinding a phone. First verify sends a code to the mobile
 * number, then unBindingUserPhone sends the phone and the code. Errors from both steps share fail.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;

public class UnbindingUserPhoneContract {

	public interface Presenter extends BasePresenter {
		void unBindingUserPhone(Context context, String phone, String code);

		void verify(Context context, String mobile);
	}

	public interface View extends BaseView<Presenter> {
		// name 为解绑后的账号名
		void unBindingUserPhoneSuccess(String msg, String name);

		void verifySuccess(String msg);

		void fail(String msg);
	}
}
