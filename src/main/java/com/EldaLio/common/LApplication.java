/*
 * Application subclass that sets up process-wide services at startup: a crash handler, a static
 * application context for getAppContext, and two analytics SDKs that are started only when their
 * manifest metadata is present. attachBaseContext runs before onCreate and calls
 * JLibrary.InitEntry, catching any exception so startup continues. The AppConfig.openGdt and
 * openJrtt flags record which analytics SDK was initialized, for other code to read.
 */
package com.EldaLio.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.EldaLio.config.AppConfig;
import com.EldaLio.crash.LCrashHandler;
import com.EldaLio.utils.LUtils;
import com.bun.miitmdid.core.JLibrary;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.qq.gdt.action.GDTAction;

/**
 * SDK Application
 */
public class LApplication extends MultiDexApplication {
    private static Context mAppContext;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LCrashHandler.getInstance().init(this);

        // mAppContext stays null until this line runs, so getAppContext returns null if it is
        // called before onCreate.
        mAppContext = this.getApplicationContext();

        // 优先执行广点通打点
        String GdtActionSetId = LUtils.getMeteData(this,"UserActionSetId");//配置在Manifest里
        // GDTAction is initialized only when both UserActionSetId and AppSecretKey are non-empty;
        // if either is missing, openGdt is left unchanged.
        if(!TextUtils.isEmpty(GdtActionSetId)) {
            String GdtSecretKey = LUtils.getMeteData(this,"AppSecretKey");//配置在Manifest里
            if (!TextUtils.isEmpty(GdtSecretKey)) {
                GDTAction.init(this, GdtActionSetId, GdtSecretKey);
                AppConfig.openGdt = true;
            }
        }

       // jrtt
        String jrtt_aid = LUtils.getMeteData(this,"Aid");
        // Same rule for AppLog: both Aid and Channel must be non-empty, otherwise AppLog is never
        // initialized and openJrtt is left unchanged.
        if (!TextUtils.isEmpty(jrtt_aid)){
            String jrtt_chanel = LUtils.getMeteData(this,"Channel");
            if (!TextUtils.isEmpty(jrtt_chanel)) {
                InitConfig config = new InitConfig(jrtt_aid, jrtt_chanel);
                config.setUriConfig(0);
                AppLog.setEnableLog(false);
                config.setEnablePlay(true);
                AppLog.init(this, config);
                AppConfig.openJrtt = true;
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            JLibrary.InitEntry(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
