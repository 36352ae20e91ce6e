/*
 * Singleton SDK entry point that keeps the context passed to init and sends a fixed login request.
 * login builds parameters through RequestParamsFactory and signs and encrypts them with
 * TransformUtil.getParams. It posts them through RetrofitUtil and forwards the parsed LoginDao to
 * LSDK under LOGIN_RESLUT. The user listener is held statically, so setUserListener must run
 * before logout. Payment, setExtData and the activity hooks have empty bodies.
 */
package com.EldaLio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.FuseInitDao;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.remote.bean.PayOrderDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

public class FuseSDK {
    Context mContext;
    ExitListener exitlistener;
    private static FuseSDK instance = null;

    public static FuseSDK getInstance() {
        // Calling from another thread only prints a stack trace; the instance is still created and
        // returned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                throw new Exception("The SDK must use in the main thread");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Double-checked creation, guarded by the LSDK class lock.
        if (instance == null) {
            synchronized (LSDK.class) {
                if (instance == null) {

                    instance = new FuseSDK();
                }
            }
        }
        return instance;
    }

    /**
     * The context stored here is the one login(Activity) later uses; a toast confirms
     * initialisation.
     */
    public void init(Context mContext, FuseInitDao info) {
        this.mContext = mContext;
        Toast.makeText(mContext, "初始化成功", Toast.LENGTH_SHORT).show();


    }

    public boolean getLoginState() {
        // Always reports a logged-in state; no session is checked.
        return true;
    }

    private static UserApiListenerInfo userlistenerinfo;

    public void login(Activity activity) {

        // Uses the context saved by init rather than the activity, so init must come first; token
        // and refresh token are fixed to "1", access token and name are empty.
        login(mContext, "1", "1", "", "");
    }

    public void payment(Context context, PayOrderDao orderinfo) {
    }

    public void exit(Activity activity, ExitListener listener) {
        exitlistener = listener;
    }

    public static void logout(Activity act) {
        // Passes "exit" as the logout reason to the listener set through setUserListener.
        userlistenerinfo.onLogout("exit");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }


    public static void onDestroy(Activity activity) {
    }


    public static void onCreate(Activity activity) {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onPause(Activity activity) {
    }


    public static void onResume(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }


    public static void setUserListener(UserApiListenerInfo listener) {
        userlistenerinfo = listener;
    }



    public static void setExtData(Context context, ExtraDataInfo exinfo) {
    }

    private void login(Context context, String token, String refreshToken, String accessToken, String name) {
        CompositeSubscription subscriptions = new CompositeSubscription();
        HashMap<String, Object> params = RequestParamsFactory.getFuseLoginParamsData(context, token, refreshToken, accessToken, name);
        // The encryption key is AppConfig.SECRETTOKEN followed by AppConfig.appKey.
        String data = TransformUtil.getParams(params, AppConfig.SECRETTOKEN + AppConfig.appKey);
        subscriptions.add(RetrofitUtil.getInstance().fuseLogin(data,
                new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String response) {
                        // The response string is parsed as JSON into LoginDao and handed to
                        // LSDK.send with the LOGIN_RESLUT code.
                        LoginDao dto = new Gson().fromJson(response, LoginDao.class);
                        LSDK.getInstance().send(LSDK.LOGIN_RESLUT, dto);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failures only show a toast; nothing reaches LSDK in that case.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                    }
                })));
    }
}
