/*
 * Pairs the view and presenter for changing a password by phone. First verify sends a code to the
 * mobile number, then phoneChangesPwd sends the new password, the phone and the code. Errors from
 * both steps go through fail.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;

public class PhoneChangesPwdContract {

	public interface Presenter extends BasePresenter {
		void phoneChangesPwd(Context context, String newPwd, String phone, String code);

		void verify(Context context, String mobile);
	}

	public interface View extends BaseView<Presenter> {
		void phoneChangesPwdSuccess(String msg);

		void verifySuccess(String msg);

		void fail(String msg);
	}
}
