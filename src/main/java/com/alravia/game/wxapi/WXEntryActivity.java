/*
 * Handles the WeChat SDK entry point for login: onCreate builds the shared IWXAPI client from a
 * manifest meta-data app id, hands it the launching intent and, when that intent carries the
 * ReqWxLogin extra, sends an auth request. WeChat's reply comes back through onResp, which passes
 * a successful authorization code to MainActivity. Every path ends in finish(), so the activity
 * only relays calls and responses.
 */
package com.alravia.game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alravia.game.MainActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{

	public static String ReqWxLogin = "ReqWxLogin";
	private static String TAG = "MicroMsg.WXEntryActivity";
	/**
	 * Static and created only in onCreate, so onNewIntent and auth() rely on onCreate having run
	 * first.
	 */
	private static IWXAPI api;
	private static WXEntryActivity instance = null;

	public static WXEntryActivity getInstance()
	{
		return instance;
	}

	@Override
	public void onReq(BaseReq req)
	{
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			break;
		default:
			break;
		}
		Log.d(TAG, "WX onReq|");
		// Every request type is ignored; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp)
	{
		Log.d(TAG, "WX onResp|" + resp.getType());

		switch (resp.getType()) {
		case ConstantsAPI.COMMAND_SENDAUTH:
			Log.d(TAG, "WX onResp|COMMAND_SENDAUTH");
			SendAuth.Resp newResp = (SendAuth.Resp) resp;
			String code = newResp.code;

			// The authorization code is forwarded to MainActivity under the N2J_WX_CODE message
			// name, only when the user agreed; a cancel or denial carries no code.
			if (newResp.errCode == BaseResp.ErrCode.ERR_OK) {
				MainActivity.getInstance().sendN2JMsg("N2J_WX_CODE", code);
			}

			break;
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		Log.d(TAG, "WXEntryActivity onCreate");
		// A null id is still passed on when the meta-data is missing.
		String appId = getAppCfg("WXSDK_APPID");

		api = WXAPIFactory.createWXAPI(this, appId, true);
		api.registerApp(appId);
		api.handleIntent(intent, this);

		// 如果是微信授权登录请求，简化流程直接过去
		if (intent.hasExtra(ReqWxLogin)) {
			auth();
		}

		instance = this;
		// The activity finishes as soon as it is created; later WeChat replies reach it through
		// onNewIntent.
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent() calls return this one rather than the
		// launching intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	public void auth()
	{
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "none";

		api.sendReq(req);
	}

	private String getAppCfg(String key)
	{
		ApplicationInfo appInfo = null;

		try {
			appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			return null;
		}

		String value = appInfo.metaData.getString(key);
		if (value != null) {
			return value;
		}

		// Bundle.getInt yields 0 for a missing or non-integer key, so an integer value of 0 also
		// counts as absent; an integer 12345 is returned as "12345".
		Integer intValue = appInfo.metaData.getInt(key);
		if (intValue != 0) {
			return "" + intValue;
		}

		return null;
	}

}
