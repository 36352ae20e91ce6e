package com.EldaLio.module;

/**
 * 宿主 Activity 实现此接口，记住当前显示的 BackBaseFragment，用于返回键和返回按钮。
 */
public interface BackListener {

    void setFragment(BackBaseFragment fragment);
}
