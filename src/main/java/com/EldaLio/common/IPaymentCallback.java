package com.EldaLio.common;

/**
 * 游戏支付回调接口
 */
public interface IPaymentCallback {

	/**
	 * 支付成功
	 * @param billNo 订单号
	 */
	void paySuccess(String billNo);
}
