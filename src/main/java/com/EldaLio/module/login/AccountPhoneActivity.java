/*
 * Hosts one of two login screens, chosen by the launching intent. Extra "showPage" 2 adds the
 * phone login fragment and 3 adds the account-password fragment, each optionally prefilled from
 * extra "pass_text", into the contentFrame container of the shared login layout. The instance is
 * registered with ActivityListUtil and kept in a static field until it is destroyed. The Back key
 * is routed through getCanGoBack, which checks which tagged fragment is visible: on an entry
 * screen Back finishes the activity, and otherwise the fragment last passed to setFragment pops
 * its stack.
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
import com.EldaLio.module.login.fragment.KAccountPwdLoginFragment;
import com.EldaLio.module.login.fragment.KPhoneLoginFragment;
import com.EldaLio.module.point.FloatManger;
import com.EldaLio.utils.ActivityListUtil;
import com.EldaLio.utils.MResources;

public class AccountPhoneActivity  extends BaseActivity implements BackListener {

    /**
     * Intent extra key for the int page selector read in onCreate; SwitchAccountActivity uses the
     * same string.
     */
    public static final String SHOW_PAGW = "showPage";

    /**
     * Intent extra key for text passed on to the chosen fragment as its prefilled phone number or
     * account name.
     */
    public static final String PASS_TEXT = "pass_text";

    /**
     * Receives popStack on Back when getCanGoBack is false; while it is null, Back falls through
     * to the superclass handling.
     */
    private BackBaseFragment backBaseFragment;

    public static Activity mAccountPhoneActivity;//本Activity对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityListUtil.addActivity(this);

        mAccountPhoneActivity = this;
        Bundle bundle = getIntent().getExtras();
        // Without extras no fragment is added and the container stays empty; a missing "showPage"
        // reads as 0 and also ends in the default branch.
        if (bundle  != null){
            int showId = bundle.getInt(SHOW_PAGW);
            String  passText = bundle.getString(PASS_TEXT);
            int resourceId = MResources.resourceId(AccountPhoneActivity.this,"contentFrame", "id");
            switch (showId){
                case 2:
                    KPhoneLoginFragment  kPhoneLoginFragment = new KPhoneLoginFragment();
                    // A null or empty text leaves the fragment with no arguments rather than
                    // passing an empty string.
                    if (!TextUtils.isEmpty(passText)){
                        Bundle args = new Bundle();
                        args.putString(KPhoneLoginFragment.MOBILE_NUM,passText);
                        kPhoneLoginFragment.setArguments(args);
                    }

                    addFragmentToActivity(getFragmentManager(),kPhoneLoginFragment,resourceId);
                    break;
                case 3:
                    KAccountPwdLoginFragment kAccountPwdLoginFragment = new KAccountPwdLoginFragment();
                    if (!TextUtils.isEmpty(passText)){
                        Bundle args = new Bundle();
                        args.putString(KAccountPwdLoginFragment.ACCOUNT_NAME,passText);
                        kAccountPwdLoginFragment.setArguments(args);
                    }
                    addFragmentToActivity(getFragmentManager(),kAccountPwdLoginFragment,resourceId);
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public int getContentViewId() {
        // The layout is looked up by resource name at run time and is the same one the other login
        // activities use.
        return MResources.resourceId(this,"l_activity_login_base","layout");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the floating view each time this screen comes back to the foreground.
        FloatManger.getInstance().hideFloatingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only while it points to this instance.
        if (mAccountPhoneActivity == this){
            mAccountPhoneActivity = null;
        }
    }

    /**
     * 是否能够返回
     */
    public boolean  getCanGoBack(){
        // Order matters: the three secondary screens are tested before the entry screens, so if
        // kPhonePwdLogin and kPhoneLogin were both visible the result would be false. Only a
        // visible kPhoneLogin or kAccountPwdLogin allows finishing, and no visible tagged fragment
        // also gives false.
        if (whenFragmentIsShowing("kPhonePwdLogin")){
            return false;
        }
        if (whenFragmentIsShowing("kAccountRegister")){
            return false;
        }
        if (whenFragmentIsShowing("kPhoneCodeLogin")){
            return false;
        }
        if (whenFragmentIsShowing("kPhoneLogin")){
            return true;
        }
        if (whenFragmentIsShowing("kAccountPwdLogin")){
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
        // A null or empty tag counts as not showing and is never looked up.
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        // The fragment must be both found and visible, so one that is added but hidden counts as
        // not showing.
        return fragment != null && fragment.isVisible();
    }

    @Keep
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //处理返回事件
                //获取当前显示的fragment实例

                if (getCanGoBack()){
                    finish();
                    return true;
                }
                if (backBaseFragment != null) {
                    backBaseFragment.popStack();
                    return true;
                }
            // If neither branch returned, control falls through to here and the superclass handles
            // Back normally.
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
