/*
 * Shows the change-password menu inside BaseAccountActivity: tapping the password row or the phone
 * row replaces it with PwdChangesPwdFragment or PhoneChangesPwdFragment, and the menu sets the
 * activity's title and shows its back arrow.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.utils.MResources;

public class BaseChangePwdFragment extends BackBaseFragment implements View.OnClickListener {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(getActivity()).inflate(MResources.getLayoutId(getActivity(), "l_frg_base_change_pwd"),
				container,false);
		
		FrameLayout flPwd = contentView.findViewById(MResources.getId(getActivity(), "l_frg_base_change_pwd_password"));
		FrameLayout flPhone = contentView.findViewById(MResources.getId(getActivity(), "l_frg_base_change_pwd_phone"));
		flPwd.setOnClickListener(this);
		flPhone.setOnClickListener(this);
		// The phone row is shown only when a phone is bound; INVISIBLE keeps its space in the
		// layout, unlike GONE.
		if(AppConfig.isBindPhone){
			flPhone.setVisibility(View.VISIBLE);
		}else{
			flPhone.setVisibility(View.INVISIBLE);
		}
		((BaseAccountActivity)getActivity()).setTopTitle("修改密码");
		((BaseAccountActivity)getActivity()).setBackImageVisibility(true);
		return contentView;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Ids are compared by resource-name lookup at click time; a view matching neither id is
		// ignored.
		if (id == MResources.resourceId(getActivity(), "l_frg_base_change_pwd_password", "id")) {// 点击密码修改按钮
			replaceFragmentToAccountActivity(new PwdChangesPwdFragment(),true);
		} else if (id == MResources.resourceId(getActivity(), "l_frg_base_change_pwd_phone", "id")) {// 点击的手机修改按钮
			replaceFragmentToAccountActivity(new PhoneChangesPwdFragment(),true);
		}
	}

}
