/*
 * Sends registration, login and payment events to two analytics SDKs and copies each event to the
 * backend through ReportLogUtil.reportLog, tagged "jrtt" or "gdt". The two SDKs are AppLog with
 * GameReportHelper, gated by AppConfig.openJrtt, and GDTAction, gated by AppConfig.openGdt. The
 * registration path takes a LoginDao whose register code picks one of six event names, and it
 * reads the latest saved switch user to pick a login event. PaymentUtil calls the payment paths
 * once an order check comes back paid, passing the same PaymentStatusDao to gdtPayMethod and
 * jrttPayMethod. The class holds no state, and PaymentUtil creates a fresh instance for each call.
 */
package com.EldaLio.utils;

import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.common.LApplication;
import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.remote.bean.PaymentStatusDao;
import com.EldaLio.user.LoginUser;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.qq.gdt.action.GDTAction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分析用户数据上报工具到广点通与今日头条平台 目前只有针对游戏内充值与注册用户的  注册用户与充值情况用户进行上报
 */

public class GdtAndJrttUtil {

    /**
     * The login event names. Nothing reads these constants: the switch below tests
     * LoginUser.getType() against the LoginType enum, and the event name reported comes from the
     * literal in each case.
     */
    public static final String PHONE_LOGIN = "phone_login";
    public static final String ACCOUNT_LOGIN = "account_login";
    public static final String FAST_LOGIN = "fast_login";

    /**
     * Runs the AppLog block and then the GDT block, each only when its flag is on, so with both
     * flags on a registration goes to both platforms. A register code outside 1 to 6 leaves the
     * name empty and skips that platform's register reports. The AppLog block still sets the user
     * ID and may still send a login event in that case.
     */
    public void gdtAndJrttRegisterAndLogin(LoginDao loginDao) {
        /**
         *  今日头条  事件追踪
         */
        if (AppConfig.openJrtt){

            // Set before any event, so the register and login events below are tied to this user
            // code.
            AppLog.setUserUniqueID(loginDao.getUserCode());

            String register ="";

            // Example: a getRegister() of 4 gives "phone_verification_code_register", while 0 or 7
            // matches no case and register stays "".
            switch (loginDao.getRegister()){
                //手机号注册
                case 1:
                    register ="phone_register";
                    break;
                //用户名注册
                case 2:
                    register ="account_register";
                    break;
                //一键注册
                case 3:
                    register = "one_key_register";
                    break;
                //验证码注册
                case 4:
                    register = "phone_verification_code_register";
                    break;
                //游客注册
                case 5:
                    register = "fast_game_register";
                    break;
                //融合登录注册
                case 6:
                    register = "fuse_register";
                    break;
            }
            if (!TextUtils.isEmpty(register)){
                // The SDK event goes out before the JSON is built, so it is sent even if the
                // backend report below fails.
                GameReportHelper.onEventRegister(register, true);
                JSONObject actionParam = new JSONObject();
                try {
                    actionParam.put("setRegister",register);

                    //上报头条日志到平台
                    ReportLogUtil  reportLogUtil =new ReportLogUtil();
                    // A JSONException from put skips only this backend report and is dropped
                    // without any log.
                    reportLogUtil.reportLog(LApplication.getAppContext(),actionParam,null, 3,6,"jrtt");

                } catch (JSONException e) {
                }
            }

            // The last saved switch user is the one who just logged in (each login is saved at the
            // end of the list). A null or empty list, or an unmatched type, sends no login event.
            List<LoginUser> loginUsers = SharedPreUtil.readSwitchUsers();
            if (loginUsers != null && loginUsers.size() > 0) {
                LoginUser currentLoginUser = loginUsers.get(loginUsers.size() - 1);
                if (currentLoginUser != null) {
                    // Each matched type sends the SDK login event, a debug line that LLog drops
                    // while its debug flag is off, and a backend report through jrttLoginReport.
                    switch (currentLoginUser.getType()) {
                        //游客
                        case FAST_LOGIN:
                            GameReportHelper.onEventLogin("fast_login", true);
                            LLog.e("今日头条  --> 登录  EventUtils.setLogin  -->  fast_login");
                            //上报头条事件
                            jrttLoginReport("fast_login");
                            break;
                        //账号密码登录
                        case ACCOUNT_PWD:
                            GameReportHelper.onEventLogin("account_login", true);
                            LLog.e("今日头条  --> 登录  EventUtils.setLogin  -->  account_login");
                            //上报头条事件
                            jrttLoginReport("account_login");
                            break;
                        //手机号登录
                        case PHONE_CODE:
                            GameReportHelper.onEventLogin("phone_login", true);
                            LLog.e("今日头条  --> 登录  EventUtils.setLogin  -->  phone_login");
                            //上报头条事件
                            jrttLoginReport("phone_login");
                            break;
                    }
                }
            }
        }

        /**
         * 广点通数据追踪
         */
        if (AppConfig.openGdt){
            // The mapping from register code to name matches the AppLog block case for case, so
            // both platforms receive the same method name for one registration.
            int registerType = loginDao.getRegister();
            String registerMethod = "";
            switch (registerType) {
                case 1:
                    //手机号注册
                    registerMethod = "phone_register";
                    break;
                case 2:
                    //用户名注册
                    registerMethod = "account_register";
                    break;
                case 3:
                    //一键注册
                    registerMethod = "one_key_register";
                    break;
                case 4:
                    //验证码注册
                    registerMethod = "phone_verification_code_register";
                    break;
                case 5:
                    //游客注册
                    registerMethod = "fast_game_register";
                    break;
                case 6:
                    //融合注册
                    registerMethod = "fuse_register";
                    break;
            }
            if (!TextUtils.isEmpty(registerMethod)) {
                JSONObject actionParams = new JSONObject();
                // If put fails, the stack trace is printed and logAction still runs with an empty
                // parameter object.
                try {
                    actionParams.put("REGISTER_METHOD", registerMethod);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GDTAction.logAction("REGISTER", actionParams);

                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("REGISTER","REGISTER");
                    eventJson.put("registerMethod",registerMethod);
                    //注册事件上报后台
                    ReportLogUtil  reportLogUtil =new ReportLogUtil();
                    // The backend copy carries a fixed "REGISTER" key together with the method
                    // name, and a JSONException here is dropped.
                    reportLogUtil.reportLog(LApplication.getAppContext(),eventJson,null, 3,2,"gdt");
                } catch (JSONException e) {
                }

            }
        }

    }

