/*
 * Watches an SMS content Uri and, once the READ_SMS permission is granted, reads the newest inbox
 * message on each change and pulls a six-digit code out of it. The constructor asks for the
 * permission only when the context is a BaseActivity, and the callback sets the flag that onChange
 * checks, so without a grant nothing is read. A found code is posted to the MessageHandler with
 * what set to 2457, the value MessageHandler.handleMessage tests for.
 */
package com.EldaLio.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.EldaLio.module.BaseActivity;
import com.EldaLio.utils.PermissionsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseMessageContentObserver extends ContentObserver {
    private Context mContext;
    private Handler mHandler;

    private String code; // 定义验证码字符串。
    private boolean isPermissionGranted = false;

    public BaseMessageContentObserver(Context context, MessageHandler handler){
        super(handler);
        mContext = context;
        mHandler = handler;
        if (mContext!=null && mContext instanceof BaseActivity){
            PermissionsUtil.requestPermissionAndRejectRemind((Activity)mContext, Manifest.permission.READ_SMS, "拒绝该权限，将无法使用验证码自动填充功能", new PermissionsUtil.IOnPermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    isPermissionGranted = true;
                }

                @Override
                public void onPermissionDenied() {
                    isPermissionGranted = false;
                }
            });
        }
    }

    // 当ContentObserver所观察的Uri发生变化时，便会触发该方法。
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if(isPermissionGranted)
            readSMSMessageAndSendToHandler(uri);
    }

    private void readSMSMessageAndSendToHandler(Uri uri){
        // Changes to the raw table are skipped; for any other Uri the inbox is queried, not the
        // Uri that changed.
        if(!uri.toString().equals("content://sms/raw")){  // 短信原始表的变化不进行提取。
            // 从收件箱获取验证码内容。
            Uri inboxUri = Uri.parse("content://sms/inbox");   // 收件箱的Uri
            // Sorting by date descending makes the first row the most recent message, and only
            // that one message is examined.
            Cursor c = mContext.getContentResolver().query(inboxUri, null, null, null, "date desc"); // 按date倒排序
            if(c != null){
                if(c.moveToFirst()){
                    String address = c.getString(c.getColumnIndex("address"));   // 获取手机号码
                    String body = c.getString(c.getColumnIndex("body"));        // 获取短信内容

                    // 判断验证短息内容
                    if (body.contains("可以游戏")) {
                        // The first run of six consecutive digits is taken; for a body containing
                        // "12345678" the code is "123456".
                        Pattern pattern = Pattern.compile("(\\d{6})");
                        Matcher matcher = pattern.matcher(body);
                        if(matcher.find()){
                            code = matcher.group(0);
                            Message message = Message.obtain();
                            message.what = 2457;
                            message.obj = code;
                            mHandler.sendMessage(message);
                        }
                    }
                }
                c.close();
            }
        }
    }
}
