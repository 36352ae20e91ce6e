/*
 * Places a payment order and then routes the user to the matching payment flow. pay picks the user
 * code, encodes the parameters with EncryptToken plus appKey, and sends the order through
 * RetrofitUtil. On success it copies the game details from PaymentInfo onto the returned
 * PayOrderDao, then either opens BaseAccountActivity or hands the order to FuseSDK. Errors are
 * shown as a toast, and each request is kept in a CompositeSubscription.
 */
package com.EldaLio.module.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.EldaLio.common.PaymentInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.PayOrderDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.sdk.FuseSDK;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.LLog;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PayData {

    /**
     * Collects the order requests started by pay; only the constructor that takes a Context
     * creates it.
     */
    private CompositeSubscription subscriptions=null;
    private Context context;

    public PayData(Context context) {
        this();
        this.context = context;
        subscriptions = new CompositeSubscription();
    }

    public PayData() {
    }

    /**
     * 下单，成功后跳转支付页面或交由融合SDK支付
     */
    public void pay(final Context context, final PaymentInfo paymentInfo) {
        // Defaults to the stored user's uid; a non-empty user code in the payment info replaces it
        // and is saved with the current user name and password, so later reads of the user see it.
        String userCode = UserManager.getInstance().getUser().getUid();
        if (!TextUtils.isEmpty(paymentInfo.getUserCode())) {
            userCode = paymentInfo.getUserCode();
            UserManager.getInstance().saveUser(UserManager.getInstance().getUser().getUserName(),UserManager.getInstance().getUser().getPwd(),userCode);
        }

        java.util.HashMap<String, Object> payUserInfo = RequestParamsFactory.getPamentParamsData(context, paymentInfo, userCode);
        String payParams = TransformUtil.getParams( payUserInfo, AppConfig.EncryptToken + AppConfig.appKey);
        // userCode reaches the order call twice, inside the encoded params and as its own
        // argument.
        Subscription subscription = RetrofitUtil.getInstance().order(payParams, userCode, new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {

            @Override
            public void onNext(final String data) {
                LLog.e("下单成功  --> "+data);
                PayOrderDao payOrderDao = new Gson().fromJson(data, PayOrderDao.class);
                // These fields come from the caller's PaymentInfo and replace whatever the parsed
                // reply held, so the payment flow works with the caller's values.
                payOrderDao.setBillNo(paymentInfo.getBillNo());
                payOrderDao.setProductId(paymentInfo.getProductId());
                payOrderDao.setExtraInfo(paymentInfo.getExtraInfo());
                payOrderDao.setServerName(paymentInfo.getServerName());
                payOrderDao.setServerId(paymentInfo.getServerId());
                payOrderDao.setRoleName(paymentInfo.getRoleName());
                payOrderDao.setRoleId(paymentInfo.getRoleId());
                payOrderDao.setLevel(paymentInfo.getLevel());
                payOrderDao.setVip(paymentInfo.getVip());
                payOrderDao.setBalance(paymentInfo.getBalance());
                payOrderDao.setCurrency(paymentInfo.getCurrency());
                payOrderDao.setPartyName(paymentInfo.getPartyName());
                // Three outcomes: a channel equal to Fusion when Fusion is "14" opens the payment
                // page, a channel equal to Fusion otherwise pays through FuseSDK, and any other
                // channel opens the payment page.
                if(AppConfig.Fusion.equals(payOrderDao.getChannel())){
                    if(AppConfig.Fusion.equals("14")){
                        Intent intent = new Intent(context, BaseAccountActivity.class);
                        Bundle bundle = new Bundle();
                        // The page receives the raw response JSON under "pay_info", and
                        // showingType 2 selects what it displays.
                        bundle.putString("pay_info", data);
                        intent.putExtras(bundle);
                        intent.putExtra("showingType", 2);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(0, 0);
                    }else {
                        FuseSDK.getInstance().payment(context, payOrderDao);
                    }
                }
                else {
                    // Same launch as the branch above; context must be an Activity because it is
                    // cast for overridePendingTransition(0, 0), which turns off the opening
                    // animation.
                    Intent intent = new Intent(context, BaseAccountActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pay_info", data);
                    intent.putExtras(bundle);
                    intent.putExtra("showingType", 2);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                }

            }

            @Override
            public void onError(String errorMsg) {
                // Order failures are only shown as a short toast; nothing is retried.
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }));

        subscriptions.add(subscription);
    }
}
