/*
 * Binds a new account name and password to the current user. The user types the account and the
 * password twice. onClick checks the input in a fixed order and asks for confirmation in a tip
 * dialog before calling the presenter. On success the current user is re-saved under the new name,
 * the switch-account cache is updated, and global login flags in AppConfig are cleared. The screen
 * then moves on to real-name validation when that is required, or otherwise closes. Two static
 * helpers show and hide the soft keyboard.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.contract.BindAccountContract;
import com.EldaLio.module.user.presenter.BindAccountPresenter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.ClearEditText;

import java.util.regex.PatternSyntaxException;

/**
 * 描述：绑定账号并设置密码
 */
public class ChangeAccountFragment extends BackBaseFragment implements View.OnClickListener,BindAccountContract.View{

    private ClearEditText inputEdt;
    private ClearEditText pwdOnceinputEdt,pwdTwiceinputEdt;
    private Button btnEnsure;

    private BindAccountContract.Presenter presenter;
    private boolean shouldShowBack;

    /**
     * The presenter field is set only through setPresenter, so onClick depends on that assignment
     * having happened.
     */
    public ChangeAccountFragment() {
        new BindAccountPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).
                inflate(MResources.getLayoutId(getActivity(), "l_frg_change_account"), container, false);
        inputEdt = root.findViewById(MResources.getId(getActivity(),"l_frg_change_account_input"));
        pwdOnceinputEdt = root.findViewById(MResources.getId(getActivity(),"l_frg_change_account_pwd_once_input"));
        pwdTwiceinputEdt = root.findViewById(MResources.getId(getActivity(),"l_frg_change_account_pwd_twice_input"));
        inputEdt.requestFocus();

        viewPostHeightToActivity(root.findViewById(MResources.getId(getActivity(),"id_frg_change_account_layout")));

        btnEnsure = root.findViewById(MResources.getId(getActivity(),"l_real_name_ensure"));

        btnEnsure.setOnClickListener(this);

        // A tap anywhere on the root background hides the keyboard.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HideKeyboard(view);
            }
        });


        ((BaseAccountActivity) getActivity()).setTopTitle("绑定账号");
        if (getArguments()!=null){
            shouldShowBack = getArguments().getBoolean("shouldShowBack");
        }
        if (shouldShowBack){
            ((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
        }else{
            ((BaseAccountActivity) getActivity()).setBackImageVisibility(false);
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the fragment pauses, so it does not stay open over the next
        // screen.
        HideKeyboard(inputEdt);
    }

    /**
     * Only btnEnsure is registered, so no id check is made.
     */
    @Override
    public void onClick(View view) {
        // The checks run in order, and the first failure stops the click: empty account, then
        // empty passwords, then a length under 6, then a mismatch. For example, "abc12" typed
        // twice fails at the length check, because 5 < 6. Only the minimum length is enforced
        // here.
        final String originAccount = inputEdt.getText().toString().trim();
        final String pwdOnce = pwdOnceinputEdt.getText().toString().trim();
        final String pwdTwice = pwdTwiceinputEdt.getText().toString().trim();
        if (stringIsEmpty(originAccount,"账号不能为空")){
            return;
        }
        if (stringIsEmpty(pwdOnce,"密码不能为空") || stringIsEmpty(pwdTwice,"密码不能为空")){
            return;
        }
        if (pwdOnce.length() < 6 ||  pwdTwice.length() < 6){
            ToastUtil.toastMsg(getActivity(),"密码需6~20位长度");
            return;
        }
        if (! pwdOnce.equals(pwdTwice)){
            ToastUtil.toastMsg(getActivity(),"两次密码不一致，请重新输入");
            return;
        }
        // The bind request is sent only from the dialog's ensure callback. The values captured in
        // the final locals are the ones submitted.
        DialogUtil.showTipDialog(getActivity(), "此账号只可绑定一次，绑定后不可修改", new DialogUtil.OnTipEnsureListener() {
            @Override
            public void ensure() {
                presenter.BindAccount(getActivity(),originAccount,pwdOnce);
            }
        });
    }

    @Override
    public void setPresenter(BindAccountContract.Presenter presenter) {
        this.presenter=presenter;
    }


    /**绑定账号成功*/
    @Override
    public void BindAccountSuccess(String success) {
        try {
            // Only PatternSyntaxException is caught below; any other exception from this block
            // propagates.
            User user = UserManager.getInstance().getUser();

            //判断：如果用的是手机号，并且已绑定手机号，不删除切换账号记录，否则删除
            if (! LUtils.isPhoneLegal(user.getUserName())){
                SharedPreUtil.deleteSwitchUserRecordFromCache(user.getUserName());
            }else {
                if (!AppConfig.isBindPhone){
                    SharedPreUtil.deleteSwitchUserRecordFromCache(user.getUserName());
                }

            }
            // The account and password are read again from the input fields rather than taken from
            // the values passed to the presenter.
            String username = inputEdt.getText().toString().trim();
            String password = pwdOnceinputEdt.getText().toString().trim();
            //保存新账号为当前用户
            UserManager.getInstance().saveUser(username,password,user.getUid());
            //更新缓存的切换账号记录
            LoginUser loginUser =new LoginUser(username,password, LoginUser.LoginType.ACCOUNT_PWD);
            SharedPreUtil.saveSwitchAccount(getActivity(),loginUser);
            //是否一键登录标志位false
            AppConfig.isOneKey=false;
            // VISITOR is cleared along with isOneKey, because the user now holds a named account.
            AppConfig.VISITOR=false;
            ((BaseAccountActivity)getActivity()).setCurrentAccountName(username);

            //如果配置了强制实名验证，并且当前账号没有实名
            if (AppConfig.isHadToRealNameRegister && !AppConfig.isIDCard){
                DialogUtil.showTipTwoDialog(getActivity(), AppConfig.noticeContentOfValidate, new DialogUtil.OnTipEnsureListener() {
                    @Override
                    public void ensure() {

                        RealNameValidateFragment realNameValidateFragment = new RealNameValidateFragment();
                        Bundle realBundle = new Bundle();
                        realBundle.putBoolean("shouldShowBack",false);
                        realNameValidateFragment.setArguments(realBundle);
                        replaceFragmentToAccountActivity(realNameValidateFragment,true);
                    }
                },"确定",false);
            }else{
                if (shouldShowBack){
                    popStack();
                }else {
                    if (getActivity()!=null){
                        getActivity().finish();
                    }
                }

            }

        } catch (PatternSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**绑定账号失败*/
    @Override
    public void BindAccountFail(String fail) {
        Toast.makeText(getActivity(), fail, Toast.LENGTH_SHORT).show();
    }


    /**
     * 隐藏键盘
     */
    public static void HideKeyboard(View view) {
        // hideSoftInputFromWindow is called only when the input method is active. The application
        // window token lets any view in the window be passed in.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);
        }
    }
    /**
     * 显示键盘
     */
    public static void ShowKeyboard(View view) {
        // SHOW_FORCED requests the keyboard even when the view did not gain focus from a touch.
        InputMethodManager inputManager= (InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);

    }
}
