/*
 * Base for the SDK's full-screen activities. onCreate removes the title bar, sets the full-screen
 * flag, inflates the subclass's layout, makes the window background transparent and creates a
 * subscription container that onDestroy clears. onResume logs a start event through GDTAction
 * whenever AppConfig.openGdt is true, and permission results go on to PermissionsUtil. Each
 * fragment helper runs a single transaction that adds or replaces one fragment in a container and
 * commits it. Known fragment types get fixed tags, so findFragmentByTag can find them later.
 */
package com.EldaLio.module;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.login.fragment.KAccountPwdLoginFragment;
import com.EldaLio.module.login.fragment.KLoginAccountSwitchFragment;
import com.EldaLio.module.login.fragment.KLoginFirstFragment;
import com.EldaLio.module.login.fragment.KPhoneLoginFragment;
import com.EldaLio.module.login.fragment.KProtocolFragment;
import com.EldaLio.module.pay.fragment.PayViewFragment;
import com.EldaLio.module.pay.fragment.UnionInfoFragment;
import com.EldaLio.module.user.fragment.account.BindPhoneFragment;
import com.EldaLio.module.user.fragment.account.ChangeAccountFragment;
import com.EldaLio.module.user.fragment.account.FindBackFragment;
import com.EldaLio.module.user.fragment.account.RealNameValidateFragment;
import com.EldaLio.module.user.fragment.account.UserCenterFragment;
import com.EldaLio.module.user.fragment.customService.CustomServiceFragment;
import com.EldaLio.module.user.fragment.giftBag.GiftBagFragment;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.PermissionsUtil;
import com.qq.gdt.action.GDTAction;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends FragmentActivity {
    private boolean canback = true;
    protected CompositeSubscription mSubscription = null;

    /**
     * 返回程序页面布局的id
     */
    public abstract int getContentViewId();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, because Android rejects feature
        // requests once content has been added, so these steps must stay in this order.
        super.onCreate(savedInstanceState);
        //设置 全屏模式 -start
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置 全屏模式 -end
        setContentView(getContentViewId());
        //窗口背景透明
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        initData();
        // The container exists from the end of onCreate until onDestroy, and it is still null
        // while the layout is set and initData runs.
        mSubscription = new CompositeSubscription();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.openGdt) {//发送激活和开启事件给广点通
            // The event is logged on every resume, not only the first, so it is sent again
            // whenever the activity returns to the foreground.
            GDTAction.logAction("START_APP");//激活APP事件
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing zero for both animations turns off the window transition when this activity
        // leaves the foreground.
        overridePendingTransition(0, 0);
    }

    /**
     * 数据初始化，可以初始Activity对象，在onCreate中调用。
     */
    private void initData() {

    }

    /**
     * 保存 Activity 状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes everything that was added, so pending callbacks stop before they
        // reach a destroyed activity.
        mSubscription.clear();
    }

    /**
     * 按 Fragment 类型带标签加入到指定容器
     */
    public void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                      @NonNull Fragment fragment, int frameId) {
        LUtils.checkNotNull(fragmentManager);
        LUtils.checkNotNull(fragment);
        //启动 Fragment 事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first matching instanceof branch chooses the tag, so a fragment that is an instance
        // of two listed types gets the earlier tag. For example, a KLoginFirstFragment is added
        // with the tag "login".
        if (fragment instanceof KLoginFirstFragment) {
            transaction.add(frameId, fragment, "login");
        } else if (fragment instanceof UnionInfoFragment) {
            transaction.add(frameId, fragment, "unionInfo");

        } else if (fragment instanceof KLoginAccountSwitchFragment) {

            transaction.add(frameId, fragment, "loginAccountSwitch");
        } else if (fragment instanceof KPhoneLoginFragment) {

            transaction.add(frameId, fragment, "kPhoneLogin");
        }
        else if (fragment instanceof KAccountPwdLoginFragment) {

            transaction.add(frameId, fragment, "kAccountPwdLogin");
        }
        else {
            //其他 Fragment 不带标签加入
            transaction.add(frameId, fragment);
        }
        // commit only schedules the transaction, so the fragment is not yet attached when this
        // returns. Committing after the activity's state has been saved throws
        // IllegalStateException.
        transaction.commit();
    }

    /**
     * 用新的 Fragment 替换指定容器中的内容
     */
    public void replaceFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                          @NonNull Fragment fragment, int frameId) {
        LUtils.checkNotNull(fragmentManager);
        LUtils.checkNotNull(fragment);
        //启动 Fragment 事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes every fragment now in frameId and adds this one untagged, with no
        // back-stack entry, so Back does not bring back what was replaced.
        transaction.replace(frameId, fragment);
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults lines up index by index with permissions, and PermissionsUtil receives both
        // arrays along with this activity.
        PermissionsUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /*==============================用户使用 Fragment 时进行调用================================*/

    /**
     * 在该Activity中加入不同的 Fragment 子类
     */
    public void addFragmentToAccountActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {
        LUtils.checkNotNull(fragmentManager);
        LUtils.checkNotNull(fragment);
        //未指定容器时使用默认容器
        if (frameId <= 0)
            frameId = MResources.getId(this, "l_account_base_fragment_host");
        //启动 Fragment 事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // These tags name screens rather than classes; for example, ChangeAccountFragment is
        // tagged "bindAccount", so lookups must use these exact strings.
        if (fragment instanceof UserCenterFragment) {
            transaction.add(frameId, fragment, "userCenter");

        } else if (fragment instanceof PayViewFragment) {
            transaction.add(frameId, fragment, "payView");
        } else if (fragment instanceof CustomServiceFragment) {
            transaction.add(frameId, fragment, "customService");
        } else if (fragment instanceof FindBackFragment) {
            transaction.add(frameId, fragment, "findBack");
        } else if (fragment instanceof BindPhoneFragment) {
            transaction.add(frameId, fragment, "bindPhone");
        } else if (fragment instanceof KProtocolFragment) {
            transaction.add(frameId, fragment, "protocol");
        } else if (fragment instanceof GiftBagFragment) {
            transaction.add(frameId, fragment, "giftBag");
        } else if (fragment instanceof ChangeAccountFragment) {
            transaction.add(frameId,fragment,"bindAccount");
        }
        else if (fragment instanceof RealNameValidateFragment){
            transaction.add(frameId,fragment,"realNameValidate");
        }
        else {
            //其他 Fragment 不带标签加入
            transaction.add(frameId, fragment);
        }
        // No back-stack entry is added here, so popping the back stack does not remove a fragment
        // added by this method.
        transaction.commit();
    }

}
