package com.EldaLio.common;

/**
 * 是否实名回调接口
 */
public interface IRealNameCallback {

	/**
	 * 未实名
	 * @param uid 用户ID
	 */
	void notRealName(String uid);

	/**
	 * 已实名
	 * @param uid 用户ID
	 * @param isAdult 0 成人 1 未成年
	 */
	void realName(String uid, int isAdult);
}
