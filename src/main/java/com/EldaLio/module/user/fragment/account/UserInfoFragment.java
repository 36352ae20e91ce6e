/*
 * Shows the signed-in account's name, user code, phone and real-name status from AppConfig in its
 * own layout, then reuses the inherited initEntries and onClick so its entries behave as on the
 * hub page.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;
import com.EldaLio.utils.MResources;

/**
 * 描述：个人中心（showingType 1）。显示账号信息，并提供账号安全相关入口（与用户中心的同名入口相同）。
 * 继承 UserCenterFragment，所以作为底层页面加入时同样带 "userCenter" 标签，返回键直接关闭窗口。
 */
public class UserInfoFragment extends UserCenterFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the entries, the four text ids below are used without a null check, so the layout
        // must contain them.
        View view = inflater.inflate(MResources.getLayoutId(getActivity(), "l_frg_user_info"), container, false);
        ((TextView) view.findViewById(MResources.getId(getActivity(), "l_frg_user_info_account"))).setText(AppConfig.account);
        ((TextView) view.findViewById(MResources.getId(getActivity(), "l_frg_user_info_uid"))).setText(AppConfig.userCode);
        ((TextView) view.findViewById(MResources.getId(getActivity(), "l_frg_user_info_phone")))
                .setText(AppConfig.isBindPhone ? AppConfig.userPhone : "未绑定");
        ((TextView) view.findViewById(MResources.getId(getActivity(), "l_frg_user_info_real_name")))
                .setText(AppConfig.isIDCard ? "已认证" : "未认证");
        // Runs after the texts are set; clicks on any entry found in this layout go to the
        // inherited onClick.
        initEntries(view);

        BaseAccountActivity activity = (BaseAccountActivity) getActivity();
        // The parent's onCreateView is not called, so its title-bar setup is repeated here with a
        // different title.
        activity.setTopTitle("个人中心");
        activity.setBackImageVisibility(false);
        activity.showAccountNameLayout();
        return view;
    }
}
