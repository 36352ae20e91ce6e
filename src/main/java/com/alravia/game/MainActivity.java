/*
 * Hosts an Egret game runtime and connects it to native ad, analytics, login and device services.
 * onCreate starts the SDKs and then shows a progress layout. Meanwhile a background polling loop
 * runs a hot-update state machine: it fetches the remote version JSON, reads the local version,
 * downloads and unzips a newer package into the cache, and only at END builds the Egret view on
 * the UI thread. After the runtime exists, named J2N_ handlers receive calls from JavaScript.
 * Results go back through callExternalInterface under matching N2J_ names, often echoing a
 * caller-supplied extraInfo string so the script can match replies. Ad objects, the banner view,
 * the update state and login data live in fields shared by these callbacks and threads.
 */
package com.alravia.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.IPaymentCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.utils.LLog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.alravia.game.wxapi.WXEntryActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONObject;

/**
 * The single activity of the game; its lifecycle and result callbacks are forwarded to the Lgame
 * SDK, and the Egret player, once created, is paused and resumed with it.
 */
public class MainActivity extends Activity {
    private final String TAG = "MainActivity";
    private EgretNativeAndroid nativeAndroid = null;
    /**
     * Entry page handed to the Egret runtime in initEgret; the same URL also names the hot-update
     * directory through getFileDirByUrl, so changing it changes where updates are unpacked and
     * where the local version file is looked up.
     */
    private String mGameUrl = "http://bobogame/game/index.html";

    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Shared by the reward-ad and banner download listeners so that the DownloadActive event
     * reaches JavaScript at most once until the reward listener's onIdle clears it again.
     */
    private boolean mHasShowDownloadActive = false;
    private View mBannerView = null;
    /**
     * Set when JavaScript asks for a banner and cleared when it asks to hide one; showBannerView
     * checks it, so a banner whose rendering finishes after a hide request is not attached.
     */
    private boolean mBannerShow = false;
    /**
     * Holds the most recently loaded banner ad so it stays referenced while it renders
     * asynchronously.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Ad slot IDs read as integers from manifest meta-data and kept as decimal strings; a missing
     * key yields "0" because Bundle.getInt defaults to zero.
     */
    private String mTTVideoAdCode;
    private String mTTFullVideoCode;
    private String mTTBannerCode;
    /**
     * Persistent device identifier loaded in initDeviceInfo before any script can ask for it; it
     * is set to an empty string if loading fails.
     */
    private String mDeviceID;
    /**
     * Assigned at the end of onCreate and read through getInstance, for example by the WeChat auth
     * handler to start its activity.
     */
    static MainActivity instance;
    private ProgressBar mProgressBar = null;
    //更新
    private HotUpdateStep mHotUpdateStep = HotUpdateStep.GET_GAMEVER;
    /**
     * Remote version JSON; it stays null until queryUpdateInfo succeeds, and the polling loop
     * starts a query only while it is null.
     */
    private JSONObject mGameVer = null;
    /**
     * Version JSON of the installed or previously hot-updated package, read from the cache
     * directory or the bundled assets.
     */
    private JSONObject mLocalVer = null;
    /**
     * Downloaded package file; assigned only after a complete download, which also moves the state
     * machine to UNZIP.
     */
    private File mUpdateZip = null;
    /**
     * Becomes true once extraction finishes, so the polling loop stops calling hotupdateUnzip.
     */
    private boolean mUnzipSuccess = false;
    /**
     * Busy flags for the three asynchronous steps. Each is set when its worker thread starts and
     * cleared on failure, so the 100 ms polling loop never starts a second worker for the same
     * step while one runs, but does retry after an error.
     */
    private boolean queryUpdateInfoFlag = false;
    private boolean downloadZipFlag = false;
    private boolean hotupdateUnzipFlag = false;
    //华点玩SDK
    private boolean mPulsXSdkInitFlag = false;
    /**
     * User code from the last successful PlusX login; J2N_PLUSX_CREATEROLE reports it, so it is
     * still null if that call arrives before any login.
     */
    private String mPulsXUserCode = null;

    /**
     * Returns the activity stored by onCreate; it is null until the first onCreate has finished.
     */
    public static MainActivity getInstance() {
        return instance;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The ad SDK and analytics start first, and the device ID is loaded
        // before any script can request it. The Lgame SDK is set up during onCreate. initHotUpdate
        // comes last: it replaces the content view with the progress layout and starts the thread
        // that later creates the Egret runtime.
        super.onCreate(savedInstanceState);
        initTtSdk();
        initUmSdk();
        initWxSdk();
        initDeviceInfo();
        initPulsXSdk();
        initHotUpdate();
        instance = this;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // This and the following lifecycle, intent, focus and result callbacks pass each event on
        // to the Lgame SDK after the framework's own handling.
        Lgame.onStart(this);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        Lgame.onRestart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        Lgame.onStop(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Lgame.onDestroy(this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Lgame.onNewIntent(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Lgame.onActivityResult(this, requestCode, resultCode, data);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Lgame.onWindowFocusChanged(hasFocus);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission result reaches the Lgame SDK before the framework's default handling
        // runs.
        Lgame.onRequestPermissionsResult(this,requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // nativeAndroid stays null until the hot update ends and initEgret runs, so pause and
        // resume of the player are skipped while the progress screen is showing.
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
        // Analytics session tracking is paired with onResume; both rely on the SDK initialized in
        // initUmSdk.
        MobclickAgent.onPause(this);
        Lgame.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        MobclickAgent.onResume(this);
        Lgame.onResume(this);
    }

    /**
     * Builds the Egret player on the UI thread once the hot-update loop has reached END. It
     * configures the runtime, registers every script-facing handler, loads mGameUrl and swaps the
     * progress layout for the game view. Without OpenGL ES 2.0, or if initialize fails, a toast is
     * shown and the progress layout stays.
     */
    private void initEgret() {
        nativeAndroid = new EgretNativeAndroid(this);
        if (nativeAndroid.checkGlEsVersion()) {
            // Enable or disable log system.
            nativeAndroid.config.showFPS = false;
            nativeAndroid.config.fpsLogTime = 30;
            nativeAndroid.config.disableNativeRender = false;
            nativeAndroid.config.clearCache = false;
            nativeAndroid.config.loadingTimeout = 0;


            Log.i(TAG, "hotupdate|CacheDir:"+this.getCacheDir().getAbsolutePath());
            // The cache root, with a trailing slash, becomes the preload path; getHotUpdateDir
            // unpacks updates in a directory under this same root named from mGameUrl.
            nativeAndroid.config.preloadPath = this.getCacheDir().getAbsolutePath() + "/";

            // Set the external interfaces
            setExternalInterfaces();

            // Handlers are registered before initialize so the game can call them from its first
            // script; on failure the method returns before setContentView, leaving the progress
            // layout in place.
            if (!nativeAndroid.initialize(this.mGameUrl)) {
                Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                return;
            }

            View contentView = nativeAndroid.getRootFrameLayout();
            // Replaces the hot-update progress layout that initHotUpdate installed.
            setContentView(contentView);
        } else {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks the game to exit and is still passed on to the default handling, so
        // the activity's normal back behaviour also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && nativeAndroid != null) {
            nativeAndroid.exitGame();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers all handlers the game script can call by name. The "@"-prefixed names receive
     * runtime status and error reports and only log them, sendToNative echoes its message back
     * through sendToJS, and the helper calls at the end add the ad, device, WeChat and PlusX
     * handlers.
     */
    private void setExternalInterfaces() {
        Log.d("MainActivity", "setExternalInterfaces");
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String msg = "Native get message: " + message;
                Log.d(TAG, msg);
                // Echo used to check the bridge in both directions: the script receives its own
                // text with a prefix.
                nativeAndroid.callExternalInterface("sendToJS", msg);
            }
        });

        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Native get onState message: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Native get onError message: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Native get onJSError message: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@egretGameStarted", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Native get egretGameStarted message: " + message);
            }
        });

