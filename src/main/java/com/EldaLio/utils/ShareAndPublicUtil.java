/*
 * Fetches share content from the server, lets the user pick one of five social apps in a dialog,
 * and launches that app with an explicit Intent under a request code from 16 to 20. When the
 * caller later passes that code to shareCallBack, the matching IShareCallback type is reported and
 * a share-log request is sent. The id from the last successful share response and the first
 * non-null callback live in the two fields, so shareCallBack does nothing until share has parsed a
 * non-empty id. wxPublicAccount is a separate flow: it fetches an image URL, downloads the bitmap
 * and shows it in a dialog. Each request sends the encoded params plus the user's uid.
 */
package com.EldaLio.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.EldaLio.common.IShareCallback;
import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.PublicAccountDao;
import com.EldaLio.remote.bean.ShareBeanDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 分享和公众号的分享
 */
public class ShareAndPublicUtil {

    /**
     * Replaced by every parsed share response, so shareCallBack logs against the most recently
     * fetched id; while it is null or empty, shareCallBack neither notifies nor logs.
     */
    private String mShareId;

    /**
     * Keeps the first non-null callback given to share; later callbacks are ignored.
     */
    private IShareCallback mShareCallback = null;

    /**
     * 获取分享
     *
     * @param callback 如果需要分享回调的传递，嵌套回调类；若不需要则设置为null
     */
    public void share(final Activity activity, final IShareCallback callback) {
        // Example: share(a, cbA) then share(a, cbB) keeps cbA, and cbB is never notified.
        if (mShareCallback == null && callback != null) {
            mShareCallback = callback;
        }
        // getUser() is dereferenced directly, so a user must be present before any request here is
        // built.
        String uid = UserManager.getInstance().getUser().getUid();
        HashMap<String, Object> params = RequestParamsFactory.getGetShare();
        // The same concatenated key encodes the params of all three requests in this class.
        String encryptionKey = AppConfig.EncryptToken + AppConfig.appKey;
        String encodeParams = TransformUtil.getParams(params, encryptionKey);
        Subscription subscription = RetrofitUtil.getInstance().getShare(encodeParams, uid, new ProgressSubscriber<>(false, activity, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String data) {
                // An empty body shows nothing, not even a toast, and leaves mShareId at its
                // earlier value.
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    ShareBeanDao dao = gson.fromJson(data, ShareBeanDao.class);
                    // A null parse result likewise skips the dialog without changing mShareId.
                    if (null != dao) {
                        mShareId = dao.getShareId();
                        final String msg = dao.getShareMsg();
                        final String picUrl = dao.getSharePic();
                        // Built once and read by all five handlers as the text to send; picUrl is
                        // used only by the Moments target.
                        final StringBuilder stringBuilder = new StringBuilder(msg);
                        DialogUtil.showShareDialog(activity, new DialogUtil.IShareListener() {
                            Intent intent = new Intent(Intent.ACTION_SEND);

                            @Override
                            public void shareToQQ() {
                                // Every target starts from a new Intent, so nothing set by an
                                // earlier tap (component, type, extras, or Weibo's action,
                                // category and data) is carried into a later one.
                                boolean isQQInstalled = isInstallAppInPhone(activity, "com.tencent.mobileqq");
                                if (isQQInstalled) {
                                    intent = new Intent(Intent.ACTION_SEND);
                                    ComponentName componentName = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                                    intent.setComponent(componentName);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                                    // 16 must stay equal to case 16 in shareCallBack; every target
                                    // uses its own code from 16 to 20.
                                    activity.startActivityForResult(intent, 16);
                                } else {
                                    // No activity is started here, so shareCallBack never receives
                                    // a code for this attempt.
                                    ToastUtil.toastMsg(activity, "手机未安装QQ");
                                }
                            }

                            @Override
                            public void shareToQQZone() {
                                boolean isQQInstalled = isInstallAppInPhone(activity, "com.qzone");
                                if (isQQInstalled) {
                                    intent = new Intent(Intent.ACTION_SEND);
                                    ComponentName componentName = new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                                    intent.setComponent(componentName);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                                    // Code 17 maps to QQZone in shareCallBack.
                                    activity.startActivityForResult(intent, 17);
                                } else {
                                    ToastUtil.toastMsg(activity, "手机未安装QQ空间");
                                }
                            }

                            @Override
                            public void shareToWxFriend() {
                                boolean isWXInstalled = isInstallAppInPhone(activity, "com.tencent.mm");
                                if (isWXInstalled) {
                                    intent = new Intent(Intent.ACTION_SEND);
                                    ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                                    intent.setComponent(componentName);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                                    // Code 18 maps to WeChat in shareCallBack.
                                    activity.startActivityForResult(intent, 18);
                                } else {
                                    ToastUtil.toastMsg(activity, "手机未安装微信");
                                }
                            }

                            @Override
                            public void shareToWxMoments() {
                                boolean isWXInstalled = isInstallAppInPhone(activity, "com.tencent.mm");
                                if (isWXInstalled) {
                                    // Moments needs the image downloaded first, so it starts later
                                    // from startWXMomentsShare, using code 19.
                                    startWXMomentsShare(activity, stringBuilder.toString(), picUrl);
                                } else {
                                    ToastUtil.toastMsg(activity, "手机未安装微信");
                                }
                            }

                            @Override
                            public void shareToWeibo() {
                                boolean isWBInstalled = isInstallAppInPhone(activity, "com.sina.weibo");
                                if (isWBInstalled) {
                                    intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    // The text is URL-encoded into the content query parameter;
                                    // for example, "a b&c" becomes "a+b%26c".
                                    intent.setData(Uri.parse("sinaweibo://sendweibo?content=" + URLEncoder.encode(stringBuilder.toString())));
                                    // Code 20 maps to WeiBo in shareCallBack.
                                    activity.startActivityForResult(intent, 20);
                                } else {
                                    ToastUtil.toastMsg(activity, "手机未安装新浪微博");
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // A failed fetch only shows the message; no dialog opens and mShareId is kept.
                ToastUtil.toastMsg(activity, msg);
            }
        }));
        CompositeSubscription subscriptions = new CompositeSubscription();
        subscriptions.add(subscription);
    }

    /**
     * 微信的朋友圈的分享
     */
    private void startWXMomentsShare(final Activity activity, final String msg, String url) {
        // Downloads picUrl and then either launches WeChat's timeline screen with the image or
        // toasts the failure message.
        RetrofitUtil.getInstance().downLoadImage(activity, url, new RetrofitUtil.IMomentsImageCallback() {
            @Override
            public void imageSuccess(Bitmap bitmap) {
                // Saves the bitmap into the media store to obtain a content Uri that can be passed
                // to another app as EXTRA_STREAM; when the store refuses it, the share fails as a
                // failed download does.
                String imageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null);
                if (imageUri == null) {
                    imageFailed("保存分享图片失败");
                    return;
                }
                Uri uri = Uri.parse(imageUri);
                Intent intent = new Intent(Intent.ACTION_SEND);
                ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                intent.setComponent(componentName);
                // The message goes under both the "Kdescription" key and EXTRA_TEXT, next to the
                // image stream.
                intent.putExtra("Kdescription", msg);
                intent.putExtra(Intent.EXTRA_TEXT, msg);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*;text/plain");
                // Code 19 maps to Moments in shareCallBack.
                activity.startActivityForResult(intent, 19);
            }

            @Override
            public void imageFailed(String msg) {
                // Also reached directly when the media store save fails, with that message.
                ToastUtil.toastMsg(activity, msg);
            }
        });
    }

    /**
     * 检查包是否存在
     */
    public boolean isInstallAppInPhone(Activity activity, String pckName) {
        // A null activity or an empty package name returns false without querying the
        // PackageManager.
        if (activity == null || TextUtils.isEmpty(pckName)) {
            return false;
        }
        PackageManager pm = activity.getPackageManager();
        // Scans every installed package in turn and compares names without regard to case, so
        // "COM.QZONE" matches "com.qzone".
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        // A null list is treated as not installed.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase(pckName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 公众号的分享
     */
    public void wxPublicAccount(final Activity activity) {
        // The same precondition holds as in share: a user must be present.
        String uid = UserManager.getInstance().getUser().getUid();
        HashMap<String, Object> params = RequestParamsFactory.getGetPublicAccountCode();
        String encryptionKey = AppConfig.EncryptToken + AppConfig.appKey;
        String encodeParams = TransformUtil.getParams(params, encryptionKey);
        // The flow is response, then parsed URL, then image download, then dialog; a failure at
        // any step ends with a toast, except an empty response, which ends silently.
        Subscription subscription = RetrofitUtil.getInstance().getPublicAccountCode(encodeParams, uid, new ProgressSubscriber<>(true, activity, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String data) {
                if (!TextUtils.isEmpty(data)) {
                    LLog.e("获取公众号图片码调用成功 = " + data);
                    Gson gson = new Gson();
                    PublicAccountDao dao = gson.fromJson(data, PublicAccountDao.class);
                    // The publicPic value is used as the download URL as it stands.
                    String picPath = dao.getPublicPic();
                    LLog.e("publicPic  == " + picPath);
                    RetrofitUtil.getInstance().downLoadImage(activity, picPath, new RetrofitUtil.IMomentsImageCallback() {
                        @Override
                        public void imageSuccess(final Bitmap bitmap) {
                            // Posts the dialog to the UI thread, because a dialog must be shown
                            // there and this method does not rely on which thread delivers the
                            // bitmap.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.showPublicAccountDialog(activity, bitmap);
                                }
                            });
                        }

                        @Override
                        public void imageFailed(String msg) {
                            ToastUtil.toastMsg(activity, msg);
                        }
                    });
                }
            }

            @Override
            public void onError(String msg) {
                LLog.e("获取公众号图片码调用失败 = " + msg);
                ToastUtil.toastMsg(activity, msg);
            }
        }));
        CompositeSubscription subscriptions = new CompositeSubscription();
        subscriptions.add(subscription);
    }

    /**
     * 分享的回调
     */
    public void shareCallBack(Activity activity, int requestCode) {
        // Nothing is reported or logged until share has stored a non-empty id.
        if (!TextUtils.isEmpty(mShareId)) {
            // Stays empty for any code outside 16 to 20, for example 5, so no log request is sent
            // for such codes.
            String shareType = "";
            switch (requestCode) {
                case 16:
                    // No result code is passed in, so the type is reported whenever one of these
                    // codes arrives, before the log request is built.
                    if (mShareCallback != null) {
                        mShareCallback.shared(IShareCallback.Type.QQ);
                    }
                    // This label is the share type sent to the log request.
                    shareType = "QQ";
                    break;
                case 17:
                    if (mShareCallback != null) {
                        mShareCallback.shared(IShareCallback.Type.QQZone);
                    }
                    shareType = "QQ空间";
                    break;
                case 18:
                    if (mShareCallback != null) {
                        mShareCallback.shared(IShareCallback.Type.WeChat);
                    }
                    shareType = "微信好友";
                    break;
                case 19:
                    if (mShareCallback != null) {
                        mShareCallback.shared(IShareCallback.Type.Moments);
                    }
                    shareType = "微信朋友圈";
                    break;
                case 20:
                    if (mShareCallback != null) {
                        mShareCallback.shared(IShareCallback.Type.WeiBo);
                    }
                    shareType = "新浪微博";
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(shareType)) {
                String uid = UserManager.getInstance().getUser().getUid();
                // The log request carries the label, the stored share id and the uid.
                HashMap<String, Object> params = RequestParamsFactory.getShareLog(activity, shareType, mShareId, uid);
                String encryptionKey = AppConfig.EncryptToken + AppConfig.appKey;
                String encodeParams = TransformUtil.getParams(params, encryptionKey);
                Subscription subscription = RetrofitUtil.getInstance().shareLog(encodeParams, uid, new ProgressSubscriber<>(false, activity, new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String data) {
                        // Success is only logged, and mShareId is not cleared, so another call
                        // with the same code logs the same id again.
                        LLog.e("分享记录接口调用成功");
                    }

                    @Override
                    public void onError(String msg) {
                        // A failure is only logged; the user sees nothing, and the callback has
                        // already been notified.
                        LLog.e("分享记录接口调用失败 = " + msg);
                    }
                }));
                CompositeSubscription subscriptions = new CompositeSubscription();
                subscriptions.add(subscription);
            }
        }
    }
}
