/*
 * Polls the backend for the payment result of orders stored in the local order database; on
 * success it runs the app's pay-success action and the ad-platform reports. callbackPayResult
 * walks the current user's stored orders, marks each order ID as being checked in a per-user map,
 * and hands a task to a one-thread executor. That task only posts the first check to the main
 * looper 60 s later. requestPaymentResult2 then builds and sends the query; while the status stays
 * unpaid, it re-posts itself with the next step carried in delayTime. The order row is deleted on
 * success, on a request error, or after the last unpaid check.
 */
package com.EldaLio.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.common.LApplication;
import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.PaymentStatusDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.database.DBManager;
import com.EldaLio.utils.database.OrderInfo;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * @类名： PaymentUtil
 * @描述： 查询订单是否支付成功
 * <p>
 * 数据库中当前用户的订单依次查询支付结果：
 * 首次查询在 60s 后
 * 未成功则 120s 后再查询一次
 * 仍未成功则 5min 后再查询一次，之后放弃
 * <p>
 * 订单ID与用户信息（userCode）绑定，只处理当前用户的订单
 */
public class PaymentUtil {

    private static final String TAG = "PaymentUtil";

    private int firstTimeDelay = 1 * 60 * 1000; //60s
    private int secondTimeDelay = 2 * 60 * 1000; //120s
    private int threeTimeDelay = 5 * 60 * 1000; //5min
    /**
     * Never used as a wait: it is the delayTime carried by the last check, and any value above
     * threeTimeDelay makes that check the final one.
     */
    private int fourTimeDelay = 400 * 1000; //400s

    //控制线程同步
    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private List<String> mSuccessOrderIdList = new ArrayList<>(); //成功的订单ID，不用重复处理

    /**
     * Maps a user code to the order IDs already queued for checking. Entries are never removed in
     * this class, so an order is queued at most once per PaymentUtil instance.
     */
    private Map<String, List<String>> userCodeKeyCheckingOrderListMap = new HashMap<>();

