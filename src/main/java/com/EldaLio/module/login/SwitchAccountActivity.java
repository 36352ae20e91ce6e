/*
 * Hosts the account-switch screen. When the intent extra "showPage" is 1 it adds
 * KLoginAccountSwitchFragment into the contentFrame container of the shared login layout; any
 * other value, or no extras, leaves the container empty. Back depends on which tagged fragment is
 * visible. While "loginAccountSwitch" is showing and "kLoginFirst" is not, the key is consumed and
 * nothing else happens. Otherwise the fragment last passed to setFragment pops its stack, or the
 * superclass handles the key when none was set.
 */
package com.EldaLio.module.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.BackListener;
import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.login.fragment.KLoginAccountSwitchFragment;
import com.EldaLio.module.point.FloatManger;
import com.EldaLio.utils.ActivityListUtil;
import com.EldaLio.utils.MResources;

public class SwitchAccountActivity  extends BaseActivity implements BackListener {

    /**
     * Same key string as AccountPhoneActivity.SHOW_PAGW, so both activities read the same extra.
     */
    public static final String SHOW_PAGW = "showPage";

    public static Activity mSwitchActivity;

    private BackBaseFragment backBaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityListUtil.addActivity(this);
        // Overwritten by each new instance. onDestroy clears it only while it still points here.
        mSwitchActivity = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int showId = bundle.getInt(SHOW_PAGW);
            switch (showId) {
                case 1:

                    // The container id is resolved only in the branch that actually adds a
                    // fragment.
                    int resourceId = MResources.resourceId(SwitchAccountActivity.this, "contentFrame", "id");

                    KLoginAccountSwitchFragment kLoginAccountSwitchFragment = new KLoginAccountSwitchFragment();
                    addFragmentToActivity(getFragmentManager(), kLoginAccountSwitchFragment, resourceId);

                    break;
                default:
                    break;
            }
        }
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
        if (mSwitchActivity == this){
            mSwitchActivity = null;
        }
    }

    /**
     * 数据判断
     */
    public boolean  canGoBack(){
        // kLoginFirst is checked first, so it overrides a visible loginAccountSwitch and the
        // result is false; no visible tagged fragment also gives false.
        if (whenFragmentIsShowing("kLoginFirst")){
            return false;
        }
        if (whenFragmentIsShowing("loginAccountSwitch")){
            return true;
        }
         return false;
    }

    /**
     * 根据fragment的tag 判断当前fragment是否处于显示状态
     *
     * @param tag
     * @return true 当前fragment是可见
     */
    private boolean whenFragmentIsShowing(String tag) {
        // A null or empty tag counts as not showing.
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }


    @Keep
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //处理返回事件
                //获取当前显示的fragment实例
               if (canGoBack()){
                   return true;
               }
                if (backBaseFragment != null) {

                    backBaseFragment.popStack();
                    return true;
                }
            // Reached by fall-through when neither branch returned, which hands Back to the
            // superclass.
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
