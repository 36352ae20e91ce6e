/*
 * Uploads a role event (role creation, entering a server, levelling up) for the current user and
 * reacts to the server's reply. setExtraData first resolves the user code, builds the request
 * parameters and sends them through RetrofitUtil.role. The returned Subscription goes into the
 * shared CompositeSubscription. On success, the scene id picks a log message. When
 * AppConfig.openJrtt is set, it also schedules a ten-minute event after role creation, or reports
 * the new level after a level-up. On error, the same scene ids pick a failure message that is
 * logged with the server text.
 */
package com.EldaLio.module.init;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;

import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 角色数据的上传管理逻辑
 */
public class ExtraData {

    /**
     * Holds every role request's Subscription; it is created in the constructor, so it is never
     * null when setExtraData runs.
     */
    private CompositeSubscription subscriptions = null;

    public ExtraData() {
        subscriptions = new CompositeSubscription();
    }

    /**
     * 角色数据上传
     */
    public void setExtraData(final Context context, final ExtraDataInfo extraDataInfo) {
        // The logged-in user's uid is the default; it is replaced below when the info carries its
        // own non-empty user code.
        String userCode = UserManager.getInstance().getUser().getUid();
        if (!TextUtils.isEmpty(extraDataInfo.getUserCode())) {
            userCode = extraDataInfo.getUserCode();
            // Stores the override by saving the current user's name and password again together
            // with the new code.
            UserManager.getInstance().saveUser(UserManager.getInstance().getUser().getUserName(), UserManager
                    .getInstance().getUser().getPwd(), userCode);
        }
        java.util.HashMap<String, Object> data = RequestParamsFactory.getExtraParamsData(context, extraDataInfo, userCode);
        // The key string is AppConfig.EncryptToken joined to AppConfig.appKey, so appKey must
        // already be assigned (InitData.loadData sets it) before this call.
        String params = TransformUtil.getParams(data, AppConfig.EncryptToken + AppConfig
                .appKey);
        Subscription subscription = RetrofitUtil.getInstance().role(params, userCode, new
                ProgressSubscriber<String>(false, context, new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                        String message = "";
                        // A switch on a String throws NullPointerException for a null scene id; an
                        // unknown id leaves message empty, so nothing is logged.
                        switch (extraDataInfo.getScene_Id()) {
                            case "createRole":
                                message = "创角成功";
                                // 判断是否是今日头条渠道 是则开启创角10分钟事件上报
                                if (AppConfig.openJrtt) {
                                    // The no-argument Handler binds to the calling thread's
                                    // Looper, so this callback must run on a thread that has one;
                                    // the Runnable fires after 10 * 60 * 1000 = 600000 ms, which
                                    // is ten minutes.
                                    new DelayHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("over_time", "On-line longer than 10 minutes");
                                                AppLog.onEventV3("create_role_over_10_minutes", jsonObject);
                                                Log.i("report_over_time", "success to report");
                                            }catch (Exception ex) {
                                                Log.i("report_over_time", "error to report:" + ex.getMessage());
                                            }
                                        }
                                    }, 10 * 60 * 1000);
                                }
                                break;
                            case "enterServer":
                                message = "进入服务器成功";
                                break;
                            case "levelUp":
                                message = "角色升级成功";
                                break;
                        }
                        if (!TextUtils.isEmpty(message)) {
                            Log.e("$$$$", message);
                        }
                        if (AppConfig.openJrtt) {
                            // The level is reported only for levelUp; Integer.valueOf throws on a
                            // non-numeric level such as "" and the empty catch drops the report.
                            if (extraDataInfo.getScene_Id().equals("levelUp")) {
                                try {
                                    GameReportHelper.onEventUpdateLevel(Integer.valueOf(extraDataInfo.getLevel()));
                                } catch (Exception e) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        String message = "";
                        // Mirrors the success switch, so each known scene logs its own failure
                        // text with the server's msg appended.
                        switch (extraDataInfo.getScene_Id()) {
                            case "createRole":
                                message = "创角失败";
                                break;
                            case "enterServer":
                                message = "进入服务器失败";
                                break;
                            case "levelUp":
                                message = "角色升级失败";
                                break;
                        }
                        if (!TextUtils.isEmpty(message)) {
                            Log.e("$$$$", message + ":" + msg);
                        }

                    }
                }));
        subscriptions.add(subscription);

    }

    /**
     * A plain Handler subclass used only for the delayed creation event; being static, it keeps no
     * reference to ExtraData.
     */
    static class DelayHandler extends Handler{}
}
