/*
 * Holds the current role's server and role details and reports online time on a repeating timer.
 * saveOnLineRoleInfo stores the details and, on its first call after a reset when
 * AppConfig.onLineTime is positive, schedules AlarmTask every onLineTime minutes. Each tick calls
 * sendOnLineTime, which posts signed, encrypted parameters and asks LSDK to log out when the
 * server flags a forced offline. resetAlreadySave and shutDown cancel the timer and allow
 * scheduling again.
 */
package com.EldaLio.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.ForceOfflineDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.utils.LLog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class OnLineUser {
    private static OnLineUser onLineUser = null;
    private Context context;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Gathers in-flight online-time requests so shutDown can unsubscribe them together.
     */
    private CompositeSubscription subscriptions = null;


    private String userName;

    /**
     * True only between saveOnLineRoleInfo and a reset or shutdown; it blocks a second schedule
     * and gates sendOnLineTime.
     */
    private boolean isAlreadySave = false;

    /**
     * The timer and task are built eagerly here and rebuilt in saveOnLineRoleInfo after a reset
     * has nulled them.
     */
    private OnLineUser() {
        subscriptions = new CompositeSubscription();
        timer = new Timer();
        alarmTask = new AlarmTask();

    }

    public static OnLineUser getInstance() {
        if (onLineUser == null) {
            synchronized (OnLineUser.class) {
                if (onLineUser == null)
                    onLineUser = new OnLineUser();
            }
        }
        return onLineUser;
    }

    private Timer timer;
    private AlarmTask alarmTask;


    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUserName() {
        return userName;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 保存玩家进入游戏的信息
     *
     * @param serverId   服务器ID
     * @param serverName 服务器名字
     * @param roleId     角色ID
     * @param roleName   角色名字
     * @param userName   用户名
     */
    public void saveOnLineRoleInfo(@NonNull String serverId,
                                   @NonNull String serverName,
                                   @NonNull String roleId,
                                   @NonNull String roleName,
                                   @NonNull String userName) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.userName = userName;
        // Later calls before a reset only update the stored fields; with onLineTime zero or below
        // nothing is scheduled, yet the flag below still becomes true.
        if (!isAlreadySave && AppConfig.onLineTime > 0) {
            // A cancelled Timer cannot take new tasks, so fresh objects are needed after
            // resetAlreadySave or shutDown.
            if (timer == null || alarmTask == null) {
                timer = new Timer();
                alarmTask = new AlarmTask();
            }
            // Minutes become milliseconds for both the first delay and the period; e.g. onLineTime
            // 5 gives 5 * 60 * 1000 = 300000 ms.
            timer.schedule(alarmTask, AppConfig.onLineTime * 60 * 1000, AppConfig.onLineTime * 60 * 1000);
        }
        isAlreadySave = true;
    }

    public boolean isAlreadySave() {
        return isAlreadySave;
    }

    /**
     * Runs on the Timer's own background thread, not the main thread.
     */
    private class AlarmTask extends TimerTask {

        @Override
        public void run() {
            sendOnLineTime();
        }
    }

    /**
     * 重置定时保存角色信息的状态
     */
    public void resetAlreadySave() {
        //可以保存新的信息了
        isAlreadySave = false;
        // Cancelling stops future ticks, and nulling the references makes the next save create new
        // ones.
        if (timer != null || alarmTask != null) {
            timer.cancel();
            timer = null;
            alarmTask.cancel();
            alarmTask = null;
        }
    }

    public void shutDown() {
        isAlreadySave = false;
        if (timer != null || alarmTask != null) {
            timer.cancel();
            timer = null;
            alarmTask.cancel();
            alarmTask = null;
            // Also unsubscribes pending online-time requests, which resetAlreadySave leaves
            // running.
            subscriptions.clear();
        }
    }

    /**
     * 发送在线时间
     */
    public void sendOnLineTime() {
        // Skips a tick that fires after a reset has cleared the saved role.
        if (!isAlreadySave) {
            return;
        }
        // UserManager must already hold a logged-in user here.
        String uid = UserManager.getInstance().getUser().getUid();
        HashMap<String, Object> parmasMap = RequestParamsFactory.getRoleOnLineParamsData(OnLineUser.getInstance(), uid);
        // The key is AppConfig.EncryptToken plus appKey, not the login key; the uid is sent beside
        // the encrypted payload.
        Subscription subscription = RetrofitUtil.getInstance().roleOnLine(TransformUtil.getParams(parmasMap, AppConfig.EncryptToken + AppConfig.appKey),
                uid, new ProgressSubscriber<>(false, context, new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String s) {
                        LLog.e("在线时长接口请求成功  " + s);
                        ForceOfflineDao dao = new Gson().fromJson(s, ForceOfflineDao.class);
                        // A forceOffline value of 1 asks LSDK to log out; any other value keeps
                        // the session.
                        if (dao.getForceOffline() == 1) {
                            LSDK.getInstance().send(LSDK.LOGOUT, "logout");
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Errors are logged and shown, and the timer keeps running, so the next
                        // tick tries again.
                        LLog.e("在线时长接口调用失败  === " + error);
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                }));
        subscriptions.add(subscription);
    }
}
