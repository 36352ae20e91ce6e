/*
 * Screen for removing the phone bound to the current account. onCreate registers an SMS content
 * observer whose MessageHandler fills the code field through setAutoFillMessage. Each click first
 * validates the phone, then calls verify or unBindingUserPhone, and the presenter answers through
 * verifySuccess, unBindingUserPhoneSuccess or fail. On success, the saved user and the
 * switch-account record move to the new account name, and the page closes. onDestroy stops the
 * countdown, unregisters the observer and unsubscribes the presenter.
 */
package com.EldaLio.module.user.fragment.account;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BaseAutoFillMessageFragment;
import com.EldaLio.module.login.downtimer.KCodeTimer;
import com.EldaLio.module.user.contract.UnbindingUserPhoneContract;
import com.EldaLio.module.user.presenter.UnbindingUserPhonePresenter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.ToastUtil;

/**
 * 描    述：解绑手机页面
 */
public class UnbindingUserPhoneFragment extends BaseAutoFillMessageFragment implements View.OnClickListener, UnbindingUserPhoneContract.View {

    private UnbindingUserPhoneContract.Presenter presenter;
    private EditText phoneET;
    private EditText verifyET;
    private TextView verifyTv;
    private KCodeTimer timer;
    private BaseMessageContentObserver messageContentObserver;

    /**
     * The created presenter is not stored here; the presenter field is filled only when
     * setPresenter is called. onResume, onClick and onDestroy all depend on that field.
     */
    public UnbindingUserPhoneFragment() {
        new UnbindingUserPhonePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageContentObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
        // Passing true also notifies the observer for changes under any descendant URI of the SMS
        // provider, not just the root.
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, messageContentObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.getLayoutId(getActivity(), "l_frg_unbinding_phone"), container, false);
        phoneET = view.findViewById(MResources.getId(getActivity(), "phoneET"));
        verifyET = view.findViewById(MResources.getId(getActivity(), "verifyET"));
        verifyTv = view.findViewById(MResources.getId(getActivity(), "verifyTv"));
        Button unbindPhoneBtn = view.findViewById(MResources.getId(getActivity(), "unbindPhoneBtn"));
        verifyTv.setOnClickListener(this);
        unbindPhoneBtn.setOnClickListener(this);
        // Prefills the phone field from AppConfig.userPhone. The user can still edit it, and the
        // edited value is what gets sent.
        phoneET.setText(AppConfig.userPhone);

        BaseAccountActivity activity = (BaseAccountActivity) getActivity();
        activity.setTopTitle("解绑手机");
        activity.setBackImageVisibility(true);
        activity.hideAccountNameLayout(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // subscribe runs on every resume and unsubscribe only in onDestroy, so subscribe can run
        // several times for one unsubscribe.
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling stops the countdown from updating verifyTv after the page is gone.
            timer.cancel();
            timer = null;
        }
        if (messageContentObserver != null) {
            // Unregistered so that the observer and its MessageHandler, which holds this fragment,
            // stop receiving SMS changes.
            getActivity().getContentResolver().unregisterContentObserver(messageContentObserver);
            messageContentObserver = null;
        }
        presenter.unsubscribe();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The phone is checked before the click is dispatched, so a bad number blocks both the
        // code request and the unbind request.
        String phone = phoneET.getText().toString().trim();
        if (!LUtils.isMobileNO(phone)) {
            ToastUtil.toastMsg(getActivity(), "手机号码格式有误");
            return;
        }
        if (id == MResources.getId(getActivity(), "verifyTv")) {
            // Clears any earlier code so that an old typed or auto-filled code is not submitted
            // after a new request.
            verifyET.setText("");
            presenter.verify(getActivity(), phone);
        } else if (id == MResources.getId(getActivity(), "unbindPhoneBtn")) {
            String verify = verifyET.getText().toString().trim();
            // Stops here when stringIsEmpty reports the code as empty, and hands it the message to
            // show for that case.
            if (stringIsEmpty(verify, "验证码不能为空")) {
                return;
            }
            presenter.unBindingUserPhone(getActivity(), phone, verify);
        }
    }

    @Override
    public void setAutoFillMessage(String code) {
        // Overwrites whatever the user has typed with the code taken from the message.
        verifyET.setText(code);
    }

    @Override
    public void setPresenter(UnbindingUserPhoneContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 解绑成功。isBindPhone、isOneKey 已由 Presenter 更新；解绑后不能再用手机号登录，
     * 当前用户和切换账号记录改存为解绑后的账号名。
     */
    @Override
    public void unBindingUserPhoneSuccess(String msg, String name) {
        ToastUtil.toastMsg(getActivity(), msg);
        // Cleared before the name check, so the phone is forgotten even when no new name comes
        // back.
        AppConfig.userPhone = "";
        // An empty or null name leaves the saved user and the switch records as they are; only the
        // phone is cleared.
        if (!TextUtils.isEmpty(name)) {
            User user = UserManager.getInstance().getUser();
            // Removes the record stored under the old user name first, so the switch list holds
            // the new name instead of both.
            SharedPreUtil.deleteSwitchUserRecordFromCache(user.getUserName());
            // The password and uid carry over and only the name changes. For example, a user saved
            // under their phone number with uid 42 is saved again under the returned name, with
            // the same password and uid 42.
            UserManager.getInstance().saveUser(name, user.getPwd(), user.getUid());
            // Recorded with the account-and-password login type, since the record now uses the new
            // account name.
            SharedPreUtil.saveSwitchAccount(getActivity(), new LoginUser(name, user.getPwd(), LoginUser.LoginType.ACCOUNT_PWD));
            AppConfig.account = name;
            ((BaseAccountActivity) getActivity()).setCurrentAccountName(name);
        }
        // Leaves the page after success whether or not a new name came back.
        popStack();
    }

    @Override
    public void verifySuccess(String msg) {
        ToastUtil.toastMsg(getActivity(), msg);
        // Counts down 60000 ms in 1000 ms steps on verifyTv, which is 60 ticks of one second. The
        // timer is kept in a field so that onDestroy can cancel it.
        timer = new KCodeTimer(verifyTv, 60000, 1000);
        timer.start();
    }

    @Override
    public void fail(String msg) {
        // Shared by code-request and unbind errors, and the page stays open so the user can retry.
        ToastUtil.toastMsg(getActivity(), msg);
    }
}
