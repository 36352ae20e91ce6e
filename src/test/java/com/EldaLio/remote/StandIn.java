package com.EldaLio.remote;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.alravia.host.Device;
import com.alravia.standin.PlatformApi;
import com.alravia.standin.PlatformServer;
import com.google.gson.Gson;

import java.util.function.Function;

import rx.Subscriber;

/** Test helper: the stand-in server, the game's id and key, and a request through RetrofitUtil waited for. */
public class StandIn {

    /** An empty stand-in server; the SDK holds the id and key MainActivity gives Lgame.init (manifest). */
    public static void reset() {
        PlatformServer.start();
        PlatformApi.reset();
        AppConfig.appId = "1001";
        AppConfig.appKey = "alraviagamekey";
    }

    /** Sends the request with a ProgressSubscriber, pumps the main looper: the onNext JSON, or "error:" + onError's text. */
    public static String call(Context context, Function<Subscriber<String>, ?> request) {
        final String[] got = new String[1];
        request.apply(new ProgressSubscriber<String>(false, context, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                got[0] = s;
            }

            @Override
            public void onError(String msg) {
                got[0] = "error:" + msg;
            }
        }));
        new Device(System.out).pumpUntil(() -> got[0] != null, 20000);
        return got[0];
    }

    /** Basic/Login of an account (registered first when register is true), as the login pages send it. */
    public static LoginDao login(Context context, String name, String pwd, boolean register) {
        String key = AppConfig.SECRETTOKEN + AppConfig.appKey;
        String json = register
                ? call(context, s -> RetrofitUtil.getInstance().register(TransformUtil.getParams(
                        RequestParamsFactory.getRegisterParamsData(context, name, pwd, 0), key), s))
                : call(context, s -> RetrofitUtil.getInstance().login(TransformUtil.getParams(
                        RequestParamsFactory.getLoginParamsData(context, name, pwd), key), s));
        return new Gson().fromJson(json, LoginDao.class);
    }
}
