/*
 * Pairs the view and presenter for changing a password with the old one. pwdChangesPwd sends the
 * old and new passwords, and the view gets pwdChangesPwdSuccess or fail.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;

public class PwdChangesPwdContract {

	public interface Presenter extends BasePresenter {
		void pwdChangesPwd(Context context, String oldPwd, String newPwd);
	}

	public interface View extends BaseView<Presenter> {
		void pwdChangesPwdSuccess(String msg);

		void fail(String msg);
	}
}
