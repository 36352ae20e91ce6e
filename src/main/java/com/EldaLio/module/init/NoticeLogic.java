/*
 * Shows an announcement in a WebDialog that fills the window, less a 30 dp margin on each axis. It
 * reports "success" to the InitListener either at once when there is no content, or when the
 * dialog's button is clicked.
 */
package com.EldaLio.module.init;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.EldaLio.wight.WebDialog;

/**
 * 只显示公告
 */

public class NoticeLogic {

    private Context context;
    public WebDialog webDialog;

    public NoticeLogic() {
    }

    public NoticeLogic(Context context) {
        this.context = context;
    }

    public void noticeShow(String content, final InitListener initListener) {
        // Empty or null content skips the dialog, but the listener is still called, so the flow
        // continues.
        if (TextUtils.isEmpty(content)) {
            //没有公告内容，直接执行下一步操作
            initListener.onSting("success");
            return;
        }
        //弹出公告信息
        webDialog = new WebDialog(context, "公告",
                content, new WebDialog.WebDialogListener() {
                    @Override
                    public void onClick(WebDialog dialog, View v) {
                        // Dismisses through the field rather than the callback's dialog argument,
                        // so webDialog must still point at this dialog when it is clicked.
                        webDialog.dismiss();
                        initListener.onSting("success");
                    }
                });
        webDialog.show();
        Window window = webDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Margins are fractions of the screen size: 30 dp at density 2.0 is 60 px, and on a 1080
        // px wide screen 60 / 1080 gives about 0.056.
        params.horizontalMargin = (float) dp2px(context, 30) / context.getResources().getDisplayMetrics().widthPixels;
        params.verticalMargin = (float) dp2px(context, 30) / context.getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(params);
        //设置透明度
        window.setDimAmount(0.6f);
    }

    private static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 1.5 gives
        // 45.0 + 0.5, which truncates to 45.
        return (int) (dp * density + 0.5f);
    }

    public interface InitListener {
        void onSting(String code);
    }
}
