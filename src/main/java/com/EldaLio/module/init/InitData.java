/*
 * Drives SDK start-up. The three-argument constructor copies the app id, key, agent and game
 * version into AppConfig. init() then asks for write-storage permission and calls the init
 * endpoint whatever the answer. A parsed InitDao reply is cached in AppConfig and LSDK, after
 * which setInit copies the login, recharge-restriction, online-time and gift switches into
 * AppConfig and sends LSDK.INITSUCCESS. A failed or unparsable reply sends LSDK.INITFAIL and shows
 * a dialog whose button runs the request again. When permission is granted after a successful
 * reply, the crash log file is read, uploaded, and deleted once the upload succeeds.
 */
package com.EldaLio.module.init;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.InitDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.PermissionsUtil;
import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 初始化加载逻辑
 */

public class InitData {

    /**
     * Set only by the three-argument constructor; with the no-argument constructor it stays null
     * and init() returns at once.
     */
    private Context context;
    /**
     * Holds the init request's Subscription; it is null when the no-argument constructor was used.
     */
    private CompositeSubscription subscriptions = null;

    public InitData() {

    }

    /**
     * Loading the config here, before any request, means init's TransformUtil.getParams already
     * sees AppConfig.appKey.
     */
    public InitData(Context context, String appID, String appKEY) {
        this.context = context;
        subscriptions = new CompositeSubscription();
        loadData(appID, appKEY);
    }

    /**
     * 加载数据
     */
    private void loadData(String appID, String appKEY) {
        //设置APPID
        AppConfig.appId = appID;
        AppConfig.appKey = appKEY;
        // The agent is read through LUtils.getMeteData with the key okAgent.
        AppConfig.agent = LUtils.getMeteData(context, "okAgent");
        AppConfig.gameVer = LUtils.getGameVer(context);
    }

