/*
 * Runs the screen that changes the password by entering the old one once and the new one twice.
 * The button checks the three fields locally and, if they pass, sends the old and new password to
 * the presenter. pwdChangesPwdSuccess then saves the new password under AppConfig.account as both
 * the stored and the switch-account login and returns to the previous screen, while fail only
 * shows the message.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.contract.PwdChangesPwdContract;
import com.EldaLio.module.user.presenter.PwdChangesPwdPresenter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.ToastUtil;

public class PwdChangesPwdFragment extends BackBaseFragment implements PwdChangesPwdContract.View, View.OnClickListener {

    /**
     * Assigned only in setPresenter; pwdChangesPwd and onDestroy use it without a null check.
     */
    private PwdChangesPwdContract.Presenter presenter;

    private EditText oldPasswordET;
    private EditText newPasswordET;
    private EditText againPasswordET;

    private Button pwdchangesPwdBtn;

    public PwdChangesPwdFragment() {
        new PwdChangesPwdPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(),"l_frg_pwd_changes_pwd", "layout"), container, false);
        viewPostHeightToActivity(view.findViewById(MResources.getId(getActivity(),"id_frg_pwd_change_pwd_layout")));
        oldPasswordET = view.findViewById(MResources.getId(getActivity(),"oldPasswordET"));
        newPasswordET = view.findViewById(MResources.getId(getActivity(),"newPasswordET"));
        againPasswordET = view.findViewById(MResources.getId(getActivity(),"againPasswordET"));

        pwdchangesPwdBtn = view.findViewById(MResources.getId(getActivity(),"pwdchangesPwdBtn"));

        pwdchangesPwdBtn.setOnClickListener(this);

        // Requires the host activity to be a BaseAccountActivity; the cast throws otherwise.
        BaseAccountActivity activity = (BaseAccountActivity) getActivity();
        activity.setTopTitle("密码改密");
        activity.setBackImageVisibility(true);
        activity.hideAccountNameLayout(true);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == MResources.resourceId(getActivity(),"pwdchangesPwdBtn", "id")){
            pwdChangesPwd();
        }
    }

    //密码改密
    private void pwdChangesPwd() {
        String oldPwd=oldPasswordET.getText().toString().trim();
        String newPwd=newPasswordET.getText().toString().trim();
        String againPwd=againPasswordET.getText().toString().trim();
        // Stops at the first failed check with one toast: empty old, empty new, empty repeat, old
        // or new under 6 characters, then new and repeat differing. For example, old "abc" with a
        // valid matching new pair fails at the length check. The repeat has no length check of its
        // own; it only has to equal the new password.
        if (stringIsEmpty(oldPwd,"原密码不能为空")) {
            return;
        }
        if (stringIsEmpty(newPwd,"新密码不能为空")) {
            return;
        }
        if (stringIsEmpty(againPwd,"再次输入密码不能为空")) {
            return;
        }
        if(oldPwd.length()<6 || newPwd.length()<6){
            ToastUtil.toastMsg(getActivity(),"密码需6~20位长度");
            return;
        }
        if(!newPwd.equals(againPwd)){
            ToastUtil.toastMsg(getActivity(),"两次密码不一致，请重新输入");
            return;
        }
        // Only the old and new password are sent; the repeat serves only the local match check.
        presenter.pwdChangesPwd(getActivity(),oldPwd,newPwd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void setPresenter(PwdChangesPwdContract.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void pwdChangesPwdSuccess(String data) {
        ToastUtil.toastMsg(getActivity(),data);
        // The new password is read again from the field at success time, and the current user's
        // uid is kept.
        String newPwd = newPasswordET.getText().toString().trim();
        UserManager.getInstance().saveUser(AppConfig.account,newPwd, UserManager.getInstance().getUser().getUid());
        LoginUser loginUser = new LoginUser(AppConfig.account,newPwd, LoginUser.LoginType.ACCOUNT_PWD);
        SharedPreUtil.saveSwitchAccount(getActivity(), loginUser);
        popStack();
    }

    @Override
    public void fail(String msg) {
        ToastUtil.toastMsg(getActivity(),msg);
    }
}
