/*
 * Runs an account-and-password registration screen that pre-fills a generated account name and
 * numeric password, checks the input on submit and passes registration to a presenter. On success
 * it stores the credentials, closes the host activity and sends the login result to the SDK.
 * mPresenter is assigned only through setPresenter, so the presenter built in the constructor must
 * call it before onResume or any click uses it. subscribe runs in onResume and unsubscribe in
 * onDestroy.
 */
package com.EldaLio.module.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.login.contract.KAccountPwdRegisterContract;
import com.EldaLio.module.login.presenter.KAccountPwdRegisterPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.PermissionsUtil;
import com.EldaLio.utils.SaveFileToDisk;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.TextViewUtil;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.AccountPopupEditText;
import com.EldaLio.wight.ClearEditText;

import java.security.SecureRandom;

/**
 * Serves as the presenter's view: loginSuccess and loginFailed are its callbacks, and
 * onRecordClick fills the form from a saved account record.
 */
public class KAccountPwdRegisterFragment extends BackBaseFragment implements View.OnClickListener,KAccountPwdRegisterContract.View, AccountPopupEditText.OnRecordClickListener {
    private FrameLayout mFlBack;
    private FrameLayout mFlRandomAccount;
    private ClearEditText mCETAccount;
    private ClearEditText mCETPassword;
    private TextView mTvRegisterNow;
    private TextView mTvTip;
    private View mParentView;
    private KAccountPwdRegisterContract.Presenter mPresenter;
    /**
     * These hold the values read at submit time, and loginSuccess stores these rather than the
     * current text, so later edits to the fields are not saved.
     */
    private String mAccountName;
    private String mPwd;

    public KAccountPwdRegisterFragment() {
        // The presenter is not stored here; the reference only arrives through setPresenter.
        new KAccountPwdRegisterPresenter(this);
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
        // The layout and views are resolved by resource name through MResources, so these names
        // must match the resources packaged with the host app.
        mParentView = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_login_account_register_k", "layout"), container, false);
        mFlBack = mParentView.findViewById(MResources.getId(getActivity(), "k_account_register_back"));
        mFlRandomAccount = mParentView.findViewById(MResources.getId(getActivity(), "k_account_register_random"));
        mCETAccount = mParentView.findViewById(MResources.getId(getActivity(), "k_account_register_account_name"));
        mCETPassword = mParentView.findViewById(MResources.getId(getActivity(), "k_account_register_psw"));
        mTvRegisterNow = mParentView.findViewById(MResources.getId(getActivity(), "k_account_register_now"));
        mTvTip = mParentView.findViewById(MResources.getId(getActivity(), "k_account_register_tip"));

        mFlBack.setOnClickListener(this);
        mFlRandomAccount.setOnClickListener(this);
        mTvRegisterNow.setOnClickListener(this);

        //隐私声明，账号协议点击
        TextViewUtil.getInstance().setPartOnClickListener(mTvTip,
                "服务协议", new TextViewUtil.PartOnClickListener() {
                    @Override
                    public void partOnClick(View v) {
                        Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                        // Both links open the same activity and differ only in protocol_Type: 2
                        // for the service agreement link, 1 for the privacy link.
                        intent.putExtra("showingType", 6);
                        intent.putExtra("protocol_Type", 2);
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    }
                }, "隐私声明", new TextViewUtil.PartOnClickListener() {
                    @Override
                    public void partOnClick(View v) {
                        Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                        intent.putExtra("showingType", 6);
                        intent.putExtra("protocol_Type", 1);
                        startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                    }
                });


        //初始化随机生成一个账号名称
        randomTextForNameAndPassword();

        return mParentView;
    }

