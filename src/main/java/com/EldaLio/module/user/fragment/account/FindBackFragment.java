/*
 * Offers a menu of three choices: recover the account, recover the password, or contact customer
 * service. Each entry is a clickable layout that replaces the current account-activity fragment
 * with the matching screen. The title bar is set to a fixed title, and the back arrow is hidden,
 * so this screen acts as a root page.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.login.fragment.ForgetAccountFragment;
import com.EldaLio.module.login.fragment.ForgetPasswordFragment;
import com.EldaLio.module.user.fragment.customService.CustomServiceFragment;
import com.EldaLio.utils.MResources;

/**
 * 描述：找回账号、密码、客服
 */
public class FindBackFragment extends BackBaseFragment implements View.OnClickListener{

    private FrameLayout mFindBackAccountLayout,mFindBackPasswordLayout,mFindBackServiceLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are located by resource name. onClick resolves the same names again to tell the
        // three layouts apart.
        View findBackView = LayoutInflater.from(getActivity()).inflate(MResources.getLayoutId(getActivity(), "l_frg_find_back"), container, false);
        mFindBackAccountLayout = findBackView.findViewById(MResources.getId(getActivity(),"l_frg_find_back_account_layout"));
        mFindBackPasswordLayout = findBackView.findViewById(MResources.getId(getActivity(),"l_frg_find_back_password_layout"));
        mFindBackServiceLayout = findBackView.findViewById(MResources.getId(getActivity(),"l_frg_find_back_service_layout"));
        // All three layouts share this fragment as their listener, so onClick must branch on the
        // view id.
        mFindBackAccountLayout.setOnClickListener(this);
        mFindBackPasswordLayout.setOnClickListener(this);
        mFindBackServiceLayout.setOnClickListener(this);

        ((BaseAccountActivity) getActivity()).setTopTitle("找回账号／密码");
        ((BaseAccountActivity) getActivity()).setBackImageVisibility(false);
        ((BaseAccountActivity) getActivity()).hideAccountNameLayout(false);
        return findBackView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id ==  MResources.resourceId(getActivity(), "l_frg_find_back_account_layout", "id")){
            replaceFragmentToAccountActivity(new ForgetAccountFragment(),true);
        } else if (id == MResources.resourceId(getActivity(), "l_frg_find_back_password_layout", "id")){
            replaceFragmentToAccountActivity(new ForgetPasswordFragment(),true);
        } else if (id == MResources.resourceId(getActivity(), "l_frg_find_back_service_layout", "id")){
            // The customer-service screen receives canBack set to true in its arguments. The two
            // recovery screens get no arguments.
            CustomServiceFragment customServiceFragment = new CustomServiceFragment();
            Bundle realBundle = new Bundle();
            realBundle.putBoolean("canBack",true);
            customServiceFragment.setArguments(realBundle);
            replaceFragmentToAccountActivity(customServiceFragment,true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
