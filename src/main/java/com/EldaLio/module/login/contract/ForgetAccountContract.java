/*
 * Pairs the view and presenter for account recovery. The view calls loadAllAccounts with a
 * Context, and the presenter answers with loadedAllAccountSuccess and the list, or with
 * loadedAllAccountFail and a message.
 */
package com.EldaLio.module.login.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;
import com.EldaLio.remote.bean.AccountDao;

import java.util.List;

public class ForgetAccountContract {

    public interface View extends BaseView<Presenter> {

        // 找回账号成功，返回本设备登录过的账号列表
        void loadedAllAccountSuccess(List<AccountDao> accountList);

        void loadedAllAccountFail(String msg);
    }

    public interface Presenter extends BasePresenter {

        void loadAllAccounts(Context context);
    }
}
