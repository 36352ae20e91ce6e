/*
 * Phone-and-password login screen: it checks that both fields are filled, sends them to the
 * presenter, and on success stores the credentials, closes the activity and reports the LoginDao
 * through LSDK. Picking a stored record from the phone field fills in both the number and the
 * password. The code-login link and the back button both pop the fragment back stack, returning to
 * the screen that pushed this one. The forgotten-password link opens BaseAccountActivity in a new
 * task.
 */
package com.EldaLio.module.login.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.login.contract.KPhonePwdLoginContract;
import com.EldaLio.module.login.presenter.KPhonePwdLoginPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.PermissionsUtil;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.ClearEditText;
import com.EldaLio.wight.PhonePopupEditText;

public class KPhonePwdLoginFragment extends BackBaseFragment implements View.OnClickListener, KPhonePwdLoginContract.View, PhonePopupEditText.OnPhoneRecordClickListener {

    private FrameLayout mFlBack;
    private PhonePopupEditText mPPEPhoneNum;
    private View mAnchorView;
    private View mParentView;
    private ClearEditText mCETPassword;
    private TextView mTvLogin, mTvUseCodeLogin, mTvForgetPassword;
    /**
     * Assigned only through setPresenter. The constructor builds a KPhonePwdLoginPresenter with
     * this fragment but keeps no reference to it.
     */
    private KPhonePwdLoginContract.Presenter mPresenter;
    private String mPhoneNum;
    private String mPwd;
    /**
     * Set just before phonePwdLogin is called, and cleared by loginSuccess or loginFailed.
     */
    private boolean isLogining = false;
    public KPhonePwdLoginFragment() {
        new KPhonePwdLoginPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_login_phone_pwd_k", "layout"), container, false);
        mFlBack = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_phone_pwd_back"));
        mAnchorView = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_phone_pwd_userImg"));
        mPPEPhoneNum = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_phone_pwd_phone_input"));
        mPPEPhoneNum.setHint("请输入手机号");
        mPPEPhoneNum.setAnchorView(mAnchorView);
        mPPEPhoneNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPPEPhoneNum.setOnPhoneRecordClickListener(this);
        mCETPassword = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_phone_pwd_password_input"));
        mTvLogin = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_phone_pwd_login"));
        mTvUseCodeLogin = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_phone_pwd_use_code_login"));
        mTvForgetPassword = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_phone_pwd_forget_password"));

        mFlBack.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvUseCodeLogin.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        // Underlines the forgotten-password link text.
        mTvForgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        return mParentView;
    }

    @Override
    public void onClick(View v) {
        int curId = v.getId();
        // The checks run in order: empty number, then empty password, then the isLogining guard. A
        // request is sent only when all three pass, and the first failing check shows its own
        // toast.
        if (curId == MResources.resourceId(getActivity(), "k_frg_login_phone_pwd_login", "id")) {
            mPhoneNum = mPPEPhoneNum.getText();
            mPwd = mCETPassword.getText().toString();
            if(TextUtils.isEmpty(mPhoneNum)){
                ToastUtil.toastMsg(getActivity(), "请输入手机号");
                return;
            }
            if(TextUtils.isEmpty(mPwd)){
                ToastUtil.toastMsg(getActivity(), "请输入密码");
                return;
            }
            if(isLogining){
                return;
            }
            isLogining = true;
            mPresenter.phonePwdLogin(getActivity(), mPhoneNum, mPwd);

        } else if (curId == MResources.resourceId(getActivity(), "k_frg_login_phone_pwd_use_code_login", "id")) {
            // Code login and back do the same thing, because KPhoneLoginFragment pushed this
            // screen onto the back stack.
            getFragmentManager().popBackStack();
        } else if (curId == MResources.resourceId(getActivity(), "k_frg_login_phone_pwd_back", "id")) {
            getFragmentManager().popBackStack();
        } else if( curId == MResources.resourceId(getActivity(), "k_frg_login_phone_pwd_forget_password", "id")){
            Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
            // Opens the account activity with showingType 4, adding FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showingType", 4);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes on every resume; unsubscribe is called once, in onDestroy.
        mPresenter.subscribe();
        mPPEPhoneNum.onCheckAccountSize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(KPhonePwdLoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void loginSuccess(final LoginDao loginDao) {
        isLogining = false;
        // Stores the number and password read at the click that started this login.
        SharedPreUtil.saveLoginPhone(getActivity(), mPhoneNum, mPwd);
        SharedPreUtil.saveLoginUserToSwitchAccount(getActivity(), new PermissionsUtil.IOnPermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // The switch-account record is tagged ACCOUNT_PWD and is saved only in the granted
                // branch. The denied branch skips it but still finishes the activity and reports
                // the result.
                LoginUser loginUser = new LoginUser(mPhoneNum, mPwd, LoginUser.LoginType.ACCOUNT_PWD);
                SharedPreUtil.saveSwitchAccount(getActivity(), loginUser);
                new ToastUtil(LSDK.getInstance().mActivity).showWelcomeView(loginDao.getUserName()+" , " + "欢迎回来 ", 0);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                // Sent after finish has been called on the activity, just as in the code-login
                // screen.
                LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
            }

            @Override
            public void onPermissionDenied() {
                new ToastUtil(LSDK.getInstance().mActivity).showWelcomeView(loginDao.getUserName()+" , " + "欢迎回来 ", 0);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
            }
        });
    }

    @Override
    public void loginFailed(String msg) {
        // Clearing the flag allows the next login click to send a new request.
        isLogining = false;
        ToastUtil.toastMsg(getActivity(), msg);
    }

    @Override
    public void onPhoneRecordClick(String phone, String password) {
        // Fills both fields from the chosen record, unlike the code-login entry screen, which uses
        // only the number.
        mPPEPhoneNum.setText(phone);
        mCETPassword.setText(password);
    }
}
