/*
 * Carries one recharge request from the game: order, product and role details, all as Strings with
 * no validation and with null until set. Several role fields also appear in ExtraDataInfo: server,
 * role, level, vip, balance and currency. The two objects are filled separately, and nothing here
 * links them. The class only stores what it is given and returns it.
 */
package com.EldaLio.common;

/**
 * 充值信息，由游戏传入 Lgame.payment
 */
public class PaymentInfo {

	private String userCode; // 用户ID
	/**
	 * This is the game's own order number. IPaymentCallback.paySuccess also reports a billNo, but
	 * nothing in this class ties the two together.
	 */
	private String billNo; // 游戏订单号
	private String productId; // 商品编码
	/**
	 * Stored as given and returned by getExtraInfo without change. This class does not encode,
	 * trim or limit it.
	 */
	private String extraInfo; // 透传参数
	private String serverId; // 区服ID
	private String serverName; // 区服名称
	private String roleId; // 角色ID
	private String roleName; // 角色名
	private String level; // 角色等级
	private String vip; // vip等级
	private String balance; // 游戏币余额
	private String currency; // 元宝余额
	/**
	 * Like every other field, it may stay null if the game never sets it.
	 */
	private String partyName; // 帮派名

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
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

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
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

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
}
