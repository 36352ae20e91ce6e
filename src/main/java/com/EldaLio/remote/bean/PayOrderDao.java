/*
 * Holds one order. The server fills Channel, OrderId, Amount, Subject and the PayType array from
 * the order response, and client code then fills the game-side fields through setters. Amount is a
 * string here, not a number. The unannotated fields still bind by field name if the JSON has such
 * keys, because Gson maps every non-transient field.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 下单接口返回的订单信息，其余字段由客户端填入
 */
public class PayOrderDao {
    @SerializedName("Channel")
    private String Channel = "";
    @SerializedName("OrderId")
    private String OrderId = "";
    @SerializedName("Amount")
    private String Amount = "";
    @SerializedName("Subject")
    private String Subject = "";
    /**
     * PayType has no initializer, so it is null when the response lacks the key; code that loops
     * over getPayType must test for null first.
     */
    @SerializedName("PayType")
    private PayTypeDao[] PayType;
    /**
     * BillNo through PartyName start as empty strings, so a getter called before its setter
     * returns "" rather than null.
     */
    private String BillNo = "";
    private String ProductId = "";
    private String ExtraInfo = "";
    private String ServerName = "";
    private String ServerId = "";
    private String RoleName = "";
    private String RoleId = "";
    private String Level = "";
    private String Vip = "";
    private String Balance = "";
    private String Currency = "";
    private String PartyName = "";

    public String getChannel() {
        return Channel;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getAmount() {
        return Amount;
    }

    public String getSubject() {
        return Subject;
    }

    public PayTypeDao[] getPayType() {
        return PayType;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getExtraInfo() {
        return ExtraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        ExtraInfo = extraInfo;
    }

    public String getServerName() {
        return ServerName;
    }

    public void setServerName(String serverName) {
        ServerName = serverName;
    }

    public String getServerId() {
        return ServerId;
    }

    public void setServerId(String serverId) {
        ServerId = serverId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String roleId) {
        RoleId = roleId;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getVip() {
        return Vip;
    }

    public void setVip(String vip) {
        Vip = vip;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getPartyName() {
        return PartyName;
    }

    public void setPartyName(String partyName) {
        PartyName = partyName;
    }
}
