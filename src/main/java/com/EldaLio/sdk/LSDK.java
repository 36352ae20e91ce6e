/*
 * Acts as the single entry object a game calls on the main thread for initialisation, login,
 * payment, role reporting, exit and Activity lifecycle hooks. Results go back through a
 * main-looper Handler: send() posts a message code, and handleMessage calls the static init, login
 * and user listeners while updating the shared static login flag. Login first passes through the
 * update and notice checks, then opens a login or switch-account screen. The server reply returns
 * as LOGIN_RESLUT, and dispatchKeyLogin fills AppConfig, decides the real-name prompts and
 * polling, and posts LOGINSUCCESS. onCreate must run before onDestroy, since it registers the
 * shake listener that onDestroy removes.
 */
package com.EldaLio.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.IPaymentCallback;
import com.EldaLio.common.IPhoneStateCallback;
import com.EldaLio.common.IRealNameCallback;
import com.EldaLio.common.IShareCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.LApplication;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.common.ShakeSensorEventListener;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.init.ExtraData;
import com.EldaLio.module.init.InitData;
import com.EldaLio.module.init.NoticeLogic;
import com.EldaLio.module.init.UpdateNoticeLogic;
import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.module.pay.PayData;
import com.EldaLio.module.point.FloatManger;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.InitDao;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.remote.bean.NoticeDao;
import com.EldaLio.remote.bean.UpdateDao;
import com.EldaLio.user.LoginUser;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.ActivityListUtil;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.GdtAndJrttUtil;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.MiitHelper;
import com.EldaLio.utils.PaymentUtil;
import com.EldaLio.utils.PermissionsUtil;
import com.EldaLio.utils.ShareAndPublicUtil;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.utils.database.DBManager;
import com.EldaLio.utils.polling.RealNamePollingUtils;
import com.EldaLio.wight.ExitDialog;
import com.bytedance.applog.AppLog;
import com.qq.gdt.action.GDTAction;

import java.util.List;

/**
 * SDK 入口类
 */
public class LSDK {

	/**
	 * Codes posted by other parts of the SDK. 1001 and 1002 sit outside the 0 to 8 range of the
	 * chained codes below, so the handler switch cannot confuse them.
	 */
	public static final int LOGIN_RESLUT = 1001;
	public static final int SHOW_NOTICE_DIALOG = 1002;

	/**
	 * Each code is the previous one plus one: INITSUCCESS 0, INITFAIL 1, LOGINSUCCESS 2, LOGINFAIL
	 * 3, PAYSUCCESS 4, PAYFAIL 5, LOGOUT 6, SHAKE_THE_PHONE 7, REMOTE_LOGIN 8. Inserting a code in
	 * the chain shifts every value after it.
	 */
	public static final int INITSUCCESS = 0x00000000;
	public static final int INITFAIL = INITSUCCESS + 1;
	public static final int LOGINSUCCESS = INITFAIL + 1;
	public static final int LOGINFAIL = LOGINSUCCESS + 1;

	/**
	 * The handler has no case for PAYSUCCESS or PAYFAIL, so messages carrying them fall into the
	 * default branch and do nothing.
	 */
	public static final int PAYSUCCESS = LOGINFAIL + 1;
	public static final int PAYFAIL = PAYSUCCESS + 1;
	public static final int LOGOUT = PAYFAIL + 1;

	public static final int SHAKE_THE_PHONE = LOGOUT + 1;
	public static final int REMOTE_LOGIN = SHAKE_THE_PHONE + 1;

	/**
	 * The last Activity passed to init, login or payment. Later callbacks use it for toasts,
	 * dialogs and starting screens, and kickOffLine and actionForPaySuccess do nothing while it is
	 * null.
	 */
	public Activity mActivity;

	/**
	 * Set by startToInvokeLogin and used by the LOGINSUCCESS and LOGINFAIL cases. A null listener
	 * throws there, and the handler's outer catch only prints it.
	 */
	private static LoginListener loginListener;
	/**
	 * Set through setUserListener. The LOGOUT case calls onLogout on it.
	 */
	public static UserApiListenerInfo userlistenerinfo;
	private static InitListener initListener;
	/**
	 * Non-null while an exit dialog exists. The shake case checks it so the floating view is not
	 * shown over the dialog, and it is reset to null on dismissal so the next exit() builds a
	 * fresh dialog.
	 */
	private ExitDialog exitdialog;

	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever thread called
	 * send(). The whole switch is wrapped in a try, so a throwing listener only prints a stack
	 * trace.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				// A shake brings the floating view back only when logged in, with no exit dialog
				// and no hide-float dialog showing. It also clears DialogUtil.isensure, which
				// onPause, onStop and exit read to decide whether to hide the view.
				case SHAKE_THE_PHONE:
					if (!isLoginSuccessful) {
						return;
					}
					if (exitdialog != null && exitdialog.isShowing()) {
						return;
					}
					if (DialogUtil.isHideFloatViewDialogShowing()) {
						return;
					}
					AppConfig.isShowFloatView = true;
					FloatManger.getInstance().showFloatingView();
					DialogUtil.isensure = false;
					break;
				case INITFAIL:
					initListener.fail((String) msg.obj);
					break;
				case INITSUCCESS:
					initListener.initSuccess((String) msg.obj);
					break;
				case LOGINSUCCESS:
					loginListener.loginSuccess(msg.obj);
					break;
				// The login flag, the saved user and the online-role save state are all cleared
				// before the game's fail callback runs.
				case LOGINFAIL:
					isLoginSuccessful = false;
					UserManager.getInstance().cleanUser();
					loginListener.fail((String) msg.obj);
					OnLineUser.getInstance().resetAlreadySave();

