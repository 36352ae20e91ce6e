/*
 * Decides from an UpdateDao's update code whether start-up continues, offers an optional update or
 * forces one, and reports through InitListener.onSting with "success" or "update". Code "1" shows
 * a prompt whose two buttons report either result. Code "2" shows a non-cancelable prompt and
 * reports "update" straight away. "0" and any other code report "success". With an Activity
 * context the prompts come from DialogUtil; otherwise an UpdataDialog is built once, kept in a
 * field and shown full-screen. Each download button opens DownLoadDialog on LSDK's activity.
 */
package com.EldaLio.module.init;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.EldaLio.remote.bean.UpdateDao;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.DownLoadDialog;
import com.EldaLio.wight.UpdataDialog;

/**
 * 占据整个应用控件，对SDK有强制更新和非强制更新操作，
 */
public class UpdateNoticeLogic {
    //强制 公告 更新
    private static final String MUSTUPDATE = "2";
    //非强制 公告 更新
    private static final String SELECTUPDATE = "1";
    //不用更新
    private static final String NOTHINGUPDATE = "0";

    public Context context;
    /**
     * Built only for a forced update with a non-Activity context; later calls reuse it and show it
     * again only when it is not already showing.
     */
    public UpdataDialog coerceDialog;
    public UpdataDialog updataDialog;


    public UpdateNoticeLogic() {
    }

    public UpdateNoticeLogic(Context context) {
        this.context = context;
    }


    /**
     * 判断是否更新
     */
    public void decideUpdate(UpdateDao updateDao, InitListener initListener) {
        // Any exception, such as from a null updateDao, is logged and swallowed, and the listener
        // may then never be called.
        try {
            //判断是否更新
            if (NOTHINGUPDATE.equals(updateDao.getUpdate())) {
                //不需要更新，直接执行下一步操作，获取公告
                initListener.onSting("success");
            } else if (SELECTUPDATE.equals(updateDao.getUpdate())) {
                //非强制更新  展示非强制更新框
                selectUpdata(updateDao.getContent(), updateDao.getPath(), initListener);
            } else if (MUSTUPDATE.equals(updateDao.getUpdate())) {
                //强制更新 更新下载页面
                coerceUpdata(updateDao.getContent(), updateDao.getPath());
                // Reported right after the forced prompt is shown, without waiting for a click, so
                // the caller learns of the forced update at once.
                initListener.onSting("update");
            } else {
                //不需要更新，直接执行下一步操作，获取公告
                initListener.onSting("success");
            }
        } catch (Exception e) {
            LLog.e(" UpdateNoticeLogic --->  decideUpdate  出错   :" + e.getMessage());
        }

    }

    /**
     * 显示下载更新页面
     */
    public void showDownloadDialog(String path) {
        try {
            // Uses the activity held by LSDK rather than this.context, and finds the style by
            // resource name; any failure is only logged.
            DownLoadDialog dialog = new DownLoadDialog(LSDK.getInstance().mActivity,
                    MResources.resourceId(context, "OkGame_Dialog_theme", "style"), path);
            dialog.show();
        } catch (Exception e) {
            LLog.e(" UpdateNoticeLogic --->  showDownloadDialog  出错   :" + e.getMessage());
        }
    }


    /**
     * 非强制更新框
     */
    private void selectUpdata(final String content, final String app_url, final InitListener initListener) {
        // Missing content or a missing URL skips the optional update and reports "success".
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(app_url)) {
            // If updataDialog exists from an earlier non-Activity call, it is only shown again;
            // with an Activity context it stays null, so each call opens a new DialogUtil prompt.
            if (updataDialog == null) {
                if (context instanceof Activity) {
                    DialogUtil.showTipDialog((Activity) context, content, new DialogUtil.OnCustomTipListener() {
                        @Override
                        public void ensure() {
                            showDownloadDialog(app_url);
                            initListener.onSting("update");
                        }

                        @Override
                        public void cancel() {
                            // updataDialog is null on this Activity path, so the check keeps the
                            // dismissal from throwing.
                            if (updataDialog != null) {
                                updataDialog.dismiss();
                            }
                            //不需要更新，直接执行下一步操作，获取公告
                            initListener.onSting("success");
                        }
                    }, "立即更新", "下次更新", true);
                } else {
                    updataDialog = new UpdataDialog(context, MResources.resourceId(context, "OkGame_Dialog_theme", "style"), content, false, new UpdataDialog.UpdataListener() {
                        @Override
                        public void onClick(View view) {
                            // Button ids are looked up by resource name on each click; a view
                            // matching neither id does nothing.
                            if (view.getId() == MResources.resourceId(context, "button_updata", "id")) {
                                showDownloadDialog(app_url);
                                //非强制更新   点击立即更新执行
                                initListener.onSting("update");
                            } else if (view.getId() == MResources.resourceId(context, "next_button_updata", "id")) {
                                updataDialog.dismiss();
                                //不需要更新，直接执行下一步操作，获取公告
                                initListener.onSting("success");
                            }
                        }
                    });
                }
            }

            // Matching the parent's width and height makes the dialog cover the window, with a 0.2
            // dim behind it.
            if (updataDialog != null && !updataDialog.isShowing()) {
                //设置按返回键时禁止返回
                updataDialog.setCancelable(false);
                //显示更新框
                updataDialog.show();
                Window window = updataDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                //设置透明度
                params.dimAmount = 0.2f;
                window.setAttributes(params);
            }
        } else {
            //没有更新内容或下载地址，直接执行下一步操作，获取公告
            initListener.onSting("success");
        }
    }

    /**
     * 强制更新框
     */
    private void coerceUpdata(final String content, final String app_url) {
        // equals is called on both strings, so a null content or URL throws before decideUpdate
        // reports anything; empty strings skip the prompt, but "update" is still reported.
        if (!content.equals("") && !app_url.equals("")) {
            if (coerceDialog == null) {
                if (context instanceof  Activity) {
                    // This prompt has only the update button, and its ensure callback does not
                    // call the listener, unlike the optional prompt.
                    DialogUtil.showTipTwoDialog((Activity)context, content, new DialogUtil.OnTipEnsureListener() {
                        @Override
                        public void ensure() {
                            showDownloadDialog(app_url);
                        }
                    }, "立即更新");
                } else {
                    coerceDialog = new UpdataDialog(context, MResources.resourceId(context, "OkGame_Dialog_theme", "style"), content, true, new UpdataDialog.UpdataListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == MResources.resourceId(context, "button_updata", "id")) {
                                // Other clicks are ignored, which leaves the forced dialog on
                                // screen.
                                showDownloadDialog(app_url);
                            }
                        }

                    });
                }
            }
            if (coerceDialog != null && !coerceDialog.isShowing()) {
                //设置按返回键时禁止返回
                coerceDialog.setCancelable(false);
                //显示更新框
                coerceDialog.show();
                Window window = coerceDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                //设置透明度
                params.dimAmount = 0.2f;
                window.setAttributes(params);
            }
        }
    }


    public interface InitListener {
        void onSting(String code);
    }
}
