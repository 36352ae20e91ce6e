/*
 * Serializable record of one account from the switch-account history: a name, a password or code,
 * and the login method used.
 */
package com.EldaLio.user;

import java.io.Serializable;

/**
 * 切换账号记录中的账号
 */
public class LoginUser implements Serializable {

	/**
	 * The pinned serialVersionUID lets stored records deserialize as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 登录方式
	 */
	public enum LoginType {
		ACCOUNT_PWD, PHONE_CODE, FAST_LOGIN
	}

	/** 账号或手机号 */
	private String name;
	/** 密码，手机验证码登录时为验证码，快速登录为空 */
	private String psw;
	/**
	 * The only mutable field; name and psw are fixed once the object is constructed.
	 */
	private LoginType type;

	/**
	 * Leaves type null, so callers that need the login method must set it later with setType.
	 */
	public LoginUser(String name, String psw) {
		this.name = name;
		this.psw = psw;
	}

	public LoginUser(String name, String psw, LoginType type) {
		this.name = name;
		this.psw = psw;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getPsw() {
		return psw;
	}

	public LoginType getType() {
		return type;
	}

	public void setType(LoginType type) {
		this.type = type;
	}
}
