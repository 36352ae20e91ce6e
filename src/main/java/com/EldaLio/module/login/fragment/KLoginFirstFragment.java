/*
 * Shows the first login screen with guest, phone and account buttons, and on view creation tries a
 * silent login into the most recently saved account. Silent login shows an AutoDialog after a
 * short delay; confirming it calls the presenter method that matches the saved login type, and
 * cancelling it opens the account-switch screen. The presenter reports back through loginSuccess,
 * loginFailed, usePhoneLogin and useAccountLogin. These read the login type, credentials and flags
 * set earlier on the click or silent path. A successful login either shows a phone-binding prompt
 * or goes through enterGame, which saves the account, sends the result through LSDK and finishes
 * the activity. setPresenter must run before onResume, because onResume and every login call use
 * mPresenter.
 */
package com.EldaLio.module.login.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.EldaLio.common.LApplication;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.module.login.contract.KSwitchAccountLoginContract;
import com.EldaLio.module.login.presenter.KLoginFirstPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.DeviceInfo;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.PermissionsUtil;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.AutoDialog;

import java.util.Collections;
import java.util.List;

public class KLoginFirstFragment extends BackBaseFragment implements View.OnClickListener, KSwitchAccountLoginContract.View {

    /**
     * loginSuccess compares the count it reads before incrementing against this value. With 9,
     * stored counts 0 to 8 go straight into the game. The call that reads 9 resets the counter to
     * 0 and shows the bind dialog, so the prompt appears once in every ten logins.
     */
    public static int COUNT = 9;//n:0-n 共 n+1 次
    /**
     * These are two separate preference counters. LOGIN_COUNT counts silently restored guest
     * logins, and ACCOUNT_LOGIN_COUNT counts other logins whose response has a nonzero mobile
     * value.
     */
    public static String LOGIN_COUNT = "loginCount";
    public static String ACCOUNT_LOGIN_COUNT = "AccountLoginCount";

    private View mParentView;
    private LinearLayout mFlFastGame;
    private LinearLayout mFlPhoneLogin;
    private LinearLayout mTvAccountLogin;
    private FrameLayout mFlBack;
    /**
     * Credentials of the account being logged in. Silent login fills them from the saved list, and
     * loginSuccess overwrites the name and password with server values. They are then saved back
     * as a LoginUser, so the next silent login uses them.
     */
    private String loginUserName,loginUserPsw,mUuid;
    private LoginUser.LoginType loginType;
    private AutoDialog autoDialog;
    /**
     * Set in onCreate and read in onCreateView, so it only takes effect because onCreate runs
     * first.
     */
    private boolean shouldHideFastGame;
    /**
     * True when a guest login comes from the guest button or from a silently restored FAST_LOGIN
     * account. It decides whether loginSuccess may prompt at once, and whether
     * usePhoneLogin/useAccountLogin show a redirect dialog or enter the game directly.
     */
    private boolean isSwitchFastLogin;
    /**
     * Blocks repeated taps on the guest button while its tip dialog or request is pending. It is
     * cleared on cancel and in each presenter callback.
     */
    private boolean isLogining = false;
    /**
     * The guest button sets this to true, so that login shows the bind dialog at once. Silent
     * login sets it to false, so a restored guest account only gets the counted prompt.
     */
    private boolean isNeedShowNoticeDialog = true;
    private KLoginFirstPresenter kLoginFirstPresenter = new KLoginFirstPresenter(this);
    private KSwitchAccountLoginContract.Presenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The UUID is read once here. An empty value means the guest button is hidden when the
        // view is built.
        mUuid = new DeviceInfo().getUuid();
        if(TextUtils.isEmpty(mUuid)) {
            shouldHideFastGame = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved by name through MResources, and onClick compares
        // clicked ids the same way.
        mParentView = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_login_first_k", "layout"),container,false);
        mFlFastGame = mParentView.findViewById(MResources.getId(getActivity(),"k_frg_login_first_fast_game"));
        mFlPhoneLogin = mParentView.findViewById(MResources.getId(getActivity(),"k_frg_login_first_phone_login"));
        mTvAccountLogin = mParentView.findViewById(MResources.getId(getActivity(),"k_frg_login_first_account_login"));
        mFlBack = mParentView.findViewById(MResources.getId(getActivity(),"k_frg_login_first_back"));
        mFlFastGame.setOnClickListener(this);
        mFlPhoneLogin.setOnClickListener(this);
        mTvAccountLogin.setOnClickListener(this);
        mFlBack.setOnClickListener(this);
        if(shouldHideFastGame){
            mFlFastGame.setVisibility(View.GONE);
        }

        // The back button is visible only when the arguments carry isShowBack set to true. With no
        // arguments, or false, it stays hidden.
        if(getArguments() != null){
            if(getArguments().getBoolean("isShowBack")){
                mFlBack.setVisibility(View.VISIBLE);
            }else{
                mFlBack.setVisibility(View.GONE);
            }
        } else {
            mFlBack.setVisibility(View.GONE);
        }

        // Runs after all views are bound, because the silent-login path hides mParentView.
        autoLogin();

        return mParentView;
    }

