/*
 * Holds one saved order record as four strings, matching the columns DBManager writes and reads.
 * It implements Serializable so whole records can be passed through Java serialization.
 */
package com.EldaLio.utils.database;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	private String orderId;

	private String userCode;

	private String dateStr;

	private String encryptToken;

	public OrderInfo() {
		super();
	}

	/**
	 * Arguments go in the order orderId, userCode, dateStr, encryptToken.
	 */
	public OrderInfo(String orderId, String userCode, String dateStr, String encryptToken) {
		super();
		this.orderId = orderId;
		this.userCode = userCode;
		this.dateStr = dateStr;
		this.encryptToken = encryptToken;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getEncryptToken() {
		return encryptToken;
	}

	public void setEncryptToken(String encryptToken) {
		this.encryptToken = encryptToken;
	}
}
