/*
 * Full-window Dialog whose only content is an OkGameLoadingView. It is built through its Builder
 * with a theme id, and it starts the view's animation every time the dialog starts.
 */
package com.EldaLio.wight.Loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * 加载中的弹框，内容为 OkGameLoadingView 动画
 */
public class ShapeLoadingDialog extends Dialog {

    private OkGameLoadingView mLoadingView;

    private ShapeLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Created once in the constructor, so showing the same dialog again reuses this view.
        mLoadingView = new OkGameLoadingView(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 铺满窗口，动画以窗口中心绘制
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so the animation starts again whenever the dialog reappears.
        mLoadingView.startRunAnim();
    }

    public static class Builder {
        private Context mContext;
        /**
         * Stays 0 when setTheme is not called, and Dialog then uses the context's default dialog
         * theme.
         */
        private int mThemeResId;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTheme(int themeResId) {
            mThemeResId = themeResId;
            return this;
        }

        /**
         * Each build makes a new dialog from the stored context and theme.
         */
        public ShapeLoadingDialog build() {
            return new ShapeLoadingDialog(mContext, mThemeResId);
        }
    }
}