    /**
     * 有存储权限时尝试静默登录
     */
    private void autoLogin() {
        // Silent login only runs when the storage permission check passes; otherwise the buttons
        // stay on screen.
        if (PermissionsUtil.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            checkIsNeedToLogin();
        }
    }

    /**
     * 静默登录
     */
    private void checkIsNeedToLogin() {
        // When AppConfig.isLogin is false, the simulator message is shown and silent login stops.
        // onClick applies the same gate to the login buttons, but not to back.
        if (!AppConfig.isLogin) {
            ToastUtil.toastMsg(getActivity(), AppConfig.simulatorMsg);
            return;
        }
        // A null or empty list does nothing, and the page stays visible for a manual choice.
        List<LoginUser> loginUsers = SharedPreUtil.readSwitchUsers();
        if(null != loginUsers && loginUsers.size() > 0){
            // The page is hidden so that only the AutoDialog shows during silent login.
            mParentView.setVisibility(View.GONE);
            // The stored list is reversed in place, so index 0 is the last-stored entry. For
            // example, [A, B, C] picks C.
            Collections.reverse(loginUsers);
            LoginUser user = loginUsers.get(0);
            loginType = user.getType();
            loginUserName = user.getName();
            loginUserPsw = user.getPsw();
            // Silent login is not an explicit guest tap. This keeps a restored guest account on
            // the counted prompt path instead of the immediate bind dialog.
            isSwitchFastLogin = false;
            isNeedShowNoticeDialog = false;
            autoLoginStart();
        }
    }

