/*
 * Base for the SDK's fragments. A subscription container is created each time the fragment
 * attaches and is cleared on every pause, so Rx work added while the fragment is shown stops when
 * it leaves the foreground. replaceFragmentToActivity adds a fragment over the activity's
 * contentFrame container. replaceFragmentToAccountActivity replaces the content of the account
 * host container, using custom animations. Both helpers tag known fragment types and can record a
 * back-stack entry, which BackBaseFragment.popStack later pops. stringIsEmpty pairs an emptiness
 * check with a toast for form input.
 */
package com.EldaLio.module;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.EldaLio.module.login.fragment.KAccountPwdRegisterFragment;
import com.EldaLio.module.login.fragment.KLoginFirstFragment;
import com.EldaLio.module.login.fragment.KPhoneCodeLoginFragment;
import com.EldaLio.module.login.fragment.KPhonePwdLoginFragment;
import com.EldaLio.module.pay.fragment.PayWebFragment;
import com.EldaLio.module.pay.fragment.UnionInfoFragment;
import com.EldaLio.module.user.fragment.account.BindPhoneFragment;
import com.EldaLio.module.user.fragment.account.ChangeAccountFragment;
import com.EldaLio.module.user.fragment.account.RealNameValidateFragment;
import com.EldaLio.module.user.fragment.giftBag.GiftBagDetailFragment;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.ToastUtil;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {

    /**
     * Holds the subclass's fully qualified name, for example
     * com.EldaLio.module.user.fragment.account.BindPhoneFragment.
     */
    public String FRAGMENT_TAG = this.getClass().getName();
    protected CompositeSubscription mSubscription = null;
    /**
     * 在Fragment首次连接到Activity时调用
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new container is made on each attach, so a fragment that is detached and attached
        // again starts with an empty one.
        mSubscription = new CompositeSubscription();

    }

    /**
     * 初始化Fragment。可通过参数savedInstanceState获取之前保存的值。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 为 Fragment 绘制 UI 界面，需要 return 一个 View ，或返回 NULL
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null, so a subclass that shows UI must override
        // this method and return its own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 在 onCreate() 方法后调用，可以用于初始化 UI 数据
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 使得 Fragment 可见
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 使得 Fragment 显示，并与用户交互
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 与 onResume 相反，其将不再与用户交互，并清除订阅
     */
    @Override
    public void onPause() {
        super.onPause();
        // Subscriptions made in onAttach or onCreate are also cleared by the first pause and are
        // not restored on resume; work that must continue after a pause has to subscribe again in
        // onResume.
        mSubscription.clear();
    }

    /**
     * 与 onStart() 方法相反，其将不再显示
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fragment 的视图被移除时调用
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fragment 被销毁时调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 与 onAttach 相反，Fragment 与 Activity 解除关联
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /*==============================用户使用 Fragment 时进行调用================================*/

    /**
     * 在该Activity中加入不同的 Fragment 子类
     *
     * @param fragment
     * @param addToBackStack 是否加入回退栈
     */
    protected void replaceFragmentToActivity(@NonNull Fragment fragment, boolean addToBackStack) {
        LUtils.checkNotNull(fragment);
        //启动 Fragment 事务
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The id is looked up by name against the host activity, so this method must run while the
        // fragment is attached, because getActivity is null otherwise.
        int frameId = MResources.resourceId(getActivity(), "contentFrame", "id");
        // Every branch uses add despite the method name, so the current fragment stays in the
        // container beneath the new one.
        if (fragment instanceof KPhoneCodeLoginFragment) {
            transaction.add(frameId, fragment, "kPhoneCodeLogin");

        } else if (fragment instanceof KAccountPwdRegisterFragment) {

            transaction.add(frameId, fragment, "kAccountRegister");
        } else if (fragment instanceof KLoginFirstFragment) {

            transaction.add(frameId, fragment, "kLoginFirst");
        } else if (fragment instanceof KPhonePwdLoginFragment) {

            transaction.add(frameId, fragment, "kPhonePwdLogin");
        } else {
            //其他 Fragment 不带标签加入
            transaction.add(frameId, fragment);
        }

        //加入回退栈
        if (addToBackStack) {
            // The entry has a null name, and popping it undoes the whole transaction, which
            // removes the added fragment.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Returns true and shows toastStr when targetStr is null or has length zero. For example, ""
     * shows the toast and returns true, while " " returns false, because whitespace is not empty.
     */
    public boolean stringIsEmpty(String targetStr, String toastStr) {
        if (TextUtils.isEmpty(targetStr)) {
            ToastUtil.toastMsg(getActivity(), toastStr);
            return true;
        }
        return false;
    }

    /**
     * 用于管理中心的 Fragment 切换
     *
     * @param fragment
     * @param addToBackStack 是否加入回退栈
     */
    public void replaceFragmentToAccountActivity(@NonNull Fragment fragment, boolean addToBackStack) {
        // The four animations are, in order, enter and exit for this transaction, then pop-enter
        // and pop-exit for when its entry is popped; the pop pair only plays if addToBackStack is
        // true.
        LUtils.checkNotNull(fragment);
        //启动 Fragment 事务
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        //设置 Fragment 自定义切换动画
        transaction.setCustomAnimations(
                MResources.getAnimId(getActivity(), "l_account_fragment_enter"),
                MResources.getAnimId(getActivity(), "l_fragment_pop_exit"),
                MResources.getAnimId(getActivity(), "l_fragment_pop_enter"),
                MResources.getAnimId(getActivity(), "l_account_fragment_exit")
        );

        // The account host id is looked up by name, like contentFrame above, and each replace
        // below removes whatever fragments that container holds.
        int accountFrameId = MResources.resourceId(getActivity(), "l_account_base_fragment_host", "id");
        if (fragment instanceof PayWebFragment) {
            //支付Fragment
            transaction.replace(accountFrameId, fragment, "payWeb");
        }
        else if (fragment instanceof UnionInfoFragment){
            transaction.replace(accountFrameId,fragment,"unionInfo");
        }
        else if (fragment instanceof RealNameValidateFragment){
            transaction.replace(accountFrameId,fragment,"realNameValidate");
        }
        else if (fragment instanceof GiftBagDetailFragment){
            transaction.replace(accountFrameId,fragment,"giftBagDetail");
        }
        else if (fragment instanceof ChangeAccountFragment){
            transaction.replace(accountFrameId,fragment,"userAttendToChangeAccount");
        }
        else if (fragment instanceof BindPhoneFragment){
            //绑定手机，带参数时不加标签
            if (fragment.getArguments()!=null){
                // A BindPhoneFragment that has arguments is left untagged, so
                // findFragmentByTag("userAttendToBindPhone") finds only an instance added without
                // arguments.
                transaction.replace(accountFrameId,fragment);
            }else {
                transaction.replace(accountFrameId,fragment,"userAttendToBindPhone");
            }
        }
        else {
            //其他 Fragment 不带标签替换
            transaction.replace(accountFrameId, fragment);
        }

        //加入回退栈
        if (addToBackStack) {
            // The back-stack entry lets Back or popStack restore the replaced fragment, using the
            // pop animations set above.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }


}
