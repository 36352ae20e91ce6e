/*
 * Sends the SDK's requests to a remote service and returns their results. Most public methods take
 * an endpoint path from ApiManager and build the request body with JsonParmas from appId, the
 * caller's payload, the SDK version and sometimes a user token. toSubscribe then runs the request
 * on the io scheduler and passes the unwrapped String to the caller's Subscriber on the Android
 * main thread. Other Retrofit instances handle account lookup, patch and image downloads, and
 * real-name time reports; the last three use Callbacks on single-thread executors instead of Rx. A
 * downloaded patch is saved to disk and then injected through HotPatch, and a real-name reply with
 * code 1 forces the user offline through LSDK.
 */
package com.EldaLio.remote.retrofit.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.common.LApplication;
import com.EldaLio.config.AppConfig;
import com.EldaLio.lgame.HotPatch;
import com.EldaLio.remote.Api;
import com.EldaLio.remote.ApiManager;
import com.EldaLio.remote.retrofit.RxHelper;
import com.EldaLio.remote.retrofit.bean.BaseData;
import com.EldaLio.remote.retrofit.converter.DecodeConverterFactory;
import com.EldaLio.remote.server.JsonParmas;
import com.EldaLio.remote.server.RealNameInterface;
import com.EldaLio.remote.server.SDKInterface;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.SaveFileToDisk;
import com.EldaLio.wight.Loading.ShapeLoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitUtil {

    /**
     * Lazily created shared instance; every request method runs on it, so they all share
     * sdkInterface and manifestSdkVersion.
     */
    private static RetrofitUtil mInstance;


    /**
     * Builds the instance on the first call and hands back the same object afterwards. Building it
     * reads manifest meta-data through LApplication's context and creates the main Retrofit
     * client, so that context must be ready before the first call.
     */
    public static RetrofitUtil getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitUtil.class) {
                mInstance = new RetrofitUtil();
            }
        }
        return mInstance;
    }

    /**
     * Java runs field initializers such as sdkInterface before this body, so the main Retrofit
     * client already exists here. manifestSdkVersion has no initializer, so the value set here is
     * the one every request sends.
     */
    private RetrofitUtil() {
        // Reads the "okSdkVersion" meta-data entry. If it is missing or empty, the version falls
        // back to AppConfig.LSDK_VER, so the version field is always filled from one of the two.
        String version = LUtils.getMeteData(LApplication.getAppContext(), "okSdkVersion");
        if (!TextUtils.isEmpty(version)) {
            manifestSdkVersion = version;
        } else {
            manifestSdkVersion = AppConfig.LSDK_VER;
        }

    }

    /**
     * Builds the client for the ordinary API calls: 15 s to connect, 10 s to read and write, and a
     * retry after a failed connection. DecodeConverterFactory turns response bodies into BaseData,
     * and RxJavaCallAdapterFactory lets SDKInterface methods return Observables.
     */
    private Retrofit commonRetrofit() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // Only the Rx-based clients add LInterceptorUtil; the download and real-name clients do
        // not add it.
        okHttpClient.addInterceptor(new LInterceptorUtil());
        okHttpClient.connectTimeout(15L, TimeUnit.SECONDS).retryOnConnectionFailure(true)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS);

        // Retrofit needs a base URL that ends in a slash. Endpoint paths from ApiManager are
        // passed to getUsersByRx as its first argument.
        return new Retrofit.Builder()
                .baseUrl("http://api.sdk-service.example/")
                .client(okHttpClient.build())
                .addConverterFactory(DecodeConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Created once for each instance and shared by every short-timeout endpoint below. findAccount
     * is the one Rx method that uses a separate client.
     */
    private SDKInterface sdkInterface = commonRetrofit().create(SDKInterface.class);

    /**
     * Shared pipeline for every Rx endpoint. It returns the Subscription, so the caller can
     * unsubscribe, for example when a screen closes.
     */
    private Subscription toSubscribe(Observable<BaseData<String>> o, Subscriber<String> subscriber) {
        // debounce emits an item only after 1000 ms pass with no newer item from the same
        // Observable; a later item within that window replaces the earlier one.
        return o.debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(RxHelper.<String>handleFunc())
                .subscribe(subscriber);
    }


    /**
     * Sent as the version argument of every JsonParmas.setParmas call in this class.
     */
    private String manifestSdkVersion;

    /**
     * sdk 初始化接口
     *
     * @param dat
     * @param subscriber
     * @return
     */
    public Subscription init(String dat, Subscriber<String> subscriber) {

        // Template for the calls that need no user token: endpoint path from ApiManager, and a
        // request body made from appId, dat and the SDK version. login, fuseLogin, register,
        // phoneRegister, verifyCode, forgetPasswork, uploadCrashLog, codeLogin, fastLogin,
        // findAccount and reportLog follow the same pattern with other Api keys.
        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.INIT), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion));
        return toSubscribe(o, subscriber);
    }


    /**
     * 游戏登录接口
     *
     * @param dat
     * @param subscriber
     * @return
     */
    public Subscription login(String dat, Subscriber<String> subscriber) {
        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.LOGIN), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion));
        return toSubscribe(o, subscriber);
    }

    /**
     * 融合登录
     *
     * @param dat
     * @param subscriber
     * @return
     */
    public Subscription fuseLogin(String dat, Subscriber<String> subscriber) {
        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.FUSELOGIN), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion));
        return toSubscribe(o, subscriber);
    }


    /**
     * 游戏注册
     *
     * @param dat
     * @param subscriber
     * @return
     */
    public Subscription register(String dat, Subscriber<String> subscriber) {
        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.REGISTER), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion));
        return toSubscribe(o, subscriber);
    }


    /**
     * 手机注册
     *
     * @param dat
     * @param subscriber
     * @return
     */
    public Subscription phoneRegister(String dat, Subscriber<String> subscriber) {
        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.MOBILEREGISTER), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion));
        return toSubscribe(o, subscriber);
    }

    /**
     * 验证手机验证码接口
     *
     * @param dat
     * @param subscriber
     * @return
     */
    public Subscription verifyCode(String dat, Subscriber<String> subscriber) {
        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.VERIFYCODE), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion));
        return toSubscribe(o, subscriber);
    }

    /**
     * 忘记密码接口
     *
     * @param dat
     * @param subscriber
     * @return
     */
    public Subscription forgetPasswork(String dat, Subscriber<String> subscriber) {
        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.FORGETPASSWORD), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion));
        return toSubscribe(o, subscriber);
    }


    /**
     * crash 日志上传接口
     *
     * @param dat
     * @param subscriber
     * @return
     */
    public Subscription uploadCrashLog(String dat, Subscriber<String> subscriber) {
        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.UPLOADCRASHLOG), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion));
        return toSubscribe(o, subscriber);
    }


    /**
     * 解绑手机接口
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription unbindPhone(String dat, String userToken, Subscriber<String> subscriber) {

        // Template for calls made on behalf of a logged-in user: the four-argument setParmas also
        // packs userToken into the request body. Every method below that takes a userToken builds
        // its request this way, with only the Api key changing.
        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.UNBUNDLINGPHONE), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }


    /**
     * 绑定手机接口
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription bindPhone(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.BINDPHONE), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 绑定账号接口
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription bindAccount(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.BINDACCOUNT), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 实名认证接口
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription IDCard(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.IDCARD), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 修改密码接口
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription pwdChangesPwd(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.PWDCHANGESPWD), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 游戏角色信息提交接口
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription role(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.ROLE), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }


    /**
     * 订单创建接口
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription order(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.ORDER), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }


    /**
     * 发送创建订单的log
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription orderLog(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.ORDERLOG), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }


    /**
     * 获取支付宝订单 Str
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription alipay(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.ALIPAY), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 获取微信订单 Str
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription wechat(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.WECHAT), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 预留接口
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription spare(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.SPARE), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 获取绑定银联接口
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription unionInfo(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.UNIONINFO), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 绑定银联
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription unionCard(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.UNIONADDCARD), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 解除绑定银联
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription unionDelete(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.UNIONUNBING), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 更新用户在线状态
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription roleOnLine(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.ROLEONLINE), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * Same three-argument pattern as login, sent to the Api.CODELOGIN path.
     */
    public Subscription codeLogin(String dat, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.CODELOGIN), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion));
        return toSubscribe(o, subscriber);
    }

    /**
     * Same three-argument pattern, sent to the Api.FASTLOGIN path.
     */
    public Subscription fastLogin(String dat, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.FASTLOGIN), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion));
        return toSubscribe(o, subscriber);
    }

    /**
     * Same converter, call adapter and interceptor as commonRetrofit, but it allows 60 s to read
     * and write instead of 10 s. A new client is built on every call.
     */
    public Retrofit findAccountRetrofit() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.addInterceptor(new LInterceptorUtil());
        okHttpClient.connectTimeout(15L, TimeUnit.SECONDS).retryOnConnectionFailure(true)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS);

        return new Retrofit.Builder()
                .baseUrl("http://api.sdk-service.example/")
                .client(okHttpClient.build())
                .addConverterFactory(DecodeConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Uses the long-timeout client instead of sdkInterface; the result still goes through
     * toSubscribe, so threading and unwrapping match the other endpoints.
     */
    public Subscription findAccount(String dat, Subscriber<String> subscriber) {

        // The Retrofit and SDKInterface proxy are built fresh each time and are not cached in a
        // field.
        Observable<BaseData<String>> o = findAccountRetrofit().create(SDKInterface.class)
                .getUsersByRx(ApiManager.getInstance().getApi(Api.FINDACCOUNT), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion));

        return toSubscribe(o, subscriber);
    }

    /**
     * Same four-argument pattern, sent to the Api.USERREAL path.
     */
    public Subscription userReal(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.USERREAL), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion,userToken));
        return toSubscribe(o, subscriber);
    }

    // ----------------------------- 下载 补丁 包 文件 ---------------------------


    //        下载回调共用一个线程池
    private final ExecutorService downLoadExecutor = Executors.newFixedThreadPool(1);

    /**
     * 创建一个用于下载文件的 Retrofit
     *
     * @return
     */
    public Retrofit downLoadRetrofit() {
        // Has no converter factory, so SDKInterface's download methods can use Retrofit's built-in
        // ResponseBody conversion. It also has no LInterceptorUtil and sets no read timeout, so
        // OkHttp's default read timeout applies.
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // Only the connect timeout and retry on connection failure are set here; reading and
        // writing use the OkHttp builder's defaults.
        okHttpClient.connectTimeout(15L, TimeUnit.SECONDS).retryOnConnectionFailure(true);


        // callbackExecutor sends Callback methods to downLoadExecutor's one worker thread instead
        // of the main thread. Callbacks from the patch and image downloads therefore run one at a
        // time, off the UI thread.
        return new Retrofit.Builder()
                .baseUrl("http://api.sdk-service.example/")
                .client(okHttpClient.build())
                .callbackExecutor(downLoadExecutor)
                .build();
    }

    /**
     * 从远端 下载 android 补丁文件 信息
     *
     * @param dat
     */
    public void downLoadPatchFile(final Context context, String dat, String patchName, final int patchDexFileVersion) {

        // dat goes straight to downLoadPatchFile as its request argument. The reply is handled on
        // the download executor, so the file write below runs off the main thread.
        downLoadRetrofit().create(SDKInterface.class)
                .downLoadPatchFile(dat)
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // Retrofit fills body() only for 2xx replies; other replies go to the log
                        // branch.
                        if (response.isSuccessful()) {
                            // Writes the body to disk tagged with patchDexFileVersion. Injection
                            // follows only if this returns true, so a partial or failed write is
                            // never handed to HotPatch.
                            boolean isSaveDexFileSucceed = SaveFileToDisk.writeResponseBodyToDisk(context, response.body(), patchDexFileVersion);
                            if (isSaveDexFileSucceed) {
                                // Loads the patch from the path SaveFileToDisk reports for this
                                // context, which is where the write above stored it.
                                HotPatch.inject(SaveFileToDisk.getPatchDexFilePath(context));
                            }
                        } else {
                            LLog.e("RetrofitUtil -> 下载补丁文件失败 ,onResponse is failed!");
                        }
                        // The body is closed after the write so its connection is released. On
                        // non-2xx replies body() is null, so nothing is closed there.
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LLog.e("RetrofitUtil -> 下载补丁文件失败。");
                        // Reached on a network or I/O error, with no reply. The failure is logged
                        // and the call cancelled; the caller gets no result back.
                        call.cancel();
                    }
                });
    }


    // ----------------------------- 礼包接口 ---------------------------


    /**
     * 获取游戏礼包
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription getGiftBag(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.GIFTBAG), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 获取我的礼包列表
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription getMyGiftBagList(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.MYGIFTBAG), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }


    /**
     * 获取礼包详细信息
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription getGiftBagDetail(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.GIFTBAGDETAIL), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }


    /**
     * 根据 礼包ID，获取我的礼包
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription getMyGiftBagByID(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.MyGiftBagByID), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 获取当前游戏 区服信息
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription getServerList(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.GETSERVERLIST), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }


    /**
     * 获取我的区服信息
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription getServerRoleList(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.GETSERVERROLELIST), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }


    /**
     * 获取更新地址
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription downLoadUrl(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.DOWNLOADURL), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 检测订单
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription checkOrder(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.CheckOrder), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 获取分享信息
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription getShare(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.GetShare), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }


    /**
     * 获取公众号二维码
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription getPublicAccountCode(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.GetPublicAccountCode), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }

    /**
     * 分享记录日志
     *
     * @param dat
     * @param userToken
     * @param subscriber
     * @return
     */
    public Subscription shareLog(String dat, String userToken, Subscriber<String> subscriber) {

        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.ShareLog), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion, userToken));
        return toSubscribe(o, subscriber);
    }


    /**
     * 上报日志
     *
     * @param dat
     * @param subscriber
     * @return
     */
    public Subscription reportLog(String dat, Subscriber<String> subscriber) {
        Observable<BaseData<String>> o = sdkInterface.getUsersByRx(ApiManager.getInstance().getApi(Api.ReportLog), JsonParmas.setParmas(AppConfig.appId, dat, manifestSdkVersion));
        return toSubscribe(o, subscriber);
    }


    /**
     * 下载分享图片
     *
     * @param url
     */
    public void downLoadImage(Activity activity, String url, IMomentsImageCallback momentsImageCallback) {
        // Shows a loading dialog only when an Activity is given; a null activity still downloads
        // the image, just without the dialog.
        ShapeLoadingDialog shapeLoadingDialog = null;
        // The dialog theme is looked up by resource name through MResources, so the host app must
        // define the "OkGame_Dialog_theme" style.
        if (activity != null) {
            shapeLoadingDialog = new ShapeLoadingDialog.Builder(activity)
                    .setTheme(MResources.resourceId(activity, "OkGame_Dialog_theme", "style"))
                    .build();
            shapeLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // Uses the download client, so the callbacks below run on downLoadExecutor's worker thread
        // and not on the UI thread.
        Call<ResponseBody> responseBodyCall = downLoadRetrofit().create(SDKInterface.class)
                .downLoadApkFile(url);
        if (shapeLoadingDialog != null) {
            // Android dialogs must be shown from the UI thread, so downLoadImage has to be called
            // on the main thread whenever an activity is passed.
            shapeLoadingDialog.show();
        }
        // shapeLoadingDialog is assigned twice and so is not effectively final; this
        // single-assignment copy lets the anonymous Callback capture it.
        ShapeLoadingDialog loadingDialog = shapeLoadingDialog;
        responseBodyCall.enqueue(new Callback<ResponseBody>() {


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Each path below calls momentsImageCallback at most once: imageSuccess with a
                // decoded bitmap, or imageFailed with a message.
                if (response.isSuccessful()) {
                    // decodeStream reads the whole body and returns null if the bytes are not an
                    // image format Android can decode. A 200 reply with, say, an HTML page
                    // therefore goes to the failure branch with response.message().
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    if (bitmap != null) {
                        if (momentsImageCallback != null) {
                            momentsImageCallback.imageSuccess(bitmap);
                        }
                    } else {
                        if (momentsImageCallback != null) {
                            momentsImageCallback.imageFailed("获取分享图片失败,msg = " + response.message());
                        }
                    }
                } else {
                    if (momentsImageCallback != null) {
                        momentsImageCallback.imageFailed("获取分享图片失败,msg = " + response.message());
                    }
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Closes the body after decoding so the connection can be reused; failed replies
                // have no body and skip this.
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            }

            // Reached on a network error. Here the message comes from the Throwable, because there
            // is no HTTP reply to take it from.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LLog.e("RetrofitUtil -> 下载图片失败。");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (momentsImageCallback != null) {
                    momentsImageCallback.imageFailed("获取分享图片失败,msg = " + t.getMessage());
                }
                if (call != null) {
                    call.cancel();
                }

            }
        });
    }

    /**
     * Results of downLoadImage. Both methods are called on the download executor's thread, so an
     * implementation that updates views must switch to the main thread itself.
     */
    public interface IMomentsImageCallback {
        void imageSuccess(Bitmap bitmap);

        void imageFailed(String msg);
    }


    // --------------------         实名认证相关        ---------------------






    RealNameInterface realNameInterface = null;

    /**
     * Client for the real-name time service on a different host. It has no converter factory, so
     * replies arrive as raw ResponseBody, and its callbacks run on a single-thread executor
     * created here.
     */
    private Retrofit realNameRetrofit() {
        //        创建一个线程池
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        // Only the connect timeout and connection retry are set; read and write use OkHttp's
        // defaults.
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.connectTimeout(15L, TimeUnit.SECONDS).retryOnConnectionFailure(true);

        // Each build gets its own executor, but getRealNameInterface builds this only while
        // realNameInterface is null.
        return new Retrofit.Builder()
                .baseUrl("http://realname.sdk-service.example/")
                .client(okHttpClient.build())
                .callbackExecutor(executorService)
                .build();
    }

    /**
     * Builds the RealNameInterface proxy on first use and hands back the stored one after that.
     */
    private RealNameInterface getRealNameInterface() {
        if (realNameInterface == null) {
            realNameInterface = realNameRetrofit().create(RealNameInterface.class);
        }
        return realNameInterface;
    }

    /**
     * 实名制时间记录
     */
    public void timerTick(String userCode, int totalTime, int syncTime) {
        // Any exception thrown while building or enqueuing the request is printed and swallowed,
        // so timerTick never throws to its caller.
        try {
            // Form fields sent to the time service. For example, userCode "u1", totalTime 120 and
            // syncTime 30 send userCode=u1, game_id=appId, real=120 and adult=30.
            Map<String, String> map = new HashMap<String, String>();
            map.put("userCode", userCode);
            map.put("game_id", AppConfig.appId);
            // The int values become strings by concatenation with "", so 120 is sent as "120".
            map.put("real", totalTime + "");
            map.put("adult", syncTime + "");
            // Asynchronous: timerTick returns at once, and the reply is handled later on the
            // real-name executor's thread.
            getRealNameInterface().timerTick(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response != null) {
                            // string() reads the whole body into memory and consumes it. On a
                            // non-2xx reply body() is null, and the resulting exception is caught
                            // by the generic catch below.
                            String resp_msg = response.body().string();
                            Log.i("user on line ...", "onResponse: " + resp_msg);
                            // An empty reply ends the handling here with no action.
                            if (!TextUtils.isEmpty(resp_msg)) {
                                JSONObject jsonObject = new JSONObject(resp_msg);
                                // getInt and getString throw JSONException if status, code or msg
                                // is missing or has the wrong type; the generic catch below prints
                                // it and nothing else happens.
                                int status = jsonObject.getInt("status");
                                int code = jsonObject.getInt("code");
                                String msg = jsonObject.getString("msg");
                                //code等于1的时候，用msg字段的内容提示用户，并强制用户下线。
                                if (code == 1) {
                                    // Runs on the real-name executor's thread, not the main
                                    // thread, and passes the server's msg text to kickOffLine as
                                    // the message shown to the user.
                                    LSDK.getInstance().kickOffLine(msg);
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failed tick is only logged; no retry happens here, so the next report
                    // comes from the caller's next timerTick.
                    Log.i("user on line ...", "onFailure: " + (t != null ? t.getMessage() : ""));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
