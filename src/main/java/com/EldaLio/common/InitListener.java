package com.EldaLio.common;

/**
 * SDK初始化回调
 */
public interface InitListener {

	/**
	 * 初始化成功
	 * @param msg "success" 或 H5登录链接
	 */
	void initSuccess(String msg);

	/**
	 * 初始化失败
	 */
	void fail(String msg);
}
