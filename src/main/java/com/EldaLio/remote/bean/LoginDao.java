/*
 * Gson model for the login and register response, plus two client-side values. Server fields bind
 * to their annotated keys. Password and IsFastLogin carry no annotation, so Gson still maps them
 * by field name, and their setters let client code fill them after parsing. Strings default to
 * empty and the int flags to 0 when their keys are absent.
 */
package com.EldaLio.remote.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录、注册接口返回的用户信息
 */
public class LoginDao {
    @SerializedName("UserCode")
    private String UserCode = "";
    @SerializedName("UserName")
    private String UserName = "";
    @SerializedName("AccountName")
    private String AccountName = "";
    @SerializedName("SecretToken")
    private String SecretToken = "";
    @SerializedName("LoginToken")
    private String LoginToken = "";
    @SerializedName("MobileNum")
    private String MobileNum = "";
    /**
     * IDCard, Adult, OneKey, Mobile, ShouldRealNameValidate, Register and LoginStatus are int
     * flags; the int Mobile is separate from the MobileNum string.
     */
    @SerializedName("IDCard")
    private int IDCard;
    @SerializedName("Adult")
    private int Adult;
    @SerializedName("OneKey")
    private int OneKey;
    @SerializedName("Mobile")
    private int Mobile;
    @SerializedName("ShouldRealNameValidate")
    private int ShouldRealNameValidate;
    @SerializedName("Register")
    private int Register;
    @SerializedName("LoginStatus")
    private int LoginStatus;
    // 客户端保存的密码
    private String Password = "";
    // 客户端标记，"1" 为快速登录(游客)
    private String IsFastLogin = "";

    public String getUserCode() {
        return UserCode;
    }

    public String getUserName() {
        return UserName;
    }

    public String getAccountName() {
        return AccountName;
    }

    public String getSecretToken() {
        return SecretToken;
    }

    public String getLoginToken() {
        return LoginToken;
    }

    public String getMobileNum() {
        return MobileNum;
    }

    public int getIDCard() {
        return IDCard;
    }

    public int getAdult() {
        return Adult;
    }

    public int getOneKey() {
        return OneKey;
    }

    public int getMobile() {
        return Mobile;
    }

    public int getShouldRealNameValidate() {
        return ShouldRealNameValidate;
    }

    public int getRegister() {
        return Register;
    }

    public int getLoginStatus() {
        return LoginStatus;
    }

    public String getPassword() {
        return Password;
    }

    /**
     * Fills the client-side password after parsing; nothing else in this class sets it.
     */
    public void setPassword(String password) {
        Password = password;
    }

    public String getIsFastLogin() {
        return IsFastLogin;
    }

    /**
     * Client code sets this flag; a response without an IsFastLogin key leaves it as "".
     */
    public void setIsFastLogin(String isFastLogin) {
        IsFastLogin = isFastLogin;
    }

    /**
     * Prints every field except Password; SecretToken and LoginToken are included.
     */
    @Override
    public String toString() {
        return "LoginDao{" +
                "UserCode='" + UserCode + '\'' +
                ", UserName='" + UserName + '\'' +
                ", AccountName='" + AccountName + '\'' +
                ", SecretToken='" + SecretToken + '\'' +
                ", LoginToken='" + LoginToken + '\'' +
                ", MobileNum='" + MobileNum + '\'' +
                ", IDCard=" + IDCard +
                ", Adult=" + Adult +
                ", OneKey=" + OneKey +
                ", Mobile=" + Mobile +
                ", ShouldRealNameValidate=" + ShouldRealNameValidate +
                ", Register=" + Register +
                ", LoginStatus=" + LoginStatus +
                ", IsFastLogin='" + IsFastLogin + '\'' +
                '}';
    }
}
