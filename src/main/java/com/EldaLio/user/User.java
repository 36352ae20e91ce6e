/*
 * Current-user value holding name, password and server uid, plus a login flag kept only in memory.
 * toString produces the Gson JSON that is used as the storage format.
 */
package com.EldaLio.user;

import com.google.gson.Gson;

/**
 * 当前登录用户
 */
public class User {

	private String userName = "";
	private String pwd = "";
	/** 服务端 userCode */
	private String uid = "";
	/** 只在内存中，不写入文件 */
	private transient boolean login;

	/**
	 * Gives the logged-out empty user. Gson also uses this constructor when parsing, and since
	 * login is transient, a parsed user starts logged out.
	 */
	public User() {
	}

	/**
	 * 登录得到的用户，处于登录状态
	 */
	public User(String userName, String pwd, String uid) {
		// Nulls become empty strings, so the getters of users built here never return null.
		this.userName = userName == null ? "" : userName;
		this.pwd = pwd == null ? "" : pwd;
		this.uid = uid == null ? "" : uid;
		this.login = true;
	}

	public String getUserName() {
		return userName;
	}

	public String getPwd() {
		return pwd;
	}

	public String getUid() {
		return uid;
	}

	public boolean isLogin() {
		return login;
	}

	/**
	 * 存储格式（JSON），UserManager.readUser 按此解析
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