					break;
				// Besides clearing the session, setting switchFlag makes the next
				// startToInvokeLogin prefer the switch-account screen. The inner try means a
				// missing user listener only prints, after all the resets have already run.
				case LOGOUT:
					try {
						AppConfig.isLogout = true;
						isLoginSuccessful = false;
						switchFlag = true;
						UserManager.getInstance().cleanUser();
						OnLineUser.getInstance().resetAlreadySave();
						resetPollingStatus();
						userlistenerinfo.onLogout(msg.obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// The float UI and any open account screen are closed before the toast. The queued
				// LOGOUT is handled after this message returns, because both go through the same
				// main-thread queue.
				case REMOTE_LOGIN:
					FloatManger.getInstance().hideFloatingView();
					DialogUtil.dismissFloatMenuDialog();
					if (accountActivity != null) {
						accountActivity.dismissCurrentActivity();
					}

					String msgInfo = (String) msg.obj;
					ToastUtil.toastMsg(mActivity, msgInfo);
					send(LOGOUT, "logout");
					isLoginSuccessful = false;
					break;
				// Payloads that are not a LoginDao are dropped without calling any listener.
				case LOGIN_RESLUT:
					if (msg.obj instanceof LoginDao){
						dispatchKeyLogin((LoginDao) msg.obj);
					}
					break;
				case SHOW_NOTICE_DIALOG:
					showNoticeActivity((String) msg.obj);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * obtainMessage takes a pooled Message. Every overload posts to the same handler, so messages
	 * are handled one at a time in the order they were posted.
	 */
	public void send(int what) {

		Message msg = handler.obtainMessage();
		msg.what = what;
		handler.sendMessage(msg);
	}

	public void send(int what, Object obj) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * delayTime is in milliseconds and is passed straight to sendMessageDelayed.
	 */
	public void send(int what, Object obj, int delayTime) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;

		handler.sendMessageDelayed(msg, delayTime);
	}

	private static LSDK instance;

	/**
	 * When called off the main thread, this only creates and prints an exception as a warning and
	 * still returns the instance. Creation uses double-checked locking on the class object.
	 */
	public static LSDK getInstance() {

		if (Looper.myLooper() != Looper.getMainLooper()) {

			try {
				throw new Exception("The OkGameSDK 必须在主线程调用");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (instance == null) {
			synchronized (LSDK.class) {
				if (instance == null) {
					instance = new LSDK();
				}
			}
		}
		return instance;
	}

	/**
	 * 停止正在运行的游客和未成年轮询
	 */
	private void resetPollingStatus() {
		// Both polling kinds share RealNamePollingUtils.stopPolling. Each flag is checked on its
		// own, so stopPolling runs twice when both flags are set.
		if (isMinorTimerIsRunning) {
			isMinorTimerIsRunning = false;
			RealNamePollingUtils.stopPolling();
		}
		if (isVisitorTimerIsRunning) {
			isVisitorTimerIsRunning = false;
			RealNamePollingUtils.stopPolling();
		}
	}
	
	/**
	 * 登陆成功标志
	 */
	private static boolean isLoginSuccessful = false;
	
	/**
	 * 游客切换账户成功标志
	 */
	private boolean switchFlag;
	/**
	 * sdk初始化
	 */
	public void initInterface(Context context, String appId, String appKey, InitListener listener) {

		// The Context is cast to Activity, so any other Context type throws here. InitData.init
		// runs only after READ_PHONE_STATE is granted; on denial there is only a toast, and
		// initListener is never called.
		mActivity = (Activity) context;
		initListener = listener;
		
		final InitData initData = new InitData(context, appId, appKey);

		PermissionsUtil.requestPermissionAndRejectRemind(mActivity, Manifest.permission.READ_PHONE_STATE,
				"获取该权限是为了提升您的游戏体验，禁止权限后将无法继续游戏", new PermissionsUtil.IOnPermissionCallback() {
					@Override
					public void onPermissionGranted() {
						Log.i("初始化授权", "onPermissionGranted: READ_PHONE_STATE 成功");
						initData.init();
					}

					@Override
					public void onPermissionDenied() {
						ToastUtil.toastMsg(mActivity, "您已取消权限获取，如需继续，请重新打开游戏");
					}
				});

	}

	/**
	 * sdk初始化，使用配置中的 appId 和 appKey
	 */
	public void initInterface(Context context, InitListener listener) {

		// Same flow as the overload above, but it asks for WRITE_EXTERNAL_STORAGE and reads appId
		// and appKey from AppConfig, so those must be filled before this call.
		mActivity = (Activity) context;
		initListener = listener;
		
		final InitData initData = new InitData(context, AppConfig.appId, AppConfig.appKey);

		PermissionsUtil.requestPermissionAndRejectRemind(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				"获取该权限是为了提升您的游戏体验，禁止权限后将无法继续游戏", new PermissionsUtil.IOnPermissionCallback() {
					@Override
					public void onPermissionGranted() {
						initData.init();
					}

					@Override
					public void onPermissionDenied() {
						ToastUtil.toastMsg(mActivity, "您已取消权限获取，如需继续，请重新打开游戏");
					}
				});

	}

	/**
	 * 登录
	 * @param activity 当前上下文
	 * @param listener 登陆接口
	 */
	public void login(Activity activity, LoginListener listener) {

		// The listener is stored only when startToInvokeLogin is finally reached. If the update or
		// notice step never reports success, no login screen opens and the listener is not kept.
		checkNoticeAndUpdate(activity, listener);
	}

	/**
	 * 真实启动登录流程
	 * @param mActivity
	 * @param loginListener
	 */
	private void startToInvokeLogin(Activity mActivity, LoginListener loginListener) {
		// Picks the screen to open. LoginActivity is used when already logged in or when
		// switchFlag is false. Otherwise SwitchAccountActivity opens with showPage 1 if saved
		// switch users exist. Example: after a LOGOUT, isLoginSuccessful is false and switchFlag
		// is true, so with two saved users the switch screen opens. overridePendingTransition(0,
		// 0) removes the transition animation.
		this.mActivity = mActivity;
		LSDK.loginListener = loginListener;
		Intent intent = null;

		if (isLoginSuccessful || !this.switchFlag) {
			intent = new Intent(mActivity, LoginActivity.class);
		} else {
			List<LoginUser> loginUsers = SharedPreUtil.readSwitchUsers();
			if (loginUsers != null && loginUsers.size() > 0) {

				intent = new Intent(mActivity, SwitchAccountActivity.class);
				intent.putExtra("showPage", 1);
			} else {
				intent = new Intent(mActivity, LoginActivity.class);
			}

		}
		mActivity.startActivity(intent);
		mActivity.overridePendingTransition(0, 0);
	}

	/**
	 * Filled through setInitDaoForCheckNoticeAndUpdate. While it is null, login skips both the
	 * update and the notice checks.
	 */
	private InitDao mInitSuccessReturnInitDao = null;


	/**
	 * 检查更新补丁和内容弹框
	 */
	private void checkNoticeAndUpdate(final Activity context, final LoginListener
			listener) {
		if (mInitSuccessReturnInitDao == null) {
			startToInvokeLogin(context, listener);
			return;
		}
		// getUpdate() must be non-null once an InitDao is set. An empty status or "0" goes
		// straight to the notice check. Any other value goes to UpdateNoticeLogic, and the flow
		// continues only when its callback reports "success".
		final UpdateDao update = mInitSuccessReturnInitDao.getUpdate();
		String updateStatus = update.getUpdate();
		if (!TextUtils.isEmpty(updateStatus)) {
			if (updateStatus.equals("0")) {
				checkNotice(context, listener);
			} else {
				UpdateNoticeLogic updateNoticeLogic = new UpdateNoticeLogic
						(context);
				updateNoticeLogic.decideUpdate(update, new UpdateNoticeLogic.InitListener() {
					@Override
					public void onSting(String str) {
						if (str != null && "success".equals(str)) {
							checkNotice(context, listener);
						}
					}
				});
			}
		} else {
			checkNotice(context, listener);
		}
	}

	private void checkNotice(final Activity context, final LoginListener
			listener) {
		NoticeDao notice = mInitSuccessReturnInitDao.getNotice();
		// The notice dialog is shown only when getNotice() returns 0. Login continues only after
		// that dialog's callback reports "success".
		if (notice != null && notice.getNotice() == 0) {
			NoticeLogic noticeLogic = new NoticeLogic(context);
			noticeLogic.noticeShow(notice.getContent(), new NoticeLogic.InitListener() {
				@Override
				public void onSting(String str) {
					if (str != null && "success".equals(str)) {
						startToInvokeLogin(context, listener);
					}
				}
			});
		} else {
			startToInvokeLogin(context, listener);
		}
	}



	public void setInitDaoForCheckNoticeAndUpdate(InitDao mInitDao) {
		this.mInitSuccessReturnInitDao = mInitDao;
	}


	private BaseAccountActivity accountActivity;

	/**
	 * Kept so that a REMOTE_LOGIN message can close this account screen.
	 */
	public void setLogoutListener(BaseAccountActivity accountActivity) {
		this.accountActivity = accountActivity;
	}

	/**
	 * 充值
	 * @param activity 当前上下文
	 * @param paymentInfo 充值内容信息
	 */
	public void payment(Activity activity, PaymentInfo paymentInfo) {
		// mActivity is updated before validation, so later callbacks use this Activity even when
		// the payment is rejected. Rejection shows a toast for a null info and a dialog for
		// missing fields, and PayData is not created in either case.
		this.mActivity = activity;

		if (paymentInfo == null) {
			ToastUtil.toastMsg(activity, "充值接口 PaymentInfo 对象不能为null ");
			return;
		}
		if(checkPaymentInfoNoEnough(activity,paymentInfo)){
			return;
		}

		final PayData paydata = new PayData(activity);
		paydata.pay(activity, paymentInfo);
	}

	/**
	 * 充值接口 充值信息校验,涉及到回传信息,缺失信息无法进行充值.
	 * @param paymentInfo
	 * @return
	 */
	private boolean checkPaymentInfoNoEnough(Activity activity,PaymentInfo paymentInfo) {
		// Every empty field adds its own line, so one dialog lists all the gaps. TextUtils.isEmpty
		// treats null and "" as missing, which is why the hints ask for a default of 0. Example:
		// empty RoleId and Vip give the header, two lines and the retry hint, and the method
		// returns true.
		boolean showDialogAndFinish = false;

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("充值接口参数缺失:\n ");

		if (TextUtils.isEmpty(paymentInfo.getUserCode())) {
			stringBuffer.append("请传入用户ID(UserCode)");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getRoleId())) {
			stringBuffer.append("请传入角色id(RoleId)");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getRoleName())) {
			stringBuffer.append("请传入角色名(RoleName)");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getServerId())) {
			stringBuffer.append("请传入区服id(ServerId)");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getServerName())) {
			stringBuffer.append("请传入区服名称(ServerName)");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getLevel())) {
			stringBuffer.append("请传入角色等级(Level),无则传入默认值 0");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getVip())) {
			stringBuffer.append("请传入vip等级(Vip),无则传入默认值 0");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getCurrency())) {
			stringBuffer.append("请传入元宝余额(Currency),无则传入默认值 0");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(paymentInfo.getBalance())) {
			stringBuffer.append("请传入游戏币余额(Balance),无则传入默认值 0");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}

		if (showDialogAndFinish) {
			// The buffer always holds at least the header here, so the dialog shows whenever any
			// field is missing.
			if(!TextUtils.isEmpty(stringBuffer.toString())){
				DialogUtil.showTipTwoDialog(activity, stringBuffer.append("请补全参数后重试").toString(), null, "确定");
			}
		}
		return showDialogAndFinish;
	}

	public void exit(final Activity activity, final ExitListener exitlistener) {

		// The floating view is hidden while the exit dialog is up, unless DialogUtil.isensure is
		// set.
		if (!DialogUtil.isensure) {
			FloatManger.getInstance().hideFloatingView();
		}
		// The dialog is built once and reused until it is dismissed, which resets the field to
		// null.
		if (exitdialog == null) {
			exitdialog = new ExitDialog(activity, MResources.resourceId(activity,"OkGame_Dialog_theme", "style"),
					new ExitDialog.ExitDialoglistener() {

						@Override
						public void onClick(View v) {
							// Button ids are looked up by resource name at click time. A click on
							// any other view skips both branches and only dismisses the dialog.
							if (v.getId() == MResources.resourceId(activity,"dialog_exit", "id")) {
								/**
								 * 注销代表退出账号 所以将token 置空
								 */
                                if (AppConfig.openJrtt){
    								// The AppLog user id is cleared only when the openJrtt switch
    								// is on.
    								AppLog.setUserUniqueID(null);
    							}
								resetPollingStatus();
								OnLineUser.getInstance().shutDown();
								exitlistener.ExitSuccess("exit");

							} else if (v.getId() == MResources.resourceId(activity,"dialog_cancel", "id")) {
								exitlistener.fail("fail");
								if (isLoginSuccessful && !DialogUtil.isensure) {
									FloatManger.getInstance().showFloatingView();
								}
							}
							// dismiss() also fires the dismiss listener below, so on the exit path
							// the floating view can reappear if the login flag is still set and
							// isensure is false.
							exitdialog.dismiss();
							exitdialog = null;

						}
					});
			// Covers every way the dialog closes, including back key or outside touch. It restores
			// the floating view for a logged-in session and clears the field.
			exitdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (isLoginSuccessful && !DialogUtil.isensure) {
						FloatManger.getInstance().showFloatingView();
					}
					exitdialog = null;
				}
			});
		}
		exitdialog.show();
	}

	/********************** 辅助功能 **********************/

	public void setUserListener(UserApiListenerInfo userApiListener) {
		// Must be set before any LOGOUT message is handled, since the handler calls onLogout on
		// it.
		userlistenerinfo = userApiListener;
	}
	
	/**
	 * 玩家信息传递接口，因接口内存在逻辑判断，所以 登陆成功后才会去上传用户信息（包括渠道方）
	 * @param activity 当前上下文
	 * @param extraDataInfo 上传的信息
	 */
	public void setExtData(Activity activity, ExtraDataInfo extraDataInfo) {

		// Returns silently when activity is null or nobody is logged in. Only an empty scene id
		// gets a dialog before validation.
		if (activity == null) {
			return;
		}

		if (extraDataInfo == null) {
			ToastUtil.toastMsg(activity, "玩家信息接口 ExtraDataInfo 对象不能为null ");
			return;
		}

		if(!isLoginSuccessful){
			return;
		}

		if(TextUtils.isEmpty(extraDataInfo.getScene_Id())){
			DialogUtil.showTipTwoDialog(activity, "玩家信息接口未传入 scene_id，请确保传入正确的场景。", null, "确定");
			return;
		}

		boolean checkParameterNecessaryBySceneId = false;
		// Scene ids are compared case-sensitively. Only these three scenes need every role field;
		// any other scene uploads whatever fields are set. Example: "levelUp" with an empty Level
		// shows a dialog naming Level, and nothing is uploaded.
		if(extraDataInfo.getScene_Id().equals("enterServer") || extraDataInfo.getScene_Id().equals("createRole") || extraDataInfo.getScene_Id().equals("levelUp")){
			checkParameterNecessaryBySceneId = true;
		}else{
			checkParameterNecessaryBySceneId = false;
		}
		if(checkParameterNecessaryBySceneId){
			if(checkExtraDataInfoNoEnough(activity,extraDataInfo)){
				return;
			}
		}
		// Power is not in the required list, so an empty value is filled with "0" instead of being
		// rejected.
		if(TextUtils.isEmpty(extraDataInfo.getPower())){
			extraDataInfo.setPower("0");
		}
		
	  
		new ExtraData().setExtraData(activity, extraDataInfo);
		
		//登陆成功 需要记录角色信息
		if(extraDataInfo.getScene_Id().equals("enterServer") && AppConfig.onLineTime > 0){
			// The role is recorded for online-time reporting only on enterServer and only when
			// AppConfig.onLineTime is positive. The name comes from the user UserManager saved at
			// login.
			OnLineUser.getInstance().setContext(activity);
			OnLineUser.getInstance().saveOnLineRoleInfo(extraDataInfo.getServerId(),extraDataInfo.getServerName(),extraDataInfo.getRoleId(),extraDataInfo.getRoleName(), UserManager.getInstance().getUser().getUserName());
		}
	}

	/**
	 * 角色退出：停止该角色的在线时长上报，下次 enterServer 重新记录
	 */
	public void roleOut() {
		// LOGINFAIL and LOGOUT do the same reset in the handler.
		OnLineUser.getInstance().resetAlreadySave();
	}
	
	
	/**
	 * 玩家信息校验,涉及到回传信息,缺失信息无法进行设置.
	 * @param extraDataInfo
	 * @return
	 */
	private boolean checkExtraDataInfoNoEnough(Activity activity,ExtraDataInfo extraDataInfo) {
		// Same pattern as the payment check, with an extra UserCode and Scene_Id line. It returns
		// true and shows one dialog when any field is empty.
		boolean showDialogAndFinish = false;
		
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("玩家信息接口参数缺失:\n");
		
		if (TextUtils.isEmpty(extraDataInfo.getUserCode())) {
			stringBuffer.append("请传入用户ID(UserCode)");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}

		if (TextUtils.isEmpty(extraDataInfo.getScene_Id())) {
			stringBuffer.append("请传入场景id(Scene_Id)");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		
		if (TextUtils.isEmpty(extraDataInfo.getRoleId())) {
			stringBuffer.append("请传入角色id(RoleId)");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(extraDataInfo.getRoleName())) {
			stringBuffer.append("请传入角色名(RoleName)");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(extraDataInfo.getServerId())) {
			stringBuffer.append("请传入区服id(ServerId)");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(extraDataInfo.getServerName())) {
			stringBuffer.append("请传入区服名称(ServerName)");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(extraDataInfo.getLevel())) {
			stringBuffer.append("请传入角色等级(Level),无则传入默认值 0");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(extraDataInfo.getVip())) {
			stringBuffer.append("请传入vip等级(Vip),无则传入默认值 0");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(extraDataInfo.getCurrency())) {
			stringBuffer.append("请传入元宝余额(Currency),无则传入默认值 0");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}
		if (TextUtils.isEmpty(extraDataInfo.getBalance())) {
			stringBuffer.append("请传入游戏币余额(Balance),无则传入默认值 0");
			stringBuffer.append("\n");
			showDialogAndFinish = true;
		}

		if (showDialogAndFinish) {
			if(!TextUtils.isEmpty(stringBuffer.toString())){
				stringBuffer = stringBuffer.append("请补全参数后重试");
				DialogUtil.showTipTwoDialog(activity, stringBuffer.toString(), null, "确定");
			}
		}
		return showDialogAndFinish;
	}

	/**
	 * Static one-shot switch. setWelcome(true) arms the cover, and startWelcome clears it after
	 * use, so the cover shows once for each arming.
	 */
	private static boolean iswelcom = false;

	public void setWelcome(boolean showWelcome) {
		iswelcom = showWelcome;
	}

	/**
	 * 开屏动画
	 * @param activity
	 */
	public void startWelcome(Activity activity) {

		if (iswelcom) {
			// The cover layout is added on top of the decor view. Its empty click listener
			// consumes taps so the game underneath gets none. AlphaAnimation from 1 to 1 keeps it
			// fully opaque and works as a 3000 ms timer, and its end removes the cover.
			final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
			final ViewGroup coverView = (ViewGroup) activity.getLayoutInflater()
					.inflate(MResources.resourceId(activity,"l_wecome", "layout"), null);

			decorView.addView(coverView);

			coverView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			AlphaAnimation coverAnimation = new AlphaAnimation(1f, 1f);
			coverAnimation.setDuration(3000);
			coverAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					coverView.clearAnimation();
					decorView.removeView(coverView);
				}
			});
			coverView.startAnimation(coverAnimation);
			iswelcom = false;

		}
	}

	/**
	 * 获取渠道标识
	 */
	public String getAgent(final Activity activity) {
		// Reads the "okAgent" meta-data value through LUtils.getMeteData.
		return LUtils.getMeteData(activity, "okAgent");
	}

	/**
	 * 复合渠道获取渠道标识
	 */
	public String getFuseAgent(final Activity activity, String key) {
		// An empty key gives a toast and "" instead of a lookup.
		if (TextUtils.isEmpty(key)) {
			ToastUtil.toastMsg(activity,"请传入要获取的参数名");
			return "";
		}
		return LUtils.getMeteData(activity, key);
	}

	/**
	 * 获取SDK版本号
	 */
	public String getVersion() {

		// Uses the application context, so no Activity is needed. When the meta-data is absent or
		// empty, the fallback "5.4" is returned.
		final String okSdkVersion = LUtils.getMeteData(LApplication.getAppContext(), "okSdkVersion");
		if (!TextUtils.isEmpty(okSdkVersion)) {
			return okSdkVersion;
		}
		return "5.4";
	}

	/**
	 * 用户是否登录
	 */
	public boolean getLoginState() {
		// Reads the login state from the UserManager user, not from the isLoginSuccessful flag set
		// by the handler.
		return UserManager.getInstance().getUser().isLogin();
	}

	/**
	 * 处理登陆返回
	 * @param msg
	 */
	private void dispatchKeyLogin(LoginDao msg) {

		// Applies a server login reply. Flags in LoginDao use 0 for yes, and each one is copied
		// into AppConfig. The method saves the user, starts the float service, marks the session
		// logged in, picks the real-name branch, then posts LOGINSUCCESS. Any exception is
		// printed, and LOGINSUCCESS is skipped if it happens before that point.
		if (msg == null) return;

		try {

			// Closes every tracked Activity, including the login screens that produced this reply.
			ActivityListUtil.clearAllActivity();

			/**
			 * 重置实名状态 为1,保证重新调用登陆接口后，玩家在没有输入账号或者登出时候，轮训检测能够跳弹框
			 *
			 * 重置未成年禁止游戏，-1表示没有进行登陆过程，所以未成年值进行项目没有执行时候的一个初始化状态
			 */
			setRealAtPresent(1);
			// The real-name state restarts at 1 (not real-named), and the adult state restarts at
			// -1 until the backend value arrives.
			setAdultAtPresent(-1);

			// Only the flags are reset here. With them false, callVisitorPolling and
			// notifyRealNameCallback can start a timer again for the new session.
			isVisitorTimerIsRunning = false;
			isMinorTimerIsRunning = false;

			//是否已实名
			if (msg.getIDCard() == 0) {//0表示已实名
				AppConfig.isIDCard = true;
			} else {
				AppConfig.isIDCard = false;
			}

			//一键登录
			if (msg.getOneKey() == 0) {//0表示一键过，1表示一键没过
				AppConfig.isOneKey = true;
			} else {
				AppConfig.isOneKey = false;
			}

			//是否有绑定手机号，0：有绑定 1：没有绑定
			if (msg.getMobile() == 0) {
				AppConfig.isBindPhone = true;
				AppConfig.userPhone = msg.getMobileNum();
			} else {
				AppConfig.isBindPhone = false;
			}
			//保存当前用户登录信息
			if (!TextUtils.isEmpty(msg.getUserName())) {
				// userName is preferred, with accountName as the fallback when it is empty. The
				// same choice at 816 sets the name reported to the game.
				UserManager.getInstance().saveUser(msg.getUserName(), msg.getPassword(), msg.getUserCode());
			} else {
				UserManager.getInstance().saveUser(msg.getAccountName(), msg.getPassword(), msg.getUserCode());
			}
			AppConfig.account = msg.getAccountName();
			AppConfig.userCode = msg.getUserCode();
			AppConfig.password = msg.getPassword();
			AppConfig.EncryptToken = msg.getSecretToken();
			//开启全局服务
			FloatManger.getInstance().intentService(mActivity);

			LoginMessageInfo loginMessageInfo = new LoginMessageInfo();
			loginMessageInfo.setUserCode(msg.getUserCode());
			if (TextUtils.isEmpty(msg.getUserName())) {
				loginMessageInfo.setUserName(msg.getAccountName());
			} else {
				loginMessageInfo.setUserName(msg.getUserName());
			}

			loginMessageInfo.setLoginToken(msg.getLoginToken());

			//标记当前处于登陆状态
			isLoginSuccessful = true;
			// The session is marked logged in before the real-name branch, so the polling and
			// dialogs started there see a logged-in state.
			AppConfig.isLogout = false;

			//标记当前是否需要进行实名制
			if (msg.getShouldRealNameValidate() == 0){
				AppConfig.isHadToRealNameRegister = true;
			}else {
				AppConfig.isHadToRealNameRegister = false;
			}

			// Real-name prompting happens only when the backend requires it and the account has no
			// ID card. A fast-login flag of "1" marks the user as a visitor.
			if (AppConfig.isHadToRealNameRegister && !AppConfig.isIDCard) {
				//判断 是否是快速登陆账号,1表示是
				if (!msg.getIsFastLogin().equals("1")) {
					AppConfig.VISITOR = false;
				} else {
					AppConfig.VISITOR = true;
				}

				/**
				 * 回调 通知玩家非实名
				 */
				notifyNotRealNameCallback();

				/**
				 * 根据 AppConfig.VISITOR 标识 进行判断区分显示提示，类型有两种！
				 * 游客类型和非游客类型，如果游客类型，则提示是否要注册，对应取消 则启动timer轮询白名单检测，确定则启动实名制
				 * 如果是非游客类型，则提示确定，和直接进行实名制启动
				 */
				if (mActivity != null) {
					// Visitors get a register-or-cancel dialog. Other users get a confirm-only
					// dialog.
					if (AppConfig.VISITOR) {
						showRealNameSuggestion(AppConfig.fastGameLoginSuggestion, true);
					}else {
						showRealNameSuggestion(AppConfig.noticeContentOfValidate, false);
					}
				}
			} else {
				/**
				 * 回调 通知玩家实名
				 */
				notifyRealNameCallback(msg.getAdult());
			}
			// Posted in both real-name branches. The listener receives it after this method
			// returns, through the handler queue.
			send(LOGINSUCCESS, loginMessageInfo);

			// The ad-tracking helper is created on first login and reused for every later login.
			if(mGdtAndJrttUtil == null){
				mGdtAndJrttUtil = new GdtAndJrttUtil();
			}
			mGdtAndJrttUtil.gdtAndJrttRegisterAndLogin(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Both confirm buttons open BaseAccountActivity with showingType 9 and FLAG_ACTIVITY_NEW_TASK.
	 * Only the visitor dialog has a cancel button, which starts visitor polling.
	 */
	private void showRealNameSuggestion(final String suggestionContent,final boolean isVisitor) {
		if (isVisitor) {//游客提示
			DialogUtil.showTipDialog(mActivity, suggestionContent, new DialogUtil.OnCustomTipListener() {

				@Override
				public void ensure() {
					Intent intent = new Intent(mActivity, BaseAccountActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("showingType", 9);//未实名 实名界面展示
					mActivity.startActivity(intent);
				}

				@Override
				public void cancel() {
					callVisitorPolling();
				}
			}, "确定", "取消",false);
		} else {//非游客
			DialogUtil.showTipTwoDialog(mActivity, suggestionContent, new DialogUtil.OnTipEnsureListener() {

				@Override
				public void ensure() {
					Intent intent = new Intent(mActivity, BaseAccountActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("showingType", 9);//未实名 实名界面展示
					mActivity.startActivity(intent);
				}
			}, "确定",false);
		}
	}

	/**
	 * May be called from any thread, because the work is moved onto mActivity's UI thread; nothing
	 * happens while mActivity is null. It stops polling, clears the visitor and timer flags, and
	 * uses a default text when message is empty.
	 */
	public void kickOffLine(final String message) {
		if(mActivity != null){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppConfig.VISITOR = false;
					RealNamePollingUtils.stopPolling();
					//重置游客Timer标识
					isVisitorTimerIsRunning = false;

					//重置未成年Timer标识
					isMinorTimerIsRunning = false;

					String offLineMessage = TextUtils.isEmpty(message)?"游戏在线时长已超过限制，如需继续请前往实名认证！" : message;

					 // A real-named user (0) can only confirm, which logs out. Anyone else can
					 // open the real-name screen or cancel, and cancel logs out.
					 if (mRealAtPresent == 0) {

                        DialogUtil.showTipTwoDialog(mActivity, offLineMessage, new DialogUtil.OnTipEnsureListener() {

                            @Override
                            public void ensure() {
                                getInstance().send(LOGOUT,"logout");
                            }
                        }, "确定");
                    }else {
                        DialogUtil.showTipDialog(mActivity, offLineMessage, new DialogUtil.OnCustomTipListener() {

                            @Override
                            public void ensure() {
                                Intent intent = new Intent(mActivity, BaseAccountActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("showingType", 9);//未实名 实名界面展示
                                mActivity.startActivity(intent);
                            }

                            @Override
                            public void cancel() {
                                getInstance().send(LOGOUT,"logout");
                            }
                        }, "确定", "取消",false);
                    }
				}
			});
		}

	}


	/**
	 * 游客轮询是否在运行
	 */
	private boolean isVisitorTimerIsRunning = false;

	/**
	 * 建议 只能由 游客 用户触发定时器，设置监听的标志位为true
	 */
	public void callVisitorPolling() {
		// A timer starts only when none is running, AppConfig.REALRESTRICTION is positive, the
		// backend requires real names and the user is a visitor. The flag is set only after a
		// start, so repeat calls do nothing. Example: REALRESTRICTION 0 never starts a timer.
		if (!isVisitorTimerIsRunning) {
			Log.i("polling ....", "callVisitorPolling ");
			if (AppConfig.REALRESTRICTION > 0) {
				/**
				 * 真正的开启定时器的时候  才将标识变为 true
				 */
				if (AppConfig.isHadToRealNameRegister) {//后台是否开启实名制，需要玩家实名
					if (AppConfig.VISITOR){//如果是游客
						RealNamePollingUtils.startPolling(AppConfig.REALRESTRICTION);
						isVisitorTimerIsRunning = true;
					}
				}
			}
		}
	}

	/**
	 * dispatchKeyLogin resets this to 1, notifyRealNameCallback sets 0, and kickOffLine reads it
	 * to choose its dialog.
	 */
	private int mRealAtPresent = 1;//表示当前实名状态  默认1表示非实名，0表示实名

	/**
	 * Holds the backend adult value passed to notifyRealNameCallback, and stays -1 after login
	 * until that call.
	 */
	private int mAdultAtPresent = 1;//表示是否属于未成年 0 成人   1 未成年   -1 表示没有进行


	public void setRealAtPresent(int mRealAtPresent) {
		this.mRealAtPresent = mRealAtPresent;
	}

	public int getRealAtPresent() {
		return this.mRealAtPresent;
	}

	public void setAdultAtPresent(int adultAtPresent) {
		this.mAdultAtPresent = adultAtPresent;
	}

	public int getAdultAtPresent() {
		return this.mAdultAtPresent;
	}


	/**
	 * 后台未进行实名
	 */
	public void notifyNotRealNameCallback() {
		// The callback reads the uid from UserManager, so the user must already be saved;
		// dispatchKeyLogin saves it before calling this.
		setRealAtPresent(1);
		if(mRealNameCallback != null){
			mRealNameCallback.notRealName(UserManager.getInstance().getUser().getUid());
		}
	}

	/**
	 * 后台已经进行实名
	 * @param isAdult 0 表示成人 1 表示未成年
	 *
	 */
	public void notifyRealNameCallback(int isAdult) {
		// For a minor (1), the minor timer starts under the same REALRESTRICTION and backend
		// conditions as the visitor timer, and the flag stops it from starting twice.
		setRealAtPresent(0);
		setAdultAtPresent(isAdult);
		if(mRealNameCallback != null){
			mRealNameCallback.realName(UserManager.getInstance().getUser().getUid(), isAdult);
		}

		/**
		 * 后台返回实名且是未成年  则 开启定时器再次进行校验
		 */
		if (isAdult == 1) {
			if (!isMinorTimerIsRunning) {
				if (AppConfig.REALRESTRICTION > 0 && AppConfig.isHadToRealNameRegister) {//后台是否开启实名制，需要玩家实名
					RealNamePollingUtils.startPolling(AppConfig.REALRESTRICTION);
					isMinorTimerIsRunning = true;
				}
			}

		}
	}


	/**
	 * 未成年用户和游客用户错开管理轮询
	 */
	private boolean isMinorTimerIsRunning = false;


	/**
	 * 游客已实名或者当前是 未成年
	 * @param showingType 0 停止未成年轮询，1 开启未成年轮询
	 */
	public void callValidMonitorPolling(int showingType) {

		// Does nothing unless the restriction is active. A running visitor timer is always stopped
		// first. Then 0 stops the minor timer and 1 starts it; other values only stop the visitor
		// timer. Example: a visitor verified as a minor calls with 1, so the visitor timer stops
		// and the minor timer starts with the same interval.
		if (AppConfig.REALRESTRICTION > 0 && AppConfig.isHadToRealNameRegister) {
			Log.i("polling ....", "callValidMonitorPolling: " + showingType);
			/**
			 * 如果当前是游客用户的真正实名行为  则标识跟着改变
			 */
			if (isVisitorTimerIsRunning) {
				RealNamePollingUtils.stopPolling();
				isVisitorTimerIsRunning = false;
			}
			switch (showingType) {
				case 0:
					//实名通过
					if (isMinorTimerIsRunning) {
						RealNamePollingUtils.stopPolling();
						isMinorTimerIsRunning = false;
					}
					break;
				case 1:
					// 未成年
					if (!isMinorTimerIsRunning) {
						RealNamePollingUtils.startPolling(AppConfig.REALRESTRICTION);
						isMinorTimerIsRunning = true;
					}
					break;
			}
		}
	}


	//摇动手机 监听
	private static SensorManager sensorManager;
	/**
	 * Registered in onCreate and removed in onDestroy. Shakes reach the handler as
	 * SHAKE_THE_PHONE.
	 */
	private ShakeSensorEventListener shakeSensorEventListener;//摇动手机监听类

	/**
	 * 开工
	 */
	public void onCreate(final Activity activity) {
		// Sensor setup is wrapped in a try, so a failure only prints and the OAID and database
		// setup still run.
		try {
			sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			shakeSensorEventListener = new ShakeSensorEventListener();
			sensorManager.registerListener(shakeSensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//初始化 oaid
		MiitHelper miitHelper = new MiitHelper(mCallback);
		// The device id lookup reports through mCallback, which writes the results into AppConfig.
		miitHelper.getDeviceIds(activity.getBaseContext());

		//提前创建数据库
		DBManager.getInstance(activity);
	}

	public void onRestart(Activity activity) {

	}

	/**
	 * 可见
	 */
	public void onStart(Activity activity) {

	}

	/**
	 * 获取焦点
	 */
	public void onResume(Activity activity) {

		//显示浮标
		if(isLoginSuccessful){
			// The floating view returns on resume only for a logged-in session. START_APP is
			// logged only when the openGdt switch is on.
			FloatManger.getInstance().showFloatingView();
		}

		if (AppConfig.openGdt){
			GDTAction.logAction("START_APP");
		}
	}

	/**
	 * 失去焦点
	 */
	public void onPause(Activity activity) {

		// The view stays hidden unless isensure is set. Dismissing both float dialogs keeps them
		// from surviving into the background.
		if (!DialogUtil.isensure) {
			FloatManger.getInstance().hideFloatingView();
		}
		//是否弹出的fragmentdialog提示框
		DialogUtil.dismissFloatMenuDialog();
		DialogUtil.dismissHideFloatDialog();
	}

	/**
	 * 不可见
	 */
	public void onStop(Activity activity) {
		if (!DialogUtil.isensure) {
			FloatManger.getInstance().hideFloatingView();
		}
		//是否弹出的fragmentdialog提示框
		DialogUtil.dismissFloatMenuDialog();
		DialogUtil.dismissHideFloatDialog();
	}

	public void onNewIntent(Intent intent) {

	}

	/**
	 * 销毁
	 */
	public void onDestroy(Activity activity) {
		// The unregister call is wrapped in a try because sensorManager is null if onCreate never
		// ran or failed before assigning it.
		FloatManger.getInstance().destroy(activity);
		try {
			sensorManager.unregisterListener(shakeSensorEventListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onWindowFocusChanged(boolean hasFocus) {

	}

	/**
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

		// Only the request code is forwarded. The helper is created lazily and shared with share
		// and wxPublicAccount.
		if ( mShareAndPublicUtil == null){
			mShareAndPublicUtil = new ShareAndPublicUtil();
		}
		mShareAndPublicUtil.shareCallBack(activity,requestCode);
	}

	public void closeChangeAccount(boolean isHideChangeAccount) {
		AppConfig.isHideChangeAccount = isHideChangeAccount;
	}

	/**
	 *  充值返回
	 */
	private PaymentUtil mPaymentUtil;
	private IPaymentCallback mPaymentCallback;
	/**
	 * The PaymentUtil helper is created on first use and shared with setIPaymentCallback.
	 */
	public void callbackPayResult() {
		if (mPaymentUtil == null){
			mPaymentUtil = new PaymentUtil();
		}
		mPaymentUtil.callbackPayResult();
	}
	public void setIPaymentCallback(IPaymentCallback callback) {
		if (mPaymentUtil == null){
			mPaymentUtil = new PaymentUtil();
		}
		// The stored callback is used only by actionForPaySuccess.
		mPaymentCallback = callback;
	}
	public void actionForPaySuccess(final String billNO) {
		// The result is dropped when either the Activity or the callback is missing; otherwise
		// paySuccess runs on the UI thread.
		if (mActivity == null || mPaymentCallback == null)return;

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPaymentCallback.paySuccess(billNO);
			}
		});

	}


	private ShareAndPublicUtil mShareAndPublicUtil;

	public void share(Activity activity,IShareCallback callback){
		if (mShareAndPublicUtil == null){
			mShareAndPublicUtil = new ShareAndPublicUtil();
		}
		// The lazily created helper is kept, so onActivityResult can pass share results to the
		// same instance.
		mShareAndPublicUtil.share(activity,callback);
	}

	public void wxPublicAccount(final Activity activity) {
		if (mShareAndPublicUtil == null){
			mShareAndPublicUtil = new ShareAndPublicUtil();
		}
		mShareAndPublicUtil.wxPublicAccount(activity);
	}

	/**
	 * 权限回调
	 *
	 * @param activity
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		// The game's Activity must forward its permission results here, or the PermissionsUtil
		// callbacks in initInterface never run.
		PermissionsUtil.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	/**
	 * 是否执行绑定流程回调
	 *
	 * @param activity
	 * @param title
	 * @param phoneStateCallback
	 */
	public void isBindPhone(final Activity activity,String title , final IPhoneStateCallback phoneStateCallback) {
		// Reads AppConfig.isBindPhone set at login. A bound phone only triggers the callback on
		// the UI thread. Otherwise a dialog with a default title shows, and confirm opens
		// BaseAccountActivity with showingType 5.
		if (AppConfig.isBindPhone) {
			if (phoneStateCallback != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						phoneStateCallback.hadBindPhone();
					}
				});
			}
		} else {
			DialogUtil.showTipDialog(activity, TextUtils.isEmpty(title)?"您的账号没有绑定手机，是否去绑定手机？":title, new DialogUtil.OnTipEnsureListener() {
				@Override
				public void ensure() {

					Intent intent = new Intent(activity, BaseAccountActivity.class);
					intent.putExtra("showingType", 5);// 绑定手机展示页面
					activity.startActivity(intent);
					activity.overridePendingTransition(0, 0);
				}
			});
		}

	}

	/**
	 * 跳转到Q群页面
	 *
	 * @param activity
	 * @param qGroupKey 群key
	 */
	public void addQGroup(Activity activity, String qGroupKey) {
		// The group key is appended to the deep link as given, without encoding. startActivity
		// throws when no app handles the link, and that case is caught and shown as a toast.
		Intent intent = new Intent();
		intent.setData(Uri
				.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qGroupKey));
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.toastMsg(activity, "您的手机未安装手Q或安装的版本不支持，请检查后再试");
		}
	}

	private IRealNameCallback mRealNameCallback = null;

	public void isReal(Activity activity,final IRealNameCallback realNameCallback){
		// The callback is only stored here. It is notified during the next login's real-name
		// decision, and a null clears it.
		this.mRealNameCallback = realNameCallback;
	}


	private void showNoticeActivity(String noticeStr){
	}


	/**
	 * Each id reported by MiitHelper is written to its AppConfig field and logged. The callback is
	 * created together with this object, so it exists before onCreate uses it.
	 */
	private final MiitHelper.AppIdsUpdater mCallback = new MiitHelper.AppIdsUpdater() {
		@Override
		public void OnOAIDIsSupport(@NonNull String isSupport) {
			AppConfig.IS_SUPPORT_OAID = isSupport;
			Log.i("MiitHelper", "OnOAIDIsSupport: " + isSupport);
		}

		@Override
		public void OnOAIDValid(@NonNull String oaid) {
			AppConfig.OAID = oaid;
			Log.i("MiitHelper", "OnOAIDValid: " + oaid);
		}

		@Override
		public void OnVAIDValid(@NonNull String vaid) {
			AppConfig.VAID = vaid;
			Log.i("MiitHelper", "OnVAIDValid: " + vaid);
		}

		@Override
		public void OnAAIDValid(@NonNull String aaid) {
			AppConfig.AAID = aaid;
			Log.i("MiitHelper", "OnAAIDValid: " + aaid);
		}
	};
	
	/**
	 * Created on the first login and reused for later logins.
	 */
	private GdtAndJrttUtil mGdtAndJrttUtil;
}