    /**
     * Only an Activity context starts the flow, because the permission request needs one; granted
     * and denied both lead to the same private init.
     */
    public void init() {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            String perMsg = "拒绝该权限，下次登录将无法使用自动登录功能";
            PermissionsUtil.requestPermissionAndRejectRemind((Activity) context,
                    "android.permission.WRITE_EXTERNAL_STORAGE", perMsg, new PermissionsUtil.IOnPermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            Log.i("初始化授权", "onPermissionGranted: WRITE_EXTERNAL_STORAGE 成功");
                            init(context);
                        }

                        @Override
                        public void onPermissionDenied() {
                            init(context);
                        }
                    });
        }
    }

    /**
     * 数据初始化
     */
    private void init(final Context context) {
        Log.i("sdkInit", "start");
        // The parameters are keyed with AppConfig.SECRETTOKEN plus appKey, not the EncryptToken
        // used by the role upload.
        String params = TransformUtil.getParams(RequestParamsFactory.getInitParamsData(context), AppConfig.SECRETTOKEN +
                AppConfig.appKey);
        Subscription subscription = RetrofitUtil.getInstance().init(params, new ProgressSubscriber<String>(false, context, new
                SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                        Log.i("sdkInit", "success");
                        // Gson returns null for a null or empty body, which takes the failure
                        // branch below; malformed JSON throws from onNext instead.
                        final InitDao initDao = new Gson().fromJson(s, InitDao.class);
                        if (initDao != null) {
                            // With a non-Activity context a parsed reply goes nowhere: neither
                            // initSuccess nor dealWithInitFailed runs.
                            if (context != null && context instanceof Activity) {
                                String perMsg = "拒绝该权限，下次登录将无法使用自动登录功能";
                                // Storage permission is requested again; both answers complete
                                // initialisation, but only a grant goes on to the crash-log
                                // upload.
                                PermissionsUtil.requestPermissionAndRejectRemind((Activity) context,
                                        "android.permission.WRITE_EXTERNAL_STORAGE",
                                        perMsg, new PermissionsUtil.IOnPermissionCallback() {

                                            @Override
                                            public void onPermissionGranted() {
                                                Log.i("sdkInit", "onPermissionGranted -> initSuccess");
                                                initSuccess(initDao, context);
                                                checkReadStoragePermissionAndUploadLog(context);
                                            }

                                            @Override
                                            public void onPermissionDenied() {
                                                Log.i("sdkInit", "onPermissionDenied -> initSuccess");
                                                //拒绝初始化权限也不影响sdk使用，所以不进行其他判断
                                                initSuccess(initDao, context);
                                            }

                                        });
                            }
                        } else {
                            //返回数据无法解析，按初始化失败处理
                            dealWithInitFailed(s);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        //调用初始化接口失败，说明网络 或者 其他问题
                        Log.i("sdkInit", "onError: " + msg);
                        if (!TextUtils.isEmpty(msg)) {
                            // Example: msg "isEmulator:abc" begins with the 11-character prefix,
                            // so substring(11) shows "abc" in a tip dialog and no INITFAIL is
                            // sent; with a non-Activity context the same msg goes to
                            // dealWithInitFailed.
                            if (msg.startsWith("isEmulator:") && context instanceof Activity) {
                                DialogUtil.showTipDialog((Activity) context, msg.substring(11), false);
                            } else {
                                dealWithInitFailed(msg);
                            }
                        } else {
                            dealWithInitFailed(msg);
                        }
                    }
                }));
        subscriptions.add(subscription);

    }

    /**
     * The data is cached and handed to LSDK before setInit sends INITSUCCESS, so both steps have
     * run by the time the host receives that callback.
     */
    private void initSuccess(InitDao initDao, Context context) {
        //缓存初始化回传参数
        AppConfig.cachingInitData(initDao);

        //设置对象，以便于登陆后的用户检测公告即更新使用
        LSDK.getInstance().setInitDaoForCheckNoticeAndUpdate(initDao);

        //设置成功，根据具体情况是否要回调SDK
        setInit(initDao, "success");
    }

    //初始化失败的处理
    private void dealWithInitFailed(String msg) {
        // INITFAIL is sent before the dialog, so every failure, each failed retry included,
        // reaches LSDK; the retry button runs the whole request again.
        LSDK.getInstance().send(LSDK.INITFAIL, msg);
        // The cast requires the stored context to be an Activity.
        DialogUtil.showTipTwoDialog((Activity) context,
                "初始化失败：" + msg, new DialogUtil.OnTipEnsureListener() {
                    @Override
                    public void ensure() {
                        //重新调用初始化接口
                        init(context);
                    }
                }
                , "重试");
    }

    /**
     * 读取存储权限 并请求上传日志文件
     */
    private void checkReadStoragePermissionAndUploadLog(Context context) {
        // On denial nothing happens, so the log file stays on disk for a later launch.
        if (context instanceof Activity) {
            //读取存储权限
            String perMsg = "拒绝该权限，下次登录将无法使用自动登录功能";
            PermissionsUtil.requestPermissionAndRejectRemind((Activity) context,
                    "android.permission.WRITE_EXTERNAL_STORAGE", perMsg,
                    new PermissionsUtil.IOnPermissionCallback() {
                        @Override
                        public void onPermissionGranted() {

                            uploadLog();
                        }

                        @Override
                        public void onPermissionDenied() {
                        }

                    });
        }
    }

    //上传crashlog文件 传完后删除
    private void uploadLog() {
        // Receives the log file's whole text, decoded as UTF-8, which is then passed to
        // getCrashLogParamsData.
        String fileName = null;

        try {
            // The path is the external storage root, then the package name, then
            // crash_log_file_name.log; if the file is absent there is nothing to upload.
            String fullFileNameStr = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + context.getPackageName() + "/crash_log_file_name.log";
            final File crashLogFile = new File(fullFileNameStr);
            if (!crashLogFile.exists()) {
                return;
            }
            DataInputStream in;
            try {
                in = new DataInputStream(new FileInputStream(crashLogFile.getAbsolutePath()));
                try {
                    long length = crashLogFile.length();
                    // A file over Integer.MAX_VALUE bytes cannot fit in one byte array, so it is
                    // rejected; the catch logs the error, fileName stays null and the upload is
                    // skipped.
                    if (length > Integer.MAX_VALUE) {
                        throw new IOException("日志文件内容太长");
                    }
                    byte[] content = new byte[(int) length];
                    in.readFully(content);
                    fileName = new String(content, "UTF-8");
                } finally {
                    // Closing in finally releases the stream even when readFully fails because the
                    // file is shorter than expected.
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                LLog.e("日志文件内容太长");
            }

            // An empty file also leaves fileName empty, so no request is sent.
            if (!TextUtils.isEmpty(fileName)) {
                String params = TransformUtil.getParams(RequestParamsFactory.getCrashLogParamsData(context, fileName),
                        AppConfig.SECRETTOKEN + AppConfig.appKey);

                Subscription subscription = RetrofitUtil.getInstance().uploadCrashLog(params, new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError", "上传日志文件失败 = " + e.getMessage());
                    }

                    // The file is deleted only on a successful reply, so a failed upload keeps it
                    // for the next run.
                    @Override
                    public void onNext(String s) {
                        // 删除日志内容
                        crashLogFile.delete();
                    }
                });
                CompositeSubscription subscriptions = new CompositeSubscription();
                subscriptions.add(subscription);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置是否初始化
     */
    private void setInit(InitDao init, String content) {
        // Only the exact string "true" enables login; any other value, null included, disables it
        // and stores the simulator message.
        if ("true".equals(init.getLogin())) {
            AppConfig.isLogin = true;
        } else {
            AppConfig.isLogin = false;
            AppConfig.simulatorMsg = init.getSimulatorMsg();
        }
        //限制实名用户充值
        AppConfig.REALRESTRICTION = init.getRealRestriction();
        //设置在线时长
        if (init.getOnLineTime() > 0) {
            // getOnLineTime takes precedence and getAndOnlineTime is used only when the first is
            // not positive; if both are zero or less, onLineTime keeps its earlier value. Example:
            // 0 and 30 gives 30, while 15 and 30 gives 15.
            AppConfig.onLineTime = init.getOnLineTime();
        } else {
            if (init.getAndOnlineTime() > 0) {
                AppConfig.onLineTime = init.getAndOnlineTime();
            }
        }
        //是否开启开关
        if (init.getIsOPenGift() == 0) {
            // The flag is inverted: a server value of 0 turns isOPenGift on, and any other value
            // turns it off.
            AppConfig.isOPenGift = true;
        } else {
            AppConfig.isOPenGift = false;
        }
        // INITSUCCESS is sent only for the "success" content; a non-empty H5 login link replaces
        // "success" as the payload.
        if (content.equals("success")) {
            //判断是否有H5登录地址
            String h5Link = init.getH5LoginLink();
            if (!TextUtils.isEmpty(h5Link)) {
                //回调h5登录的URL
                LSDK.getInstance().send(LSDK.INITSUCCESS, h5Link);
            } else {
                //回调初始化成功
                LSDK.getInstance().send(LSDK.INITSUCCESS, content);
            }
        }
    }
}
