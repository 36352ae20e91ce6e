/*
 * Pairs a gift-bag detail presenter with its view: the presenter loads detail by id, lists servers
 * and one server's roles, and claims a gift bag, and each request has a success and a fail
 * callback on the view.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;
import com.EldaLio.remote.bean.GameServerDao;
import com.EldaLio.remote.bean.GiftBagDetailDao;
import com.EldaLio.remote.bean.RoleDao;

import java.util.List;

public class GiftBagDetailContract {
	public interface Presenter extends BasePresenter {
		void getGiftBagById(Context context, String money, String id, String serverId, String role, String roleId);

		void getServerRoleList(Context context, String serverno);

		void getServerList(Context context);

		void loadGiftBagDetailById(Context context, String id);
	}

	public interface View extends BaseView<Presenter> {
		/**
		 * Receives the count, the gift code and the gift name from a successful claim.
		 */
		void getGiftBagSuccess(int count, String giftCode, String giftName);
		void getGiftBagFail(String msg);

		void getServerRoleListSuccess(List<RoleDao> servers);
		void getServerRoleListFail(String msg);
		void getServerListSuccess(List<GameServerDao> servers);
		void getServerListFail(String msg);
		void loadGiftBagDetailByIdSuccess(GiftBagDetailDao giftBagDetailDao);
		void loadGiftBagDetailByIdFail(String msg);
	}
}
