package com.EldaLio.common;

/**
 * 登录回调
 */
public interface LoginListener {

	/**
	 * 登录成功
	 * @param msg LoginMessageInfo 对象
	 */
	void loginSuccess(Object msg);

	/**
	 * 登录失败
	 */
	void fail(String msg);
}
