/*
 * Dialog shown during auto-login that calls the listener's onLogin about two seconds after it is
 * created, unless it is cancelled first. onCreate inflates the layout, fills in the account name
 * if one was given, and schedules one delayed message on a Handler. A back press, a tap on switch
 * account or onStop sets isCancel, which the message checks when it arrives; back press and onStop
 * also remove the pending message.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.EldaLio.utils.MResources;

public class AutoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvAccount;
    private TextView mTvSwitchAccount;
    /**
     * Set by every cancel path; the delayed callback checks it so a late message does not start a
     * login.
     */
    private boolean isCancel;
    private String mAccountName;
    private AutoDialogListener mAutoDialogListener;
    private Handler handler;

    /**
     * This form leaves the account name null, so onCreate keeps the layout's own account text.
     */
    public AutoDialog(@NonNull Context context, int themeResId, AutoDialogListener autoDialogListener) {
        super(context, themeResId);
        this.mContext = context;
        this.mAutoDialogListener = autoDialogListener;
    }

    public AutoDialog(@NonNull Context context, int themeResId, String accountName, AutoDialogListener autoDialogListener) {
        super(context, themeResId);
        this.mContext = context;
        this.mAccountName = accountName;
        this.mAutoDialogListener = autoDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(mContext).inflate(MResources.resourceId(mContext, "l_dialog_auto_login_k", "layout"), null);
        setContentView(view);
        mTvAccount = view.findViewById(MResources.getId(mContext, "k_dialog_auto_login_account"));
        mTvSwitchAccount = view.findViewById(MResources.getId(mContext, "k_dialog_auto_login_switch_account"));
        mTvSwitchAccount.setOnClickListener(this);
        if (!TextUtils.isEmpty(mAccountName)) {
            // Filled in only when an account name was passed to the second constructor.
            mTvAccount.setText("账号 " + mAccountName + " 登录中...");
        }
        scheduleAutoLogin();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (handler != null) {
            // Pending messages are removed before the listener is told, so onLogin cannot follow
            // onCancel.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The listener is called without a null check, so both constructors need a non-null
        // listener.
        mAutoDialogListener.onCancel();
        isCancel = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unlike a back press, stopping clears the message and sets isCancel without calling
        // onCancel.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        isCancel = true;
    }

    private void scheduleAutoLogin() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!isCancel) {
                    mAutoDialogListener.onLogin();
                }
                return false;
            }
        });
        // One message with what 0, delivered after 2000 ms.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onClick(View v) {
        // Switch account does not dismiss the dialog; it only notifies the listener and sets
        // isCancel, so the pending message arrives and finds isCancel true.
        if (v.getId() == MResources.resourceId(mContext, "k_dialog_auto_login_switch_account", "id")) {
            mAutoDialogListener.onCancel();
            isCancel = true;
        }
    }

    public interface AutoDialogListener {
        void onLogin();

        void onCancel();
    }

}
