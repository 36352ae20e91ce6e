/*
 * Runs the account-and-password login screen. A login click validates the inputs, ignores itself
 * while isLogining is set, and hands the credentials to the presenter, and then loginSuccess or
 * loginFailed clears the flag. On success the credentials are saved, and a LoginUser for account
 * switching is also saved when the permission callback reports granted. In both permission
 * branches a welcome view is shown, the host activity finishes, and LSDK is sent the LoginDao
 * under LOGIN_RESLUT. Fragment arguments can prefill the account name and decide whether the back
 * button pops the stack or closes the activity.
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
import com.EldaLio.module.login.contract.KAccountPwdLoginContract;
import com.EldaLio.module.login.presenter.KAccountPwdLoginPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.PermissionsUtil;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.AccountPopupEditText;
import com.EldaLio.wight.ClearEditText;

public class KAccountPwdLoginFragment extends BackBaseFragment implements View.OnClickListener,
        KAccountPwdLoginContract.View, AccountPopupEditText.OnRecordClickListener {

    private View mParentView;
    private KAccountPwdLoginContract.Presenter mPresenter;

    private FrameLayout mFlBack;
    private AccountPopupEditText mAPEAccount;
    private ClearEditText mCETPassword;
    private TextView mTvLogin;
    private TextView mTvRegister;
    private TextView mTvForgetPassword;

    /**
     * Argument key for an account name that onStart writes into the account field, but only when
     * that field is still empty.
     */
    public static final String ACCOUNT_NAME = "use_account_name";
    private String mAccountName;
    /**
     * mAccountName and mPwd keep the values from the last login click, so loginSuccess saves
     * exactly what was sent rather than reading the fields again.
     */
    private String mPwd;

    /**
     * Argument key; when true, the back button pops the fragment stack instead of finishing the
     * activity.
     */
    public static final String CANBACKSTACK = "canBackStack";
    private boolean mCanBackStack;

    private View mAnchorView;

    /**
     * Blocks repeat submissions: it is set just before the presenter call and cleared only in
     * loginSuccess and loginFailed.
     */
    private boolean isLogining = false;

    /**
     * The presenter reference reaches mPresenter only through setPresenter, which must happen
     * before onResume calls subscribe.
     */
    public KAccountPwdLoginFragment() {
        new KAccountPwdLoginPresenter(this);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mParentView = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_login_account_pwd_k", "layout"), container, false);

        mFlBack = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_account_pwd_back"));

        mAnchorView = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_account_pwd_userImg"));
        mAPEAccount = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_account_pwd_account_input"));
        mAPEAccount.setHint("请输入账号");
        mAPEAccount.setAnchorView(mAnchorView);
        mAPEAccount.setInputType(InputType.TYPE_CLASS_TEXT);
        // Picking a saved record calls onRecordClick, which fills both the account and password
        // fields.
        mAPEAccount.setOnRecordClickListener(this);

        mCETPassword = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_account_pwd_password_input"));

        mTvLogin = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_account_pwd_login"));
        mTvRegister = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_account_pwd_register"));
        mTvForgetPassword = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_account_pwd_forget_password"));

        mFlBack.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        mTvForgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        return mParentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the screen returns, and the empty-field check keeps an account
        // the user typed or picked from being overwritten by the argument.
        Bundle bundle = getArguments();
        if (bundle != null) {

            String accountName = bundle.getString(ACCOUNT_NAME);
            if (!TextUtils.isEmpty(accountName) && TextUtils.isEmpty(mAPEAccount.getText())) {
                mAPEAccount.setText(accountName);
            }

            // getBoolean returns false when the key is missing, so without this argument the back
            // button finishes the activity.
            mCanBackStack = bundle.getBoolean(CANBACKSTACK);

        } else if (TextUtils.isEmpty(mAPEAccount.getText())) {
            mAPEAccount.setText("");
            mCETPassword.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResources.resourceId(getActivity(), "k_frg_login_account_pwd_login", "id")) {
            mAccountName = mAPEAccount.getText();
            mPwd = mCETPassword.getText().toString();
            // Checks run in order: empty account, empty password, then short password. For
            // example, an empty account with the password 123 toasts only the account message.
            if (TextUtils.isEmpty(mAccountName)) {
                ToastUtil.toastMsg(getActivity(), "请输入账号");
                return;
            }

            if (TextUtils.isEmpty(mPwd)) {
                ToastUtil.toastMsg(getActivity(), "请输入密码");
                return;
            }

            // The password is not trimmed, so spaces count toward the minimum of 6 characters;
            // "12345 " passes.
            if (mPwd.length() < 6) {
                ToastUtil.toastMsg(getActivity(), "密码需6~20位长度");
                return;
            }
            // The in-progress check comes after validation, so invalid input still gets its
            // message while a request is pending.
            if (isLogining) {
                return;
            }
            isLogining = true;


            mPresenter.accountPwdLogin(getActivity(), mAccountName, mPwd);
        } else if (v.getId() == MResources.resourceId(getActivity(), "k_frg_login_account_pwd_register", "id")) {
            // 注册
            replaceFragmentToActivity(new KAccountPwdRegisterFragment(), true);

        } else if (v.getId() == MResources.resourceId(getActivity(), "k_frg_login_account_pwd_back", "id")) {
            // 返回
            if (mCanBackStack) {
                popStack();
            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

        } else if (v.getId() == MResources.resourceId(getActivity(), "k_frg_login_account_pwd_forget_password", "id")) {
            // 忘记密码
            Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("showingType", 4);
            getActivity().startActivity(intent);
            // Passing 0 for both animations makes the activity switch with no transition.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.subscribe();

        mAPEAccount.onCheckAccountSize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
        // Dropping the root view reference lets the inflated hierarchy be collected once the
        // fragment is destroyed.
        if (mParentView != null) {
            mParentView = null;
        }
    }

    @Override
    public void setPresenter(KAccountPwdLoginContract.Presenter presenter) {
        this.mPresenter = presenter;
    }


    @Override
    public void loginSuccess(final LoginDao loginDao) {
        // Cleared first, so the screen accepts a new login click once this result has arrived.
        isLogining = false;
        // Saves the submitted values held in mAccountName and mPwd, not the current contents of
        // the fields.
        SharedPreUtil.saveLoginAccount(getActivity(), mAccountName, mPwd);
        SharedPreUtil.saveLoginUserToSwitchAccount(getActivity(), new PermissionsUtil.IOnPermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // Only the granted branch records a LoginUser of type ACCOUNT_PWD for later
                // switching; apart from that, the denied branch runs the same steps.
                LoginUser loginUser = new LoginUser(mAccountName, mPwd, LoginUser.LoginType.ACCOUNT_PWD);
                SharedPreUtil.saveSwitchAccount(getActivity(), loginUser);

                // 弹出欢迎view
                new ToastUtil(LSDK.getInstance().mActivity).showWelcomeView(
                        loginDao.getUserName() + " , 欢迎回来 ", 0);

                //登录
                getActivity().finish();
                // The welcome view above is built on the activity stored in LSDK rather than
                // getActivity(), which is being finished here before the LoginDao is sent.
                getActivity().overridePendingTransition(0, 0);
                LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
            }

            @Override
            public void onPermissionDenied() {
                // 弹出欢迎view
                new ToastUtil(LSDK.getInstance().mActivity).showWelcomeView(
                        loginDao.getUserName() + " , 欢迎回来 ", 0);

                //登录
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
            }
        });
    }


    @Override
    public void loginFailed(String msg) {
        // Clearing the flag lets the user retry after reading the message.
        isLogining = false;
        ToastUtil.toastMsg(getActivity(), msg);
    }

    /**
     * Fills both fields from a chosen saved record; the password is checked only when login is
     * clicked.
     */
    @Override
    public void onRecordClick(String account, String password) {
        //账号输入赋值
        mAPEAccount.setText(account);
        //密码输入赋值
        mCETPassword.setText(password);
    }
}
