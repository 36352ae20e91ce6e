/*
 * Runs the screen that resets the account password with the phone number and an SMS verification
 * code. onCreate registers an SMS content observer that can push a received code into the code
 * field through setAutoFillMessage, and onDestroy unregisters it. Tapping the underlined link
 * validates the phone and asks the presenter to send a code, and verifySuccess then starts a
 * countdown on that link. The submit button validates all fields and hands them to the presenter.
 * Its success callback stores the new phone and password as the saved login and leaves the screen.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BaseAutoFillMessageFragment;
import com.EldaLio.module.login.downtimer.KCodeTimer;
import com.EldaLio.module.user.contract.PhoneChangesPwdContract;
import com.EldaLio.module.user.presenter.PhoneChangesPwdPresenter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.ToastUtil;

public class PhoneChangesPwdFragment extends BaseAutoFillMessageFragment implements PhoneChangesPwdContract.View,View.OnClickListener {

    /**
     * Assigned only in setPresenter; the click handlers and onDestroy call it without a null
     * check, so it must be set before the screen is used.
     */
    private PhoneChangesPwdContract.Presenter presenter;

    private EditText phoneET;
    private EditText verifyET;
    private EditText passwordET;
    private EditText againpasswordET;

    private TextView verifyTv;
    private Button changesUserPasswordBtn;

    /**
     * Null until the first verifySuccess creates a countdown; cancelled and cleared in onDestroy.
     */
    private KCodeTimer timer;

    private BaseMessageContentObserver messageContentObserver;

    @Override
    public void setAutoFillMessage(String msg) {
        // Replaces whatever the user typed in the code field with msg exactly as given.
        verifyET.setText(msg);
    }

    public PhoneChangesPwdFragment() {
        // The created presenter is not kept here; the presenter field is assigned only in
        // setPresenter.
        new PhoneChangesPwdPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageContentObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, messageContentObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(),"l_frg_phone_changes_pwd", "layout"), container, false);
        phoneET = view.findViewById(MResources.getId(getActivity(),"phoneET"));
        viewPostHeightToActivity(view.findViewById(MResources.getId(getActivity(),"id_frg_phone_change_phone_layout")));
        verifyET = view.findViewById(MResources.getId(getActivity(),"verifyET"));
        passwordET = view.findViewById(MResources.getId(getActivity(),"passwordET"));
        againpasswordET = view.findViewById(MResources.getId(getActivity(),"againpasswordET"));

        verifyTv = view.findViewById(MResources.getId(getActivity(),"verifyTv"));
        changesUserPasswordBtn = view.findViewById(MResources.getId(getActivity(),"changesUserPasswordBtn"));

        verifyTv.setOnClickListener(this);
        //设置下划线
        verifyTv.setPaintFlags(Paint. UNDERLINE_TEXT_FLAG);//下划线
        changesUserPasswordBtn.setOnClickListener(this);

        // Prefills the phone from AppConfig.userPhone; the user can still edit it, and the edited
        // value is what gets validated, sent and saved.
        phoneET.setText(AppConfig.userPhone);
        // The cast requires the host activity to be a BaseAccountActivity; any other host throws
        // ClassCastException here.
        BaseAccountActivity activity = (BaseAccountActivity) getActivity();
        activity.setTopTitle("手机改密");
        activity.setBackImageVisibility(true);
        activity.hideAccountNameLayout(true);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by resource name on each click; a view whose id matches neither name is
        // ignored.
        if(id == MResources.resourceId(getActivity(),"verifyTv", "id")){
            verify();
        }else if(id == MResources.resourceId(getActivity(),"changesUserPasswordBtn", "id")){
            pwdChangesPwd();
        }
    }

    //发送短信
    private void verify() {
        String phone=phoneET.getText().toString().trim();
        if(!LUtils.isMobileNO(phone)){
            ToastUtil.toastMsg(getActivity(),"手机号码格式有误");
            return;
        }
        // Clears any earlier or autofilled code before a new one is requested, so a stale code is
        // not left in the field.
        verifyET.setText("");
        presenter.verify(getActivity(),phone);
        // Focus and the forced keyboard are applied right after the request, without waiting for
        // its result, so the code can be typed at once.
        verifyET.setFocusable(true);
        verifyET.setFocusableInTouchMode(true);
        verifyET.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(verifyET,InputMethodManager.SHOW_FORCED);
    }

    //手机改密
    private void pwdChangesPwd() {
        String phone=phoneET.getText().toString().trim();
        String verify=verifyET.getText().toString().trim();
        String pwd=passwordET.getText().toString().trim();
        String againpwd=againpasswordET.getText().toString().trim();
        // Checks run in this order and stop at the first failure with one toast: empty code, empty
        // password, empty repeat, bad phone format, password under 6 characters, mismatch. For
        // example, a valid phone with a 5-character password stops at the length check even if the
        // repeat differs.
        if (stringIsEmpty(verify,"验证码不能为空")) {
            return;
        }
        if (stringIsEmpty(pwd,"密码不能为空")) {
            return;
        }
        if (stringIsEmpty(againpwd,"再次输入密码不能为空")) {
            return;
        }
        if(!LUtils.isMobileNO(phone)){
            ToastUtil.toastMsg(getActivity(),"手机号码格式有误");
            return;
        }
        if(pwd.length()<6){
            ToastUtil.toastMsg(getActivity(),"密码需6~20位长度");
            return;
        }
        if(!pwd.equals(againpwd)){
            ToastUtil.toastMsg(getActivity(),"两次密码不一致");
            return;
        }
        presenter.phoneChangesPwd(getActivity(),pwd,phone,verify);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (messageContentObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(messageContentObserver);
            messageContentObserver = null;
        }
        presenter.unsubscribe();
    }

    @Override
    public void setPresenter(PhoneChangesPwdContract.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void phoneChangesPwdSuccess(String data) {
        ToastUtil.toastMsg(getActivity(),data);
        // Phone and password are read again from the fields at success time. They are saved under
        // the current user's uid and also stored as an account-password login for account
        // switching.
        String newPwd = passwordET.getText().toString().trim();
        String newPhone = phoneET.getText().toString().trim();
        UserManager.getInstance().saveUser(newPhone,newPwd, UserManager.getInstance().getUser().getUid());
        LoginUser loginUser = new LoginUser(newPhone,newPwd, LoginUser.LoginType.ACCOUNT_PWD);
        SharedPreUtil.saveSwitchAccount(getActivity(), loginUser);
        popStack();
    }

    @Override
    public void verifySuccess(String data) {
        ToastUtil.toastMsg(getActivity(),data);
        // 60000 ms in 1000 ms steps gives a 60-tick countdown shown on verifyTv.
        timer =new KCodeTimer(verifyTv, 60000, 1000);
        timer.start();
    }

    @Override
    public void fail(String msg) {
        ToastUtil.toastMsg(getActivity(),msg);
    }
}
