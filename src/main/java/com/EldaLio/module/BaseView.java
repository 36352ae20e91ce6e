package com.EldaLio.module;

/**
 * 所有 View 的基类：Presenter 在构造时通过 setPresenter 把自己交给 View。
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
