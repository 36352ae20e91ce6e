package com.EldaLio.module;

/**
 * 需要短信验证码的页面的基类。子类自行注册短信监听，MessageHandler 收到验证码后调用 setAutoFillMessage 填充。
 */
public abstract class BaseAutoFillMessageFragment extends BackBaseFragment {

    /**
     * @param code 从短信中读取到的验证码
     */
    public abstract void setAutoFillMessage(String code);
}
