/*
 * Combines an account input field with a drop-down button that lists saved login records in a
 * PopupWindow. The record list is read from SharedPreUtil under KEY_USERS each time it is needed,
 * so the stored list, not the users or keyUsers fields, decides what is shown, and the popup shows
 * it in reverse order. Picking a record closes the popup and passes its name and password to the
 * OnRecordClickListener. Deleting a record asks for confirmation in a dialog on whichever known
 * activity is available, rewrites the stored list, then reopens or closes the popup. The click
 * flag records whether the popup is open, so the drop-down button toggles it.
 */
package com.EldaLio.wight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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

import com.EldaLio.common.LApplication;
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

public class AccountPopupEditText extends LinearLayout implements View.OnClickListener{

    private OnRecordClickListener onRecordClickListener;
    /**
     * True while the popup is open after a drop-down click; closePopupWindow and the dismiss
     * listener reset it so the next click opens the popup again.
     */
    private boolean click = false;
    private Context context;
    private View rootView;
    private EditText accountEditText;
    private ImageView dropDown;
    private ListView listView;
    private RecordListAdapter adapter;
    private List<LoginUser> users;
    /**
     * The list read and reversed in showPopupWindow; adapter positions index into it, and the
     * clear button empties it.
     */
    private List<LoginUser> keyUsers;
    private PopupWindow popupWindow;
    /**
     * Optional view the popup drops below; while null the popup anchors to this widget.
     */
    private View mAnchorView;
    public static final String KEY_USERS = "key_saveUsers";

    public AccountPopupEditText(Context context) {
        this(context, null);
    }

    public AccountPopupEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountPopupEditText(Context context, AttributeSet attrs, int defStyleAttr) {

        // The input row is built before the popup, and the popup is created once here, so both
        // exist before any setter or click runs.
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
        initPopupWindow(context);
    }

    private void init(Context context){
        // Inflated with the application context and attached to this layout; every resource is
        // looked up by name through MResources.
        rootView = LayoutInflater.from(LApplication.getAppContext()).inflate(MResources.resourceId(context, "l_view_record_edit_text", "layout"), this);
        accountEditText = rootView.findViewById(MResources.getId(context, "l_view_record_input"));
        dropDown = rootView.findViewById(MResources.getId(context, "l_view_record_drop_down"));
        // Drop-down clicks go to onClick, which toggles the popup.
        dropDown.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the reference to the inflated row is dropped; accountEditText, the popup and its
        // list keep their references.
        if (rootView != null) {
            rootView = null;
        }
    }

    /** 检查是否有记录 */
    public void onCheckAccountSize(){
        // The arrow is shown only when at least one record is stored; a null or empty list hides
        // it with GONE, so it takes no space.
        users = (List<LoginUser>) SharedPreUtil.readObject(LApplication.getAppContext(), KEY_USERS);
        if (users != null && users.size() > 0) {
            dropDown.setVisibility(VISIBLE);
        } else {
            dropDown.setVisibility(GONE);
        }
    }

    /** 获取第一条记录 */
    public LoginUser getLastLoginUser(){
        // Returns element 0 of the stored list as read, before any reversal, or null when the list
        // is null or empty.
        users = (List<LoginUser>) SharedPreUtil.readObject(LApplication.getAppContext(), KEY_USERS);
        if (users != null && users.size() > 0) {
            return users.get(0);
        }
        return null;
    }

