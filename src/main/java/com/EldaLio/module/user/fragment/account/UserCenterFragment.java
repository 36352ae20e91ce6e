/*
 * Builds the account hub page inside a BaseAccountActivity. onCreateView inflates the layout and
 * passes it to initEntries, which shows or hides each entry from flags in AppConfig and makes this
 * fragment the click listener; it then sets up the host's title bar. onClick matches the clicked
 * id against the same resource names and pushes the matching page into the host. The
 * switch-account entry instead sends a logout to LSDK and closes the host. UserInfoFragment reuses
 * initEntries and onClick with its own layout.
 */
package com.EldaLio.module.user.fragment.account;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.fragment.customService.CustomServiceFragment;
import com.EldaLio.module.user.fragment.giftBag.GiftBagFragment;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.utils.MResources;

/**
 * 描述：用户中心（悬浮球点击进入，showingType 0）。列出账号相关的全部功能，各功能页返回时回到本页。
 */
public class UserCenterFragment extends BackBaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.getLayoutId(getActivity(), "l_frg_user_center"), container, false);
        initEntries(view);

        // The host must be a BaseAccountActivity; any other activity makes this cast throw
        // ClassCastException.
        BaseAccountActivity activity = (BaseAccountActivity) getActivity();
        activity.setTopTitle("用户中心");
        // The back image is hidden on this base page; a child page such as GiftBagFragment turns
        // it back on when it receives its back argument.
        activity.setBackImageVisibility(false);
        activity.showAccountNameLayout();
        return view;
    }

    /**
     * 按当前账号状态显示各入口。弹栈返回时视图会重建，所以绑定、解绑等操作后的状态会重新读取。
     * 布局中没有的入口跳过。
     */
    protected void initEntries(View view) {
        showEntry(view, "l_frg_user_center_bind_account", AppConfig.isOneKey);
        // bind_phone and unbind_phone take opposite values of isBindPhone, so when both are in the
        // layout exactly one is visible: with isBindPhone true, bind_phone is GONE and
        // unbind_phone is VISIBLE.
        showEntry(view, "l_frg_user_center_bind_phone", !AppConfig.isBindPhone);
        showEntry(view, "l_frg_user_center_unbind_phone", AppConfig.isBindPhone);
        showEntry(view, "l_frg_user_center_change_pwd", true);
        showEntry(view, "l_frg_user_center_real_name", true);
        showEntry(view, "l_frg_user_center_recharge_record", true);
        showEntry(view, "l_frg_user_center_gift_bag", AppConfig.isOPenGift);
        showEntry(view, "l_frg_user_center_custom_service", true);
        showEntry(view, "l_frg_user_center_switch_account", !AppConfig.isHideChangeAccount);
    }

    /**
     * Looks the id up by resource name at run time. Hidden entries still get the listener, which
     * has no effect while they are GONE, because a GONE view cannot be clicked.
     */
    private void showEntry(View view, String idName, boolean isShow) {
        View entry = view.findViewById(MResources.getId(getActivity(), idName));
        if (entry != null) {
            entry.setVisibility(isShow ? View.VISIBLE : View.GONE);
            entry.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name again on each click, so every branch compares against the same
        // ids showEntry used; an id that matches no branch does nothing.
        int id = view.getId();
        if (id == MResources.getId(getActivity(), "l_frg_user_center_bind_account")) {
            // Target pages read different keys: ChangeAccountFragment and BindPhoneFragment get
            // shouldShowBack, while GiftBagFragment and CustomServiceFragment get canBack.
            replaceFragmentToAccountActivity(withBack(new ChangeAccountFragment(), "shouldShowBack"), true);
        } else if (id == MResources.getId(getActivity(), "l_frg_user_center_bind_phone")) {
            replaceFragmentToAccountActivity(withBack(new BindPhoneFragment(), "shouldShowBack"), true);
        } else if (id == MResources.getId(getActivity(), "l_frg_user_center_unbind_phone")) {
            replaceFragmentToAccountActivity(new UnbindingUserPhoneFragment(), true);
        } else if (id == MResources.getId(getActivity(), "l_frg_user_center_change_pwd")) {
            replaceFragmentToAccountActivity(new BaseChangePwdFragment(), true);
        } else if (id == MResources.getId(getActivity(), "l_frg_user_center_real_name")) {
            // 不带参数时显示返回按钮，认证成功后返回本页
            replaceFragmentToAccountActivity(new RealNameValidateFragment(), true);
        } else if (id == MResources.getId(getActivity(), "l_frg_user_center_recharge_record")) {
            replaceFragmentToAccountActivity(new RechargeRecordFragment(), true);
        } else if (id == MResources.getId(getActivity(), "l_frg_user_center_gift_bag")) {
            replaceFragmentToAccountActivity(withBack(new GiftBagFragment(), "canBack"), true);
        } else if (id == MResources.getId(getActivity(), "l_frg_user_center_custom_service")) {
            replaceFragmentToAccountActivity(withBack(new CustomServiceFragment(), "canBack"), true);
        } else if (id == MResources.getId(getActivity(), "l_frg_user_center_switch_account")) {
            // 通知切换账号，与游戏调用 Lgame.logout 相同
            LSDK.getInstance().send(LSDK.LOGOUT, "logout");
            // Finishing closes the whole account window, so no page of its back stack remains
            // after the logout is sent.
            getActivity().finish();
        }
    }

    /**
     * Sets a single true boolean under the given key and returns the same instance, so it can wrap
     * a constructor inline. setArguments replaces any existing arguments, and it runs on a new
     * fragment before that fragment is attached.
     */
    private static Fragment withBack(Fragment fragment, String key) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, true);
        fragment.setArguments(bundle);
        return fragment;
    }
}
