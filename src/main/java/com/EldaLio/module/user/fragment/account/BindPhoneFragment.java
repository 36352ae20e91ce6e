/*
 * Shows the bind-phone screen, where the user enters a phone number and an SMS code and then binds
 * them to the logged-in account through a presenter. The user first taps verifyTv to request a
 * code, which starts a 60-second countdown on that view. An SMS content observer registered in
 * onCreate can fill the code in through setAutoFillMessage. bindPhone then sends the phone, the
 * code and the stored password to the presenter. On success the cached credentials and the
 * switch-account record are rewritten under the phone number, and the screen closes either by
 * popping the back stack or by finishing the activity.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.EldaLio.module.user.contract.BindPhoneContract;
import com.EldaLio.module.user.presenter.BindPhonePresenter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.ToastUtil;

/**
 * 描    述：绑定手机页面
 */
public class BindPhoneFragment extends BaseAutoFillMessageFragment implements View.OnClickListener,BindPhoneContract.View{

    private TextView verifyTv;
    private Button bindPhoneBtn;
    private BindPhoneContract.Presenter presenter;
    private EditText phoneET;
    private EditText verifyET;
    private String phone;
    private String password;
    private KCodeTimer timer;
    private boolean shouldShowBack;

    private BaseMessageContentObserver messageContentObserver;

    /**
     * The presenter object is not kept here; the presenter field is assigned only in setPresenter,
     * so every later presenter call depends on that call having happened.
     */
    public BindPhoneFragment() {
        new BindPhonePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Watches the SMS provider URI and its descendants. The matching unregister in onDestroy
        // is needed, or the resolver keeps notifying this observer after the fragment is gone.
        messageContentObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, messageContentObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layouts and ids are looked up by resource name at runtime rather than through generated
        // R constants. onClick compares ids the same way.
        View bindPhoneView=inflater.inflate(MResources.resourceId(getActivity(),"l_frg_bindphone","layout"),container,false);
        viewPostHeightToActivity(bindPhoneView.findViewById(MResources.getId(getActivity(),"id_frg_bind_phone_layout")));
        verifyTv = bindPhoneView.findViewById(MResources.resourceId(getActivity(), "verifyTv", "id"));
        bindPhoneBtn= bindPhoneView.findViewById(MResources.resourceId(getActivity(), "bindPhoneBtn", "id"));
        phoneET= bindPhoneView.findViewById(MResources.resourceId(getActivity(), "phoneET", "id"));
        verifyET= bindPhoneView.findViewById(MResources.resourceId(getActivity(), "verifyET", "id"));

        verifyTv.setOnClickListener(this);
        // Only the underline flag is set, which replaces any paint flags the view already had.
        verifyTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        bindPhoneBtn.setOnClickListener(this);

        //标题栏
        ((BaseAccountActivity) getActivity()).setTopTitle("绑定手机");
        // With no arguments, shouldShowBack stays false, so the back arrow is hidden and a
        // successful bind finishes the activity instead of popping the stack.
        if (getArguments()!=null){
            shouldShowBack = getArguments().getBoolean("shouldShowBack");
        }
        if (shouldShowBack){
            ((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
        }else{
            ((BaseAccountActivity) getActivity()).setBackImageVisibility(false);
        }
        return bindPhoneView;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from touching verifyTv after the fragment is destroyed.
        // Nulling the field drops the timer.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        if (messageContentObserver != null){
            getActivity().getContentResolver().unregisterContentObserver(messageContentObserver);
            messageContentObserver = null;
        }
        presenter.unsubscribe();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == MResources.resourceId(getActivity(), "verifyTv", "id")){
            verify();
        }else if (id == MResources.resourceId(getActivity(), "bindPhoneBtn", "id")){
            bindPhone();
        }
    }

    @Override
    public void setAutoFillMessage(String content) {
        //这里是复写父类的方法，当我们通过坚挺到验证码的到来来填充获取到的验证码，本Fragment中是吧验证码填充到verifyEt中
        verifyET.setText(content);
    }

    /**
     * 请求短信验证码
     */
    private void verify(){
        String phone_num = phoneET.getText().toString().trim();
        // The number is checked before any request is made. On a bad format only a toast appears,
        // and the code field and focus are left as they were.
        if (!LUtils.isMobileNO(phone_num)){
            ToastUtil.toastMsg(getActivity(),"手机号码格式有误");
        }else{
            // Clears any previous code, so a stale one is not submitted with the new request.
            verifyET.setText("");
            presenter.verify(getActivity(),phone_num);
            //聚焦验证码输入框并弹出软键盘
            verifyET.setFocusable(true);
            verifyET.setFocusableInTouchMode(true);
            verifyET.requestFocus();
            InputMethodManager inputManager= (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED opens the keyboard even though focus was set from code rather than by a
            // touch.
            inputManager.showSoftInput(verifyET, InputMethodManager.SHOW_FORCED);
        }

    }

    private void bindPhone(){
        // phone and password are kept in fields because BindPhoneSuccess reads them later. No
        // local validation happens here: the raw phone and code go straight to the presenter.
        phone=phoneET.getText().toString().trim();
        String verify=verifyET.getText().toString().trim();
        password= UserManager.getInstance().getUser().getPwd();
        presenter.BindPhone(getActivity(),phone,password,verify);
    }

    @Override
    public void setPresenter(BindPhoneContract.Presenter presenter) {
        this.presenter=presenter;
    }

    /**
     * 绑定手机成功
     * @param success
     */
    @Override
    public void BindPhoneSuccess(String success) {
        ToastUtil.toastMsg(getActivity(),success);
        /**更新未登录时缓存到本地用户名、密码*/
        AppConfig.userPhone=phone;
        AppConfig.isBindPhone=true;
        LoginUser loginUser;
        UserManager.getInstance().readUser().getPwd();
        // The switch-account record under the old username is removed before a new one is saved
        // under the phone number. Without this, the list would keep both entries.
        SharedPreUtil.deleteSwitchUserRecordFromCache(UserManager.getInstance().readUser().getUserName());
        // An empty or null password is saved as "" for both the stored user and the LoginUser.
        if (!TextUtils.isEmpty(password)){
            UserManager.getInstance().saveUser(phone, password, UserManager.getInstance().readUser().getUid());
            loginUser =new LoginUser(phone,password, LoginUser.LoginType.ACCOUNT_PWD);
        }else {
            UserManager.getInstance().saveUser(phone,"",UserManager.getInstance().readUser().getUid());
            loginUser =new LoginUser(phone,"", LoginUser.LoginType.ACCOUNT_PWD);
        }
        SharedPreUtil.saveSwitchAccount(getActivity(),loginUser);


        /**绑定成功退出此界面*/
        if (shouldShowBack){
            popStack();
        }else {
            if (getActivity()!=null){
                getActivity().finish();
            }
        }
    }


    /**
     * 验证码发送成功
     * @param verifySuccess
     */
    @Override
    public void verifySuccess(String verifySuccess) {
        ToastUtil.toastMsg(getActivity(),verifySuccess);
        // The timer runs 60000 ms with 1000 ms ticks, which gives 60 updates of verifyTv. A fresh
        // timer is created on each successful send.
        timer = new KCodeTimer(verifyTv, 60000, 1000);
        timer.start();
    }

    @Override
    public void fail(String failStr) {
        ToastUtil.toastMsg(getActivity(),failStr);
    }


}