    private int dp2px(Context context,float dp) {
        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (displayMetrics.density*dp+0.5f);
    }
    /** 初始化弹出框 */
    private void initPopupWindow(Context context){
        // The guard keeps a single popup per widget.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getPopupRootView(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(MResources.getStyleId(context,"OkGame_PopupWindow_Animation"));
            // A background drawable together with focusable and outside-touchable lets a touch
            // outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Covers dismissals that bypass closePopupWindow, such as outside touches, so
                    // the button state and keyboard stay in step.
                    click = false;
                    hideSoftInout();
                }
            });
        }
    }

    private View getPopupRootView(Context context){
        // Inflated without a parent because the PopupWindow owns this view; the local rootView
        // hides the field of the same name.
        View rootView = LayoutInflater.from(context).inflate(MResources.getLayoutId(context, "l_popup_window_view"),null, false);
        listView = rootView.findViewById(MResources.getId(context, "popup_recycler"));
        rootView.findViewById(MResources.getId(context, "popup_clear_record")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no list has been loaded; otherwise it deletes the stored
                // records, empties the in-memory list, closes the popup and hides the arrow
                // through onCheckAccountSize.
                if (keyUsers != null && keyUsers.size() > 0) {
                    SharedPreUtil.deleteObject(context, KEY_USERS);
                    keyUsers.clear();
                    closePopupWindow();
                    onCheckAccountSize();
                }
            }
        });
        return rootView;
    }

    /** 显示PopupWindow */
    public void showPopupWindow(){
        // Storage is re-read on every show so deletions appear; with no records this only closes
        // any open popup.
        keyUsers = (List<LoginUser>) SharedPreUtil.readObject(context, KEY_USERS);
        if (keyUsers != null && keyUsers.size() > 0) {
            // Reversed in place, so a stored list [a, b, c] displays c, b, a, and position 0 in
            // both callbacks below maps to c.
            Collections.reverse(keyUsers);
            adapter = new RecordListAdapter(keyUsers);
            adapter.setOnRecordItemClickListener(new RecordListAdapter.OnRecordItemClickListener() {
                @Override
                public void onRecordClick(int position) {
                    String name = keyUsers.get(position).getName();
                    String pwd = keyUsers.get(position).getPsw();
                    closePopupWindow();
                    if (onRecordClickListener != null) {
                        onRecordClickListener.onRecordClick(name, pwd);
                    }
                }

                @Override
                public void onRecordDelete(int position) {
                    String name = keyUsers.get(position).getName();
                    String pwd = keyUsers.get(position).getPsw();
                    // The confirmation dialog needs an Activity: the tracked top activity is tried
                    // first, then the static login screen instances in turn; if all are null the
                    // delete request is ignored.
                    if (ActivityListUtil.getLastActivity() != null) {
                        deleteRecord(ActivityListUtil.getLastActivity(), name, pwd);
                    } else if (AccountPhoneActivity.mAccountPhoneActivity != null) {
                        deleteRecord(AccountPhoneActivity.mAccountPhoneActivity, name, pwd);
                    } else if (LoginActivity.mLoginActivity != null){
                        deleteRecord(LoginActivity.mLoginActivity, name, pwd);
                    } else if (SwitchAccountActivity.mSwitchActivity != null) {
                        deleteRecord(SwitchAccountActivity.mSwitchActivity, name, pwd);
                    }
                }
            });
            listView.setAdapter(adapter);
            if (mAnchorView != null) {
                popupWindow.showAsDropDown(mAnchorView);
            } else {
                popupWindow.showAsDropDown(this);
            }
            // Set after showing, so the next drop-down click closes the popup instead of reopening
            // it.
            click = true;
        } else {
            closePopupWindow();
        }
    }

    /** 删除记录对话框 */
    private void deleteRecord(Activity activity, String name, String pwd){
        DialogUtil.showTipDialog(activity, "确定要删除账号：\n\n" + name + "\n\n在本设备上的登录记录？\n（不会删除账号本身）",
                new DialogUtil.OnCustomTipListener() {
                    @Override
                    public void ensure() {
                        // The arrow is refreshed afterwards for the case where the last record was
                        // removed.
                        deleteRecordFromCache(name, pwd);
                        onCheckAccountSize();
                    }

                    @Override
                    public void cancel() {

                    }
                }, "删除","取消", true);
    }

    /** 移除缓存里的数据 */
    private void deleteRecordFromCache(String name, String pwd){
        // An empty name or password ends the call, so a record without a stored password cannot be
        // deleted here.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            return ;
        }
        boolean remove = false;
        users = (List<LoginUser>) SharedPreUtil.readObject(LApplication.getAppContext(), KEY_USERS);
        if (users != null && users.size() > 0) {
            for (LoginUser user : users) {
                // Records match by name only; the password is used only in the emptiness check
                // above. Only the first match is removed, and the break ends iteration right after
                // the removal.
                if (!TextUtils.isEmpty(user.getName()) && user.getName().equals(name)) {
                    remove = true;
                    users.remove(user);
                    break;
                }
            }
        }
        // Storage is rewritten only when a record was removed; if records remain, showPopupWindow
        // re-reads and re-reverses them from storage.
        if (remove) {
            SharedPreUtil.saveObject(LApplication.getAppContext(), KEY_USERS, users);
            if (users != null && users.size() > 0) {
                showPopupWindow();
            } else {
                closePopupWindow();
            }
        }
    }

    /** 关闭PopupWindow */
    private void closePopupWindow(){
        // Acts only while the popup is showing, so calling this with the popup closed leaves click
        // unchanged.
        if (popupWindow != null && popupWindow.isShowing()) {
            click = false;
            popupWindow.dismiss();
            hideSoftInout();
        }
    }

    public void setShakeAnimation() {
        // Shakes the whole widget through five cycles in one second.
        startAnimation(shakeAnimation(5));
    }

    public void setAnchorView(View anchorView){
        if (anchorView != null) {
            // A null argument keeps the earlier anchor instead of clearing it.
            mAnchorView = anchorView;
        }
    }

    /**
     * 晃动动画
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // CycleInterpolator applies a sine to the 10-pixel offset, so the view swings between -10
        // and +10 pixels; with counts 5 over 1000 ms each cycle takes 200 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /** 点击列表的接口 */
    public void setOnRecordClickListener(OnRecordClickListener onRecordClickListener){
        this.onRecordClickListener = onRecordClickListener;
    }

    public interface OnRecordClickListener{
        void onRecordClick(String account, String pwd);
    }

    @Override
    public void onClick(View v) {
        // Saved so the field can go back to its own input type after showPopupWindow; it is set to
        // TYPE_NULL while the popup opens.
        int inputType = accountEditText.getInputType();
        if (!click) {
            hideSoftInout();
            accountEditText.setInputType(InputType.TYPE_NULL);
            showPopupWindow();
            accountEditText.setInputType(inputType);
        } else {
            closePopupWindow();
        }
    }

    public void setText(String text) {
        accountEditText.setText(text);
    }

    public String getText() {
        return accountEditText.getText().toString();
    }

    public void setInputType(int inputType) {
        accountEditText.setInputType(inputType);
    }

    public void setHint(String hint) {
        // The hint is set only while the field is empty.
        if (TextUtils.isEmpty(accountEditText.getText())) {
            accountEditText.setHint(hint);
        }
    }

    public void hideSoftInout() {
        InputMethodManager imm = (InputMethodManager) LApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for this widget's window token, but only when the input method
        // reports itself active.
        if(imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
