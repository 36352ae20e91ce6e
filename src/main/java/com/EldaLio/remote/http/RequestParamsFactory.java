/*
 * Builds the key-value maps sent as request parameters for the SDK's server calls: init, login,
 * registration, account and phone binding, real-name checks, payment, bank cards, gift bags,
 * sharing and logs. Every builder except getDeviceParams starts from getBaseParams; many then pass
 * that same map through getDeviceParams to add device fields and the patch flag, and finally put
 * their own keys. The only shared state is the lazily created DeviceInfo. Values are held as
 * Objects, so a key may carry a String in one builder and an Integer or Boolean in another, and
 * several builders accept a Context they never read.
 */
package com.EldaLio.remote.http;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.LApplication;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.UnionCardDao;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.utils.DeviceInfo;
import com.EldaLio.utils.EmulatorCheckUtil;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.SharedPreUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RequestParamsFactory {
    /**
     * Created by the first getDeviceParams call and reused by every later call.
     */
    private static DeviceInfo deviceInfo;

    /**
     * Returns a new map on each call, so builders can add keys without affecting one another.
     * agent is joined with "" so it is stored as a String whatever its declared type, while gid
     * and gameVer are stored as AppConfig holds them. LApplication.getAppContext() must return a
     * context here, since its package name is read.
     */
    private static HashMap<String,Object> getBaseParams(){
        HashMap<String,Object> params = new HashMap<>();
        //手游唯一标识
        params.put("gid", AppConfig.appId);
        //游戏版本号
        params.put("gameVer",AppConfig.gameVer);
        //渠道标识
        params.put("agent", AppConfig.agent+"");
        //设备所在游戏的包名
        params.put("package",LApplication.getAppContext().getPackageName());

        return params;
    }

    /**
     * Adds device fields to the passed map in place and returns that same map, so callers may
     * reassign or ignore the result. Values joined with "" become Strings, which turns a null into
     * the text "null"; imei and imei2 are stored as returned, so they may be null.
     */
    public static HashMap<String,Object> getDeviceParams(Context context, HashMap<String,Object> params){
        if (deviceInfo == null){
            deviceInfo = new DeviceInfo();
        }

        params.put("udid",deviceInfo.getUuid() + "");
        params.put("mac",deviceInfo.getMac() + "");
        params.put("serial",deviceInfo.getSerialId() + "");
        params.put("imei",deviceInfo.getImei1());
        params.put("imei2",deviceInfo.getImei2());
        params.put("systemId",deviceInfo.getSystemId() + "");
        params.put("systemInfo",deviceInfo.getSystemInfo() + "");
        params.put("screen",deviceInfo.getScreen() + "");
        params.put("type","1");
        params.put("net",deviceInfo.getNetWorkType() + "");

        // patch compares the stored PATCH_SDK_VERSION (default "0") with the SDK version. Example:
        // manifest okSdkVersion "2.1" and stored "2.0" gives patch "1"; both "2.1" gives the
        // stored PATCH_DEX_VERSION, or 1 when unset.
        String patchSdkVersion = SharedPreUtil.getString(context,"PATCH_SDK_VERSION","0");
        String okSdkVersion = LUtils.getMeteData(LApplication.getAppContext(),"okSdkVersion");
        // Missing or empty manifest metadata falls back to AppConfig.LSDK_VER, so the comparison
        // below does not run on a null metadata value.
        if (TextUtils.isEmpty(okSdkVersion)){
            okSdkVersion = AppConfig.LSDK_VER;
        }
        // The two branches store different types: the String "1" on a mismatch, an Integer read
        // from preferences on a match.
        if (!okSdkVersion.equals(patchSdkVersion)){
            //版本不一致时上传 patch=1
            params.put("patch","1");
        }else {
            params.put("patch",SharedPreUtil.getInt(context,"PATCH_DEX_VERSION",1));
        }

        return params;
    }


    /**
     * Init request: base and device fields, then emulator-check results and the advertising
     * identifiers from AppConfig. The identifiers are read at call time, so they are only sent if
     * AppConfig holds them before this runs.
     */
    public static HashMap<String,Object> getInitParamsData(Context context) {
        HashMap<String,Object> params = getBaseParams();
        params = getDeviceParams(context,params);

        // Each check runs again on every call, and its result is stored without conversion.
        params.put("bluetoothNotEnable",EmulatorCheckUtil.notHasBlueTooth());
        params.put("lightSensorNotEnable",EmulatorCheckUtil.notHasLightSensorManager(LApplication.getAppContext()));
        params.put("isComputerCPU",EmulatorCheckUtil.checkIsNotRealPhone());
        params.put("isEmulator",EmulatorCheckUtil.isEmulator());

        params.put("oaid",AppConfig.OAID);
        params.put("vaid",AppConfig.VAID);
        params.put("aaid",AppConfig.AAID);
        params.put("is_support_oaid",AppConfig.IS_SUPPORT_OAID);
        params.put("oaid_sdk_init_code", AppConfig.OAID_SDK_INIT_CODE);

        return params;
    }

    /**
     * Like the code and fast login builders, this replaces a null context with the application
     * context, because getDeviceParams reads preferences through it; the other device builders
     * pass context on unchanged.
     */
    public static HashMap<String,Object> getLoginParamsData(Context context, String userName, String pwd) {
        HashMap<String,Object> params = getBaseParams();

        if (context == null){
            context = LApplication.getAppContext();
        }

        params = getDeviceParams(context,params);
        //用于登陆的用户名
        params.put("userName", userName);
        //用于登陆的密码
        params.put("password", pwd);

        return params;
    }

    /**
     * Verification-code login: base and device fields, then mobile, code and codeType exactly as
     * given.
     */
    public static HashMap<String,Object> getCodeLoginParamsData(Context context, String phone, String code, String type) {
        HashMap<String,Object> params = getBaseParams();

        if (context == null){
            context = LApplication.getAppContext();
        }

        params = getDeviceParams(context,params);
        //手机号
        params.put("mobile", phone);
        //验证码
        params.put("code", code);
        //验证码类型
        params.put("codeType", type);

        return params;
    }

    /**
     * Fast login carries no credentials, only base and device fields.
     */
    public static HashMap<String,Object> getFastLoginParamsData(Context context) {
        HashMap<String,Object> params = getBaseParams();

        if (context == null){
            context = LApplication.getAppContext();
        }

        params = getDeviceParams(context,params);

        return params;
    }

    /**
     * The openId argument is sent under the key extra, not openId.
     */
    public static HashMap<String,Object> getFuseLoginParamsData(Context context, String userId, String token, String userName, String openId) {
        HashMap<String,Object> params = getBaseParams();

        params = getDeviceParams(context,params);
        //融合登陆时所返回的用户id
        params.put("uid", userId);
        //用于判断是否有效的唯一标识
        params.put("token", token);
        //第三方账号的用户名
        params.put("userName", userName);
        //附加信息
        params.put("extra", openId);

        return params;
    }

    /**
     * isOneKeyRegister is stored as an Integer under oneKey, unlike the String fields around it.
     */
    public static HashMap<String, Object> getRegisterParamsData(Context context, String registerUserName, String password, int isOneKeyRegister) {
        HashMap<String,Object> params = getBaseParams();

        params = getDeviceParams(context,params);
        //用户名
        params.put("userName", registerUserName);
        //密码
        params.put("password", password);
        //是否一键注册
        params.put("oneKey", isOneKeyRegister);

        return params;
    }

    public static HashMap<String, Object> getPhoneRegisterParamsData(Context context, String phone, String password, String code) {
        HashMap<String,Object> params = getBaseParams();

        params = getDeviceParams(context,params);
        //手机号
        params.put("mobile", phone);
        //密码
        params.put("password", password);
        //验证码
        params.put("code", code);

        return params;
    }

    /**
     * Real-name submission adds no device fields, only base fields plus userCode, realName and
     * IDCard.
     */
    public static HashMap<String, Object> getIDCardParamsData(Context context, String userRealName, String userIdCardNum, String userCode) {
        HashMap<String,Object> params = getBaseParams();

    //用户id
        params.put("userCode",userCode);
    //真实姓名
        params.put("realName",userRealName);
        //身份证
        params.put("IDCard",userIdCardNum);

        return params;
    }

    public static HashMap<String, Object> getUserRealParamsData(Context context, String userCode) {
        HashMap<String,Object> params = getBaseParams();

        //用户id
        params.put("userCode",userCode);

        return params;
    }

    /**
     * Account binding sends no device fields, unlike phone binding and unbinding below.
     */
    public static HashMap<String, Object> getBindAccountParamsData(Context context, String userName, String pwd, String userCode) {
        HashMap<String,Object> params = getBaseParams();

        //用户id
        params.put("userCode",userCode);
        //用于登陆的用户名
        params.put("userName",userName);
        //用于登陆的密码
        params.put("password",pwd);

        return params;
    }

    public static HashMap<String, Object> getBindPhoneParamsData(Context context, String inputPhoneNum, String password, String code, String userCode) {
        HashMap<String,Object> params = getBaseParams();

        params = getDeviceParams(context,params);
        //用户id
        params.put("userCode", userCode);
        //手机号
        params.put("mobile", inputPhoneNum);
        //密码
        params.put("password", password);
        //验证码
        params.put("code", code);

        return params;
    }

    public static HashMap<String, Object> getUnBundlingPhoneParamsData(Context context, String inputPhoneNum, String code, String userCode) {
        HashMap<String,Object> params = getBaseParams();

        params = getDeviceParams(context,params);
        //用户id
        params.put("userCode", userCode);
        //手机号
        params.put("mobile", inputPhoneNum);
        //验证码
        params.put("code", code);

        return params;
    }

    /**
     * Password change sends base fields with userCode and both passwords, without device fields.
     */
    public static HashMap<String, Object> getPwdChangesPwdParamsData(Context context, String oldPwd, String newPwd, String userCode) {
        HashMap<String,Object> params = getBaseParams();

        //用户id
        params.put("userCode", userCode);
        //用于登陆的原密码
        params.put("passwordOld", oldPwd);
        //用于登陆的新密码
        params.put("passwordNew", newPwd);

        return params;
    }

    /**
     * The code type goes under the key type here but under codeType in getCodeLoginParamsData.
     */
    public static HashMap<String, Object> getVerifyParamsData(Context context, String inputPhoneNum, String type) {
        HashMap<String,Object> params = getBaseParams();

        //手机号
        params.put("mobile", inputPhoneNum);
        //验证码类型
        params.put("type", type);

        return params;
    }

    /**
     * Password reset by phone keys the new password as password, not passwordNew as in
     * getPwdChangesPwdParamsData.
     */
    public static HashMap<String, Object> getForgetPwdParamsData(Context context, String phone, String code, String newPwd) {
        HashMap<String,Object> params = getBaseParams();

         //手机号
        params.put("mobile", phone);
        //验证码
        params.put("code", code);
        //该账号的新密码
        params.put("password", newPwd);

        return params;
    }

    /**
     * Crash report: base and device fields plus the raw log text under log.
     */
    public static HashMap<String, Object> getCrashLogParamsData(Context context, String log) {
        HashMap<String,Object> params = getBaseParams();

        params = getDeviceParams(context,params);
        //崩溃日志
        params.put("log",log);

        return params;
    }

    /**
     * deviceParams is the same map as params. A null userCode is sent as the text "null", and
     * extraDataInfo must not be null.
     */
    public static HashMap<String, Object> getExtraParamsData(Context context, ExtraDataInfo extraDataInfo,String userCode) {
        // Role and server ids and names, sceneId and processId are copied as returned, while
        // roleTime, level, vip, balance, currency and power go through returnDataIfEmpty, so empty
        // or null values are sent as "0".
        HashMap<String,Object> params = getBaseParams();
        HashMap<String,Object> deviceParams = getDeviceParams(context,params);
        deviceParams.put("userCode",userCode + "");
        deviceParams.put("sceneId",extraDataInfo.getScene_Id());
        deviceParams.put("processId",extraDataInfo.getProcessId());
        deviceParams.put("roleId",extraDataInfo.getRoleId());
        deviceParams.put("roleTime",returnDataIfEmpty( extraDataInfo.getRoleTime()));
        deviceParams.put("roleName",extraDataInfo.getRoleName());
        deviceParams.put("serverId",extraDataInfo.getServerId());
        deviceParams.put("serverName",extraDataInfo.getServerName());
        deviceParams.put("level",returnDataIfEmpty(extraDataInfo.getLevel()));
        deviceParams.put("vip",returnDataIfEmpty(extraDataInfo.getVip()));
        deviceParams.put("balance",returnDataIfEmpty(extraDataInfo.getBalance()));
        deviceParams.put("currency",returnDataIfEmpty(extraDataInfo.getCurrency()));
        deviceParams.put("power",returnDataIfEmpty(extraDataInfo.getPower()));
        return deviceParams;
    }

    /**
     * Maps null or "" to "0" and returns any other value unchanged, e.g. null gives "0" and "12"
     * gives "12". A whitespace-only string counts as non-empty and is kept.
     */
    private static String returnDataIfEmpty(String value){
        if (!TextUtils.isEmpty(value)){
            return value;
        }
        return "0";
    }

    /**
     * Takes device fields through the application context rather than a caller-supplied one, so it
     * needs no Context argument. onLineUser must not be null; its fields are stored as returned.
     */
    public static HashMap<String, Object> getRoleOnLineParamsData(OnLineUser onLineUser,String userCode) {
        HashMap<String,Object> params = getBaseParams();
        HashMap<String,Object> deviceParams = getDeviceParams(LApplication.getAppContext(),params);
        deviceParams.put("userCode",userCode + "");
        deviceParams.put("roleId",onLineUser.getRoleId());
        deviceParams.put("roleName",onLineUser.getRoleName());
        deviceParams.put("serverId",onLineUser.getServerId());
        deviceParams.put("serverName",onLineUser.getServerName());
        deviceParams.put("userName",onLineUser.getUserName());
        return deviceParams;
    }

    /**
     * Payment order: the product id is sent under goodsCode. Only level, balance, currency and vip
     * default to "0" when empty; bill number, ids, names, extraInfo and partyName are stored as
     * returned, possibly null. paymentInfo must not be null.
     */
    public static HashMap<String, Object> getPamentParamsData(Context context, PaymentInfo paymentInfo,String userCode) {
        HashMap<String,Object> params = getBaseParams();
        HashMap<String,Object> deviceParams = getDeviceParams(context,params);
        deviceParams.put("userCode",userCode + "");
        deviceParams.put("billNo",paymentInfo.getBillNo());
        deviceParams.put("goodsCode",paymentInfo.getProductId());
        deviceParams.put("extraInfo",paymentInfo.getExtraInfo());

        deviceParams.put("serverId",paymentInfo.getServerId());
        deviceParams.put("serverName",paymentInfo.getServerName());
        deviceParams.put("roleName",paymentInfo.getRoleName());
        deviceParams.put("roleId",paymentInfo.getRoleId());
        deviceParams.put("level",returnDataIfEmpty(paymentInfo.getLevel()));
        deviceParams.put("balance",returnDataIfEmpty(paymentInfo.getBalance()));
        deviceParams.put("currency",returnDataIfEmpty(paymentInfo.getCurrency()));
        deviceParams.put("vip",returnDataIfEmpty(paymentInfo.getVip()));
        deviceParams.put("partyName",paymentInfo.getPartyName());
        return deviceParams;
    }

    /**
     * record is converted to a String for length, whereas getMyGiftBagListParamsData stores its
     * count as an Integer.
     */
    public static HashMap<String, Object> getPayRecordParamsData(Context context, String userCode, int record) {
        HashMap<String,Object> params = getBaseParams();
        //用户id
        params.put("userCode", userCode);
        //每页的记录数
        params.put("length", String.valueOf(record));

        return params;
    }

    /**
     * The Alipay, WeChat and spare pay builders produce identical maps: base fields plus userCode
     * and orderId, with no device fields.
     */
    public static HashMap<String, Object> getAliPayParamsData(Context context, String userCode, String orderId) {
        HashMap<String,Object> params = getBaseParams();
        //用户id
        params.put("userCode", userCode);
        //充值生成的唯一标识
        params.put("orderId", orderId);

        return params;
    }

    public static HashMap<String, Object> getWechatPayParamsData(Context context, String userCode, String orderId) {
        HashMap<String,Object> params = getBaseParams();
        //用户id
        params.put("userCode", userCode);
        //充值生成的唯一标识
        params.put("orderId", orderId);

        return params;
    }

    public static HashMap<String, Object> getSparePayParamsData(Context context, String userCode, String orderId) {
        HashMap<String,Object> params = getBaseParams();
        //用户id
        params.put("userCode", userCode);
        //充值生成的唯一标识
        params.put("orderId", orderId);

        return params;
    }

    public static HashMap<String, Object> getUnionInfoParamsData(Context context, String userCode) {
        HashMap<String,Object> params = getBaseParams();
        //用户id
        params.put("userCode", userCode);
        return params;
    }

    /**
     * Adds the card details from dao, which must not be null; values are stored as its getters
     * return them, with no empty-value defaults.
     */
    public static HashMap<String, Object> getUnionCardParamsData(Context context, String userCode, UnionCardDao dao) {
        HashMap<String,Object> params = getBaseParams();
        //用户id
        params.put("userCode", userCode);
        //银行卡号
        params.put("card", dao.getCard());
        //卡类型
        params.put("type", dao.getType());
        //预留的手机号
        params.put("mobile", dao.getMobile());
        //银行卡的实名信息
        params.put("name", dao.getName());
        params.put("IDCard", dao.getIDCard());
        //信用卡的截止日期
        params.put("expDate", dao.getExpDate());
        return params;
    }

    /**
     * Pays an order with a chosen card: base fields plus userCode, orderId and the card number.
     */
    public static HashMap<String, Object> getUnionPayParamsData(Context context, String userCode, String card, String orderId) {
        HashMap<String,Object> params = getBaseParams();
        //用户id
        params.put("userCode", userCode);
        //充值生成的唯一标识
        params.put("orderId", orderId);
        //银行卡号
        params.put("card", card);

        return params;
    }

    public static HashMap<String, Object> getUnionDeleteParamsData(Context context, String userCode, String card) {
        HashMap<String,Object> params = getBaseParams();
        //用户id
        params.put("userCode", userCode);
        //银行卡号
        params.put("card", card);
        return params;
    }

    /**
     * Account lookup sends no user fields, only base and device fields.
     */
    public static HashMap<String, Object> getFindAccountParamsData(Context context) {
        HashMap<String,Object> params = getBaseParams();
        params = getDeviceParams(context,params);
        return params;
    }

    /**
     * pageNum is stored as a String under length, next to base, device and userCode fields.
     */
    public static HashMap<String, Object> getReceiveGiftBagParamsData(Context context, String userCode,int pageNum) {
        HashMap<String,Object> params = getBaseParams();
        params = getDeviceParams(context,params);
        params.put("userCode", userCode);
        params.put("length",String.valueOf(pageNum));
        return params;
    }

    /**
     * The id argument is sent under giftId.
     */
    public static HashMap<String, Object> getGiftBagDetailParamsData(Context context, String id, String userCode) {
        HashMap<String,Object> params = getBaseParams();
        params = getDeviceParams(context,params);
        params.put("userCode", userCode);
        params.put("giftId",id);
        return params;
    }

    /**
     * Adds server and role ids and names alongside giftId and userCode, after base and device
     * fields.
     */
    public static HashMap<String, Object> getMyGiftBagParamsData(Context context, String id, String userCode,String serverId,String serverName,String roleId,String roleName) {
        HashMap<String,Object> params = getBaseParams();
        params = getDeviceParams(context,params);
        params.put("userCode", userCode);
        params.put("giftId",id);
        params.put("serverId",serverId);
        params.put("serverName",serverName);
        params.put("roleId",roleId);
        params.put("roleName",roleName);
        return params;
    }

    /**
     * Unlike getReceiveGiftBagParamsData, this adds no device fields and stores length as an
     * Integer.
     */
    public static HashMap<String, Object> getMyGiftBagListParamsData(Context context, String userCode,int pageNum) {
        HashMap<String,Object> params = getBaseParams();
        params.put("userCode", userCode);
        params.put("length",pageNum);
        return params;
    }

    /**
     * Returns only base fields.
     */
    public static HashMap<String, Object> getServerList(Context context) {
        return getBaseParams();
    }

    public static HashMap<String, Object> getServerRoleList(Context context, String userCode, String serverId) {
        HashMap<String,Object> params = getBaseParams();
        params.put("userCode", userCode);
        params.put("serverId",serverId);
        return params;
    }

    public static HashMap<String, Object> getDownLoadUrl(Context context, String userCode) {
        HashMap<String,Object> params = getBaseParams();
        params.put("userCode", userCode);
        return params;
    }

    public static HashMap<String, Object> getGetShare() {
        return getBaseParams();
    }

    public static HashMap<String, Object> getGetPublicAccountCode() {
        return getBaseParams();
    }

    /**
     * style carries the type argument. ver is the manifest okSdkVersion when present and
     * non-empty, else AppConfig.LSDK_VER, the same fallback getDeviceParams uses.
     */
    public static HashMap<String, Object> getShareLog(Context context, String type,String shareId,String userCode) {
        HashMap<String,Object> params = getBaseParams();
        params = getDeviceParams(context,params);
        params.put("userCode", userCode);
        params.put("shareId", shareId);
        params.put("style", type);
        String sdkVersion = LUtils.getMeteData(LApplication.getAppContext(), "okSdkVersion");
        if (!TextUtils.isEmpty(sdkVersion)) {
            params.put("ver", sdkVersion);
        } else {
            params.put("ver", AppConfig.LSDK_VER);
        }
        return params;
    }

    /**
     * Runs under the class lock, so calls to getCheckOrder are serialized with each other and with
     * any other code synchronizing on RequestParamsFactory.
     */
    public static HashMap<String, Object> getCheckOrder(String userCode,String orderId) {
        synchronized (RequestParamsFactory.class){
            HashMap<String,Object> params = getBaseParams();
            params.put("userCode", userCode);
            params.put("orderId", orderId);
            // The file path is the external storage root, then the package name, then isNew; its
            // contents are read as a list of strings through
            // SharedPreUtil.readListStringFromLocal.
            String filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/"
                    + LApplication.getAppContext().getPackageName()
                    + "/" + "isNew";

            File file = new File(filePath);
            // isNew=1 is added when the file is missing, the list is null or empty, or no entry
            // equals userCode; when one matches, no isNew key is sent. Example: list ["a","b"]
            // with userCode "b" gives no isNew, with "c" gives isNew 1; a null userCode never
            // matches.
            if (file.exists()){
                List<String> list = SharedPreUtil.readListStringFromLocal(LApplication.getAppContext(),filePath);
                if (list != null && list.size() > 0){
                    boolean isHave = false;
                    for (String userCodeBase64 : list){
                        if (userCodeBase64.equals(userCode)){
                            isHave = true;
                            break;
                        }
                    }
                    if (!isHave){
                        params.put("isNew",1);
                    }
                }else {
                    params.put("isNew",1);
                }
            }else {
                params.put("isNew",1);
            }
            // Writes the whole parameter map to the log at error level before returning.
            Log.e("CheckOrder param ->",params.toString());
            return params;
        }
    }

    /**
     * Device fields come through the application context. request must not be null, as it is
     * converted with toString; reportType and adUserId are stored as Integers.
     */
    public static HashMap<String, Object> reportLog(JSONObject request, JSONObject res, int reportType, int adUserId, String advterType) {
        HashMap<String,Object> params = getBaseParams();
        params = getDeviceParams(LApplication.getAppContext(),params);
        params.put("request",request.toString());
        params.put("res",null);
        params.put("reportType",reportType);
        params.put("adUserId",adUserId);
        params.put("advterType",advterType);
        return params;
    }
}
