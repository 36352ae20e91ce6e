/*
 * Process-wide singleton holding the current User. saveUser replaces that user, keeps the password
 * in private SharedPreferences and writes a password-free copy through UserInfo. readUser rebuilds
 * a user from that file plus the stored password, but it does not change the current user.
 * cleanUser only resets memory to an empty user, so the file and the stored password stay for
 * later reading.
 */
package com.EldaLio.user;

import android.text.TextUtils;

import com.EldaLio.common.LApplication;
import com.EldaLio.utils.SharedPreUtil;
import com.google.gson.Gson;

/**
 * 当前用户管理，登录用户同时保存到本地文件（UserInfo）
 */
public class UserManager {

	/**
	 * Double-checked locking needs volatile so another thread never sees a partly constructed
	 * instance.
	 */
	private static volatile UserManager instance;

	/** 当前用户的密码，只存在应用私有的 sp 中 */
	private static final String KEY_USER_PSW = "key_user_psw";

	/** 未登录时为空用户，不为 null */
	private volatile User user = new User();

	private UserManager() {
	}

	public static UserManager getInstance() {
		if (instance == null) {
			synchronized (UserManager.class) {
				if (instance == null) {
					instance = new UserManager();
				}
			}
		}
		return instance;
	}

	public boolean isLogin() {
		return user.isLogin();
	}

	public User getUser() {
		return user;
	}

	/**
	 * 保存当前登录用户，并写入本地（公共存储上的文件不含密码，密码存入应用私有的 sp）
	 *
	 * @return 是否已写入本地（写入失败时仍为当前登录用户）
	 */
	public boolean saveUser(String userName, String pwd, String uid) {
		user = new User(userName, pwd, uid);
		SharedPreUtil.saveString(LApplication.getAppContext(), KEY_USER_PSW, user.getPwd());
		// Passing a null password makes the file copy hold an empty pwd. readUser later takes that
		// empty pwd as the cue to fetch the password from SharedPreferences.
		return new UserInfo().saveUserInfo(new User(userName, null, uid));
	}

	/**
	 * 读取本地保存的用户，密码从应用私有的 sp 取回（旧文件中带的密码保持不变）；没有或解析失败返回 null
	 */
	public User readUser() {
		try {
			UserInfo userInfo = new UserInfo();
			if (!userInfo.isFile()) {
				return null;
			}
			// Gson returns null for empty content, and that null is returned unchanged.
			User local = new Gson().fromJson(userInfo.readUserInfo(), User.class);
			// Only an empty password triggers the lookup. A user rebuilt here comes from the
			// three-argument constructor and so reports isLogin true, while a user that keeps its
			// file password was made by Gson and reports false.
			if (local != null && TextUtils.isEmpty(local.getPwd())) {
				local = new User(local.getUserName(), SharedPreUtil.getString(LApplication.getAppContext(), KEY_USER_PSW, ""), local.getUid());
			}
			return local;
		} catch (Exception e) {
			// Any read or parse failure, including malformed JSON, is reported as null instead of
			// being thrown.
			return null;
		}
	}

	/**
	 * 退出登录，本地文件保留（切换账号页面使用）
	 */
	public void cleanUser() {
		user = new User();
	}
}