        // These helpers all call setExternalInterface on nativeAndroid, so they may run only after
        // it has been created in initEgret.
        regInterfaceTtSdk();
        regInterfaceDevice();
        regInterfaceWx();
        regInterfacePlusX();
    }

    private void initUmSdk() {
        // Starts the analytics SDK for a phone device type; the MobclickAgent calls in onPause and
        // onResume depend on it.
        UMConfigure.init(this,UMConfigure.DEVICE_TYPE_PHONE,"");
    }

    /**
     * Reads the ad app ID, app name and three slot IDs from manifest meta-data, starts the ad SDK
     * with them and creates the loader used for every later ad request. Any failure, such as
     * missing meta-data, is only logged, and mTTAdNative then stays null.
     */
    private void initTtSdk() {
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Log.d("MainActivity", "TTSDK|TT_SDK_APPID:" + appInfo.metaData.getInt("TT_SDK_APPID"));
            Log.d("MainActivity", "TTSDK|TT_SDK_APPNAME:" + appInfo.metaData.getString("TT_SDK_APPNAME"));
            Log.d("MainActivity", "TTSDK|TT_SDK_VIDEOAD_CODE:" + appInfo.metaData.getInt("TT_SDK_VIDEOAD_CODE"));
            Log.d("MainActivity", "TTSDK|TT_SDK_FULLVIDEO_CODE:" + appInfo.metaData.getInt("TT_SDK_FULLVIDEO_CODE"));
            Log.d("MainActivity", "TTSDK|TT_SDK_BANNER_CODE:" + appInfo.metaData.getInt("TT_SDK_BANNER_CODE"));

            // The app ID is stored as integer meta-data and turned into a string with "" + int,
            // for example 5001 becomes "5001".
            TTAdSdk.init(this,
                    new TTAdConfig.Builder()
                            .appId("" + appInfo.metaData.getInt("TT_SDK_APPID"))
                            .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                            .appName(appInfo.metaData.getString("TT_SDK_APPNAME"))
                            .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                            .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                            .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                            .supportMultiProcess(false) //是否支持多进程，true支持
                            .build());
            Log.d("MainActivity", "TTSDK|init:");
            // The loader is created from the application context, so it is not tied to this
            // activity instance.
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(getApplicationContext());

            // Stored as strings because AdSlot.Builder.setCodeId takes a string; these feed
            // loadVideoAdReward and loadBannerAd.
            mTTVideoAdCode = "" + appInfo.metaData.getInt("TT_SDK_VIDEOAD_CODE");
            mTTFullVideoCode = "" + appInfo.metaData.getInt("TT_SDK_FULLVIDEO_CODE");
            mTTBannerCode = "" + appInfo.metaData.getInt("TT_SDK_BANNER_CODE");

            //爆点：如果开启后台下载,TTAdManager.requestPermissionIfNecessary是必须调用的方法,否则不能进行文件的下载
            TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
        }catch(Exception e) {
            Log.d("MainActivity", "TTSDK|init err:");
            Log.d("MainActivity", e.getMessage());
        }
    }
    /**
     * Registers the ad handlers: load and show a rewarded video, and show or hide a banner. Every
     * handler catches its own exceptions, so a malformed message or a failing SDK call is logged
     * and nothing goes back to the script.
     */
    private void regInterfaceTtSdk () {
        nativeAndroid.setExternalInterface("J2N_TT_LoadVideoAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    Log.d("MainActivity", "J2N_TT_LoadVideoAd|msg:" + message);

                    // The message must be JSON like {"userId":"u1","extraInfo":"lvl3"}; a missing
                    // key throws JSONException, which is logged, and no N2J event is sent.
                    JSONObject paramJson = new JSONObject(message);
                    // Reward videos are always requested in vertical orientation with the slot ID
                    // from the manifest.
                    loadVideoAdReward(mTTVideoAdCode, TTAdConstant.VERTICAL, paramJson.getString("userId"), paramJson.getString("extraInfo"));
                }catch (Exception e) {
                    Log.d("MainActivity", "J2N_TT_LoadVideoAd|err:" + e.getMessage());
                }
            }
        });
        nativeAndroid.setExternalInterface("J2N_TT_ShowVideoAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    Log.d("MainActivity", "J2N_TT_ShowVideoAd|msg:" + message);
                    // Shows whichever video ad was loaded last; loading must already have reported
                    // N2J_TT_LoadVideoAd_Init, or only a log line results.
                    showVideoAd();
                }catch (Exception e) {
                    Log.d("MainActivity", "J2N_TT_ShowVideoAd|err:" + e.getMessage());
                }

            }
        });
        nativeAndroid.setExternalInterface("J2N_TT_showBannerAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    JSONObject paramJson = new JSONObject(message);
                    Log.d("MainActivity", "J2N_TT_LoadBannerAd|msg:" + message);
                    Log.d("MainActivity", "J2N_TT_LoadBannerAd|width:" + paramJson.getInt("width") + "|height:" + paramJson.getInt("height"));
                    // Width and height arrive in dp, the unit setExpressViewAcceptedSize expects.
                    loadBannerAd(paramJson.getInt("width"), paramJson.getInt("height"));
                    // The flag is set right after the asynchronous load starts, so it is already
                    // true when the render callback reaches showBannerView.
                    mBannerShow = true;
                }catch (Exception e) {
                    Log.d("MainActivity", "J2N_TT_LoadBannerAd|err:" + e.getMessage());
                }
            }
        });
        nativeAndroid.setExternalInterface("J2N_TT_hideBannerAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    Log.d("MainActivity", "J2N_TT_hideBannerAd|");
                    try {
                        // The banner was added straight to the WindowManager, so it must be
                        // removed there; the reference is cleared so showBannerView does not try
                        // to remove it twice.
                        if (mBannerView != null) {
                            WindowManager windowManager = getWindowManager();
                            windowManager.removeView(mBannerView);
                            mBannerView = null;
                        }
                    }catch(Exception e){
                    }
                    // Clearing the flag also stops a banner that is still loading from being shown
                    // once it renders.
                    mBannerShow = false;
                }catch (Exception e) {
                    Log.d("MainActivity", "J2N_TT_hideBannerAd|err:" + e.getMessage());
                }
            }
        });
    }
    /**
     * Requests a rewarded video and reports every stage to the script under N2J_TT_ names, passing
     * extraInfo back unchanged so the caller can tell requests apart. The usual sequence is Start,
     * then either LoadErr or Init and Cached, and during playback Show, Complete or Skipped,
     * Verify and Close.
     */
    private void loadVideoAdReward(String codeId, int orientation, String userId, final String extraInfo) {
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(userId)//用户id,必传参数
                .setMediaExtra(extraInfo) //附加参数，可选
                .setOrientation(orientation) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();

        //step4:请求广告，对请求回调的广告作渲染处理
        Log.d("MainActivity", "N2J_TT_LoadVideoAd|Start");
        // Sent before the request so the script knows a load is pending even if the SDK answers
        // with an error straight away.
        nativeAndroid.callExternalInterface("N2J_TT_LoadVideoAd_Start", extraInfo);
        // Callbacks arrive asynchronously; extraInfo is final so each anonymous listener can echo
        // it.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("MainActivity", "N2J_TT_LoadVideoAd|LoadErr:" + code + "|msg:" + message);
                // Only extraInfo is passed back; the SDK's error code and message appear just in
                // the log.
                nativeAndroid.callExternalInterface("N2J_TT_LoadVideoAd_LoadErr", extraInfo);
            }

            @Override
            public void onRewardVideoCached() {
                Log.d("MainActivity", "N2J_TT_LoadVideoAd|Cached");
                // Cached means the video file is stored locally; it may arrive after Init.
                nativeAndroid.callExternalInterface("N2J_TT_LoadVideoAd_Cached", extraInfo);
            }

            //视频广告加载成功的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                //step5:设置广告的交互回调
                mttRewardVideoAd = ad;
                // The listener is attached before Init is sent, so a show requested in response to
                // Init already reports its events.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|Show");
                        nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_Show", extraInfo);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|BarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|Close");
                        nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_Close", extraInfo);
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|Complete");
                        nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_Complete", extraInfo);
                    }

                    @Override
                    public void onVideoError() {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|Error");
                        nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_Error", extraInfo);
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|Verify");
                        // The script receives a JSON string, for example
                        // {"rewardVerify":true,"extraInfo":"lvl3"}, instead of the bare extraInfo
                        // the other events send.
                        JSONObject verifyJson = new JSONObject();
                        try {
                            verifyJson.put("rewardVerify", rewardVerify);
                            verifyJson.put("extraInfo", extraInfo);
                        }catch (Exception e) {

                        }
                        nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_Verify", verifyJson.toString());
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|Skipped");
                        nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_Skipped", extraInfo);
                    }
                });
                // Only relevant when the ad promotes an app download; download stages are
                // forwarded with the same extraInfo.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // The flag keeps repeated progress callbacks from flooding the script;
                        // only the first active report of a download is sent.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Log.d("MainActivity", "N2J_TT_ShowVideoAd|DownloadActive");
                            nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_DownloadActive", extraInfo);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|DownloadPaused");
                        nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_DownloadPaused", extraInfo);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|DownloadFailed");
                        nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_DownloadFailed", extraInfo);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|DownloadFinished");
                        nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_DownloadFinished", extraInfo);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|Installed");
                        nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_Installed", extraInfo);
                    }
                });
                Log.d("MainActivity", "loadRewardVideoAd|Init");
                // Init is the script's signal that showVideoAd now has an ad to show.
                nativeAndroid.callExternalInterface("N2J_TT_LoadVideoAd_Init", extraInfo);
            }
        });
    }
    /**
     * Full-screen counterpart of loadVideoAdReward that sends the same N2J_TT_ event names with
     * extraInfo, so the script cannot tell the two ad types apart from the events alone.
     */
    private void loadVideoAdFull(String codeId, int orientation, String userId, final String extraInfo) {
        //穿山甲-代码位ID
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();

        //step4:请求广告，对请求回调的广告作渲染处理
        Log.d("MainActivity", "N2J_TT_LoadVideoAd|Start");
        nativeAndroid.callExternalInterface("N2J_TT_LoadVideoAd_Start", extraInfo);
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("MainActivity", "N2J_TT_LoadVideoAd|LoadErr:" + code + "|msg:" + message);
                nativeAndroid.callExternalInterface("N2J_TT_LoadVideoAd_LoadErr", extraInfo);
            }
            @Override
            public void onFullScreenVideoCached() {
                Log.d("MainActivity", "N2J_TT_LoadVideoAd|Cached");
                nativeAndroid.callExternalInterface("N2J_TT_LoadVideoAd_Cached", extraInfo);
            }
            //视频广告加载成功的回调
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|Show");
                        nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_Show", extraInfo);
                    }


                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|BarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|Close");
                        nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_Close", extraInfo);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|Complete");
                        // Full-screen ads have no reward-verify callback, so completing the video
                        // is reported as a Verify with rewardVerify true.
                        JSONObject verifyJson = new JSONObject();
                        try {
                            verifyJson.put("rewardVerify", true);
                            verifyJson.put("extraInfo", extraInfo);
                        }catch (Exception e) {

                        }
                        nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_Verify", verifyJson.toString());
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("MainActivity", "N2J_TT_ShowVideoAd|Skipped");
                        nativeAndroid.callExternalInterface("N2J_TT_ShowVideoAd_Skipped", extraInfo);
                    }
                });

                Log.d("MainActivity", "loadRewardVideoAd|Init");
                nativeAndroid.callExternalInterface("N2J_TT_LoadVideoAd_Init", extraInfo);
            }
        });
    }

    /**
     * The rewarded ad takes priority: the full-screen ad is shown only when no rewarded ad has
     * been loaded. The loaded ad objects stay in their fields after showing.
     */
    private void showVideoAd() {
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(this);
        } else if (mttFullVideoAd != null) {
            mttFullVideoAd.showFullScreenVideoAd(this);
        } else {
            Log.d("MainActivity", "J2N_TT_ShowVideoAd|err:videoAd is null");
        }

    }
    /**
     * Removes any banner already attached, then, if a banner is still wanted, adds the view as an
     * overlay window at the bottom of the screen. The width comes from the rendered width in
     * pixels and is centered; the height is always a fifth of the screen height. For a 1080x1920
     * screen and a 900 px wide banner, x = (1080-900)/2 = 90, height = 1920/5 = 384 and y =
     * 1920-384 = 1536.
     */
    private void showBannerView(View view, float expressWidth, float expressHeight) {
        WindowManager windowManager = this.getWindowManager();
        try {
            // Removing first keeps at most one banner window; a failing removal is ignored so the
            // new banner can still be added.
            if (mBannerView != null) {
                windowManager.removeView(mBannerView);
                mBannerView = null;
            }
        }catch(Exception e){
        }
        // Checked after the removal, so a hide that came in while loading still clears an old
        // banner but adds no new one.
        if (!mBannerShow) {
            return;
        }
        //创建新的Layout参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key events, including back, keep going to the activity and the game
        // instead of the banner window.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // START|TOP gravity makes x and y absolute offsets from the top-left corner of the screen.
        params.gravity = Gravity.START|Gravity.TOP;
        //获取分辨率大小
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int windowsWidth = metrics.widthPixels;
        int windowsHeight = metrics.heightPixels;
        int addHeight = windowsHeight/5;
        int addWidth = (int)expressWidth;
        // 水平居中，贴底部显示
        params.x = (windowsWidth-addWidth)/2;
        params.y = windowsHeight - addHeight;
        params.width = addWidth;
        params.height = addHeight;
        // Recorded only after a successful addView, so the next show or hide removes exactly this
        // view.
        windowManager.addView(view, params);
        mBannerView = view;
    }

    /**
     * Rounds to the nearest pixel: with density 3.0, 100 dp gives 100*3.0+0.5 = 300.5, cast to
     * 300.
     */
    public static int dp2px(Context context,float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dp2px with the same rounding: 300 px at density 3.0 gives 300/3.0+0.5 = 100.5,
     * cast to 100.
     */
    public static int px2dp(Context context,float pxValue) {
        final float scale=context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5f);
    }
    /**
     * Requests one template banner of the given dp size from the manifest banner slot. On success
     * the first ad gets its listeners and is rendered; the view is placed only once rendering
     * succeeds.
     */
    private void loadBannerAd(int width, int height) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mTTBannerCode) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模板广告的size
                .build();
        // A load error is ignored, so the script gets no reply when a banner cannot be loaded.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result leaves the previous banner ad and any attached view as
                // they are.
                if (ads == null || ads.size() == 0){
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // render is asynchronous; the result comes back through the listener set in
                // bindAdListener.
                mTTAd.render();
            }
        });
    }
    /**
     * Connects a banner ad's render result to showBannerView. For ads whose interaction type is a
     * download it also attaches a download listener that only sets the shared
     * mHasShowDownloadActive flag.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The SDK reports the rendered size in dp; showBannerView works in screen pixels,
                // so both values are converted first.
                showBannerView(view, dp2px(MainActivity.this, width), dp2px(MainActivity.this, height));
            }
        });
        // Other interaction types need no download listener, so the method ends here.
        if(ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * Loads a device ID stored in private preferences, or generates one through GetDeviceId the
     * first time, and writes it back so later launches reuse the same value. A null or empty
     * stored value counts as missing.
     */
    private void initDeviceInfo() {
        try {
            SharedPreferences sp = getSharedPreferences("BZ_DEVICE_INFO", Context.MODE_PRIVATE);
            String device_id = sp.getString("deviceID", null);
            if (device_id == null || device_id.isEmpty()) {
                device_id = GetDeviceId.getDeviceId(this);
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("deviceID", device_id);
            // commit writes synchronously, so the ID is on disk before the method returns.
            editor.commit();
            mDeviceID = device_id;
            Log.d(TAG, "initDeviceInfo|success:" + device_id);
        }catch (Exception e) {
            Log.d(TAG, "initDeviceInfo|err:");
            // An empty string, never null, keeps the JSON reply in J2N_DEVICE_ID well formed.
            mDeviceID = "";
        }

    }
    /**
     * Registers device queries: the ID with channel and package configuration, vibration, and
     * channel information read straight from meta-data.
     */
    private void regInterfaceDevice() {
        nativeAndroid.setExternalInterface("J2N_DEVICE_ID", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("MainActivity", "J2N_DEVICE_ID:" + mDeviceID);
                JSONObject devJson = new JSONObject();
                try {
                    devJson.put("deviceID", mDeviceID);
                    // getAppCfg returns null when a key is absent; putting null into a JSONObject
                    // removes that key, so the reply then simply lacks it.
                    devJson.put("channelID", getAppCfg("CHANNEL_ID"));
                    devJson.put("packageID", getAppCfg("PACKAGE_ID"));

                    nativeAndroid.callExternalInterface("N2J_DEVICE_ID", devJson.toString());
                }catch (Exception e) {
                    // The reply is sent even after an error, with whatever keys were already
                    // added, so the script always gets an answer.
                    nativeAndroid.callExternalInterface("N2J_DEVICE_ID", devJson.toString());
                }
            }
        });
        nativeAndroid.setExternalInterface("J2N_DEVICE_Vibrator", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("MainActivity", "J2N_DEVICE_Vibrator:" + message);
                // The message is the vibration time in milliseconds as a decimal string, for
                // example "50" vibrates for 50 ms.
                int v_msec = Integer.valueOf(message);
                Vibrator vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(v_msec);
            }
        });
        nativeAndroid.setExternalInterface("J2N_CHANNEL_INFO", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("MainActivity", "J2N_CHANNEL_INFO:" + message);
                JSONObject devJson = new JSONObject();
                try {
                    // Putting null removes the key in org.json, so if the meta-data lookup fails
                    // the error reply is the empty object {}.
                    devJson.put("channelId", null);
                    devJson.put("packageId", null);
                    ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    // Unlike getAppCfg, only string meta-data is read here; an integer value for
                    // these keys yields null.
                    String channelId = appInfo.metaData.getString("CHANNEL_ID");
                    String packageId = appInfo.metaData.getString("PACKAGE_ID");

                    devJson.put("channelId", channelId);
                    devJson.put("packageId", packageId);

                    nativeAndroid.callExternalInterface("N2J_CHANNEL_INFO", devJson.toString());
                }catch (Exception e) {
                    nativeAndroid.callExternalInterface("N2J_CHANNEL_INFO", devJson.toString());
                }
            }
        });
    }

    /**
     * Updates the hot-update progress bar on a 0 to 100 scale. It is a no-op before initHotUpdate
     * has found the bar, and it is called from both the polling thread and the worker threads.
     */
    private void freshPrgressBar(Integer maxVale, Integer newVale) {
        if (mProgressBar != null) {
            mProgressBar.setMax(maxVale);
            try {
                mProgressBar.setProgress(newVale);
            }catch (Exception e) {

            }
        }
    }

    private File getHotUpdateDir() {
        File rootPath = new File(this.getCacheDir().getAbsolutePath() + "/" + getFileDirByUrl(mGameUrl));
        try {
            if (!rootPath.exists()) {
                rootPath.mkdir();
            }
        } catch (Exception e) {
            Log.d("MainActivity", "getHotUpdateDir:" + e.getMessage());
            return null;
        }
        return rootPath;
    }
    /**
     * The version file that a previously unpacked update left inside the hot-update directory.
     */
    private File getCacheVerFile() {
        return new File(getHotUpdateDir().getAbsolutePath() + "/package_version.json");
    }
    /**
     * Returns the download target cacheDir/bbgDownload/v<ver>.zip, creating the download folder if
     * needed; for ver "12" the file is v12.zip. A failure to create the folder is only logged.
     */
    private File getUpdateZip(String ver) {
        File rootDownloadPath = new File(this.getCacheDir().getAbsolutePath() + "/bbgDownload/");
        try {
            if (!rootDownloadPath.exists()) {
                rootDownloadPath.mkdir();
            }
        }catch (Exception e) {
            Log.d("MainActivity", "getUpdateZip err:"  + e.getMessage());
        }

        return new File(this.getCacheDir().getAbsolutePath() + "/bbgDownload/" + "v" + ver + ".zip");
    }
    /**
     * Logs every path under the cache directory, used to trace the download and unzip steps.
     */
    private void printCache(String dis) {
        File rootPath = new File(this.getCacheDir().getAbsolutePath());
        Log.d("MainActivity", "printCache|" + dis + "|" + rootPath.getAbsolutePath());
        printDir(rootPath);
    }
    /**
     * Recurses depth-first; for a plain file listFiles returns null, the loop throws, and the
     * exception is swallowed, which ends that branch.
     */
    private void printDir(File root) {
        try {
            for (File child : root.listFiles()) {
                if (child.isDirectory()) {
                    Log.d("MainActivity", "    |" + child.getAbsolutePath());
                    printDir(child);
                } else {
                    if (child.exists()) {
                        Log.d("MainActivity", "    |" + child.getAbsoluteFile());
                        printDir(child);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the progress layout and starts the update state machine; initEgret later replaces this
     * layout.
     */
    private void initHotUpdate() {
        setContentView(R.layout.activity_hotupdate);
        mProgressBar = findViewById(R.id.progressBar);
        freshPrgressBar(100, 5);
        startUpdate();
    }

    /**
     * Runs the update as a state machine polled every 100 ms on its own thread. Each step starts
     * only while its result field is still empty, and the asynchronous steps also guard against
     * duplicate workers with their busy flags. A worker advances mHotUpdateStep when it succeeds.
     * Once END is reached by any path, the game is started on the UI thread.
     */
    private void startUpdate() {
        this.mHotUpdateStep = HotUpdateStep.GET_GAMEVER;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The steps are checked one after another in the same pass, so a step that
                // finishes synchronously, such as getLocalVer, lets the next one start in the same
                // iteration.
                while(true) {
                    try {
                        if (mHotUpdateStep == HotUpdateStep.END) {
                            break;
                        }
                        if (mHotUpdateStep == HotUpdateStep.GET_GAMEVER) {
                            if (mGameVer == null) {
                                queryUpdateInfo();
                            }
                        }
                        if (mHotUpdateStep == HotUpdateStep.GET_LOCALVER) {
                            if (mLocalVer == null) {
                                getLocalVer();
                            }
                        }
                        if (mHotUpdateStep == HotUpdateStep.GET_ZIP) {
                            if (mUpdateZip == null) {
                                downloadZip();
                            }
                        }
                        if (mHotUpdateStep == HotUpdateStep.UNZIP) {
                            if (!mUnzipSuccess) {
                                hotupdateUnzip();
                            }
                        }

                        // Exceptions inside an iteration are logged and the loop continues, so
                        // only reaching END leaves it.
                        Thread.sleep(100);
                    }catch (Exception e) {
                        Log.d("MainActivity", "hotUpdate|err:" + e.getMessage());
                    }
                }

                // initEgret creates views, so it must run on the UI thread, not on this polling
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initEgret();
                    }
                });
            }
        }).start();
    }
    /**
     * Fetches the remote version JSON on a worker thread from the HOT_UPDATE_VER meta-data URL. On
     * success the step moves to GET_LOCALVER; a non-2xx response or any exception moves it to END,
     * so the bundled or previously updated game starts without updating.
     */
    private void queryUpdateInfo() {
        if (queryUpdateInfoFlag) {
            return;
        }
        queryUpdateInfoFlag = true;
        freshPrgressBar(100, 10);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String verUrl = getAppCfg("HOT_UPDATE_VER");
                    if (verUrl == null) {
                        return;
                    }
                    // A synchronous OkHttp call is fine here because it runs on its own worker
                    // thread, not on the UI thread.
                    Request request = new Request.Builder()
                            .get()
                            .url(verUrl)
                            .build(); //创建Request 对象
                    Response response = null;
                    OkHttpClient client = new OkHttpClient();//创建OkHttpClient对象
                    Call call = client.newCall(request);//新建Call对象
                    response = call.execute();//通过execute()方法获得请求响应的Response对象
                    if (response.isSuccessful()) {
                        String info = response.body().string();
                        Log.d("MainActivity", "queryUpdateInfo|info:" + info);
                        // The result is used only if the machine is still at GET_GAMEVER, so a
                        // late reply cannot rewind a later step.
                        if (mHotUpdateStep == HotUpdateStep.GET_GAMEVER) {
                            mGameVer = new JSONObject(info);
                            mHotUpdateStep = HotUpdateStep.GET_LOCALVER;
                            queryUpdateInfoFlag = false;
                            freshPrgressBar(100, 25);
                        }
                    }else {
                        // An HTTP error ends the update the same way a network failure does.
                        Log.d("MainActivity", "queryUpdateInfo|fail:");
                        queryUpdateInfoFlag = false;
                        freshPrgressBar(100, 15);
                        mHotUpdateStep = HotUpdateStep.END;
                    }
                }catch (Exception e) {
                    Log.d("MainActivity", "queryUpdateInfo|err:" + e.getMessage());
                    queryUpdateInfoFlag = false;
                    freshPrgressBar(100, 15);
                    //取不到版本信息（无网络或服务器不可达）时启动本地游戏
                    mHotUpdateStep = HotUpdateStep.END;
                }
            }
        }).start();
    }
    /**
     * Reads the local version, preferring a version file unpacked by an earlier update and falling
     * back to the bundled asset. It then compares the integer gameVer fields: remote 12 against
     * local 10 goes on to GET_ZIP, while an equal or lower remote version ends the update with the
     * bar at 100. It runs synchronously on the polling thread.
     */
    private void getLocalVer() {
        String verInfo = null;
        try {
            // A null directory means the cache path could not be prepared, so only the bundled
            // version can be read.
            if (getHotUpdateDir() == null) {
                verInfo = readAssetFile(this, "game/package_version.json");
                mLocalVer = new JSONObject(verInfo);
            } else {
                if (getCacheVerFile().exists()) {
                    verInfo = readFile(getCacheVerFile().getAbsolutePath());
                    mLocalVer = new JSONObject(verInfo);
                } else {
                    verInfo = readAssetFile(this, "game/package_version.json");
                    mLocalVer = new JSONObject(verInfo);
                }
            }


            Log.d("MainActivity", "gameVer |v:" + mGameVer.getInt("gameVer"));
            Log.d("MainActivity", "localVer|v:" + mLocalVer.getInt("gameVer"));

            // Only a strictly greater remote number triggers a download; a lower remote version
            // never downgrades the game.
            if (mGameVer.getInt("gameVer") > mLocalVer.getInt("gameVer")) {
                this.mHotUpdateStep = HotUpdateStep.GET_ZIP;
                freshPrgressBar(100, 30);
            } else {
                this.mHotUpdateStep = HotUpdateStep.END;
                freshPrgressBar(100, 100);
            }
        }catch (Exception e) {
            Log.d("MainActivity", "getLocalVer|err:" + e.getMessage());
        }
    }

    /**
     * Downloads v<gameVer>.zip from the HOT_UPDATE_ROOT meta-data URL on a worker thread. For root
     * ".../hot/" and gameVer 12 the URL is ".../hot/v12.zip", saved to
     * cacheDir/bbgDownload/v12.zip. Only a complete copy sets mUpdateZip and moves the step to
     * UNZIP; other outcomes clear the busy flag so the next poll tries again.
     */
    private void downloadZip() {
        if (downloadZipFlag) {
            return;
        }
        downloadZipFlag = true;
        freshPrgressBar(100, 35);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    freshPrgressBar(100, 40);
                    String hotRootUrl = getAppCfg("HOT_UPDATE_ROOT");
                    if (hotRootUrl == null) {
                        return;
                    }
                    HttpURLConnection connection = null;
                    InputStream is = null;
                    FileOutputStream fos = null;
                    File file = null;
                    Boolean success = false;
                    try {
                        Integer gameVerV = mGameVer.getInt("gameVer");
                        // The root URL must end with a separator, because the file name is
                        // appended directly.
                        connection = (HttpURLConnection) new URL(hotRootUrl + "v" + gameVerV + ".zip").openConnection();
                        // A non-200 response clears the busy flag, so the polling loop requests
                        // the file again 100 ms later.
                        if(connection.getResponseCode() != HttpURLConnection.HTTP_OK){
                            Log.d("MainActivity", "downloadZip|fail");
                            downloadZipFlag = false;
                            freshPrgressBar(100, 35);
                        }else{
                            freshPrgressBar(100, 60);
                            file = getUpdateZip("" + gameVerV);
                            // The stream below is opened in append mode, so an older partial file
                            // must be deleted first or the new bytes would be added after it.
                            if(file.exists()){
                                file.delete();
                            }
                            is = connection.getInputStream();
                            fos = new FileOutputStream(file, true);
                            // Copies in 4 KB chunks until read returns -1 at the end of the
                            // stream.
                            byte[] buf = new byte[1024 * 4];
                            int len = 0;
                            while((len = is.read(buf)) != -1)
                            {
                                fos.write(buf, 0, len);
                            }
                            success = true;
                            printCache("downloadZip|end");
                        }
                    } catch (Exception e) {
                        Log.d("MainActivity", "downloadZip|zip err:" + e.getMessage());
                        downloadZipFlag = false;
                    } finally {
                        if (fos != null) {
                            fos.close();//一定要关闭流，否则会导致写入不成功而无法解压
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                    // Checked after the streams are closed, so the unzip step only sees a fully
                    // written file.
                    if (success) {
                        mUpdateZip = file;
                        mHotUpdateStep = HotUpdateStep.UNZIP;
                        freshPrgressBar(100, 80);
                    }

                }catch (Exception e) {
                    Log.d("MainActivity", "downloadZip|err:" + e.getMessage());
                    downloadZipFlag = false;
                    freshPrgressBar(100, 35);
                }
            }
        }).start();
    }

    /**
     * On a worker thread, empties the hot-update directory and extracts the downloaded package
     * into it with zip4j, then sets END. A package version file extracted there is what
     * getLocalVer reads on later launches. On failure the busy flag is cleared so the polling loop
     * retries.
     */
    private void hotupdateUnzip() {
        if (hotupdateUnzipFlag) {
            return;
        }
        hotupdateUnzipFlag = true;
        freshPrgressBar(100, 85);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        // The old contents are removed first, so files dropped from the new
                        // package do not remain.
                        File hotRootPath = getHotUpdateDir();
                        //清除之前解压目录
                        clearDir(hotRootPath);
                        printCache("hotupdateUnzip|clearDir");

                        //解压缩文件到指定路径
                        ZipFile zipFile = new ZipFile(mUpdateZip);
                        // extractAll keeps the folder layout of the archive under the hot-update
                        // directory.
                        zipFile.extractAll(hotRootPath.getAbsolutePath());//提取全部内容

                        freshPrgressBar(100, 95);

                        mUnzipSuccess = true;
                        // END makes the polling loop exit and start the game with the freshly
                        // unpacked files.
                        mHotUpdateStep = HotUpdateStep.END;
                        printCache("hotupdateUnzip|unzip");
                    } catch (ZipException e) {
                        e.printStackTrace();
                        Log.d("MainActivity", "hotupdateUnzip|err:" + e.getMessage());
                        // A zip failure clears only the busy flag; the progress bar stays at its
                        // last value.
                        hotupdateUnzipFlag = false;
                    }
                }catch (Exception e) {
                    Log.d("MainActivity", "hotupdateUnzip|err:" + e.getMessage());
                    hotupdateUnzipFlag = false;
                    freshPrgressBar(100, 80);
                }
            }
        }).start();
    }

    /**
     * Looks up a manifest meta-data value as a string. String values are returned as they are;
     * integer values are turned into decimal text, so 1234 becomes "1234". A missing key, or an
     * integer 0, gives null because getInt returns 0 for both.
     */
    private String getAppCfg(String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            return null;
        }
        String strV = appInfo.metaData.getString(key);
        if (strV != null) { //字符串
            return strV;
        }
        // Reached when the value is not a string; Bundle.getInt then returns the stored integer,
        // or 0 if the key is missing or of another type.
        Integer intV = appInfo.metaData.getInt(key);
        if (intV != 0) { //整数
            return "" + intV;
        }
        return null;
    }
    /**
     * Reads a bundled asset as UTF-8 text. Line breaks are dropped, which is harmless for the JSON
     * files read here. An IOException is printed and whatever was read so far, possibly an empty
     * string, is returned.
     */
    public static String readAssetFile(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        try {
            BufferedReader bufr = new BufferedReader(new InputStreamReader(am.open(fileName), "utf-8"));
            String line;
            // readLine strips line terminators, and nothing is appended between lines, so "a\nb"
            // is returned as "ab".
            while((line=bufr.readLine())!=null)
                sb.append(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    /**
     * Same as readAssetFile, but for a file path: UTF-8, lines joined without breaks, and partial
     * or empty text after an IOException.
     */
    public static String readFile(String filePath) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader bufr = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "utf-8"));
            String line;
            while((line=bufr.readLine())!=null)
                sb.append(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * Deletes everything under root depth-first, so each directory is emptied before it is
     * deleted; root itself is kept. A missing or unreadable root gives null from listFiles and the
     * method does nothing.
     */
    private void clearDir(File root) {
        File[] children = root.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDir(child);
                try {
                    child.delete();
                } catch (Exception e) {

                }
            } else {
                // Calling clearDir on a file returns at once because listFiles gives null for a
                // non-directory; the file is then deleted.
                if (child.exists()) {
                    clearDir(child);
                    try {
                        child.delete();
                    } catch (Exception e) {

                    }

                }
            }
        }
    }
    private static String getFileDirByUrl(String urlPath) {
        urlPath = urlPath.substring(0,urlPath.lastIndexOf('/') + 1);
        urlPath = urlPath.replaceFirst("://", "/");
        urlPath = urlPath.replace(":", "#0A");
        return urlPath;
    }

    //微信SDK相关
    private void initWxSdk() {
    }
    /**
     * Registers J2N_WX_AUTH, which opens WXEntryActivity with the ReqWxLogin extra set to its own
     * name; the outcome is not replied to here.
     */
    private void regInterfaceWx() {
        nativeAndroid.setExternalInterface("J2N_WX_AUTH", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    Log.d("MainActivity", "J2N_WX_AUTH|msg:" + message);
                    // getInstance is used instead of the enclosing this; it refers to this
                    // activity once onCreate has finished.
                    Intent intent = new Intent(MainActivity.getInstance(), WXEntryActivity.class);
                    intent.putExtra(WXEntryActivity.ReqWxLogin, WXEntryActivity.ReqWxLogin);
                    MainActivity.getInstance().startActivity(intent);

                }catch (Exception e) {
                    Log.d("MainActivity", "J2N_WX_AUTH|err:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Public entry for other classes to send a named message to the game script; it needs the
     * Egret player, so it can only be used after initEgret has run.
     */
    public void sendN2JMsg(String funcName, String info) {
        Log.d("MainActivity", "sendN2JMsg|" + funcName + "|" + info);
        nativeAndroid.callExternalInterface(funcName, info);
    }

    //华点玩SDK
    private void initPulsXSdk() {
        Lgame.setWelcome(false); //设置是否展示华玩logo Loading，设置方法一定要在oncreate里调用且在init方法之前
        Lgame.closeChangeAccount(true);//关闭切换账号按钮。默认展示。不开放切换账号功能的游戏请开启此方法关闭切换选项。切记在init谨调用前调用此方法。否则关闭无效。
        // Lifecycle hook of the Lgame SDK, called before init so the SDK has the activity before
        // it starts.
        Lgame.onCreate(this);
        String huadianwan_game_id = getAppCfg("HUADIANWAN_GAME_ID");
        String huadianwan_game_key = getAppCfg("HUADIANWAN_GAME_KEY");
        Log.d("MainActivity", "initPulsXSdk|" + huadianwan_game_id);
        // The game ID and key come from meta-data through getAppCfg and may be null if missing.
        // Success only sets the ready flag and installs an empty payment callback; failure is
        // ignored, and J2N_PLUSX_TRY_INIT can retry later.
        Lgame.init(this,huadianwan_game_id, huadianwan_game_key, new InitListener() {
            @Override
            public void initSuccess(String msg) {
                mPulsXSdkInitFlag = true;
                Lgame.setPaymentCallback(new IPaymentCallback() {
                    @Override
                    public void paySuccess(String msg) {  //支付结果
                    }
                });
            }

            @Override
            public void fail(String msg) {
            }
        });
    }

    /**
     * Registers the PlusX handlers: ensure the SDK is initialized, log in and report the user to
     * the script, and report role creation to the SDK.
     */
    private void regInterfacePlusX() {
        nativeAndroid.setExternalInterface("J2N_PLUSX_TRY_INIT", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // If the SDK is already initialized the script is answered at once with
                // {"success":true}; otherwise init is attempted again and the answer comes from
                // its callback.
                if (mPulsXSdkInitFlag) {
                    nativeAndroid.callExternalInterface("N2J_PLUSX_TRY_INIT", "{\"success\":true}");
                } else {
                    String huadianwan_game_id = getAppCfg("HUADIANWAN_GAME_ID");
                    String huadianwan_game_key = getAppCfg("HUADIANWAN_GAME_KEY");
                    // Same setup as initPulsXSdk, but this time the outcome is reported as
                    // {"success":true} or {"success":false}.
                    Lgame.init(MainActivity.this,huadianwan_game_id, huadianwan_game_key, new InitListener() {
                        @Override
                        public void initSuccess(String msg) {
                            mPulsXSdkInitFlag = true;
                            Lgame.setPaymentCallback(new IPaymentCallback() {
                                @Override
                                public void paySuccess(String msg) {  //支付结果
                                }
                            });

                            nativeAndroid.callExternalInterface("N2J_PLUSX_TRY_INIT", "{\"success\":true}");
                        }

                        @Override
                        public void fail(String msg) {
                            nativeAndroid.callExternalInterface("N2J_PLUSX_TRY_INIT", "{\"success\":false}");
                        }
                    });
                }
            }
        });
        // Starts the SDK login. On success the script receives JSON with userCode, channelID and
        // packageID, the user code is stored for later role reports, and an "enterServer" record
        // with fixed role values is sent to the SDK. On failure a toast is shown and the script
        // gets no reply.
        nativeAndroid.setExternalInterface("J2N_PLUSX_AUTH", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("MainActivity", "J2N_PLUSX_AUTH|msg:" + message);
                Lgame.login(MainActivity.this, new LoginListener() {
                    @Override
                    public void loginSuccess(Object msg) {
                        // A null login result is ignored, so the script gets no N2J_PLUSX_AUTH
                        // reply in that case either.
                        if (msg != null) {
                            LoginMessageInfo info = (LoginMessageInfo) msg;
                            String name = info.getUserName();
                            Log.i("ll", "登录结果" + name + "|uid:" + info.getUserCode());
                            JSONObject devJson = new JSONObject();
                            try {
                                devJson.put("userCode", info.getUserCode());
                                devJson.put("channelID", getAppCfg("CHANNEL_ID"));
                                devJson.put("packageID", getAppCfg("PACKAGE_ID"));
                                // The script is answered before the SDK report is built; if
                                // building the report throws, the reply has already gone.
                                nativeAndroid.callExternalInterface("N2J_PLUSX_AUTH", devJson.toString());

                                // Stored so that J2N_PLUSX_CREATEROLE can report the same user
                                // without the script passing it in.
                                mPulsXUserCode = info.getUserCode();

                                ExtraDataInfo extraDataInfo = new ExtraDataInfo();
                                extraDataInfo.setScene_Id("enterServer");
                                extraDataInfo.setProcessId("0");
                                extraDataInfo.setRoleId("1");
                                // The role time is the current time in milliseconds as a decimal
                                // string.
                                extraDataInfo.setRoleTime("" + System.currentTimeMillis());
                                extraDataInfo.setRoleName("0");
                                extraDataInfo.setLevel("0");
                                extraDataInfo.setServerId("1");
                                extraDataInfo.setServerName("默认服务器");
                                extraDataInfo.setBalance("0");
                                extraDataInfo.setVip("0");
                                extraDataInfo.setCurrency("0");
                                extraDataInfo.setPower("666");
                                extraDataInfo.setUserCode(info.getUserCode());

                                Lgame.setExtraData(MainActivity.this, extraDataInfo);
                            } catch (Exception e) {
                                LLog.e("同步角色信息失败!");
                            }
                        }
                    }
                    @Override
                    public void fail(String msg) {
                        Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        LLog.e("登录失败！！");
                    }
                });
            }
        });
        // Sends a "createRole" record with the same fixed values as the login report, tied to the
        // user code stored at login; the script gets no reply.
        nativeAndroid.setExternalInterface("J2N_PLUSX_CREATEROLE", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("MainActivity", "J2N_PLUSX_CREATEROLE|上报用户信息");
                ExtraDataInfo extraDataInfo = new ExtraDataInfo();
                extraDataInfo.setScene_Id("createRole");
                extraDataInfo.setProcessId("0");
                extraDataInfo.setRoleId("1");
                extraDataInfo.setRoleTime("" + System.currentTimeMillis());
                extraDataInfo.setRoleName("0");
                extraDataInfo.setLevel("0");
                extraDataInfo.setServerId("1");
                extraDataInfo.setServerName("默认服务器");
                extraDataInfo.setBalance("0");
                extraDataInfo.setVip("0");
                extraDataInfo.setCurrency("0");
                extraDataInfo.setPower("666");
                // Null if no PlusX login has succeeded in this process.
                extraDataInfo.setUserCode(mPulsXUserCode);

                Lgame.setExtraData(MainActivity.this, extraDataInfo);
            }
        });
    }
}
