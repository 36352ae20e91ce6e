/*
 * Shows this device's saved login records so the user can log back in as one of them, or switch to
 * another login screen. onCreateView preselects an account into the shared fields mAccount,
 * mPassword and mLoginType. onRecordClick, onDelete and a fast-login success can replace those
 * fields. The enter-game click hands them to mPresenter according to the login type, and the
 * presenter's callbacks route the result. On success, counters in SharedPreUtil decide whether to
 * go straight into the game or first show a phone/account binding prompt. Each success path sends
 * LSDK.LOGIN_RESLUT and finishes the host activity.
 */
package com.EldaLio.module.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.common.LApplication;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.login.contract.KSwitchAccountLoginContract;
import com.EldaLio.module.login.presenter.KSwitchAccountLoginPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.PermissionsUtil;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.SwitchAccountPopupEditText;

import java.util.Collections;
import java.util.List;

/**
 * 已绑定账号，用于切换账号
 */
public class KLoginAccountSwitchFragment extends BackBaseFragment implements View.OnClickListener, SwitchAccountPopupEditText.OnRecordClickListener, KSwitchAccountLoginContract.View, SwitchAccountPopupEditText.IOnDeleteSwitchUser {

    /**
     * Account input with a popup list of saved records; it reports record picks through
     * onRecordClick and delete requests through onDelete.
     */
    private SwitchAccountPopupEditText mSAPEDTAccount;
    /**
     * View the record popup of mSAPEDTAccount is anchored to.
     */
    private View mAnchorView;
    private TextView mTvEnterGame;
    private TextView mTvLoginOtherAccount;
    /**
     * Target of every login and subscribe call; it is only assigned in setPresenter, so that must
     * happen before onResume or a click.
     */
    private KSwitchAccountLoginContract.Presenter mPresenter;

    /**
     * Holds the presenter built in the constructor; this class makes its calls through mPresenter
     * instead, and onDestroy clears this reference.
     */
    KSwitchAccountLoginPresenter kSwitchAccountLoginPresenter=null;

    //用于标识最后一次登录的账户信息
    private String mAccount;
    /**
     * Secret paired with mAccount: a password or code, passed unchanged to the presenter and
     * written back into the saved LoginUser.
     */
    private String mPassword;
    /**
     * Chooses the presenter call in onClick and the success and failure routes; null means no
     * usable record is selected.
     */
    private LoginUser.LoginType mLoginType;

    /**
     * Root view, kept so the usePhoneLogin and useAccountLogin dialogs can make it visible again;
     * it is cleared in onDestroy.
     */
    private View mParentView;


