/*
 * Runs the verification-code step of phone login: it shows the number passed in under "KPhoneNum",
 * takes the code typed by the user or filled in from an incoming SMS, and hands number and code to
 * the presenter. onCreate registers a content observer on the SMS provider with a MessageHandler
 * bound to this fragment, and onDestroy removes it. setAutoFillMessage is the entry point that
 * writes a received code into the input field. The presenter answers through sendPhoneCodeFinish,
 * loginSuccess and loginFailed. The isLogining flag is set on a login click and cleared only by
 * the two login callbacks, so further login clicks are dropped until one of them arrives.
 */
package com.EldaLio.module.login.fragment;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.EldaLio.common.BaseMessageContentObserver;
import com.EldaLio.common.MessageHandler;
import com.EldaLio.module.BaseAutoFillMessageFragment;
import com.EldaLio.module.login.contract.KPhoneCodeLoginContract;
import com.EldaLio.module.login.downtimer.KCodeTimer;
import com.EldaLio.module.login.presenter.KPhoneCodeLoginPresenter;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.PermissionsUtil;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.ClearEditText;

public class KPhoneCodeLoginFragment extends BaseAutoFillMessageFragment implements View.OnClickListener, KPhoneCodeLoginContract.View {

    /**
     * Kept so onDestroy can unregister the same instance; it is set to null afterwards.
     */
    private BaseMessageContentObserver messageContentObserver;

    private ClearEditText mCETPhoneCode;
    private String mPhoneCode;
    private String mPhoneNum;
    private TextView mTvPhoneNum, mTvLogin, mTvFetchPhoneCode;
    private FrameLayout mFlBack;
    private View mParentView;
    private KCodeTimer mCodeTimer;
    /**
     * Assigned only through setPresenter. The constructor builds a presenter with this fragment
     * but keeps no reference, so setPresenter must have run before onResume or onClick use this
     * field.
     */
    private KPhoneCodeLoginContract.Presenter mPresenter;
    /**
     * Set when a login request is sent, and cleared in loginSuccess and loginFailed.
     */
    private boolean isLogining = false;

    public KPhoneCodeLoginFragment() {
        new KPhoneCodeLoginPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // watch incoming SMS so the verification code can be filled in automatically
        messageContentObserver = new BaseMessageContentObserver(getActivity(), new MessageHandler(this));
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, messageContentObserver);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and every view id are looked up by name through MResources rather than by
        // generated R constants.
        mParentView = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_login_phone_code_k", "layout"), container, false);
        mTvPhoneNum = mParentView.findViewById(MResources.getId(getActivity(),"k_frg_login_phone_code_phone_num"));
        mTvLogin = mParentView.findViewById(MResources.getId(getActivity(),"k_frg_login_phone_code_login"));
        mTvFetchPhoneCode = mParentView.findViewById(MResources.getId(getActivity(),"k_frg_login_phone_code_fetch_code"));
        mCETPhoneCode = mParentView.findViewById(MResources.getId(getActivity(),"k_frg_login_phone_code_input"));
        mFlBack = mParentView.findViewById(MResources.getId(getActivity(),"k_frg_login_phone_code_back"));
        mTvLogin.setOnClickListener(this);
        mTvFetchPhoneCode.setOnClickListener(this);
        mFlBack.setOnClickListener(this);

        mTvFetchPhoneCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The arguments must contain a "KPhoneNum" entry. The countdown starts here only when a
        // number arrived, because the previous screen opens this fragment after the code request
        // has already finished.
        Bundle args = getArguments();
        String phoneNum = args.getString("KPhoneNum");
        if(!TextUtils.isEmpty(phoneNum)){
            mTvPhoneNum.setText(phoneNum);
            // 1000 * 60 gives a 60000 ms span with a 1000 ms step, which is 60 ticks. The timer is
            // handed the fetch-code view.
            mCodeTimer = new KCodeTimer(mTvFetchPhoneCode, 1000 * 60, 1000);
            mCodeTimer.start();
        }
        return mParentView;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Runs on every start, including a return from the back stack.
        mCETPhoneCode.showSoftInout();
    }

    @Override
    public void onClick(View v) {
        int curId = v.getId();
        // The id is resolved by name on each click and compared with the clicked view's id.
        if (curId == MResources.resourceId(getActivity(),"k_frg_login_phone_code_login", "id")) {
            // Both values are read before the isLogining guard, so a blocked second click still
            // refreshes them. loginSuccess later saves these same fields.
            mPhoneNum = mTvPhoneNum.getText().toString();
            mPhoneCode = mCETPhoneCode.getText().toString();
            if(isLogining){
                return;
            }
            isLogining = true;
            if(getActivity()!=null){
                mPresenter.codeLogin(getActivity(), mPhoneNum, mPhoneCode);
            }
        } else if( curId == MResources.resourceId(getActivity(),"k_frg_login_phone_code_fetch_code", "id")){
            String phoneNum = mTvPhoneNum.getText().toString();
            // An empty number shows a toast and sends no request.
            if(TextUtils.isEmpty(phoneNum)){
                ToastUtil.toastMsg(getActivity(), "手机号码不能为空");
                return;
            }
            mPresenter.fetchPhoneCode(getActivity(), phoneNum);
            mCETPhoneCode.setFocusable(true);
        } else if( curId == MResources.resourceId(getActivity(),"k_frg_login_phone_code_back", "id")){
            // popStack from the base fragment returns to the screen that pushed this one.
            popStack();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes on every resume; the matching unsubscribe happens only in onDestroy.
        mPresenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make the unregister happen at most once for this fragment.
        if (messageContentObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(messageContentObserver);
            messageContentObserver = null;
        }
        mPresenter.unsubscribe();
    }

    @Override
    public void sendPhoneCodeFinish(String tip) {
        // An empty tip does nothing: no toast and no new countdown.
        if(TextUtils.isEmpty(tip)){
            return;
        }
        ToastUtil.toastMsg(getActivity(), tip);
        // Creates a new timer and replaces the field's reference before starting it.
        mCodeTimer = new KCodeTimer(mTvFetchPhoneCode, 1000 * 60, 1000);
        mCodeTimer.start();
    }

    @Override
    public void loginSuccess(final LoginDao loginDao) {
        isLogining = false;
        // Stores the phone number together with the code that was used to log in.
        SharedPreUtil.saveLoginPhone(getActivity(), mPhoneNum, mPhoneCode);
        // Both callback branches show the welcome view, finish the activity and send LOGIN_RESLUT.
        // Only the granted branch also stores a switch-account record.
        SharedPreUtil.saveLoginUserToSwitchAccount(getActivity(), new PermissionsUtil.IOnPermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // The record is tagged PHONE_CODE, with the code stored in the second slot.
                LoginUser loginUser = new LoginUser(mPhoneNum, mPhoneCode, LoginUser.LoginType.PHONE_CODE);
                SharedPreUtil.saveSwitchAccount(getActivity(), loginUser);
                new ToastUtil(LSDK.getInstance().mActivity).showWelcomeView(loginDao.getUserName()+" , "+ "欢迎回来 ", 0);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                // The result is sent through LSDK after the activity has been asked to finish. The
                // LoginDao is the same object the presenter passed in.
                LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
            }

            @Override
            public void onPermissionDenied() {
                new ToastUtil(LSDK.getInstance().mActivity).showWelcomeView(loginDao.getUserName()+" , "+ "欢迎回来 ", 0);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                LSDK.getInstance().send(LSDK.LOGIN_RESLUT, loginDao);
            }
        });
    }

    @Override
    public void loginFailed(String msg) {
        isLogining = false;
        ToastUtil.toastMsg(getActivity(), msg);
    }

    @Override
    public void setPresenter(KPhoneCodeLoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setAutoFillMessage(String msg) {
        // Ignores messages that arrive before onCreateView has bound the field, and ignores empty
        // messages.
        if(mCETPhoneCode!=null && !TextUtils.isEmpty(msg)){
            mCETPhoneCode.setText(msg);
        }
    }
}
