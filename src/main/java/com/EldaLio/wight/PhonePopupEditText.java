/*
 * Wraps a phone-number EditText and a drop-down button into one widget that offers saved login
 * records stored through SharedPreUtil under KEY_USERS_OF_PHONE. A click on the button reads the
 * stored list and shows it in a PopupWindow under the anchor view, or under this widget. The click
 * flag tracks whether the popup is open, so the next click closes it. Picking a record passes its
 * name and password to the OnPhoneRecordClickListener. Deleting one asks for confirmation in a
 * dialog, rewrites the stored list, then refreshes the popup and the button's visibility.
 */
package com.EldaLio.wight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.EldaLio.module.login.AccountPhoneActivity;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.module.login.adapter.RecordListAdapter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.ActivityListUtil;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.SharedPreUtil;

import java.util.Collections;
import java.util.List;

public class PhonePopupEditText extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private EditText editText;
    private ImageView dropDown;

    private View mAnchorView;
    private PopupWindow popupWindow;
    public static final String KEY_USERS_OF_PHONE = "key_saveUsers_of_phone";
    /**
     * users holds the last list read for lookups and deletes; keyUsers holds the reversed list the
     * popup shows, and adapter indexes refer to it.
     */
    private List<LoginUser> users, keyUsers;
    /**
     * True while this widget has the popup open; it is reset in closePopupWindow and in the
     * dismiss listener, so after an outside tap the next drop-down click opens the popup again.
     */
    private boolean click = false;

    public PhonePopupEditText(Context context) {
        this(context, null);
    }

    public PhonePopupEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context field must be set here, since the storage reads and hideSoftInout use the field
     * rather than a parameter.
     */
    public PhonePopupEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
        initPopupWindow(context);
    }

    /**
     * Inflates the layout into this LinearLayout by resource name, so that layout must contain
     * views with the ids l_view_record_input and l_view_record_drop_down.
     */
    private void init(Context context) {
        rootView = inflate(context, MResources.resourceId(context, "l_view_record_edit_text", "layout"), this);
        editText = rootView.findViewById(MResources.getId(context, "l_view_record_input"));
        dropDown = rootView.findViewById(MResources.getId(context, "l_view_record_drop_down"));
        dropDown.setOnClickListener(this);
        // 设置输入模式：电话号码
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once detached, editText is null, so setText, getText, setHint, setInputType and
        // drop-down clicks can only be used while attached.
        super.onDetachedFromWindow();
        if (rootView != null)
            rootView = null;
        if (editText != null)
            editText = null;
    }

    /**
     * 获取最新的一条记录
     */
    public LoginUser getLastLoginUser() {
        // Index 0 of the stored list is treated as the most recent record; an absent or empty list
        // gives null.
        users = (List<LoginUser>) SharedPreUtil.readObject(context, KEY_USERS_OF_PHONE);
        if (users != null && users.size() > 0)
            return users.get(0);
        else
            return null;
    }

    /**
     * 判断记录个数
     */
    public void onCheckAccountSize() {
        // The drop-down is shown only when at least one record is stored; call this after any
        // change to the stored list.
        users = (List<LoginUser>) SharedPreUtil.readObject(context, KEY_USERS_OF_PHONE);
        if (users != null && users.size() > 0)
            dropDown.setVisibility(VISIBLE);
        else
            dropDown.setVisibility(GONE);
    }


    private void initPopupWindow(Context context) {
        if (popupWindow == null) {
            // Built once; the content view and listView come from getPopupRootView, and
            // showPopupWindow fills the list later.
            popupWindow = new PopupWindow(getPopupRootView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(MResources.getStyleId(context, "OkGame_PopupWindow_Animation"));
            // An empty ColorDrawable background together with outside touch lets a tap outside
            // close the popup, which then runs the dismiss listener below.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    click = false;
                    hideSoftInout();
                }
            });

        }
    }

    private View getPopupRootView(final Context context) {
        View popupRootView = LayoutInflater.from(context).inflate(MResources.getLayoutId(context, "l_popup_window_view"), null, false);
        listView = popupRootView.findViewById(MResources.getId(context, "popup_recycler"));
        popupRootView.findViewById(MResources.getId(context, "popup_clear_record")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // keyUsers is filled only by showPopupWindow, so clearing works only after the
                // list has been shown with entries, and it removes the whole stored key rather
                // than single records.
                if (keyUsers != null && keyUsers.size() > 0) {
                    SharedPreUtil.deleteObject(context, KEY_USERS_OF_PHONE);
                    keyUsers.clear();
                    closePopupWindow();
                    onCheckAccountSize();
                }
            }
        });
        return popupRootView;

    }

    public void showPopupWindow() {

        // The stored list is reversed for display, so the entry that getLastLoginUser returns ends
        // up at the bottom. For example, stored [A, B, C] shows as C, B, A, and tapping row 0
        // gives C.
        keyUsers = (List<LoginUser>) SharedPreUtil.readObject(context, KEY_USERS_OF_PHONE);
        if (keyUsers != null && keyUsers.size() > 0) {
            Collections.reverse(keyUsers);
            adapter = new RecordListAdapter(keyUsers);
            adapter.setOnRecordItemClickListener(new RecordListAdapter.OnRecordItemClickListener() {
                @Override
                public void onRecordClick(int index) {
                    // The index comes from the adapter over keyUsers, so the record is read from
                    // the same reversed list.
                    String account = keyUsers.get(index).getName();
                    String psw = keyUsers.get(index).getPsw();
                    closePopupWindow();
                    if (onRecordClickListener != null)
                        onRecordClickListener.onPhoneRecordClick(account, psw);
                }

                @Override
                public void onRecordDelete(int index) {
                    // The confirm dialog needs an Activity: the latest one from ActivityListUtil
                    // is tried first, then the login screens' static instances; if all are null
                    // the tap does nothing.
                    String account = keyUsers.get(index).getName();
                    if (ActivityListUtil.getLastActivity() != null)
                        deleteRecord(ActivityListUtil.getLastActivity(), account);
                    else if (AccountPhoneActivity.mAccountPhoneActivity != null)
                        deleteRecord(AccountPhoneActivity.mAccountPhoneActivity, account);
                    else if (LoginActivity.mLoginActivity != null)
                        deleteRecord(LoginActivity.mLoginActivity, account);
                    else if (SwitchAccountActivity.mSwitchActivity != null)
                        deleteRecord(SwitchAccountActivity.mSwitchActivity, account);
                }
            });
            listView.setAdapter(adapter);
            if (mAnchorView != null)
                popupWindow.showAsDropDown(mAnchorView);
            else
                popupWindow.showAsDropDown(this);
            click = true;
        } else {
            // With no stored records, a click only closes an open popup, and click stays false.
            closePopupWindow();
        }
    }

    private void deleteRecord(Activity activity, final String account) {

        // Nothing is deleted until ensure runs; cancel leaves storage and the popup unchanged.
        DialogUtil.showTipDialog(activity, "确定要删除账号：\n\n" + account + "\n\n在本设备上的登录记录？\n（不会删除账号本身）", new DialogUtil.OnCustomTipListener() {
            @Override
            public void ensure() {
                deleteRecordFromCache(account);
                onCheckAccountSize();
            }

            @Override
            public void cancel() {
            }
        }, "删除", "取消", true);
    }

    /**
     * Records are matched by name in stored order, so the reversed display order does not matter.
     * Only the first match is removed, and the loop breaks right after remove, so the for-each
     * does not step over the changed list.
     */
    private void deleteRecordFromCache(String account) {
        if (TextUtils.isEmpty(account))
            return;
        boolean removeUser = false;
        users = (List<LoginUser>) SharedPreUtil.readObject(context, KEY_USERS_OF_PHONE);
        if (users != null && users.size() > 0) {
            for (LoginUser loginUser : users) {
                if (loginUser.getName().equals(account)) {
                    users.remove(loginUser);
                    removeUser = true;
                    break;
                }

            }
        }
        // Storage is rewritten only when a match was removed; the popup is then rebuilt from
        // storage, or closed if the list is now empty.
        if (removeUser) {
            SharedPreUtil.saveObject(context, KEY_USERS_OF_PHONE, users);
            if (users != null && users.size() > 0) {
                showPopupWindow();
            } else
                closePopupWindow();
        }
    }


    private void closePopupWindow() {
        // Does nothing when the popup is not showing, and click is left as it is.
        if (popupWindow != null && popupWindow.isShowing()) {
            click = false;
            popupWindow.dismiss();
            hideSoftInout();
        }
    }


    private ListView listView;
    private RecordListAdapter adapter;

    public void setShakeAnimation() {
        startAnimation(shakeAnimation(5));
    }

    public void setAnchorView(View anchorView) {
        // A null anchor is ignored, so once an anchor is set it cannot be cleared.
        if (anchorView != null)
            mAnchorView = anchorView;
    }

    /**
     * Moves the view from 0 to 10 pixels right and back. CycleInterpolator repeats the sine wave
     * counts times over 1000 ms, so counts 5 gives five shakes of 200 ms each.
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


    private OnPhoneRecordClickListener onRecordClickListener;
    private Context context;

    public void setOnPhoneRecordClickListener(OnPhoneRecordClickListener onRecordClickListener) {
        this.onRecordClickListener = onRecordClickListener;
    }

    @Override
    public void onClick(View view) {
        // The input type is saved and set to TYPE_NULL while the popup opens, so the field does
        // not bring up the keyboard; the saved type is restored afterwards.
        int inputType = editText.getInputType();
        if (!click) {
            hideSoftInout();
            editText.setInputType(InputType.TYPE_NULL);
            showPopupWindow();
            editText.setInputType(inputType);
        } else
            closePopupWindow();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }


    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setHint(String text) {
        // The hint changes only while the field is empty.
        if (TextUtils.isEmpty(editText.getText()))
            editText.setHint(text);
    }



    public interface OnPhoneRecordClickListener {
        /**
         * Receives the chosen record's name and password exactly as stored.
         */
        void onPhoneRecordClick(String account, String pwd);
    }

    public void hideSoftInout() {
        /*隐藏软键盘*/
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for this widget's window only when the input method service reports
        // being active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }

    }
}
