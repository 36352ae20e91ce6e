package com.EldaLio.common;

/**
 * 登录、退出、切换账号 回调监听，游戏按需重写
 */
public class UserApiListenerInfo {

	/**
	 * 账号注销
	 * @param obj "logout" 或 "exit"
	 */
	public void onLogout(Object obj) {
	}
}
