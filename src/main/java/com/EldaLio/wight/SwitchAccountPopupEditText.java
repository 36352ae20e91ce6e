/*
 * Provides an account field with a drop-down list of saved login users. Tapping the field or its
 * arrow opens or closes a popup that lists the users from SharedPreUtil in reverse of their stored
 * order. Choosing a row or deleting one is passed to the registered listeners. The popup and its
 * list view are built once in the constructor, while the user list and adapter are reloaded each
 * time the popup is shown. The click flag records whether the popup is open, so onClick can toggle
 * it.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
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

import com.EldaLio.common.LApplication;
import com.EldaLio.module.login.adapter.RecordListAdapter;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.User;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.SharedPreUtil;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SwitchAccountPopupEditText extends LinearLayout implements View.OnClickListener {

    private  EditText accountEditText;
    private  ImageView dropDown;
    private  ListView listView;
    private  PopupWindow popupWindow;
    private  List<LoginUser> keyUsers, users;
    private  RecordListAdapter adapter;
    private  OnRecordClickListener onRecordClickListener;
    private  View mAnchorView,view;
    private  Context context;
    private  IOnDeleteSwitchUser onDeleteSwitchUser;
    /**
     * True from the moment showPopupWindow displays the popup. It is cleared on close and on every
     * dismiss, including outside touches, so the next click opens the popup again.
     */
    private  boolean click = false;
    private final String KEY_USERS = "key_switchUsers";

    public SwitchAccountPopupEditText(Context context) {
        this(context, null);
    }

    public SwitchAccountPopupEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the field first, then builds the popup whose list view showPopupWindow fills later;
     * popupWindow is non-null from here on.
     */
    public SwitchAccountPopupEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super (context, attrs, defStyleAttr);
        this.context = context;
        init(context);
        initPopupWindow (context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from (context).inflate (MResources.resourceId (context, "l_view_switch_edit_text", "layout"), this);
        accountEditText = rootView.findViewById (MResources.getId (context, "l_view_switch_input"));
        dropDown = rootView.findViewById (MResources.getId (context, "l_view_switch_drop_down"));
        dropDown.setOnClickListener (this);
        accountEditText.setOnClickListener (this);
        // The field can take neither focus nor a cursor, so a tap runs onClick as a popup toggle
        // instead of starting text entry.
        accountEditText.setCursorVisible(false);
        accountEditText.setFocusable(false);
        accountEditText.setFocusableInTouchMode(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow ();
        // Releases the cached lists, the popup root reference and the adapter. popupWindow and
        // listView stay set, and showPopupWindow reloads the list and the adapter when it is
        // called again.
        if (keyUsers != null)
            keyUsers = null;
        if (view != null)
            view = null;
        if (users != null)
            users = null;
        if (adapter != null)
            adapter = null;

    }

    //检查账号库中是否为空
    public void onCheckAccountSize() {
        // Shows the arrow only when at least one saved user exists; a null or empty list hides it
        // with GONE, which also removes its space.
        users = SharedPreUtil.readSwitchUsers ();
        if (users != null && users.size () > 0)
            this.dropDown.setVisibility (VISIBLE);
        else
            this.dropDown.setVisibility (GONE);
    }

    //获取最后一次登陆的用户
    public LoginUser getLastLoginUser() {
        users = SharedPreUtil.readSwitchUsers ();
        if (users != null && users.size () > 0) {
            // Reversing puts the last stored entry at index 0, so stored users [a, b, c] return c.
            // Null is returned when nothing is saved.
            Collections.reverse (users);
            return users.get (0);
        } else
            return null;
    }

    private void initPopupWindow(Context context) {
        if (popupWindow == null) {
            // The popup is sized to wrap its content. The non-null background together with
            // outside-touchable lets a touch outside the popup dismiss it.
            popupWindow = new PopupWindow (getPopupRootView (context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle (MResources.getStyleId (context, "OkGame_PopupWindow_Animation"));
            popupWindow.setBackgroundDrawable (new ColorDrawable ());
            popupWindow.setFocusable (true);
            popupWindow.setOutsideTouchable (true);
            // Runs on every dismiss, including outside touches that never pass through
            // closePopupWindow, so the click flag is reset here as well.
            popupWindow.setOnDismissListener (new PopupWindow.OnDismissListener () {
                @Override
                public void onDismiss() {
                    click = false;
                    hideSoftInout ();
                }
            });
        }
    }


    private View getPopupRootView(Context context) {
        // Inflated with a null parent, so sizing comes from the popup's wrap-content parameters;
        // the root is kept in view and the list in listView.
        view = LayoutInflater.from (context).inflate (MResources.getLayoutId (context, "l_popup_window_view"), null, false);
        listView = view.findViewById (MResources.getId (context, "popup_recycler"));
        return view;

    }

    //展示popup账号库
    public void showPopupWindow() {
            // Storage is read fresh on every show, so deletions appear at once. The list is
            // reversed, and adapter positions index into this reversed keyUsers.
            keyUsers = SharedPreUtil.readSwitchUsers();
            if (keyUsers != null && keyUsers.size() > 0) {
                Collections.reverse(keyUsers);
                adapter = new RecordListAdapter(keyUsers);
                adapter.setOnRecordItemClickListener(new RecordListAdapter.OnRecordItemClickListener() {
                    @Override
                    public void onRecordClick(int position) {
                        closePopupWindow();
                        if (onRecordClickListener != null) {
                            // keyUsers is set to null once the chosen user has been handed on; the
                            // next showPopupWindow reads it again.
                            onRecordClickListener.onRecordClick(keyUsers.get(position));
                            keyUsers = null;
                        }
                    }

                    @Override
                    public void onRecordDelete(int position) {
                        if (onDeleteSwitchUser != null) {
                            // Only notifies the listener, and the popup stays open.
                            // deleteRecordFromCache reads keyUsers from storage itself, so setting
                            // it to null here does not affect that method.
                            onDeleteSwitchUser.onDelete(keyUsers.get(position));
                            keyUsers = null;
                        }
                    }
                });
                listView.setAdapter(adapter);
                // Drops the popup below the view given to setAnchorView, or below this field when
                // none was set.
                if (mAnchorView != null)
                    popupWindow.showAsDropDown(mAnchorView);
                else
                    popupWindow.showAsDropDown(this);
                click = true;
            } else
                closePopupWindow();
    }

    //删除账号库中的账号
    public void deleteRecordFromCache(String name, String phone) {
        boolean isDelete = false;
        // An empty or null name matches nothing and returns without touching storage.
        if (TextUtils.isEmpty(name))
            return;
        keyUsers = SharedPreUtil.readSwitchUsers();
        if (keyUsers != null && keyUsers.size() > 0) {
            Iterator<LoginUser> iterator = keyUsers.iterator();
            // Stops at the first entry whose name equals name. Entries with empty names met before
            // it are removed along the way; for example, stored ["", a, b] with name a leaves [b].
            while (iterator.hasNext()) {
                LoginUser user = iterator.next();
                String userName = user.getName();
                if (!TextUtils.isEmpty(userName)) {
                    if (userName.equals(name) ) {
                        iterator.remove();
                        isDelete = true; //将账号存入SharedPre在此将此账号删除。
                        break;
                    }
                } else {
                    iterator.remove();
                }
            }
        }
        else return;
        // Only a match changes storage. If the name is not found, the empty-name entries removed
        // in the loop are not saved back.
        if (isDelete) {
            //account delete from cache
            SharedPreUtil.deleteAccountOrPhone(name);
            //remove account LoginUser not list empty
            if (keyUsers != null && keyUsers.size() > 0) {
                // Saves the shortened list, then showPopupWindow reads it again, so the popup
                // shows the list without the removed user.
                SharedPreUtil.saveSwitchUserListToDisk(keyUsers);
                showPopupWindow();
            } else {
                //delete account from cache
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + LApplication.getAppContext().getPackageName() + "/SwitchUsers";
                // When the last user was removed, the SwitchUsers file in the package folder on
                // external storage is deleted instead of an empty list being saved.
                File file = new File(path);
                if (file.exists())
                    file.delete();
                closePopupWindow();
            }
        }
    }

    /**
     * Deletes the User file in the package folder on external storage only when the locally saved
     * user's name equals accountName. accountName must not be null, because equals is called on
     * it.
     */
    private void deleteLocalUser(String accountName) {
        User localUser = UserManager.getInstance().readUser();
        if (localUser==null) return;
        String userName = localUser.getUserName();
        if(TextUtils.isEmpty(userName)) return;
        if (accountName.equals(userName)) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + LApplication.getAppContext().getPackageName() + "/User";
            File file = new File(path);
            if (file.exists())
                file.delete();
        }

    }

    //关闭popup
    private void closePopupWindow() {
        // Does nothing when the popup is not showing. dismiss also triggers the dismiss listener,
        // which resets click and hides the keyboard a second time.
        if (popupWindow != null && popupWindow.isShowing()) {
            click = false;
            popupWindow.dismiss();
            hideSoftInout();
        }
    }


    //震动动画
    public void setShakeAnimation() {
        // Shakes the whole field five times over one second.
        startAnimation (shakeAnimation (5));
    }

    public void setAnchorView(View anchor) {
        if (anchor != null)
            this.mAnchorView = anchor;
    }

    /**
     * CycleInterpolator(counts) runs counts sine cycles across the 1000 ms, so the offset swings
     * between -10 and 10 pixels. With counts 5 that is one full swing every 200 ms.
     */
    public static Animation shakeAnimation(int counts) {
        //1秒钟内晃动counts次
        Animation translateAnimation = new TranslateAnimation (0, 10, 0, 0);
        translateAnimation.setInterpolator (new CycleInterpolator (counts));
        translateAnimation.setDuration (1000);
        return translateAnimation;
    }

    //选中某一个账号时的监听
    public void setOnRecordClickListener(OnRecordClickListener onRecordClickListener) {
        this.onRecordClickListener = onRecordClickListener;
    }

    public interface OnRecordClickListener {
        void onRecordClick(LoginUser user);
    }

    //点击时切换popup的显示与关闭
    @Override
    public void onClick(View v) {
        // The input type is set to TYPE_NULL only while the popup opens, then the saved type is
        // restored, so a type set through setInputType is kept.
        int inputType = accountEditText.getInputType();
        if (!click) {
            hideSoftInout ();
            accountEditText.setInputType (InputType.TYPE_NULL);
            showPopupWindow ();
            accountEditText.setInputType (inputType);
        } else {
            closePopupWindow ();
        }
    }

    public void setText(String str){
        accountEditText.setText (str);
    }
    public String getText(){
        return accountEditText.getText ().toString ();
    }
    public void setInputType(int inputType){
        accountEditText.setInputType (inputType);
    }
    public void setHint(String hint) {
        // The hint is set only while the field is empty; a call made after text is present leaves
        // the previous hint in place.
        if (TextUtils.isEmpty (accountEditText.getText ()))
            accountEditText.setHint (hint);
    }

    public void hideSoftInout() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService (Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using this view's window token, but only when an input method is
        // active.
        if (imm.isActive ()) {
            imm.hideSoftInputFromWindow (getWindowToken (), 0);
        }
    }

    public void setOnDeleteSwitchUser(IOnDeleteSwitchUser onDeleteSwitchUser) {
        this.onDeleteSwitchUser = onDeleteSwitchUser;
    }

    public interface IOnDeleteSwitchUser {
        void onDelete(LoginUser user);
    }
}
