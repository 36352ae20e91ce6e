/*
 * Hosts the first login screen. onCreate always adds KLoginFirstFragment into the contentFrame
 * container of the shared login layout, registers with ActivityListUtil, and stores the instance
 * in a static field only if that field is empty. Back is swallowed while the fragment tagged
 * "login" is a visible KLoginFirstFragment. Otherwise the fragment last given to setFragment pops
 * its stack, and when none was set the superclass handles the key.
 */
package com.EldaLio.module.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.KeyEvent;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.BackListener;
import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.login.fragment.KLoginFirstFragment;
import com.EldaLio.module.point.FloatManger;
import com.EldaLio.utils.ActivityListUtil;
import com.EldaLio.utils.MResources;

public class LoginActivity
        extends BaseActivity implements BackListener {

    private BackBaseFragment backBaseFragment;

    public static Activity mLoginActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityListUtil.addActivity(this);

        // The first live instance keeps the static slot; later instances leave it unchanged.
        if (mLoginActivity ==null){
            mLoginActivity = this;
        }
        KLoginFirstFragment kLoginFirstFragment = new KLoginFirstFragment();
        addFragmentToActivity(getFragmentManager(), kLoginFirstFragment, MResources.resourceId(LoginActivity.this, "contentFrame", "id"));

    }

    @Override
    public int getContentViewId() {
        return MResources.resourceId(this,"l_activity_login_base","layout");
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatManger.getInstance().hideFloatingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static slot whenever any instance is destroyed, whether or not that instance
        // is the one stored.
        if (mLoginActivity != null){
            mLoginActivity = null;
        }
    }



    /**
     * 获取可见顶层fragment
     */
    public Fragment getVisibleFragment() {
        // Only the fragment tagged "login" is considered, so any other fragment on top yields null
        // here.
        Fragment fragment = getFragmentManager().findFragmentByTag("login");
        if (fragment != null && fragment.isVisible()) {
            return fragment;
        }
        return null;
    }


    @Keep
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //处理返回事件
                //获取当前显示的fragment实例
                Fragment fragment = getVisibleFragment();
                // A null result fails instanceof, so when nothing visible is tagged "login"
                // control moves on to the popStack branch.
                if (fragment instanceof KLoginFirstFragment) {
                    return true;
                }
                if (backBaseFragment != null) {
                    backBaseFragment.popStack();
                    return true;
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setFragment(BackBaseFragment fragment) {
        this.backBaseFragment = fragment;
    }
}
