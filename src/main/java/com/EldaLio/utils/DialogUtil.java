/*
 * Builds and shows the app's pop-up dialogs: a confirm dialog for hiding a float view, a float
 * menu, three kinds of tip dialog, a bottom share sheet and an image dialog with a save button,
 * each inflated from a layout looked up by name through MResources. Every dialog kind keeps its
 * inflated view and its Dialog in a pair of static fields, and the show methods either re-show
 * that pair or build a new one, depending on whether it is still showing or has been cleared.
 * Buttons report back through the small listener interfaces declared here. Several close paths
 * null the static pair, so the next show call inflates afresh with the new message and listener.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;

/**
 * 对话框
 */

public class DialogUtil {

    /**
     * Set to true only by the ensure button of the hide-float dialog. That dialog's dismiss
     * listener reads it to decide whether to report cancel(), so it must be true before that
     * dialog's dismiss() is called.
     */
    public static boolean isensure = false;
    /**
     * Not cleared on close. showHideFloatDialog rebuilds the dialog because a closed one no longer
     * reports isShowing().
     */
    private static View hideFloatView;
    private static Dialog hideAlertDialog;
    /**
     * Like the hide-float pair, these fields are never nulled. A closed menu stays referenced
     * until the next show call replaces it.
     */
    private static View floatMenuView;
    private static Dialog floatMenuAlertDialog;
    /**
     * Non-null from build until a button or the dismiss listener clears it. The first
     * showTipDialog builds a new dialog only when both fields are null.
     */
    private static View mTipView ;
    private static Dialog mTipDialog ;
    /**
     * Only the two buttons of the custom tip clear these fields. A dialog closed another way stays
     * referenced but is rebuilt because it no longer shows.
     */
    private static View mCustomTipView ;
    private static Dialog mCustomTipDialog ;
    private static View mEmulatorTipView;     //模拟器提示弹框view
    private static Dialog mEmulatorTipDialog; //模拟器提示弹框
    /**
     * Shared by both showTipTwoDialog overloads, so only one such tip exists at a time.
     */
    private static View mTipTwoView ;
    private static Dialog mTipTwoDialog ;
    /**
     * Cache keyed on the view: showShareDialog builds only while mShareView is null. The dismiss
     * listener and every button click set it back to null.
     */
    private static View mShareView;     //分享弹框view
    private static Dialog mShareDialog; //分享弹框
    private static View mPublicAccountView; //公众号弹框view
    private static Dialog mPublicAccountDialog; //公众号弹框

