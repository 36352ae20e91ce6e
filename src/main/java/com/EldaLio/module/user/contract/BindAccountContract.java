/*
 * Pairs the view and presenter for binding an account. BindAccount sends the account name and
 * password, and the view gets BindAccountSuccess or BindAccountFail with a message.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;

public class BindAccountContract {

	public interface Presenter extends BasePresenter {
		void BindAccount(Context context, String account, String password);
	}

	public interface View extends BaseView<Presenter> {
		void BindAccountSuccess(String msg);

		void BindAccountFail(String msg);
	}
}
