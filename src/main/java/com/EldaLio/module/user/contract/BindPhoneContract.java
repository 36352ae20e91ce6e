/*
 * Pairs the presenter and view for binding a phone: the presenter takes phone, verification code
 * and password, and the view gets success, failure or verification messages.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;

public class BindPhoneContract {
	public interface Presenter extends BasePresenter {
		void BindPhone(Context context, String phone, String verifyCode, String password);

		void verify(Context context, String phone);
	}

	public interface View extends BaseView<Presenter> {
		void BindPhoneSuccess(String msg);
		void fail(String msg);
		void verifySuccess(String msg);
	}
}
