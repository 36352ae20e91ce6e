/*
 * Static facade that the game calls: each method checks its arguments and often the login state,
 * then forwards to the LSDK singleton, in several cases on the UI thread through runOnUiThread.
 * init must come first; it shows the welcome screen, initializes LSDK with the app id and key, and
 * keeps the InitListener. A later login call made before initialization finishes uses that
 * listener to run initialization again. The methods payment, share, setExtraData, roleOut and
 * wxPublicAccount act only when UserManager reports a login. A null Activity is handled per
 * method: some throw, some return silently, others go through toastOrThrowException.
 */
package com.EldaLio.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.config.AppConfig;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.ToastUtil;

public class Lgame {
	
	/**
	 * Set by init and read by login; it stays null if init was never called, and login then only
	 * shows a toast.
	 */
	private static InitListener initListener;
	
	/**
	 * SDK初始化
	 * @param activity
	 * @param appId
	 * @param appKey
	 * @param listener
	 */
	public static void init(Activity activity, String appId, String appKey, InitListener listener) {

		// instanceof is false for null, so a null activity logs an error and returns without
		// calling LSDK.
		if(!(activity instanceof Activity)) {
			Log.e("Lgame --> init() 失败", " 请在 Activity 中调用 初始化init()方法 ");
			return;
		}
		LSDK.getInstance().startWelcome(activity);
		LSDK.getInstance().initInterface(activity, appId, appKey, listener);
		initListener = listener;
	}
	
