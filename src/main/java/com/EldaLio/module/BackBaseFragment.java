/*
 * Base for fragments that can step back. onCreate keeps the host activity as a BackListener when
 * it implements that interface, onStart hands this fragment to it, and onDestroy drops the
 * reference. popStack pops the fragment back stack and, when the host is a BaseAccountActivity,
 * restores its account-name row and resets its height. viewPostHeightToActivity lets that same
 * host resize to a child view's measured height.
 */
package com.EldaLio.module;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

public abstract class BackBaseFragment extends BaseFragment {

    private BackListener backListener;

    public void popStack() {
        // getFragmentManager is null when the fragment is not attached, and the pop is then
        // skipped.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
        //宿主为账号Activity时，恢复账号名显示并重置高度
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseAccountActivity) {
            BaseAccountActivity accountActivity = (BaseAccountActivity) activity;
            accountActivity.showAccountNameLayout();
            accountActivity.resetViewHeight();
        }

    }

    /**
     * 用于在 子Fragment 中抛出View,让宿主Activity消费该View。
     *
     * @param subView 按该视图的测量高度调整宿主高度，使其VIew 全部 显示。
     */
    public void viewPostHeightToActivity(final View subView) {
        if (subView == null) {
            return;
        }
        // post defers the read until the view has been measured. A host that is gone by then, or is
        // not a BaseAccountActivity, is left as it is.
        subView.post(new Runnable() {
            @Override
            public void run() {
                int height = subView.getMeasuredHeight();
                //抛给宿主Activity 控制高度
                Activity activity = getActivity();
                if (activity instanceof BaseAccountActivity) {
                    ((BaseAccountActivity) activity).autoLayoutHeightBySubViewHeight(height);
                }
            }
        });
    }

    /**
     * 初始化BackListener对象
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BackListener) {
            backListener = (BackListener) getActivity();
        }
    }

    /**
     * 将当前Fragment传递到宿主Activity
     */
    @Override
    public void onStart() {
        super.onStart();
        if (backListener != null) {
            // This runs on every start, so the host's fragment reference follows whichever
            // instance started most recently.
            backListener.setFragment(this);
        }
    }

    /**
     * backListener对象置空
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != backListener) {
            // Cleared so that the destroyed fragment keeps no reference to its host.
            backListener = null;
        }
    }

}