    /**
     * Builds {"setLogin": loginType} and sends it as a "jrtt" backend report; the caller has
     * already sent the SDK login event.
     */
    private void jrttLoginReport(String loginType){
        try {

            JSONObject eventJson = new JSONObject();
            eventJson.put("setLogin",loginType);
            //登录事件
            ReportLogUtil  reportLogUtil =new ReportLogUtil();
            reportLogUtil.reportLog(LApplication.getAppContext(),eventJson,null, 5,6,"jrtt");
        } catch (JSONException e) {

        }
    }

    /**
     * Which GDT events go out depends on two inputs: the new-user flag and whether the "GdtForWx"
     * meta-data reads "true". A new user without that flag gets COMPLETE_ORDER then PURCHASE. A
     * new user with it gets only PURCHASE. An old user without it gets only PURCHASE. An old user
     * with it gets nothing.
     */
    public  void gdtPayMethod(PaymentStatusDao paymentStatusDao){

        Log.e("检查数据 是否广点通== ", AppConfig.openGdt+"");
        if (AppConfig.openGdt){

            String gdtForWx = LUtils.getMeteData(LApplication.getAppContext(), "GdtForWx");

            boolean isHaveWxPay = false;

            // Only the exact string "true" sets the flag; "TRUE", an empty value or a missing key
            // all leave it false.
            if (!TextUtils.isEmpty(gdtForWx) && "true".equals(gdtForWx)) {

                isHaveWxPay = true;
            }else {
                isHaveWxPay = false;
            }

            // A getNew() of 1 marks a new-user order; any other value takes the old-user branch.
            int isNew = paymentStatusDao.getNew();
            if (isNew ==1){
                //该订单是新用户订单

                if (!isHaveWxPay) {
                    Log.e("检查数据 gdtPayMethod== ", "广点通下单接口调用 === " +paymentStatusDao.toString());
                    //非微信支付方式走下单接口 微信走支付接口
                    GDTAction.logAction("COMPLETE_ORDER");

                    try {
                        JSONObject eventJson = new JSONObject();
                        eventJson.put("COMPLETE_ORDER","COMPLETE_ORDER");
                        //下单事件
                        ReportLogUtil  reportLogUtil =new ReportLogUtil();
                        reportLogUtil.reportLog(LApplication.getAppContext(),eventJson,null, 4,2,"gdt");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                reportAmountForGdt(paymentStatusDao);

            }else {
                if (!isHaveWxPay) {
                    //老用户 并且不是微信支付方式
                    reportAmountForGdt(paymentStatusDao);
                }
            }

        }
    }

    /**
     * Sends the order amount as "value" in a GDT PURCHASE action and then as "amount" in a "gdt"
     * backend report. A failure building the first JSON skips both, while a failure in the second
     * skips only the backend report.
     */
    private  void reportAmountForGdt(PaymentStatusDao paymentStatusDao){
        //调用广点通充值接口
        try {
            Log.e("检查数据 gdtPayMethod== ", "广点通支付接口调用 === " +paymentStatusDao.toString());

            JSONObject actionParam = new JSONObject();
            actionParam.put("value", paymentStatusDao.getAmount());

            GDTAction.logAction("PURCHASE",actionParam);

            try {
                JSONObject eventJson = new JSONObject();
                eventJson.put("PURCHASE","PURCHASE");
                eventJson.put("amount",paymentStatusDao.getAmount());
                //支付事件
                ReportLogUtil  reportLogUtil =new ReportLogUtil();
                reportLogUtil.reportLog(LApplication.getAppContext(),eventJson,null, 2,2,"gdt");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not check AppConfig.openJrtt itself; PaymentUtil checks it before calling. The amount
     * comes from getJrttAmount, not getAmount as in the GDT path, and is passed as the last
     * argument of onEventPurchase, with 1 and true among the fixed arguments and the rest null.
     */
    public  void jrttPayMethod(PaymentStatusDao paymentStatusDao){
        try {
            int gameCoinAmount = paymentStatusDao.getJrttAmount();
            GameReportHelper.onEventPurchase(null, null, null,
                    1, null, null, true,
                    gameCoinAmount);
            //支付事件
            JSONObject eventJson = new JSONObject();
            eventJson.put("setPurchase",gameCoinAmount);

            ReportLogUtil  reportLogUtil =new ReportLogUtil();
            // By the time a JSONException can occur here, the SDK purchase event has already been
            // sent, so only the backend report is lost.
            reportLogUtil.reportLog(LApplication.getAppContext(),eventJson,null, 2,6,"jrtt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