    public static void showHideFloatDialog(@NonNull final Context context, @NonNull final ConditionListener conditionListener) {

        // Reset on every call. A true left over from an earlier ensure click would otherwise make
        // the dismiss listener skip cancel() for this showing.
        isensure = false;
        // The view and dialog are kept in static fields while the dialog shows. Once it is closed
        // the next call builds it again with that call's context and listener.
        if (hideAlertDialog == null || !hideAlertDialog.isShowing()) {
            hideFloatView = LayoutInflater.from(context)
                    .inflate(MResources.getLayoutId(context, "l_dialog_hide_float_view"), null, false);

            TextView cancel = hideFloatView.findViewById(MResources.getId(context, "l_dialog_hide_float_cancel"));
            TextView ensure = hideFloatView.findViewById(MResources.getId(context, "l_dialog_hide_float_ensure"));
            // Cancel only closes the dialog. The listener hears about it through the dismiss
            // listener set further down.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss listener below reports cancel(), as it does for every close that
                    // did not go through the ensure button.
                    isensure = false;
                    if (hideAlertDialog != null) {
                        hideAlertDialog.dismiss();
                    }

                }
            });
            ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before dismiss() so that the dismiss listener sees true and
                    // skips cancel(). Each ensure click thus yields ensure() alone, called after
                    // the dialog has started closing.
                    isensure = true;
                    if (hideAlertDialog != null) {
                        hideAlertDialog.dismiss();
                    }
                    if (conditionListener != null) {
                        conditionListener.ensure();
                    }
                }
            });
            // Both the style and the window animation are resource ids resolved by name through
            // MResources against this call's context.
            hideAlertDialog = new Dialog(context, MResources.getStyleId(context, "OkGame_float_MyDialog"));
            hideAlertDialog.setContentView(hideFloatView);
            Window window = hideAlertDialog.getWindow();
            // TYPE_APPLICATION makes the dialog an ordinary app window tied to the context's
            // window, not a system overlay.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            //设置弹框窗口透明度，取值范围0~1
            window.setDimAmount(0.6f);
            //添加动画
            window.setWindowAnimations(MResources.getStyleId(context, "OkGame_float_animation"));

            //监听dialog消失事件
            hideAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Fires for every close that did not pass through ensure: the cancel button,
                    // the back key and dismissHideFloatDialog. Exactly one of ensure() or cancel()
                    // reaches the listener per close.
                    if (conditionListener != null && !isensure) {
                        conditionListener.cancel();
                    }
                }
            });

        }
        // If the dialog was already showing, the dialog built by the earlier call, with its
        // listener, stays in place, and show() only keeps it on screen.
        hideAlertDialog.show();

    }

    /**
     * True only while a dialog has been built and is on screen. False before the first show and
     * after any close.
     */
    public static boolean isHideFloatViewDialogShowing() {
        if (hideAlertDialog == null || !hideAlertDialog.isShowing()) {
            return false;
        }
        return true;
    }

    /**
     * Closing here leaves isensure false, so the dismiss listener reports cancel() to the listener
     * that was passed when the dialog was built.
     */
    public static void dismissHideFloatDialog(){
        if(hideAlertDialog!=null && hideAlertDialog.isShowing()){
            hideAlertDialog.dismiss();
        }
    }

    /**
     * 根据手机的分辨率从dp转成为px
     */
    private static int dp2px(Context context, float dp){
        float scale = context.getResources().getDisplayMetrics()
                .density; // 获取屏幕的密度
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dp * scale + 0.5f);
    }

    //显示菜单弹框
    public static void showFloatMenuDialog(@NonNull final Context context, @NonNull final OnMenuClickListener onMenuClickListener) {
        // Rebuilt unless it shows, so each showing has this call's context, listener and the
        // current account. The account text and version label are filled only here.
        if (floatMenuAlertDialog == null || !floatMenuAlertDialog.isShowing()) {

            floatMenuView = LayoutInflater.from(context)
                    .inflate(MResources.getLayoutId(context, "l_float_menu"), null, false);

            ImageView imgAccount = floatMenuView.findViewById(MResources.getId(context, "l_float_menu_img_account"));
            ImageView imgGiftBag = floatMenuView.findViewById(MResources.getId(context, "l_float_menu_img_gift_bag"));
            ImageView imgCustomService = floatMenuView.findViewById(MResources.getId(context, "l_float_menu_img_custom_service"));
            ImageView imgExit = floatMenuView.findViewById(MResources.getId(context, "l_float_menu_img_exit"));
            FrameLayout close = floatMenuView.findViewById(MResources.getId(context, "l_float_menu_close"));
            TextView accoutView = floatMenuView.findViewById(MResources.getId(context, "l_float_menu_tv_account"));
            TextView versionView = floatMenuView.findViewById(MResources.getId(context, "l_float_menu_version"));

            // The account is read from AppConfig when the menu is built. A change made while the
            // menu shows does not reach this text.
            accoutView.setText("当前账号: "+AppConfig.account);
            // Read through the application context from the app's meta-data under the key
            // okSdkVersion.
            String version = LUtils.getMeteData(context.getApplicationContext(),"okSdkVersion");
            // A null or empty value takes the fixed fallback label below. Any other value gets a
            // "v" prefix, so "1.2" shows as "v1.2".
            if(!TextUtils.isEmpty(version)){
                versionView.setText("v"+version);
            }else{
                versionView.setText("v5.4");
            }

            // The four icon handlers only forward the click and leave the menu open. The caller
            // closes it, for example with dismissFloatMenuDialog.
            imgAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.accountClick();
                    }
                }
            });

            imgCustomService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.customServiceClick();
                    }
                }
            });
            imgExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.exitClick();
                    }
                }
            });
            imgGiftBag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.giftBagClick();
                    }
                }
            });
            // Close does nothing but dismiss. The dismiss listener then reports onDismiss().
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (floatMenuAlertDialog != null) {
                        floatMenuAlertDialog.dismiss();
                    }
                }
            });

            floatMenuAlertDialog = new Dialog(context, MResources.getStyleId(context, "OkGame_float_MyDialog"));
            floatMenuAlertDialog.setContentView(floatMenuView);
            // An outside touch also closes the menu, and it reaches onDismiss() the same way.
            floatMenuAlertDialog.setCanceledOnTouchOutside(true);

            Window window = floatMenuAlertDialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            //设置弹框窗口透明度，取值范围0~1
            window.setDimAmount(0.1f);
            //添加动画
            window.setWindowAnimations(MResources.getStyleId(context, "OkGame_float_animation"));

            // Runs once for each close, whatever its cause: the close button, an outside touch,
            // the back key or dismissFloatMenuDialog. The fields are not cleared here.
            floatMenuAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(onMenuClickListener!=null){
                        onMenuClickListener.onDismiss();
                    }
                }
            });
        }
        floatMenuAlertDialog.show();

    }

    //查询 浮点悬浮菜单弹框 是否显示
    public static boolean isFloatMenuDialogShowing() {
        // Goes false as soon as the menu closes, even though the closed dialog is still held in
        // floatMenuAlertDialog.
        if (floatMenuAlertDialog == null || !floatMenuAlertDialog.isShowing()) {
            return false;
        }
        return true;
    }
    //关闭 浮点悬浮菜单弹框
    public static void dismissFloatMenuDialog() {
        if (floatMenuAlertDialog !=null && floatMenuAlertDialog.isShowing()) {
            floatMenuAlertDialog.dismiss();
        }
    }
    /**
     * 关闭自定义弹框的事件回调
     */
    public interface OnTipEnsureListener{
        //点击确认事件监听
        void ensure();
    }
    //提示框,内含取消按钮
    public static void showTipDialog(@NonNull Activity activity, @NonNull String msg, @NonNull final OnTipEnsureListener onTipEnsureListener){
        // Built only when both fields are null. While a tip exists, a later call re-shows that tip
        // with the first call's message and listener, and the new msg and listener are dropped.
        if(mTipView==null && mTipDialog==null){
            mTipView = LayoutInflater.from(activity).inflate(MResources.getLayoutId(activity,"l_dialog_tip"),null);
            TextView tvMsg = mTipView.findViewById(MResources.getId(activity,"l_dialog_tip_message"));
            tvMsg.setText(msg);
            final TextView tvCancel = mTipView.findViewById(MResources.getId(activity,"l_dialog_tip_cancel"));
            final TextView tvEnsure = mTipView.findViewById(MResources.getId(activity,"l_dialog_tip_ensure"));
            tvEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fields are cleared before ensure() runs. A tip requested from inside
                    // ensure() therefore builds a new dialog instead of finding this one.
                    if(mTipDialog !=null){
                        mTipDialog.dismiss();
                        mTipDialog = null;
                        mTipView = null;
                    }
                    if(onTipEnsureListener !=null){
                        onTipEnsureListener.ensure();
                    }
                }
            });
            // Cancel closes and clears without telling the listener. This interface has no cancel
            // callback.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTipDialog!=null){
                        mTipDialog.dismiss();
                        mTipDialog = null;
                        mTipView = null;
                    }
                }
            });
            mTipDialog = new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
            mTipDialog.setContentView(mTipView);
            // An outside touch or the back key closes the tip, and the dismiss listener below
            // clears the cache.
            mTipDialog.setCanceledOnTouchOutside(true);

            Window window = mTipDialog.getWindow();

            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            //设置弹框窗口透明度，取值范围0~1
            window.setDimAmount(0.6f);
            //监听dialog消失事件
            mTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Also clears the cache when the dialog closes by outside touch or back key,
                    // so the next call builds a dialog with the new message. A dialog built since
                    // (by ensure()) is not this one and stays.
                    if(mTipDialog==dialog){
                        mTipDialog.dismiss();
                        mTipDialog = null;
                        mTipView = null;
                    }
                }
            });
        }
        if(activity!=null){
            mTipDialog.show();
        }
    }
    /**
     * 关闭自定义弹框的事件回调
     */
    public interface OnCustomTipListener{
        //点击确认事件监听
        void ensure();
        //取消
        void cancel();
    }
    //提示框,内含取消按钮； 自定义提示文本
    public static void showTipDialog(@NonNull Activity activity, @NonNull String msg, @NonNull final OnCustomTipListener onCustomTipListener, String ensureText,String cancelText, boolean canceledOnTouchOutside){
        // Rebuilt unless it shows, so a tip closed by outside touch or back key is not shown again
        // with its old message and listener.
        if(mCustomTipDialog==null || !mCustomTipDialog.isShowing()){
            // Uses the same layout as the first tip but its own fields, so the two tips can be
            // built side by side.
            mCustomTipView = LayoutInflater.from(activity).inflate(MResources.getLayoutId(activity,"l_dialog_tip"),null);
            TextView tvMsg = mCustomTipView.findViewById(MResources.getId(activity,"l_dialog_tip_message"));
            tvMsg.setText(msg);
            final TextView tvCancel = mCustomTipView.findViewById(MResources.getId(activity,"l_dialog_tip_cancel"));
            final TextView tvEnsure = mCustomTipView.findViewById(MResources.getId(activity,"l_dialog_tip_ensure"));

            // A null or empty label keeps the text that the layout defines for that button.
            if(!TextUtils.isEmpty(ensureText)){
                tvEnsure.setText(ensureText);
            }
            if(!TextUtils.isEmpty(cancelText)){
                tvCancel.setText(cancelText);
            }
            tvEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other tips, ensure() runs while this dialog still shows and the
                    // fields still hold it. They are cleared only after ensure() returns.
                    if(onCustomTipListener !=null){
                        onCustomTipListener.ensure();
                    }
                    if(mCustomTipDialog !=null){
                        mCustomTipDialog.dismiss();

                        mCustomTipDialog = null;
                        mCustomTipView = null;
                    }

                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the order is reversed: the dialog closes and the fields clear before
                    // cancel() runs.
                    if(mCustomTipDialog!=null){
                        mCustomTipDialog.dismiss();
                        mCustomTipDialog = null;
                        mCustomTipView = null;
                    }
                    if(onCustomTipListener !=null){
                        onCustomTipListener.cancel();
                    }
                }
            });
            // No dismiss listener is set, so only the two buttons clear the fields.
            mCustomTipDialog = new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
            mCustomTipDialog.setContentView(mCustomTipView);
            //截取back事件
            if(canceledOnTouchOutside){
                mCustomTipDialog.setCanceledOnTouchOutside(true);
            }else{
                // With false, both outside touch and the back key are ignored, so only the two
                // buttons can close the tip.
                mCustomTipDialog.setCanceledOnTouchOutside(false);
                mCustomTipDialog.setCancelable(false);
            }

            Window window = mCustomTipDialog.getWindow();

            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            //设置弹框窗口透明度，取值范围0~1
            window.setDimAmount(0.6f);
        }
        if(activity!=null){
            mCustomTipDialog.show();
        }
    }
    //模拟器提示弹框
    public static void showTipDialog(@NonNull Activity activity, @NonNull String msg,boolean cancelable){
        // Has its own cache fields, so the custom tip above is never shown as this one. Rebuilt
        // unless it shows.
        if(mEmulatorTipDialog==null || !mEmulatorTipDialog.isShowing()){
            // Has no buttons and no listener, only the message text.
            mEmulatorTipView = LayoutInflater.from(activity).inflate(MResources.getLayoutId(activity,"l_dialog_tip_emulator"),null);
            TextView tvMsg = mEmulatorTipView.findViewById(MResources.getId(activity,"l_dialog_tip_emulator_message"));
            tvMsg.setText(msg);
            mEmulatorTipDialog = new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
            mEmulatorTipDialog.setContentView(mEmulatorTipView);
            //截取back事件
            if(cancelable){
                mEmulatorTipDialog.setCanceledOnTouchOutside(true);
            }else{
                // With false, there is no button, back key or outside touch to close it, and no
                // method here dismisses it.
                mEmulatorTipDialog.setCanceledOnTouchOutside(false);
                mEmulatorTipDialog.setCancelable(false);
            }

            Window window = mEmulatorTipDialog.getWindow();

            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            //设置弹框窗口透明度，取值范围0~1
            window.setDimAmount(0.6f);
        }
        if(activity!=null){
            mEmulatorTipDialog.show();
        }
    }
    /**
     * 提示对话框 ；
     * @param activity
     * @param msg 消息
     * @param cancelable  是否可以通过取消键或者点击其他区域关闭
     */
    public static void showTipTwoDialog(@NonNull Activity activity, @NonNull String msg, @NonNull final OnTipEnsureListener onTipEnsureListener, String ensureText, boolean cancelable){
        // Shares mTipTwoView and mTipTwoDialog with the four-argument overload. The cancelable setting
        // of whichever call built the dialog stays in force for both while it shows; a closed one
        // is rebuilt.
        if(mTipTwoDialog==null || !mTipTwoDialog.isShowing()){
            // Has a single ensure button. With cancelable true, an outside touch or the back key
            // also closes it, and that close calls no listener.
            mTipTwoView = LayoutInflater.from(activity).inflate(MResources.getLayoutId(activity,"l_dialog_tip_two"),null);
            TextView tvMsg = mTipTwoView.findViewById(MResources.getId(activity,"l_dialog_tip_two_message"));
            tvMsg.setText(msg);
            final TextView tvEnsure = mTipTwoView.findViewById(MResources.getId(activity,"l_dialog_tip_two_ensure"));
            if(!TextUtils.isEmpty(ensureText)){
                tvEnsure.setText(ensureText);
            }
            tvEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fields are cleared before ensure() runs, so a tip-two requested inside
                    // ensure() builds a new dialog.
                    if(mTipTwoDialog!=null){
                        mTipTwoDialog.dismiss();
                        mTipTwoDialog = null;
                        mTipTwoView = null;
                    }
                    if(onTipEnsureListener !=null){
                        onTipEnsureListener.ensure();
                    }
                }
            });
            mTipTwoDialog = new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
            mTipTwoDialog.setContentView(mTipTwoView);
            if(cancelable){
                mTipTwoDialog.setCanceledOnTouchOutside(true);
            }else{
                mTipTwoDialog.setCanceledOnTouchOutside(false);
                mTipTwoDialog.setCancelable(false);
            }

            Window window = mTipTwoDialog.getWindow();

            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            //设置弹框窗口透明度，取值范围0~1
            window.setDimAmount(0.6f);
        }
        // When an earlier tip still shows, this re-shows that tip with its own message, label and
        // listener, and the ones passed here are not applied.
        mTipTwoDialog.show();
    }

    //提示对话框 默认
    public static void showTipTwoDialog(@NonNull Activity activity, @NonNull String msg, @NonNull final OnTipEnsureListener onTipEnsureListener, String ensureText){
        // Behaves like the five-argument overload called with cancelable false: the ensure button
        // is the only way to close it.
        if(mTipTwoDialog==null || !mTipTwoDialog.isShowing()){
            mTipTwoView = LayoutInflater.from(activity).inflate(MResources.getLayoutId(activity,"l_dialog_tip_two"),null);
            TextView tvMsg = mTipTwoView.findViewById(MResources.getId(activity,"l_dialog_tip_two_message"));
            tvMsg.setText(msg);
            final TextView tvEnsure = mTipTwoView.findViewById(MResources.getId(activity,"l_dialog_tip_two_ensure"));
            if(!TextUtils.isEmpty(ensureText)){
                tvEnsure.setText(ensureText);
            }
            tvEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTipTwoDialog!=null){
                        mTipTwoDialog.dismiss();
                        mTipTwoDialog = null;
                        mTipTwoView = null;
                    }
                    if(onTipEnsureListener !=null){
                        onTipEnsureListener.ensure();
                    }
                }
            });
            mTipTwoDialog = new Dialog(activity, MResources.getStyleId(activity, "OkGame_float_MyDialog"));
            mTipTwoDialog.setContentView(mTipTwoView);
            //截取back事件
            mTipTwoDialog.setCanceledOnTouchOutside(false);
            mTipTwoDialog.setCancelable(false);

            Window window = mTipTwoDialog.getWindow();

            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            //设置弹框窗口透明度，取值范围0~1
            window.setDimAmount(0.6f);
        }
        mTipTwoDialog.show();
    }

    /**
     * 分享摁钮回调监听
     */
    public interface IShareListener {
        void shareToQQ();
        void shareToQQZone();
        void shareToWxFriend();
        void shareToWxMoments();
        void shareToWeibo();
    }
    /**
     * 显示分享弹框
     * @param activity
     * @param listener 回调监听
     */
    public static void showShareDialog(@NonNull Activity activity,@NonNull IShareListener listener) {
        // Returns without showing anything when either argument is null.
        if(activity==null || listener==null)return;
        // A sheet built earlier and still held is re-shown as it is, keeping the listener from its
        // first build. The listener passed here is not used.
        if(mShareView ==null){
            mShareView = LayoutInflater.from(activity).inflate(MResources.getLayoutId(activity,"l_dialog_share"),null);

            FrameLayout sharQQ = mShareView.findViewById(MResources.getId(activity,"id_share_to_qq"));
            FrameLayout shareQQZone = mShareView.findViewById(MResources.getId(activity,"id_share_to_qqZone"));
            FrameLayout shareWeChat = mShareView.findViewById(MResources.getId(activity,"id_share_to_weChat"));
            FrameLayout shareMoments = mShareView.findViewById(MResources.getId(activity,"id_share_to_moments"));
            FrameLayout shareWeiBo = mShareView.findViewById(MResources.getId(activity,"id_share_to_weiBo"));
            //构建dialog
            mShareDialog = new Dialog(activity, MResources.getStyleId(activity,"OkGame_float_MyDialog"));
            mShareDialog.setContentView(mShareView);
            //监听dialog消失事件
            mShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(mShareView!=null){
                        mShareView = null;
                    }
                    if(mShareDialog!=null){
                        mShareDialog.dismiss();
                        mShareDialog = null;
                    }
                }
            });

            Window window = mShareDialog.getWindow();
            //设置窗口在底部显示
            window.setGravity(Gravity.BOTTOM);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            //设置弹框窗口透明度，取值范围0~1
            window.setDimAmount(0.6f);

            // All five buttons get the same handler, which tells them apart by view id at click
            // time.
            dispatchClickShareButtonResponse(sharQQ,mShareDialog,listener);
            dispatchClickShareButtonResponse(shareQQZone,mShareDialog,listener);
            dispatchClickShareButtonResponse(shareWeChat,mShareDialog,listener);
            dispatchClickShareButtonResponse(shareMoments,mShareDialog,listener);
            dispatchClickShareButtonResponse(shareWeiBo,mShareDialog,listener);
        }
        mShareDialog.show();
    }


    //分发点击分享摁钮事件
    private static void dispatchClickShareButtonResponse(final View share, final Dialog dialog, final IShareListener shareListener) {
        // A button not found in the layout gets no handler and does nothing when tapped.
        if(share==null || dialog==null)return;
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click resolves the five id names again through MResources.resourceId and
                // compares them with the tapped view's id. An id matching none of them skips every
                // callback but still closes the sheet.
                int viewId = v.getId();
                if(viewId==MResources.resourceId(share.getContext(),"id_share_to_qq","id")){
                    if(shareListener!=null){
                        shareListener.shareToQQ();
                    }
                }else if(viewId==MResources.resourceId(share.getContext(),"id_share_to_qqZone","id")){
                    if(shareListener!=null){
                        shareListener.shareToQQZone();
                    }
                }else if(viewId==MResources.resourceId(share.getContext(),"id_share_to_weChat","id")){
                    if(shareListener!=null){
                        shareListener.shareToWxFriend();
                    }
                }else if(viewId==MResources.resourceId(share.getContext(),"id_share_to_moments","id")){
                    if(shareListener!=null){
                        shareListener.shareToWxMoments();
                    }
                }else if(viewId==MResources.resourceId(share.getContext(),"id_share_to_weiBo","id")){
                    if(shareListener!=null){
                        shareListener.shareToWeibo();
                    }
                }
                // The view field is cleared first. dismiss() then triggers the dismiss listener,
                // which clears mShareDialog.
                if (mShareView!=null) {
                    mShareView = null;
                }
                // The share callback has already been called by this point, so the sheet closes
                // after it returns.
                dialog.dismiss();
            }
        });
    }
    //显示公众号弹框
    public static void showPublicAccountDialog(@NonNull final Activity activity,final Bitmap bitmap) {
        // Returns without showing anything when the activity or the bitmap is null.
        if(activity==null || bitmap==null)return;
        // While a dialog built earlier is still held, a later call re-shows it with its first
        // bitmap, and the new bitmap is ignored.
        if(mPublicAccountView==null){
            mPublicAccountView = LayoutInflater.from(activity).inflate(MResources.getLayoutId(activity,"l_dialog_public_account"),null);

            ImageView ivPublicAccount = mPublicAccountView.findViewById(MResources.getId(activity,"id_dialog_public_account_img"));
            FrameLayout flSave = mPublicAccountView.findViewById(MResources.getId(activity,"id_dialog_public_account_save"));
            FrameLayout flClose = mPublicAccountView.findViewById(MResources.getId(activity,"id_dialog_public_account_close"));
            ivPublicAccount.setImageBitmap(bitmap);
            //保存图片
            flSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the bitmap captured at build time, passing the message text along. The
                    // dialog stays open after saving.
                    SaveFileToDisk.saveBitmapForSdCard(activity,bitmap,"图片已保存到相册");
                }
            });
            //关闭
            flClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing through this button clears both fields here, and the dismiss
                    // listener then finds them already null.
                    if(mPublicAccountView!=null){
                        mPublicAccountView = null;
                    }
                    if(mPublicAccountDialog!=null){
                        mPublicAccountDialog.dismiss();
                        mPublicAccountDialog = null;
                    }
                }
            });
            //构建dialog
            mPublicAccountDialog = new Dialog(activity, MResources.getStyleId(activity,"OkGame_float_MyDialog"));
            mPublicAccountDialog.setContentView(mPublicAccountView);
            // Outside touches are ignored, but the back key still closes the dialog, and the
            // dismiss listener clears the cache.
            mPublicAccountDialog.setCanceledOnTouchOutside(false);
            mPublicAccountDialog.setCancelable(true);
            //监听dialog消失事件
            mPublicAccountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(mPublicAccountView!=null){
                        mPublicAccountView = null;
                    }
                    if(mPublicAccountDialog!=null){
                        mPublicAccountDialog.dismiss();
                        mPublicAccountDialog = null;
                    }
                }
            });

            Window window = mPublicAccountDialog.getWindow();
            //设置窗口居中显示
            window.setGravity(Gravity.CENTER);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            //设置弹框窗口透明度，取值范围0~1
            window.setDimAmount(0.6f);

        }
        mPublicAccountDialog.show();
    }

    /**
     * Callbacks for the hide-float dialog: ensure() from its ensure button, and cancel() from any
     * other close.
     */
    public interface ConditionListener {
        void ensure();
        void cancel();
    }

    /**
     * The four click callbacks come from the float menu icons and leave the menu open. onDismiss()
     * comes once per close of the menu.
     */
    public interface OnMenuClickListener {
        void accountClick();
        void exitClick();
        void customServiceClick();
        void giftBagClick();
        void onDismiss();
    }
}
