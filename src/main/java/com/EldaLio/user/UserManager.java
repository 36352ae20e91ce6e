package com.EldaLio.user;

import com.google.gson.Gson;

/**
 * 当前用户管理，登录用户同时保存到本地文件（UserInfo）
 */
public class UserManager {

	private static volatile UserManager instance;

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
	 * 保存当前登录用户，并写入本地
	 *
	 * @return 是否已写入本地（写入失败时仍为当前登录用户）
	 */
	public boolean saveUser(String userName, String pwd, String uid) {
		user = new User(userName, pwd, uid);
		return new UserInfo().saveUserInfo(user);
	}

	/**
	 * 读取本地保存的用户，没有或解析失败返回 null
	 */
	public User readUser() {
		try {
			UserInfo userInfo = new UserInfo();
			if (!userInfo.isFile()) {
				return null;
			}
			return new Gson().fromJson(userInfo.readUserInfo(), User.class);
		} catch (Exception e) {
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
