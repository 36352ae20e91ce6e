package com.EldaLio.common;

/**
 * 退出回调
 */
public interface ExitListener {

	/**
	 * 确认退出
	 */
	void ExitSuccess(String msg);

	/**
	 * 取消退出
	 */
	void fail(String msg);
}
