/*
 * Holds the three values handed to the game after a login: user code, user name and login token.
 * Each is a String that stays null until its setter runs, and none of them is checked.
 */
package com.EldaLio.common;

/**
 * 登录成功返回给游戏的信息
 */
public class LoginMessageInfo {

	private String userCode;
	private String userName;
	private String loginToken;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}
}
