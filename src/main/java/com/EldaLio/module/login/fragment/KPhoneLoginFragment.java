/*
 * First screen of phone login: the user types a number or picks a stored one, asks for a code, and
 * on success this screen is replaced by KPhoneCodeLoginFragment carrying that number. The
 * fetch-code click stores the number in mPhoneNum and calls the presenter. The presenter's
 * sendPhoneCodeFinish callback reads mPhoneNum back when it builds the next fragment, so the click
 * must come first. The screen also links to KPhonePwdLoginFragment and to two agreement pages
 * shown in BaseAccountActivity. A number passed under MOBILE_NUM is written into the field on each
 * start.
 */
package com.EldaLio.module.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.login.contract.KPhoneLoginContract;
import com.EldaLio.module.login.presenter.KPhoneLoginPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.TextViewUtil;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.PhonePopupEditText;

public class KPhoneLoginFragment extends BackBaseFragment implements View.OnClickListener, PhonePopupEditText.OnPhoneRecordClickListener, KPhoneLoginContract.View {
    /**
     * Argument key read in onStart to pre-fill the phone field.
     */
    public static final String MOBILE_NUM = "use_mobile_num";

    private TextView mTvTip, mTvFetchCode;
    private FrameLayout mFlBack;
    private LinearLayout mLlPswLogin;
    private View mParentView;
    private PhonePopupEditText mPPEPhone;
    /**
     * Set only through setPresenter and used for every presenter call. It is cleared in onDestroy
     * after unsubscribing.
     */
    private KPhoneLoginContract.Presenter mPresenter;
    /**
     * Holds the presenter built in the constructor. It is never called from this class and is only
     * cleared in onDestroy.
     */
    private KPhoneLoginPresenter kPhoneLoginPresenter;
    private String mPhoneNum;
    private View mAnchorView;

    public KPhoneLoginFragment() {
        kPhoneLoginPresenter = new KPhoneLoginPresenter(this);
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
        mParentView = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_login_phone_k", "layout"), container, false);
        mFlBack = mParentView.findViewById(MResources.getId(getActivity(), "k_phone_login_back"));
        mAnchorView = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_phone_login_type_userImg"));
        mTvFetchCode = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_phone_login_fetch_code"));
        mLlPswLogin = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_phone_login_use_pwd"));
        mPPEPhone = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_phone_login_phone_num"));
        mPPEPhone.setHint("请输入手机号");
        // The popup field is given mAnchorView as its anchor and a numeric input type.
        mPPEPhone.setAnchorView(mAnchorView);
        mPPEPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPPEPhone.setOnPhoneRecordClickListener(this);
        mFlBack.setOnClickListener(this);
        mTvFetchCode.setOnClickListener(this);
        mLlPswLogin.setOnClickListener(this);
        mTvTip = mParentView.findViewById(MResources.getId(getActivity(), "k_frg_phone_login_tip"));
        TextViewUtil textViewUtil = TextViewUtil.getInstance();
        // Makes the two labelled parts of the tip text clickable. Both open BaseAccountActivity
        // with showingType 6, and they differ only in protocol_Type, 2 for the first label and 1
        // for the second.
        textViewUtil.setPartOnClickListener(mTvTip, "服务协议", new TextViewUtil.PartOnClickListener() {
            @Override
            public void partOnClick(View v) {
                Intent intent = new Intent(getActivity(), BaseAccountActivity.class);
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
        return mParentView;
    }

    @Override
    public void onClick(View v) {
        int curId = v.getId();
        if (curId == MResources.resourceId(getActivity(), "k_phone_login_back", "id")) {
            if(getActivity() != null){
                // Back finishes the whole activity rather than popping the fragment stack.
                getActivity().finish();
            }
        } else if(curId == MResources.resourceId(getActivity(), "k_frg_phone_login_fetch_code", "id")){
            // The stored value is what sendPhoneCodeFinish later passes on as "KPhoneNum". An
            // empty number stops here with a toast.
            mPhoneNum = mPPEPhone.getText();
            if(TextUtils.isEmpty(mPhoneNum)){
                ToastUtil.toastMsg(getActivity(), "请输入手机号");
                return;
            }
            mPresenter.fetchPhoneCode(getActivity(), mPhoneNum);
        } else if(curId == MResources.getId(getActivity(), "k_frg_phone_login_use_pwd")){
            // The password screen returns here by popping the back stack, so this replacement is
            // made with true.
            replaceFragmentToActivity(new KPhonePwdLoginFragment(), true);
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        // Runs on every start. If the arguments hold a non-empty number, it overwrites whatever is
        // in the field, including text typed before the screen was left.
        Bundle bundle = getArguments();
        if(bundle != null){
            String phone = bundle.getString(MOBILE_NUM);
            if(!TextUtils.isEmpty(phone)){
                mPPEPhone.setText(phone);
            }
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        mPresenter.subscribe();
        // Called on every resume, after the presenter subscribes.
        mPPEPhone.onCheckAccountSize();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The null check keeps a second onDestroy from calling unsubscribe on a cleared reference.
        if(mPresenter != null){
            mPresenter.unsubscribe();
            mPresenter = null;
        }

        if(mParentView != null){
            mParentView = null;
        }

        if(kPhoneLoginPresenter != null){
            kPhoneLoginPresenter = null;
        }
    }

    @Override
    public void onPhoneRecordClick(String account, String pwd) {
        // Only the account is used; the password from the record is ignored on this screen.
        mPPEPhone.setText(account);
    }

    @Override
    public void setPresenter(KPhoneLoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void sendPhoneCodeFinish(String tip) {
        ToastUtil.toastMsg(getActivity(), tip);
        // The next screen receives the number under "KPhoneNum" and starts its countdown because
        // that argument is non-empty.
        KPhoneCodeLoginFragment kPhoneCodeLoginFragment = new KPhoneCodeLoginFragment();
        Bundle args = new Bundle();
        args.putString("KPhoneNum", mPhoneNum);
        kPhoneCodeLoginFragment.setArguments(args);
        replaceFragmentToActivity(kPhoneCodeLoginFragment, true);
    }
}