	/**
	 * 公共 登录接口
	 * @param activity
	 * @param listener
	 */
	public static void login(final Activity activity, final LoginListener listener) {
		// While AppConfig.isInit is false, no login happens: initialization is rerun with the
		// saved listener, and the LoginListener passed here is not used in that branch.
		if (!AppConfig.isInit) {
			if (initListener != null) {
				LSDK.getInstance().initInterface(activity, initListener);
			} else {
				ToastUtil.toastMsg(activity, "请先初始化SDK");
			}
		} else {
			if (activity != null) {
				// The LSDK call is posted to the activity's UI thread, so this method itself may
				// be called from another thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						LSDK.getInstance().login(activity, listener);
					}
				});
			} else {
				toastOrThrowException("Lgame --> login 登录账号接口必须传入 Activity");
			}
		}
	}

	public static void addQGroup(Activity activity, String groupKey) {
		if (activity == null) {
			// A null activity throws, while a missing group key only shows a toast and returns.
			throw new RuntimeException("isBindPhone接口传入的Activity不能为空");
		}
		if (TextUtils.isEmpty(groupKey)) {
			ToastUtil.toastMsg(activity, "未传入QQ群组Key，请联系技术");
			return;
		}
		LSDK.getInstance().addQGroup(activity, groupKey);
	}

	/**
	 * 切换账号接口
	 * @param activity
	 */
	public static void logout(final Activity activity) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					LSDK.getInstance().send(LSDK.LOGOUT, "logout");
				}
			});
		} else {
			toastOrThrowException("Lgame --> logout切换账号接口必须传入 Activity");
		}
	}
	
	/**
	 * 公共 支付接口
	 * @param activity
	 * @param paymentInfo
	 */
	public static void payment(final Activity activity, final PaymentInfo paymentInfo) {
		if(UserManager.getInstance().isLogin()){
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						LSDK.getInstance().payment(activity, paymentInfo);
					}
				});
			} else {
				toastOrThrowException("Lgame --> payment支付接口必须传入 Activity");
			}
		}else{
			ToastUtil.toastMsg(activity, "请先登录");
		}
	}
	
	/**
	 * 公共 退出接口
	 * @param activity
	 * @param exitlistener
	 */
	public static void exit(final Activity activity, final ExitListener exitlistener) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					LSDK.getInstance().exit(activity, exitlistener);
				}
			});
		} else {
			toastOrThrowException("Lgame --> exit退出接口必须传入 Activity");
		}
	}
	
	/**
	 * 公共 登录、退出、切换账号 回调接口监听
	 * @param userListenerInfo
	 */
	public static void setUserListener(UserApiListenerInfo userListenerInfo) {
		if (userListenerInfo != null) {
			LSDK.getInstance().setUserListener(userListenerInfo);
		} else {
			toastOrThrowException("Lgame --> setUserListener退出回调接口必须传入 Activity");
		}
	}
	
	/*公共 生命周期接口*/
	public static void onCreate(Activity activity) {
		LSDK.getInstance().onCreate(activity);
	}
	public static void onStart(Activity activity) {
		LSDK.getInstance().onStart(activity);
	}
	public static void onStop(Activity activity) {
		LSDK.getInstance().onStop(activity);
	}
	public static void onDestroy(Activity activity) {
		LSDK.getInstance().onDestroy(activity); 
	}
	public static void onResume(Activity activity) {
		LSDK.getInstance().onResume(activity);
	}
	public static void onPause(Activity activity) {
		LSDK.getInstance().onPause(activity);
	}
	public static void onRestart(Activity activity) {
		LSDK.getInstance().onRestart(activity);
	}
	public static void onNewIntent(Intent intent) {
		LSDK.getInstance().onNewIntent(intent);
	}
	public static void onWindowFocusChanged(boolean hasFocus) {
		LSDK.getInstance().onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * 公共 设置 管理信息 接口 
	 * @param activity
	 * @param extraDataInfo
	 */
	public static void setExtraData(final Activity activity, final ExtraDataInfo extraDataInfo) {
		// Without a login the call is dropped silently, with no toast.
		if(UserManager.getInstance().isLogin()){
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						LSDK.getInstance().setExtData(activity, extraDataInfo);
					}
				});
			} else {
				toastOrThrowException("Lgame --> setExtraData退出接口必须传入 Activity");
			}
		}
	}
	
	/**
	 * 公共 提交游戏 角色信息 接口
	 */
	public static void roleOut() {
		if(UserManager.getInstance().isLogin()){
			LSDK.getInstance().roleOut();
		}
	}
	
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		LSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}
	
	public static void setWelcome(boolean isShowWelcome){
		LSDK.getInstance().setWelcome(isShowWelcome);
	}
	
	public static String getAgent(Activity activity) {
		String channel = "";
		if (activity != null) {
			channel = LSDK.getInstance().getAgent(activity);
		}else {
			// toastOrThrowException either throws or returns "", so in the toast case the caller
			// gets an empty channel string.
			channel = toastOrThrowException("Lgame --> getAgent获取应用渠道号必须传入 Activity");
		}
		return channel;
	}

	/**
	 * 获取融合渠道号
	 * @return
	 */
	public static String getFuseAgent(Activity activity, String name) {
		if (activity != null) {
			if (TextUtils.isEmpty(name)){
				ToastUtil.toastMsg(activity, "请传入要获取的参数名");
				return "";
			}
			return LSDK.getInstance().getFuseAgent(activity, name);
		}
		// Reached only with a null activity; the result is "" unless toastOrThrowException throws.
		return toastOrThrowException("Lgame --> getFuseAgent获取应用融合渠道号必须传入 Activity");
	}
	
	public static String getVersion() {
		return LSDK.getInstance().getVersion();
	}
	
	/**
	 * 获取是否登录接口
	 * @return
	 */
	public static boolean getLoginState() {
		return LSDK.getInstance().getLoginState();
	}
	
	/**
	 * 判断 传递进来的 Activity 是否为空
	 * @param errorMsg  : Activity 为空时提示的文本信息
	 * @return 返回空字符串
	 */
	private static String toastOrThrowException(String errorMsg) {
		// An empty message neither throws nor toasts. Otherwise it throws when LSDK has no current
		// activity to show a toast on, and toasts when it has one; in both non-throwing cases the
		// result is "".
		if (!TextUtils.isEmpty(errorMsg)) {
			if(LSDK.getInstance().mActivity == null) {
				throw new RuntimeException(errorMsg);
			}else {
				ToastUtil.toastMsg(LSDK.getInstance().mActivity, errorMsg);
			}
		}
		return "";
	}

	/**
	 * 关闭切换账号
	 *
	 * @param enable
	 */
	public static void closeChangeAccount(boolean enable) {
		LSDK.getInstance().closeChangeAccount(enable);
	}

	/**
	 * 游戏支付回调接口，有需要的可以接入，无则不需要管
	 * 注意接口申明为 IPaymentCallback
	 * @param paymentCallback
	 */
	public static void setPaymentCallback(IPaymentCallback paymentCallback) {
		// A null callback is ignored, so LSDK.setIPaymentCallback is not called at all.
		if (paymentCallback != null) {
			LSDK.getInstance().setIPaymentCallback(paymentCallback);
		}
	}

	/**
	 * 权限的处理
	 * @param activity
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		// A null activity returns silently, so the permission result is not forwarded.
		if (activity == null){
			return;
		}
		LSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	/**
	 * 分享接口
	 * @param activity
	 * @param shareCallback
	 */
	public static void share(Activity activity, IShareCallback shareCallback){
		if (activity == null){
			throw new RuntimeException("shareToQQ接口传入的Activity不能为空");
		}
		if (UserManager.getInstance().isLogin()){
			LSDK.getInstance().share(activity, shareCallback);
		}else {
			ToastUtil.toastMsg(activity, "请先登录");
		}
	}


	/**
	 * 按类型分享接口，已废弃
	 * @param activity 上下文
	 * @param title 标题
	 * @param des 内容
	 * @param appNeedShareType 分享类型
	 */
	@Deprecated
	public static void shareByType(Activity activity, String title, String des, int appNeedShareType){

	}

	/**
	 * 添加微信公共号接口
	 * @param activity 上下文
	 */
	public static void wxPublicAccount(Activity activity){
		// With a null activity nothing happens, not even a toast.
		if (activity != null){
			if (UserManager.getInstance().isLogin()){
				LSDK.getInstance().wxPublicAccount(activity);
			}else {
				ToastUtil.toastMsg(activity, "请先登录");
			}
		}

	}

	/**
	 * 是否绑定手机
	 * @param activity 上下文
	 * @param config 配置参数
	 * @param callback 结果返回接口
	 */
	public static void isBindPhone(Activity activity, String config, IPhoneStateCallback callback) {
		if (activity == null){
			throw new RuntimeException("isBindPhone接口传入的Activity不能为空");
		}
		LSDK.getInstance().isBindPhone(activity, config, callback);
	}

	/**
	 * 是否实名
	 * @param activity 上下文
	 * @param callback 结果返回接口
	 */
	public static void isReal(Activity activity, IRealNameCallback callback) {
		if (activity == null){
			return;
		}

		// Both activity and callback must be non-null; otherwise nothing is forwarded and no error
		// is raised.
		if( callback == null) {
			return;
		}

		LSDK.getInstance().isReal(activity, callback);
	}
}