    @Override
    public void onClick(View v) {

        // Back is handled before the AppConfig.isLogin check, so the page can always be closed.
        if(v.getId() == MResources.resourceId(getActivity(),"k_account_register_back","id")){ //返回
            //关闭当前页面
            getFragmentManager().popBackStack();
        }else {
            // When isLogin is false, every other click only shows simulatorMsg and returns.
            if(!AppConfig.isLogin){
                ToastUtil.toastMsg(getActivity(),AppConfig.simulatorMsg);
                return;
            }

            if(v.getId() == MResources.resourceId(getActivity(),"k_account_register_now","id")){ //注册并登录


                // The text is copied into fields here because loginSuccess reads it later, after
                // the asynchronous registration.
                mAccountName = mCETAccount.getText().toString();
                mPwd = mCETPassword.getText().toString();

                if(TextUtils.isEmpty(mAccountName)){
                    ToastUtil.toastMsg(getActivity(),"请输入账号");
                    return;
                }

                if(TextUtils.isEmpty(mPwd)){
                    ToastUtil.toastMsg(getActivity(),"请输入密码");
                    return;
                }

                // The checks run in order: empty account, empty password, then length; "12345" is
                // rejected, while a generated 10-digit password passes.
                if(mPwd.length() <6){
                    ToastUtil.toastMsg(getActivity(),"密码不能少于6位数");
                    return;
                }


                //注册并登录
                mPresenter.registerAndLogin(getActivity(),mAccountName,mPwd);

            }else if(v.getId() == MResources.resourceId(getActivity(),"k_account_register_random","id")){  //生成新的名称密码

                //重新生成字符串
                randomTextForNameAndPassword();
            }
        }

    }

    /**
     * 生成随机账户名称和密码
     */
    private void randomTextForNameAndPassword() {
        //自动生成一个账号
        String accountName = "ok"+String.valueOf(System.currentTimeMillis()).substring(2);

        //加一点随机数
        accountName += randomString(3);

        // The name is "ok" plus the millisecond clock with its first two digits dropped, plus
        // three random digits; a clock of 1234567890123 with digits 507 gives "ok34567890123507",
        // 16 characters.
        mCETAccount.setText(accountName);

        //生成随机密码
        mCETPassword.setText(randomString(10));
    }

    /**
     * 生成随机数
     * @param length 随机数的长度
     */
    private String randomString(int length){
        // Each digit comes from nextInt(10), so the result holds only 0-9 characters; a length of
        // 0 returns an empty string.
        SecureRandom random = new SecureRandom();
        String res = "";
        for(int i=0;i<length;i++){
            res = res + String.valueOf(random.nextInt(10));
        }
        return res;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The presenter is subscribed while the page is visible and released when the fragment is
        // destroyed.
        mPresenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public void setPresenter(KAccountPwdRegisterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    //注册登录成功
    @Override
    public void loginSuccess(final LoginDao loginDao) {
        // Account and password are saved before the permission callback, so they are stored
        // whether or not permission is granted.
        SaveFileToDisk.saveCurrentImage(getActivity());
        SharedPreUtil.saveLoginAccount(getActivity(), mAccountName, mPwd);
        SharedPreUtil.saveLoginUserToSwitchAccount(getActivity(), new PermissionsUtil.IOnPermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // Only the granted branch records the user for account switching; otherwise both
                // branches do the same work.
                LoginUser loginUser = new LoginUser(mAccountName, mPwd, LoginUser.LoginType.ACCOUNT_PWD);
                SharedPreUtil.saveSwitchAccount(getActivity(), loginUser);
                // The welcome view is shown on the SDK's stored activity, because this fragment's
                // activity is finished on the next line.
                new ToastUtil( LSDK.getInstance().mActivity).showWelcomeView(loginDao.getUserName() + " , 欢迎回来 ", 0);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                LLog.e("loginDao ===  "+ loginDao.toString());
                // The result is sent after the activity is finished, so the caller receives
                // loginDao once the screen has closed.
                LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
            }

            @Override
            public void onPermissionDenied() {
                new ToastUtil( LSDK.getInstance().mActivity).showWelcomeView(loginDao.getUserName() + " , 欢迎回来 ", 0);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                LLog.e("loginDao ===  "+ loginDao.toString());
                LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
            }
        });
    }

    //注册登录失败
    @Override
    public void loginFailed(String message) {
        // Failure only shows the message; the fields keep their values so the user can retry.
        ToastUtil.toastMsg(getActivity(),message);
    }

    @Override
    public void onRecordClick(String account, String pwd) {
        // Filling the fields from a record does not submit; the user must still tap register.
        mCETAccount.setText(account);
        mCETPassword.setText(pwd);
    }
}
