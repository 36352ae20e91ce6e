package com.EldaLio.common;

/**
 * 分享回调接口
 */
public interface IShareCallback {

	/**
	 * 分享平台
	 */
	enum Type {
		QQ, QQZone, WeChat, Moments, WeiBo
	}

	/**
	 * 分享返回
	 * @param type 分享平台
	 */
	void shared(Type type);
}