    /**
     * Builds the presenter with this fragment as its view, so it exists before any lifecycle
     * callback.
     */
    public KLoginAccountSwitchFragment() {
        kSwitchAccountLoginPresenter = new KSwitchAccountLoginPresenter(this);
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
        // Layout and view ids are looked up by name through MResources rather than through
        // generated R constants.
        mParentView = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_login_account_switch_k", "layout"), container, false);
        mAnchorView = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_account_switch_userImg"));
        mSAPEDTAccount = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_account_switch_account"));
        mSAPEDTAccount.setAnchorView(mAnchorView);
        mSAPEDTAccount.setHint("请选择账号");
        mSAPEDTAccount.setOnRecordClickListener(this);
        mSAPEDTAccount.setOnDeleteSwitchUser(this);
        mTvEnterGame = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_account_switch_enter_game"));
        mTvLoginOtherAccount = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_login_account_switch_login_other_account"));
        mTvEnterGame.setOnClickListener(this);
        mTvLoginOtherAccount.setOnClickListener(this);

        // Preselection prefers the last saved switch record; the stored user is only a fallback
        // when no record is returned.
        LoginUser loginUser = mSAPEDTAccount.getLastLoginUser();//从切换账号记录中读取最后登录的账号
        if (loginUser != null) {
            mAccount = loginUser.getName();
            if (!TextUtils.isEmpty(mAccount)) {
                mSAPEDTAccount.setText(mAccount);
            }
            mPassword = loginUser.getPsw();
            mLoginType = loginUser.getType();
        } else { //当切换账号记录的缓存被清除时
            // In the fallback path, the login type is inferred from the isPhoneLogin preference,
            // because User carries no type. If the stored name is empty, mLoginType stays null and
            // the enter button later asks for another account.
            User user = UserManager.getInstance().readUser();
            if (user != null) {
                mAccount = user.getUserName();
                mPassword = user.getPwd();
                if (!TextUtils.isEmpty(mAccount)) {
                    if (SharedPreUtil.getBoolean(getActivity(), "isPhoneLogin", false)) {
                        mLoginType = LoginUser.LoginType.PHONE_CODE;
                    } else {
                        mLoginType = LoginUser.LoginType.ACCOUNT_PWD;
                    }
                    mSAPEDTAccount.setText(mAccount);
                }
            }
        }
        return mParentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Buttons are identified by comparing ids resolved by name, the same lookup used in
        // onCreateView.
        if (v.getId() == MResources.resourceId(getActivity(), "k_frg_login_account_switch_enter_game", "id")) {
            //进入游戏
            if (!AppConfig.isLogin) {
                // While AppConfig.isLogin is false, login is refused before any field is checked.
                ToastUtil.toastMsg(getActivity(), AppConfig.simulatorMsg);
                return;
            }
            if (TextUtils.isEmpty(mAccount)) {
                ToastUtil.toastMsg(getActivity(), "请选择账号");
                return;
            }
            // A record without a type cannot be dispatched, so the user is sent toward another
            // account.
            if (mLoginType==null){
                ToastUtil.toastMsg(getActivity(), "请使用其他账号登录");
                return;
            }
            // Only PHONE_CODE, ACCOUNT_PWD and FAST_LOGIN are handled; any other type leaves the
            // click with no effect.
            switch (mLoginType) {
                case PHONE_CODE:
                    mPresenter.phoneCodeLogin(getActivity(), mAccount, mPassword);
                    break;
                case ACCOUNT_PWD:
                    mPresenter.accountPwdLogin(getActivity(), mAccount, mPassword);
                    break;
                case FAST_LOGIN:
                    // Fast login ignores the selected account and password; loginSuccess fills
                    // them from the server response.
                    mPresenter.fastLogin(getActivity());
                    break;
            }
        } else if (v.getId() == MResources.resourceId(getActivity(), "k_frg_login_account_switch_login_other_account", "id")) {
            //使用其他账号登录
            KLoginFirstFragment         firstFragment = new KLoginFirstFragment();
            // isShowBack=true is given to the first login screen, and this replacement passes
            // true, unlike the empty-list replacement in onDelete.
            Bundle                      bundle        = new Bundle();
            bundle.putBoolean("isShowBack", true);
            firstFragment.setArguments(bundle);
            replaceFragmentToActivity(firstFragment, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes on every resume, while the unsubscribe happens in onDestroy.
        mPresenter.subscribe();
        // Lets the account field recheck the size of its saved record list each time the fragment
        // returns to the foreground.
        mSAPEDTAccount.onCheckAccountSize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes before the references are dropped.
        mPresenter.unsubscribe();
        if (kSwitchAccountLoginPresenter != null) {
            kSwitchAccountLoginPresenter = null;
        }
        if (mParentView != null) {
            mParentView = null;
        }
    }

    /**
     * Copies the picked record into the shared fields. The field text is only updated for a
     * non-empty name, but all three fields are always overwritten.
     */
    @Override
    public void onRecordClick(LoginUser loginUser) {
        mAccount = loginUser.getName();
        if (!TextUtils.isEmpty(mAccount)) mSAPEDTAccount.setText(mAccount);
        mPassword = loginUser.getPsw();
        mLoginType = loginUser.getType();
    }

    @Override
    public void setPresenter(KSwitchAccountLoginContract.Presenter presenter) {
        // Called with the presenter that mPresenter will use; see the field for the required
        // order.
        mPresenter = presenter;
    }

    @Override
    public void loginSuccess(LoginDao loginDao) {
        // Fast-login successes take the name from getUserName, else getAccountName. If both are
        // empty, the login is reported as failed and nothing is saved or sent.
        if (mLoginType == LoginUser.LoginType.FAST_LOGIN) {
            if (!TextUtils.isEmpty(loginDao.getUserName())) {
                mAccount = loginDao.getUserName();
                mPassword = loginDao.getPassword();
            } else if (!TextUtils.isEmpty(loginDao.getAccountName())) {
                mAccount = loginDao.getAccountName();
                mPassword = loginDao.getPassword();
            } else {
                ToastUtil.toastMsg(getActivity(), "登录失败，请重新登录");
                return;
            }
            // The check uses the count read before the increment. With the stored count already
            // equal to COUNT, it saves COUNT+1, then resets to 0 and shows the prompt. So the
            // prompt shows on the (COUNT+1)th fast login since the last reset.
            int count = SharedPreUtil.getInt(LApplication.getAppContext(), KLoginFirstFragment.LOGIN_COUNT, 0);
            SharedPreUtil.saveInt(LApplication.getAppContext(), KLoginFirstFragment.LOGIN_COUNT, count + 1);
            // The dialog needs a host activity; if the fragment is detached at this point, neither
            // the prompt nor enterGame runs.
            if (count >= KLoginFirstFragment.COUNT) {
                SharedPreUtil.saveInt(LApplication.getAppContext(), KLoginFirstFragment.LOGIN_COUNT, 0);
                if (getActivity() != null) {
                    showBindAccountAndPhoneForUser(loginDao, false);
                }
            } else {
                enterGame(loginDao);
            }
        } else {
            // When getMobile() returns 0, the bind prompt is skipped and ACCOUNT_LOGIN_COUNT is
            // not touched. Any other value counts toward the prompt in the same way as the
            // fast-login counter.
            if (loginDao.getMobile() == 0) {
                enterGame(loginDao);
            } else {
                // A separate counter from LOGIN_COUNT, so fast and non-fast logins reach their
                // prompts independently.
                int count = SharedPreUtil.getInt(LApplication.getAppContext(), KLoginFirstFragment.ACCOUNT_LOGIN_COUNT, 0);
                SharedPreUtil.saveInt(LApplication.getAppContext(), KLoginFirstFragment.ACCOUNT_LOGIN_COUNT, count + 1);
                if (count >= KLoginFirstFragment.COUNT) {
                    SharedPreUtil.saveInt(LApplication.getAppContext(), KLoginFirstFragment.ACCOUNT_LOGIN_COUNT, 0);
                    if (getActivity() != null) {
                        showBindPhoneForUser(loginDao, false);
                    }
                } else {
                    enterGame(loginDao);
                }
            }
        }
    }

    /**
     * Prompt whose confirm button opens BaseAccountActivity with showingType 5, and whose cancel
     * button falls back to a normal enterGame.
     */
    private void showBindPhoneForUser(final LoginDao loginDao, boolean canceledOnTouchOutside) {
        DialogUtil.showTipDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。", new DialogUtil.OnCustomTipListener() {
            @Override
            public void ensure() {
                // The record is written only in the granted branch. When permission is denied, the
                // login result is still sent and the same screen opens, but this account is not
                // saved to the switch list.
                SharedPreUtil.saveLoginUserToSwitchAccount(getActivity(), new PermissionsUtil.IOnPermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        LoginUser loginUser = new LoginUser(mAccount, mPassword, mLoginType);
                        SharedPreUtil.saveSwitchAccount(getActivity(), loginUser);
                        //通知登录成功
                        LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
                        Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("showingType", 5);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                        getActivity().finish();
                    }

                    @Override
                    public void onPermissionDenied() {
                        //通知登录成功
                        LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
                        Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("showingType", 5);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void cancel() {
                // Declining the binding is treated as a plain successful login.
                enterGame(loginDao);
            }
        }, "绑定手机", "取消", canceledOnTouchOutside);
    }

    /**
     * Unlike showBindPhoneForUser, neither button enters the game directly. The confirm button
     * opens showingType 5 and the second button opens showingType 8, both after the same
     * save-if-permitted step.
     */
    private void showBindAccountAndPhoneForUser(final LoginDao loginDao, boolean canceledOnTouchOutside) {
        DialogUtil.showTipDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。", new DialogUtil.OnCustomTipListener() {
            @Override
            public void ensure() {
                SharedPreUtil.saveLoginUserToSwitchAccount(getActivity(), new PermissionsUtil.IOnPermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        LoginUser loginUser = new LoginUser(mAccount, mPassword, mLoginType);
                        SharedPreUtil.saveSwitchAccount(getActivity(), loginUser);
                        //通知登录成功
                        LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
                        Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("showingType", 5);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                        getActivity().finish();
                    }

                    @Override
                    public void onPermissionDenied() {
                        //通知登录成功
                        LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
                        Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("showingType", 5);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void cancel() {
                SharedPreUtil.saveLoginUserToSwitchAccount(getActivity(), new PermissionsUtil.IOnPermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        LoginUser loginUser = new LoginUser(mAccount, mPassword, mLoginType);
                        SharedPreUtil.saveSwitchAccount(getActivity(), loginUser);
                        //通知登录成功
                        LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
                        Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Only this showingType differs from the confirm path above.
                        intent.putExtra("showingType", 8);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                        getActivity().finish();
                    }

                    @Override
                    public void onPermissionDenied() {
                        //通知登录成功
                        LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
                        Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("showingType", 8);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0, 0);
                        getActivity().finish();
                    }
                });
            }
        }, "绑定手机", "绑定账号", canceledOnTouchOutside);
    }

    /**
     * Final success step shared by every path that skips or declines binding.
     */
    private void enterGame(final LoginDao loginDao) {
        SharedPreUtil.saveLoginUserToSwitchAccount(getActivity(), new PermissionsUtil.IOnPermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // The record is rebuilt from the shared fields. After a fast login those fields
                // hold the server-provided name and password, not the values from the clicked
                // record.
                LoginUser loginUser = new LoginUser(mAccount, mPassword, mLoginType);
                SharedPreUtil.saveSwitchAccount(getActivity(), loginUser);
                // The welcome view is attached to LSDK's mActivity rather than to this fragment's
                // host, which is finished on the next line.
                new ToastUtil(LSDK.getInstance().mActivity).showWelcomeView(mAccount + " , " + "欢迎回来 ", 0);
                // The host is finished and its exit animation suppressed before LOGIN_RESLUT is
                // sent, on both permission branches.
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                //通知登录成功
                LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
            }

            @Override
            public void onPermissionDenied() {
                new ToastUtil(LSDK.getInstance().mActivity).showWelcomeView(mAccount + " , " + "欢迎回来 ", 0);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                //通知登录成功
                LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
            }
        });
    }

    @Override
    public void loginFailed(String errorMsg) {
        // After the error toast, the user is always moved to a login page and prefilled with the
        // current account when it is non-empty.
        ToastUtil.toastMsg(getActivity(), errorMsg);
        // Only PHONE_CODE opens page 2. ACCOUNT_PWD, FAST_LOGIN and a null type all open page 3.
        if (mLoginType == LoginUser.LoginType.PHONE_CODE) {
            Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AccountPhoneActivity.SHOW_PAGW, 2);//验证码登录页面
            if (!TextUtils.isEmpty(mAccount)) {
                intent.putExtra(AccountPhoneActivity.PASS_TEXT, mAccount);
            }
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AccountPhoneActivity.SHOW_PAGW, 3);//账号密码登录页面
            if (!TextUtils.isEmpty(mAccount)) {
                intent.putExtra(AccountPhoneActivity.PASS_TEXT, mAccount);
            }
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void usePhoneLogin(final LoginDao loginDao) {
        // Presenter callback for a login the server wants done by phone; the dialog has a single
        // confirm action.
        DialogUtil.showTipTwoDialog(getActivity(), "您已绑定手机，请使用手机登录", new DialogUtil.OnTipEnsureListener() {
            @Override
            public void ensure() {
                // Re-shows the root view before it is replaced; if onDestroy has already cleared
                // mParentView, this line would throw.
                mParentView.setVisibility(View.VISIBLE);
                KPhoneLoginFragment phoneLoginFragment = new KPhoneLoginFragment();
                // The mobile number is only passed on when present; otherwise the phone login
                // fragment gets no arguments.
                if (!TextUtils.isEmpty(loginDao.getMobileNum())) {
                    Bundle bundle = new Bundle();
                    bundle.putString(KPhoneLoginFragment.MOBILE_NUM, loginDao.getMobileNum());
                    phoneLoginFragment.setArguments(bundle);
                }
                replaceFragmentToActivity(phoneLoginFragment, true);
            }
        }, "确定");
    }

    @Override
    public void useAccountLogin(final LoginDao loginDao) {
        DialogUtil.showTipTwoDialog(getActivity(), "您已绑定账号，请使用账号登录", new DialogUtil.OnTipEnsureListener() {
            @Override
            public void ensure() {
                mParentView.setVisibility(View.VISIBLE);
                // Mirrors usePhoneLogin, prefilling the account name instead of a mobile number.
                KAccountPwdLoginFragment accountPwdLoginFragment = new KAccountPwdLoginFragment();
                if (!TextUtils.isEmpty(loginDao.getAccountName())) {
                    Bundle bundle = new Bundle();
                    bundle.putString(KAccountPwdLoginFragment.ACCOUNT_NAME, loginDao.getAccountName());
                    accountPwdLoginFragment.setArguments(bundle);
                }
                replaceFragmentToActivity(accountPwdLoginFragment, true);
            }
        }, "确定");
    }

    @Override
    public void onDelete(LoginUser loginUser) {
        // A null record, or a detached fragment, ignores the delete request without a dialog.
        if (loginUser != null) {
            final String name = loginUser.getName();
            final String psw  = loginUser.getPsw();
            if (getActivity() != null) {
                DialogUtil.showTipDialog(getActivity(), "确定要删除账号：\n\n" + name + "\n\n在本设备上的登录记录？\n（不会删除账号本身）", new DialogUtil.OnCustomTipListener() {
                    @Override
                    public void ensure() {
                        // name and psw are captured before the dialog, so the deletion targets the
                        // record the user chose even if the selection changes meanwhile.
                        mSAPEDTAccount.deleteRecordFromCache(name, psw);
                        List<LoginUser> switchUsers = SharedPreUtil.readSwitchUsers();
                        if (switchUsers != null && switchUsers.size() != 0) {
                            // Reversing the list returned by readSwitchUsers puts its last element
                            // first. From [A, B, C], C becomes the new selection, and its name,
                            // password and type replace the shared fields.
                            Collections.reverse(switchUsers);
                            LoginUser lastUser = switchUsers.get(0);
                            mSAPEDTAccount.setText(lastUser.getName());
                            mAccount = lastUser.getName();
                            mPassword = lastUser.getPsw();
                            mLoginType = lastUser.getType();
                        } else {
                            KLoginFirstFragment firstFragment = new KLoginFirstFragment();
                            // With no records left, this switches to the first login screen and
                            // passes false, unlike the other replacements in this class.
                            replaceFragmentToActivity(firstFragment, false);
                        }
                    }

                    // Cancelling leaves the record and the current selection unchanged.
                    @Override
                    public void cancel() {

                    }
                }, "删除", "取消", true);
            }
        }
    }
}
