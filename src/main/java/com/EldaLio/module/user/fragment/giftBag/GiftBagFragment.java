/*
 * Gift bag home page with two buttons; each click pushes either the receive list or the my-gift
 * list into the host through replaceFragmentToAccountActivity. Whether the back button shows
 * depends on a canBack argument, which UserCenterFragment sets when it opens this page.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.MResources;

/**
 * 描述：礼包（showingType 7，或从用户中心进入）。进入"领取礼包"或"我的礼包"列表。
 * 两个列表页都由宿主的 FragmentManager 替换进 l_account_base_fragment_host，以便它们再打开礼包详情。
 */
public class GiftBagFragment extends BackBaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.getLayoutId(getActivity(), "l_frg_gift_bag_home_k"), container, false);
        // Both ids must be in the layout, because a null from findViewById would throw as soon as
        // the listener is set.
        view.findViewById(MResources.getId(getActivity(), "k_frg_gift_bag_home_receive")).setOnClickListener(this);
        view.findViewById(MResources.getId(getActivity(), "k_frg_gift_bag_home_my")).setOnClickListener(this);

        // 从用户中心进入时带 canBack，显示返回按钮
        boolean canBack = getArguments() != null && getArguments().getBoolean("canBack");
        BaseAccountActivity activity = (BaseAccountActivity) getActivity();
        activity.setTopTitle("礼包");
        activity.setBackImageVisibility(canBack);
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any other id falls through and does nothing.
        if (id == MResources.getId(getActivity(), "k_frg_gift_bag_home_receive")) {
            replaceFragmentToAccountActivity(new ReceiveGiftBagFragment(), true);
        } else if (id == MResources.getId(getActivity(), "k_frg_gift_bag_home_my")) {
            replaceFragmentToAccountActivity(new MyGiftBagFragment(), true);
        }
    }
}
