/*
 * Drives the forgot-password screen, where the user requests an SMS code for a phone number,
 * enters it, and types a new password twice. Clicks on the button or the code link route to
 * forgetPassword or verify, which check the inputs locally before calling the presenter. The
 * presenter answers through verifySuccess, which starts a 60-second resend countdown,
 * forgetPasswordSuccess, which pops this fragment, or fail, which toasts. An SMS content observer
 * is registered in onCreate with a handler given this fragment, setAutoFillMessage writes a
 * supplied code into the code field, and onDestroy cancels the timer and unregisters the observer.
 */
package com.EldaLio.module.login.fragment;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.module.BaseAutoFillMessageFragment;
import com.EldaLio.module.login.contract.ForgetPasswordContract;
import com.EldaLio.module.login.downtimer.KCodeTimer;
import com.EldaLio.module.login.presenter.ForgetPasswordPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.ToastUtil;

public class ForgetPasswordFragment extends BaseAutoFillMessageFragment implements View.OnClickListener,
        ForgetPasswordContract.View {

    private Button forgetPasswordBtn;
    private TextView verifyTv;
    private EditText phoneET;
    private EditText verifyET;
    private EditText passwordET;
    private EditText againPasswordET;

    /**
     * Filled only through setPresenter; onResume, onDestroy and both click paths use it without
     * null checks.
     */
    private ForgetPasswordContract.Presenter presenter;

    /**
     * Null until the first successful code request; onDestroy cancels and clears it so that ticks
     * stop writing to the destroyed views.
     */
    private KCodeTimer timer;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two must stay paired, or the
     * content resolver keeps holding this observer.
     */
    private BaseMessageContentObserver messageContentObserver;

    public ForgetPasswordFragment() {
        new ForgetPasswordPresenter(this);
    }

    @Override
    public void setAutoFillMessage(String code) {
        verifyET.setText(code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化短信数据观察者和内容
        messageContentObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
        // Passing true for notifyForDescendants means changes under any sms sub-URI reach the
        // observer, not only changes to the root URI.
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, messageContentObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(),
                "l_frg_forgetpassword",
                "layout"), container, false);

        viewPostHeightToActivity(view.findViewById(MResources.getId(getActivity(), "id_frg_forget_pwd_layout")));

        // Views are found by resource name at runtime through MResources, so the layout must
        // declare exactly these id names.
        forgetPasswordBtn = view.findViewById(MResources.resourceId(
                getActivity(), "forgetPasswordBtn", "id"));
        verifyTv = view.findViewById(MResources.resourceId(getActivity(), "verifyTv", "id"));
        phoneET = view.findViewById(MResources.resourceId(getActivity(), "phoneET", "id"));
        verifyET = view.findViewById(MResources.resourceId(getActivity(), "verifyET", "id"));
        passwordET = view.findViewById(MResources.resourceId(getActivity(), "passwordET", "id"));
        againPasswordET = view.findViewById(MResources.resourceId(getActivity(), "againPasswordET", "id"));

        forgetPasswordBtn.setOnClickListener(this);
        verifyTv.setOnClickListener(this);

        // 设置下划线
        verifyTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAccountActivity) getActivity()).setTopTitle("找回密码");
        ((BaseAccountActivity) (getActivity())).setBackImageVisibility(true);
        presenter.subscribe();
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

    /**
     * Ids are resolved by name on each click and compared in turn, and the first match decides the
     * action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == MResources
                .resourceId(getActivity(), "goBackImgBtn", "id")) {
            getFragmentManager().popBackStack();
        } else if (v.getId() == MResources.resourceId(getActivity(), "forgetPasswordBtn", "id")) {
            forgetPassword();
        } else if (v.getId() == MResources.resourceId(getActivity(), "verifyTv", "id")) {
            verify();
        }
    }

    /**
     * 发送验证码
     */
    private void verify() {
        // An invalid trimmed number stops here, before the code field is cleared or the presenter
        // is called.
        String phone = phoneET.getText().toString().trim();
        if (!LUtils.isMobileNO(phone)) {
            ToastUtil.toastMsg(getActivity(), "手机号码格式有误");
            return;
        }
        // Clearing the code field before requesting a new code keeps an older code from being
        // submitted with the new request.
        verifyET.setText("");
        presenter.verify(getActivity(), phone);
    }

    /**
     * 忘记密码
     */
    private void forgetPassword() {
        // 获取手机号码
        String phone = phoneET.getText().toString().trim();
        // 获取验证码
        String verifyCode = verifyET.getText().toString().trim();
        // 获取密码
        String password = passwordET.getText().toString().trim();
        // 获取再次密码
        String againPassword = againPasswordET.getText().toString().trim();

        // The && chain stops at the first field that stringIsEmpty reports as empty, checking
        // phone, then code, then password, then the repeated password.
        if (!stringIsEmpty(phone, "手机号码不能为空")
                && !stringIsEmpty(verifyCode, "验证码不能为空")
                && !stringIsEmpty(password, "密码不能为空")
                && !stringIsEmpty(againPassword, "再次输入密码不能为空")) {

            if (!LUtils.isMobileNO(phone)) {
                ToastUtil.toastMsg(getActivity(), "手机号码格式有误");
                return;
            }
            // A 5-character password such as abc12 stops here, while one of 6 characters goes on
            // to the match check.
            if (password.length() < 6) {
                ToastUtil.toastMsg(getActivity(), "密码需6~20位长度");
                return;
            }
            // Both values were trimmed, so "secret1 " and "secret1" count as equal.
            if (!password.equals(againPassword)) {
                ToastUtil.toastMsg(getActivity(), "两次密码不一致");
                return;
            }
            presenter.forgetPassword(getActivity(), phone, verifyCode, password);
        }
    }

    @Override
    public void setPresenter(ForgetPasswordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void forgetPasswordSuccess(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

        getFragmentManager().popBackStack();
    }

    @Override
    public void verifySuccess(String msg) {

        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

        // 设置倒计时开始
        timer = new KCodeTimer(verifyTv, 60000, 1000);
        timer.start();
    }

    @Override
    public void fail(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
