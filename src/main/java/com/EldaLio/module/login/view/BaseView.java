/*
 * Base for the pages of a multi-page screen: each subclass inflates its own rootView and carries a
 * tag, and showByTag shows only the page whose tag matches the current one while hiding the rest.
 */
package com.EldaLio.module.login.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * @module 实现的view基类，支持多页跳转
 */
public abstract class BaseView {

    protected Context mContext;

    protected ViewGroup rootView;

    /**
     * Tags default to 0, so pages that never get setTag all share tag 0 and show together.
     */
    protected int tag = 0;

    protected boolean isHide = true;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public BaseView(Context context) {
        mContext = context;
    }

    public abstract boolean click(int tag);

    public abstract void setClickListener(View.OnClickListener listener);

    public abstract void inflate(LayoutInflater inflater, ViewGroup container);

    public boolean isHide() {
        return isHide;
    }

    /**
     * Throws until inflate has set rootView, and again after clear resets it.
     */
    public ViewGroup getView() {
        if (rootView == null) {
            throw new NullPointerException(getClass().getName() + "must be inflate");
        }
        return rootView;
    }

    /**
     * Needs rootView inflated; isHide mirrors the visibility set here.
     */
    public void showByTag(int currentTag) {
        if (currentTag != tag) {
            rootView.setVisibility(View.GONE);
            isHide = true;
        } else {
            rootView.setVisibility(View.VISIBLE);
            isHide = false;
        }
    }

    public void clear() {
        rootView.removeAllViews();
        rootView = null;
    }

}
