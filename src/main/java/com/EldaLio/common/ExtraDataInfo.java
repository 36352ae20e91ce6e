/*
 * A plain holder for role data that the game fills in through setters before passing it on. Every
 * field is a String with no validation, and each stays null until its setter runs. Numeric values
 * such as level, balance, vip and power are carried as text, so any parsing is left to whoever
 * reads them. Each getter and setter touches only its own field.
 */
package com.EldaLio.common;

/**
 * 玩家角色信息，由游戏传入 Lgame.setExtraData
 */
public class ExtraDataInfo {

	/**
	 * The accessors keep the underscore in their names, so callers use getScene_Id and
	 * setScene_Id.
	 */
	private String scene_Id; // 场景：enterServer、createRole、levelUp 等
	/**
	 * Stored and returned unchanged like every other field; nothing in this class fills it or
	 * checks it.
	 */
	private String processId;
	private String roleId; // 角色ID
	/**
	 * Held as text, and this class does not check or convert its format.
	 */
	private String roleTime; // 角色创建时间
	private String roleName; // 角色名
	private String level; // 角色等级
	private String serverId; // 区服ID
	private String serverName; // 区服名称
	private String balance; // 游戏币余额
	private String vip; // vip等级
	private String currency; // 元宝余额
	/**
	 * Like level and vip, this value is text, so an empty or non-numeric value is accepted as it
	 * is.
	 */
	private String power; // 战力
	private String userCode; // 用户ID

	public String getScene_Id() {
		return scene_Id;
	}

	public void setScene_Id(String scene_Id) {
		this.scene_Id = scene_Id;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleTime() {
		return roleTime;
	}

	public void setRoleTime(String roleTime) {
		this.roleTime = roleTime;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