    /**
     * 查询订单支付情况(已支付--> 删除订单 请求成功回调中处理订单退出逻辑)
     *
     * @param orderId        订单ID
     * @param userCode       用户ID
     * @param encryptToken   用户Token
     * @param isShowProgress 是显示进度条
     * @param delayTime      重连的时延
     * @param callFromInner  内部调用
     */
    private void requestPaymentResult2(final String orderId, final String userCode, String encryptToken, boolean isShowProgress,
                                       final long delayTime, final boolean callFromInner) {

        // The non-short-circuit | evaluates all three tests with the same result as ||; any empty
        // argument returns with no request and leaves the order row in place.
        if (TextUtils.isEmpty(orderId)
                | TextUtils.isEmpty(userCode)
                | TextUtils.isEmpty(encryptToken)) {
            return;
        }

        Log.i(TAG, "requestPaymentResult2: orderId=" + orderId
                + ", is checking !!! callFromInner=" + callFromInner);

        HashMap<String, Object> checkOrderMap = RequestParamsFactory.getCheckOrder(userCode, orderId);
        // The token joined with AppConfig.appKey is passed, together with the check-order map, to
        // TransformUtil.getParams to build the request string, so the token must be the current
        // one, which callbackPayResult supplies.
        String md5Str = encryptToken + AppConfig.appKey;
        String params = TransformUtil.getParams(checkOrderMap, md5Str);

        // Every call in this class passes false for isShowProgress, so these background checks
        // show no progress display.
        Subscription subscription = RetrofitUtil.getInstance()
                .checkOrder(params, userCode, new ProgressSubscriber<String>(
                        isShowProgress, LApplication.getAppContext().getApplicationContext(),
                        new SubscriberOnNextListener<String>() {
                            @Override
                            public void onError(String msg) {
                                Log.i(TAG, "requestPaymentResult2 -> onError: " + msg);
                                // A failed request deletes the order row and posts no further
                                // check, which ends polling for that order.
                                DBManager.getInstance(LApplication.getAppContext()).deleteOrderInfoByOrderId(orderId);
                            }

                            @Override
                            public void onNext(String b) {

                                PaymentStatusDao paymentStatusDao = new Gson().fromJson(b, PaymentStatusDao.class);

                                Log.e(TAG, "order checking back info = " + paymentStatusDao.toString());

                                String status = paymentStatusDao.getStatus();
                                int statusInt = -1;
                                // Maps the status text to a number: "0" is paid and "1" unpaid.
                                // Any other text leaves -1, which matches neither case below, so
                                // no retry is posted and the row stays in the database.
                                switch (status) {
                                    case "0": //充值成功
                                        statusInt = 0;
                                        break;
                                    case "1": //充值未成功
                                        statusInt = 1;
                                        break;
                                }
                                //0充值成功 1未成功
                                switch (statusInt) {
                                    case 0: //充值成功
                                        Log.i(TAG, "paySuccess: orderId=" + orderId);

                                        //更改支付页面显示状态
                                        AppConfig.isPayWebViewIsShowing = false;
                                        //清空支付保存订单Id
                                        AppConfig.payOrderId = "";

                                        // Fires the app's success action with the bill number from
                                        // the response before the local bookkeeping below.
                                        LSDK.getInstance().actionForPaySuccess(paymentStatusDao.getBillNo());
                                        // The isNew list of user codes is read from <external
                                        // storage>/<package name>/isNew. The paying user's code is
                                        // added only if absent, and a missing file or an empty
                                        // list starts a new list holding just that code.
                                        String realPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                                + "/" + LApplication.getAppContext().getPackageName()
                                                + "/isNew";
                                        File file = new File(realPath);
                                        if (file.exists()) {
                                            List<String> stringList = SharedPreUtil.readListStringFromLocal(LApplication.getAppContext(), realPath);
                                            if (stringList != null && stringList.size() > 0) {
                                                boolean isExist = false;
                                                for (String code : stringList) {
                                                    if (code.equals(userCode)) {
                                                        isExist = true;
                                                        break;
                                                    }
                                                }
                                                if (!isExist) {
                                                    stringList.add(userCode);
                                                    SharedPreUtil.saveListStringToDisk(stringList, "isNew");
                                                }
                                            } else {
                                                List<String> strings = new ArrayList<>();
                                                strings.add(userCode);
                                                SharedPreUtil.saveListStringToDisk(strings, "isNew");
                                            }
                                        } else {
                                            List<String> strings = new ArrayList<>();
                                            strings.add(userCode);
                                            SharedPreUtil.saveListStringToDisk(strings, "isNew");
                                        }


                                        //调用方法 进行广点通或者头条上报
                                        if(AppConfig.openGdt){
                                            GdtAndJrttUtil gaju = new GdtAndJrttUtil();
                                            gaju.gdtPayMethod(paymentStatusDao);
                                        }
                                        if (AppConfig.openJrtt){
                                            GdtAndJrttUtil gaju = new GdtAndJrttUtil();
                                            gaju.jrttPayMethod(paymentStatusDao);
                                        }
                                        DBManager.getInstance(LApplication.getAppContext()).deleteOrderInfoByOrderId(orderId);
                                        break;
                                    case 1: //充值未成功
                                        // Retry schedule traced: the first check arrives with
                                        // delayTime 120000, matches this branch, and posts a
                                        // second check after 120 s carrying 300000. That value
                                        // hits the next branch and posts a third check after 300 s
                                        // carrying 400000. The third check takes the last branch
                                        // and gives up. An unpaid order is therefore checked about
                                        // 60 s, 180 s and 480 s after queuing.
                                        if (delayTime > 0 && delayTime < threeTimeDelay) {
                                            new Handler(Looper.getMainLooper())
                                                    .postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            requestPaymentResult2(orderId, userCode, encryptToken,
                                                                    false, threeTimeDelay, true);
                                                        }
                                                    }, delayTime);
                                        } else if (delayTime == threeTimeDelay) { //5分钟后
                                            new Handler(Looper.getMainLooper())
                                                    .postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            requestPaymentResult2(orderId, userCode, encryptToken,
                                                                    false, fourTimeDelay, true);
                                                        }
                                                    }, delayTime);
                                        } else if (delayTime > threeTimeDelay) {
                                            //清除数据库该订单
                                            //更改支付页面显示状态
                                            AppConfig.isPayWebViewIsShowing = false;
                                            //清空支付保存订单Id
                                            AppConfig.payOrderId = "";

                                            if (callFromInner) {
                                                Log.i(TAG, "onNext: delete orderId=" + orderId);
                                                DBManager.getInstance(LApplication.getAppContext()).deleteOrderInfoByOrderId(orderId);
                                            }
                                        }
                                        break;
                                }


                            }
                        }));
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(subscription);
    }


    /**
     * 查询数据库中当前用户的订单，未在查询中的订单放入单线程任务队列进行查询
     */
    public void callbackPayResult() {
        try {
            // Recreated only if null. With a single thread, queued tasks run one at a time in
            // posting order, though each finishes as soon as it has posted its delayed check.
            if (executorService == null) {
                executorService = Executors.newFixedThreadPool(1);
            }

            if (simpleDateFormat == null) {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }

            // queryOrderInfo returns stored orders for every user; the loop keeps only those whose
            // user code equals the logged-in user's uid.
            List<OrderInfo> orderInfoList = DBManager.getInstance(LApplication.getAppContext()).queryOrderInfo();

            if (orderInfoList != null && orderInfoList.size() > 0) {
                for (OrderInfo orderInfo : orderInfoList) {
                    String tempUserCode = orderInfo.getUserCode();
                    //过滤不是相同用户的订单处理（只处理当前用户的订单）
                    if (!UserManager.getInstance().getUser().getUid().equals(tempUserCode)) {
                        continue;
                    }
                    try {
                        String tempOrderId = orderInfo.getOrderId();

                        // Example: with an empty map, order A of user U is stored as U -> [A].
                        // Order B then finds that list and is appended, giving [A, B]. A later
                        // call that meets A again logs it and skips it, so each order ID gets a
                        // single polling chain.
                        if (userCodeKeyCheckingOrderListMap != null) {
                            if (!userCodeKeyCheckingOrderListMap.isEmpty()) {
                                List<String> orderIdList = userCodeKeyCheckingOrderListMap.get(tempUserCode);
                                if (orderIdList != null) {
                                    if (orderIdList.contains(tempOrderId)) {
                                        Log.i(TAG, "callbackPayResult: orderId = " + tempOrderId + ", is have checking !!!");
                                        continue;
                                    } else {
                                        orderIdList.add(tempOrderId);
                                        userCodeKeyCheckingOrderListMap.put(tempUserCode, orderIdList);
                                    }
                                } else {
                                    addOrderIdToMap(tempUserCode, tempOrderId);
                                }
                            } else {
                                addOrderIdToMap(tempUserCode, tempOrderId);
                            }
                        }

                        String token = orderInfo.getEncryptToken();
                        // The query always uses the current AppConfig.EncryptToken; the stored
                        // token only decides whether a swap is needed.
                        if (!token.equals(AppConfig.EncryptToken)) {
                            token = AppConfig.EncryptToken;
                        }
                        Runnable runnable =
                                getRunnableAttendToCheckOrder(tempOrderId, tempUserCode, token);

                        //封装成任务放入循环
                        if (runnable != null)
                            executorService.execute(runnable);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores a new one-element list for the user, replacing any list under that key;
     * callbackPayResult calls it only when no list exists yet for that user.
     */
    private void addOrderIdToMap(String tempUserId, String tempOrderId) {
        List<String> orderIdList = new ArrayList<>();
        orderIdList.add(tempOrderId);
        if (userCodeKeyCheckingOrderListMap != null) {
            userCodeKeyCheckingOrderListMap.put(tempUserId, orderIdList);
        }
    }

    /**
     * 获取runnable对象
     *
     * @param tempOrderId 订单ID
     * @param tempUserId  用户ID
     * @param token       临时token
     * @return 延时查询订单的任务
     */
    private Runnable getRunnableAttendToCheckOrder(final String tempOrderId, final String tempUserId, String token) {

        final String orderId = tempOrderId;
        final String userCode = tempUserId;
        final String encryptToken = token;

        // The returned task queries nothing itself. It posts the first check to the main thread
        // with a 60 s delay, passing 120 s as the next step and callFromInner false.
        return new Runnable() {
            @Override
            public void run() {
                try {
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestPaymentResult2(orderId, userCode, encryptToken,
                                            false, secondTimeDelay, false);
                                }
                            }, firstTimeDelay);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

}
