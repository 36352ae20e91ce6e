package com.EldaLio.module;

/**
 * 所有 Presenter 的基类：页面 onResume 时 subscribe，onDestroy 时 unsubscribe。
 */
public interface BasePresenter {

    void subscribe();

    void unsubscribe();
}