    /**
     * 开始静默登录
     */
    private void autoLoginStart() {
        // If the fragment is already detached, the buttons are shown again and no dialog is built.
        if(getActivity() == null){
            mParentView.setVisibility(View.VISIBLE);
            return;
        }
        autoDialog = new AutoDialog(getActivity(), MResources.resourceId(getActivity(),"OkGame_Dialog_theme","style"), loginUserName, new AutoDialog.AutoDialogListener() {
            @Override
            public void onCancel() {
                if(autoDialog != null && autoDialog.isShowing()) autoDialog.dismiss();
                // isLogout is set first so that a later autoLoginStart takes its else branch and
                // does not auto-show the dialog. The switch screen then opens with SHOW_PAGW 1,
                // and this activity closes without an animation.
                AppConfig.isLogout = true;
                Intent intent = new Intent(getActivity(), SwitchAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(SwitchAccountActivity.SHOW_PAGW, 1);
                getActivity().startActivity(intent);
                getActivity().finish();
                getActivity().overridePendingTransition(0,0);
            }

            @Override
            public void onLogin() {
                // Dispatches by the saved type, using LoginActivity.mLoginActivity as the context.
                // FAST_LOGIN also sets isSwitchFastLogin. isNeedShowNoticeDialog was left false,
                // so loginSuccess takes the counted branch.
                switch (loginType) {
                    case PHONE_CODE:
                        mPresenter.phoneCodeLogin(LoginActivity.mLoginActivity, loginUserName, loginUserPsw);
                        break;
                    case ACCOUNT_PWD:
                        mPresenter.accountPwdLogin(LoginActivity.mLoginActivity, loginUserName, loginUserPsw);
                        break;
                    case FAST_LOGIN:
                        isSwitchFastLogin = true;
                        mPresenter.fastLogin(LoginActivity.mLoginActivity);
                        break;
                }
            }
        });
        // After a logout the dialog is not shown again automatically, and the buttons reappear
        // instead.
        if (!AppConfig.isLogout){
            // The Handler is bound to the calling thread's looper and shows the dialog 200 ms
            // later. It rechecks the activity first, because the fragment may have detached during
            // the delay. setCancelable(false) keeps the back key from dismissing the dialog.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if(autoDialog != null && getActivity() != null){
                        autoDialog.setCancelable(false);
                        autoDialog.show();
                    }
                    return false;
                }
            });
            handler.sendEmptyMessageDelayed(0,200);
        } else {
            mParentView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back pops the fragment back stack and is not gated by AppConfig.isLogin.
        if (id == MResources.resourceId(getActivity(), "k_frg_login_first_back", "id")) {
            getFragmentManager().popBackStack();
        } else {
            if (!AppConfig.isLogin) {
                ToastUtil.toastMsg(getActivity(), AppConfig.simulatorMsg);
                return;
            }
            if (id == MResources.resourceId(getActivity(), "k_frg_login_first_fast_game", "id")) {
                // isLogining is set before the tip dialog opens. Confirming sets both guest flags
                // to true, so a successful response shows the bind dialog immediately, with
                // outside taps allowed to close it.
                if(isLogining) {
                    return;
                }
                isLogining = true;
                DialogUtil.showTipDialog(getActivity(), AppConfig.fastGameSuggestion, new DialogUtil.OnCustomTipListener() {
                    @Override
                    public void ensure() {
                        isSwitchFastLogin = true;
                        isNeedShowNoticeDialog = true;
                        mPresenter.fastLogin(getActivity());
                        loginType = LoginUser.LoginType.FAST_LOGIN;
                        Log.d("lgame","游客登录确认");
                    }
                    @Override
                    public void cancel() {
                        isLogining = false;
                        Log.d("lgame","游客登录取消");
                    }
                }, "确定", "取消", false);
            } else if (id == MResources.resourceId(getActivity(), "k_frg_login_first_phone_login", "id")) {
                // SHOW_PAGW 2 opens the phone page and 3 opens the account page. loginFailed and
                // the redirect dialogs reuse the same values.
                Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(AccountPhoneActivity.SHOW_PAGW, 2);
                getActivity().startActivity(intent);
            } else if (id == MResources.resourceId(getActivity(), "k_frg_login_first_account_login", "id")) {
                Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(AccountPhoneActivity.SHOW_PAGW, 3);
                getActivity().startActivity(intent);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is subscribed on each resume but unsubscribed only in onDestroy.
        mPresenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        // The AutoDialog is dismissed on destroy so that it does not outlive its window.
        if (null != autoDialog) {
            autoDialog.dismiss();
        }
        if (kLoginFirstPresenter != null) {
            kLoginFirstPresenter = null;
        }
    }

    @Override
    public void setPresenter(KSwitchAccountLoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void loginSuccess(LoginDao loginDao) {
        // The name comes from userName first and falls back to accountName. If both are empty, a
        // toast shows and the method returns without entering the game or finishing the activity.
        // The password is always taken from the response.
        isLogining = false;
        if (autoDialog != null && autoDialog.isShowing() && getActivity() != null) {
            autoDialog.dismiss();
            autoDialog = null;
        }
        String tempName = loginDao.getUserName();
        if(!TextUtils.isEmpty(tempName)) {
            loginUserName = tempName;
        } else {
            String accountName = loginDao.getAccountName();
            if(TextUtils.isEmpty(accountName)) {
                ToastUtil.toastMsg(getActivity(), "找不到账号，请重新打开游戏或切换其他账号登录");
                return;
            }
            loginUserName = accountName;
        }
        loginUserPsw = loginDao.getPassword();
        // There are three branches: an explicit guest tap prompts at once, a silent guest login
        // uses LOGIN_COUNT, and any other type enters the game directly when getMobile() is 0,
        // otherwise it uses ACCOUNT_LOGIN_COUNT.
        if(loginType == LoginUser.LoginType.FAST_LOGIN && isSwitchFastLogin && isNeedShowNoticeDialog){
            showBindAccountAndPhoneForUser(loginDao, true);
        } else if (loginType == LoginUser.LoginType.FAST_LOGIN) {
            // The stored value is incremented before the check. Reading 9 writes 10 and then
            // overwrites it with 0, so the next cycle starts again from 0.
            int loginCount = SharedPreUtil.getInt(LApplication.getAppContext(), KLoginFirstFragment.LOGIN_COUNT, 0);
            SharedPreUtil.saveInt(LApplication.getAppContext(), KLoginFirstFragment.LOGIN_COUNT, loginCount + 1);
            if (loginCount >= COUNT) {
                SharedPreUtil.saveInt(LApplication.getAppContext(), KLoginFirstFragment.LOGIN_COUNT, 0);
                if (getActivity() != null) showBindAccountAndPhoneForUser(loginDao, false);
            } else {
                enterGame(loginDao);
            }
        } else {//账号和手机登录
            if (loginDao.getMobile() == 0) {
                enterGame(loginDao);
            } else {
                int loginCount = SharedPreUtil.getInt(LApplication.getAppContext(), KLoginFirstFragment.ACCOUNT_LOGIN_COUNT, 0);
                SharedPreUtil.saveInt(LApplication.getAppContext(), KLoginFirstFragment.ACCOUNT_LOGIN_COUNT, loginCount + 1);
                if (loginCount >= COUNT) {
                    SharedPreUtil.saveInt(LApplication.getAppContext(), KLoginFirstFragment.ACCOUNT_LOGIN_COUNT, 0);
                    if (getActivity() != null) showBindPhoneForUser(loginDao,false);
                } else {
                    enterGame(loginDao);
                }
            }
        }
    }

    /**
     * Confirming leads to the account screen with showingType 5 and finishes this activity. The
     * account is saved only when the permission callback grants; the result is sent either way.
     * Cancelling goes to enterGame.
     */
    private void showBindPhoneForUser(LoginDao loginDao,boolean canceledOnTouchOutside) {
        DialogUtil.showTipDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。", new DialogUtil.OnCustomTipListener() {
            @Override
            public void ensure() {
                if (autoDialog != null && autoDialog.isShowing() && getActivity() != null) {
                    autoDialog.dismiss();
                    autoDialog = null;
                }
                SharedPreUtil.saveLoginUserToSwitchAccount(getActivity(), new PermissionsUtil.IOnPermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        LoginUser loginUser = new LoginUser(loginUserName,loginUserPsw,loginType);
                        SharedPreUtil.saveSwitchAccount(getActivity(),loginUser);
                        LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
                        Intent intent = new Intent(getActivity(),BaseAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("showingType", 5);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0,0);
                        getActivity().finish();
                    }
                    @Override
                    public void onPermissionDenied() {
                        LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
                        Intent intent = new Intent(getActivity(),BaseAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("showingType", 5);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0,0);
                        getActivity().finish();
                    }
                });
            }
            @Override
            public void cancel() {
                enterGame(loginDao);
            }
        }, "绑定手机", "取消", canceledOnTouchOutside);
    }

    /**
     * Works like showBindPhoneForUser, but it re-resolves the guest name before saving, and its
     * cancel button continues as a guest.
     */
    private void showBindAccountAndPhoneForUser(LoginDao loginDao,boolean canceledOnTouchOutside) {
        DialogUtil.showTipDialog(getActivity(), "为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。", new DialogUtil.OnCustomTipListener() {
            @Override
            public void ensure() {
                if (autoDialog != null && autoDialog.isShowing() && getActivity() != null) {
                    autoDialog.dismiss();
                    autoDialog = null;
                }
               // If both names are empty, only a toast shows, and the flow continues with the
               // loginUserName already set.
               if(loginType == LoginUser.LoginType.FAST_LOGIN) {//是游客登录
                   String userName = loginDao.getUserName();
                   if(!TextUtils.isEmpty(userName)) {
                       loginUserName = loginDao.getUserName();
                   } else {
                       String accountName = loginDao.getAccountName();
                       if(!TextUtils.isEmpty(accountName)) {
                           loginUserName = loginDao.getAccountName();
                       } else {
                           ToastUtil.toastMsg(getActivity(),"登录失败，请重新登录");
                       }
                   }
               }
                SharedPreUtil.saveLoginUserToSwitchAccount(getActivity(), new PermissionsUtil.IOnPermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        LoginUser loginUser = new LoginUser(loginUserName,loginUserPsw,loginType);
                        SharedPreUtil.saveSwitchAccount(getActivity(),loginUser);
                        LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);

                        Intent intent = new Intent(getActivity(),BaseAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("showingType", 5);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0,0);
                        getActivity().finish();
                    }

                    @Override
                    public void onPermissionDenied() {
                        LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);

                        Intent intent = new Intent(getActivity(),BaseAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("showingType", 5);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(0,0);
                        getActivity().finish();
                    }
                });
            }
            @Override
            public void cancel() {
                enterGame(loginDao);
            }
        }, "绑定手机", "快速游戏",canceledOnTouchOutside);
    }

    /**
     * 进入游戏
     */
    private void enterGame(final LoginDao loginDao) {
        //先用用户名，接着用账户名
        if(loginType == LoginUser.LoginType.FAST_LOGIN) {//是游客登录
            // For guests the saved name prefers userName over accountName. When both are empty,
            // the toast is shown but the login still completes with the previous loginUserName.
            String userName = loginDao.getUserName();
            if(!TextUtils.isEmpty(userName)) {
                loginUserName = loginDao.getUserName();
            } else {
                String accountName = loginDao.getAccountName();
                if(!TextUtils.isEmpty(accountName)) {
                    loginUserName = loginDao.getAccountName();
                } else {
                    ToastUtil.toastMsg(getActivity(),"登录失败，请重新登录");
                }
            }
        }
        // On grant, the account is stored in the switch list, which makes it the next silent-login
        // target. On denial, saving is skipped, but the welcome view, the result and finish()
        // still happen.
        SharedPreUtil.saveLoginUserToSwitchAccount(getActivity(), new PermissionsUtil.IOnPermissionCallback() {
            @Override
            public void onPermissionGranted() {
                LoginUser loginUser = new LoginUser(loginUserName,loginUserPsw,loginType);
                SharedPreUtil.saveSwitchAccount(getActivity(),loginUser);
                new ToastUtil(getActivity()).showWelcomeView(loginUserName + " , 欢迎回来 ",0);
                LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
                getActivity().finish();
                getActivity().overridePendingTransition(0,0);
            }

            @Override
            public void onPermissionDenied() {
                new ToastUtil(getActivity()).showWelcomeView(loginUserName + " , 欢迎回来 ",0);
                LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
                getActivity().finish();
                getActivity().overridePendingTransition(0,0);
            }
        });
    }

    /**
     * 登录失败
     */
    @Override
    public void loginFailed(String errorMsg) {
        // Shows the error, then opens the phone page for PHONE_CODE and the account page for every
        // other type, prefilling loginUserName when it has one. This activity is not finished, so
        // the page is shown again behind the new screen.
        isLogining = false;
        ToastUtil.toastMsg(getActivity(),errorMsg);
        if(loginType == LoginUser.LoginType.PHONE_CODE ){
            Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AccountPhoneActivity.SHOW_PAGW, 2);
            if(!TextUtils.isEmpty(loginUserName)) {
                intent.putExtra(AccountPhoneActivity.PASS_TEXT,loginUserName);
            }
            getActivity().startActivity(intent);
            mParentView.setVisibility(View.VISIBLE);
            if (autoDialog != null) {
                autoDialog.dismiss();
            }
        }else {
            Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AccountPhoneActivity.SHOW_PAGW, 3);
            if(!TextUtils.isEmpty(loginUserName)) {
                intent.putExtra(AccountPhoneActivity.PASS_TEXT,loginUserName);
            }
            getActivity().startActivity(intent);
            mParentView.setVisibility(View.VISIBLE);
            if (autoDialog != null) {
                autoDialog.dismiss();
            }
        }
    }

    /**
     * 使用手机登录
     */
    @Override
    public void usePhoneLogin(final LoginDao loginDao) {
        // On the silent path for a non-guest account, the page stays hidden and the game is
        // entered directly. On a guest path, the AutoDialog is hidden but its reference is kept,
        // and a single-button dialog sends the user to the phone page, prefilled with
        // getMobileNum.
        isLogining = false;
        mParentView.setVisibility(View.VISIBLE);
        if(null != autoDialog){
            autoDialog.hide();
        }
        if(!isSwitchFastLogin){
            mParentView.setVisibility(View.GONE);
            enterGame(loginDao);
        } else {
            DialogUtil.showTipTwoDialog(getActivity(), "您已绑定手机，请使用手机登录", new DialogUtil.OnTipEnsureListener() {
                @Override
                public void ensure() {
                    Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(AccountPhoneActivity.SHOW_PAGW, 2);
                    if(!TextUtils.isEmpty(loginDao.getMobileNum())) {
                        intent.putExtra(AccountPhoneActivity.PASS_TEXT,loginDao.getMobileNum());
                    }
                    getActivity().startActivity(intent);
                }
            },"确定");
        }
    }

    /**
     * 使用账号登录
     */
    @Override
    public void useAccountLogin(final LoginDao loginDao) {
        // Mirrors usePhoneLogin, but it sends the user to the account page, prefilled with
        // getAccountName.
        isLogining = false;
        mParentView.setVisibility(View.VISIBLE);
        if(null != autoDialog){
            autoDialog.hide();
        }
        if(!isSwitchFastLogin){
            mParentView.setVisibility(View.GONE);
            enterGame(loginDao);
        } else {
            DialogUtil.showTipTwoDialog(getActivity(), "您已绑定账号，请使用账号登录", new DialogUtil.OnTipEnsureListener() {
                @Override
                public void ensure() {
                    Intent intent = new Intent(getActivity(), AccountPhoneActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(AccountPhoneActivity.SHOW_PAGW, 3);
                    if(!TextUtils.isEmpty(loginDao.getAccountName())) {
                        intent.putExtra(AccountPhoneActivity.PASS_TEXT,loginDao.getAccountName());
                    }
                    getActivity().startActivity(intent);
                }
            },"确定");
        }
    }

}
