/*
 * Sends one error report to the server: builds signed request parameters from the extra and error
 * details, then subscribes to the reportLog call through RetrofitUtil. Only the response or error
 * message is logged; nothing is returned and no retry is made.
 */
package com.EldaLio.utils;

import android.content.Context;
import android.util.Log;

import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;

import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 上报日志 util
 */

public class ReportLogUtil {

    public static final String TAG = "ReportLogUtil";

    public void reportLog(Context context, JSONObject extraInfo, JSONObject errorInfo, int errorCode, int errorType, String message) {
        // The key passed to getParams is AppConfig.SECRETTOKEN followed by AppConfig.appKey, in
        // that order.
        String params = TransformUtil.getParams(RequestParamsFactory.reportLog(extraInfo, errorInfo, errorCode, errorType, message),
                AppConfig.SECRETTOKEN + AppConfig.appKey);

        Subscription reportLogSubscribe = RetrofitUtil.getInstance()
                .reportLog(params, new ProgressSubscriber<>(false,
                        context.getApplicationContext(), new SubscriberOnNextListener<String>() {
                    @Override
                    public void onError(String message) {
                        Log.e(TAG, "onError: reportLog,message is[ " + message + " ]");
                    }

                    @Override
                    public void onNext(String result) {
                        Log.e(TAG, "reportLog - onNext: [ " + result + " ]");
                    }
                }));
        // The composite is created here and not stored, so no caller can later unsubscribe this
        // request.
        CompositeSubscription subscriptions = new CompositeSubscription();
        subscriptions.add(reportLogSubscribe);
    }
}
