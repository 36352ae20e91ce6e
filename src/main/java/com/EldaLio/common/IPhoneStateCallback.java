package com.EldaLio.common;

/**
 * 是否绑定手机回调接口
 */
public interface IPhoneStateCallback {

	/**
	 * 已绑定手机
	 */
	void hadBindPhone();
}
