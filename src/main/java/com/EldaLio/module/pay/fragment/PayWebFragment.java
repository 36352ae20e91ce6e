package com.EldaLio.module.pay.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.utils.database.DBManager;
import com.EldaLio.utils.database.OrderInfo;
import com.EldaLio.wight.Loading.ShapeLoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayWebFragment extends BackBaseFragment {

    private WebView mWebView;
    private ShapeLoadingDialog loadingDialog = null;
    /**
     * Set in onCreateView and cleared in onDestroy. The WebViewClient callbacks check it so they
     * leave the dialog alone after destroy.
     */
    private Context context;
    private String mOrderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_activity_web", "layout"), container, false);
        context = getActivity();
        mWebView = view.findViewById(MResources.getId(getActivity(), "webview"));
        // The dialog theme is also looked up by name. Touching outside the dialog does not close
        // it, so a page load cannot be dismissed early.
        loadingDialog = new ShapeLoadingDialog.Builder(getActivity()).setTheme(MResources.resourceId(getActivity(), "OkGame_Dialog_theme", "style")).build();
        loadingDialog.setCanceledOnTouchOutside(false);
        ((BaseAccountActivity)getActivity()).hideAccountNameLayout(true);
        setView();
        return view;
    }

    public void setView(){
        // Expects the url and orderId arguments that PayViewFragment or UnionInfoFragment put in.
        // Without arguments, the bundle is null and this line throws.
        Bundle bundle = getArguments();
        String url = bundle.getString("url");
        mOrderId = bundle.getString("orderId");
        WebSettings mWebSettings = mWebView.getSettings();
        //打开JavaScript支持
        mWebSettings.setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // A wide viewport combined with overview mode lays the page out at its declared width and
        // then zooms out to fit the screen.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebView.setInitialScale(100);//设置默认缩放
        // A color of 0 makes the WebView background fully transparent.
        mWebView.setBackgroundColor(0);
        mWebView.setVerticalScrollbarOverlay(true);
        //设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
                try {
                    // Returning false lets the WebView load http and https pages itself. A link
                    // ending in .apk is additionally passed to ACTION_VIEW, and the WebView still
                    // loads it.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        if (url.endsWith(".apk")) {
                            Uri downloadUri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, downloadUri);
                            startActivity(intent);
                        }
                        return false;
                    } else if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("tel://")) {
                        try {
                            // If no app handles the scheme, startActivity throws
                            // ActivityNotFoundException. The catch below turns that into a toast
                            // for weixin and alipays links and does nothing visible for the other
                            // two schemes.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);

                            // After 2000 ms on the main looper, the runnable records the order and
                            // sets the flags that onResume and onStop read.
                            Handler handle = new Handler(getActivity().getMainLooper());
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    OrderInfo orderInfo = new OrderInfo();
                                    // The saved row holds the user's uid, the order id, the app
                                    // token and today's date formatted as yyyy-MM-dd.
                                    orderInfo.setUserCode(UserManager.getInstance().getUser().getUid());
                                    orderInfo.setOrderId(mOrderId);
                                    orderInfo.setEncryptToken(AppConfig.EncryptToken);
                                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                                    orderInfo.setDateStr(dateformat.format(new Date()));
                                    DBManager.getInstance(getActivity()).insertOne(orderInfo);
                                    // If this flag is already set when the user returns, onResume
                                    // finishes the activity. The onStop that follows then clears
                                    // the flag and triggers the pay-result callback.
                                    AppConfig.isPayWebViewIsShowing = true;
                                    AppConfig.payOrderId = mOrderId;
                                    dismissProgressDialog();
                                }
                            }, 2000);

                        } catch (Exception e) {
                            if (url.startsWith("weixin://")) {
                                if (context != null) {
                                    ToastUtil.toastMsg(getActivity(),"请下载微信");
                                }
                            } else if (url.startsWith("alipays://")) {
                                if (context != null) {
                                    ToastUtil.toastMsg(getActivity(),"请下载支付宝");
                                }
                            }
                            return true;
                        }
                        // true keeps the WebView from loading a scheme it cannot render, also when
                        // no app takes it.
                        return true;
                    }
                    // Any other scheme also returns false, which leaves the WebView to try loading
                    // it.
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception thrown while handling the link falls back to letting the
                    // WebView load it.
                    return false;
                }

            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Both page callbacks skip the dialog once onDestroy has cleared context.
                if (context != null){
                    showProgressDialog();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (context != null){
                    dismissProgressDialog();
                }
            }
        });
        // The client is set before the first load, so onPageStarted shows the dialog for the first
        // page as well.
        mWebView.loadUrl(url);
    }

    private void showProgressDialog() {
        // The isShowing check keeps repeated page starts, such as redirects, from calling show
        // again on a dialog that is already open.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // The null check matters because onDestroy clears loadingDialog while the delayed runnable
        // may still call this method.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The flag is cleared before the callback, so each launch of a payment app reports the
        // result at most once.
        if (AppConfig.isPayWebViewIsShowing){
            AppConfig.isPayWebViewIsShowing = false;
            LSDK.getInstance().callbackPayResult();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAccountActivity)getActivity()).setTopTitle("支付中心");
        ((BaseAccountActivity)getActivity()).setBackImageVisibility(false);
        // The flag is set only by the runnable after an external payment app was opened, so coming
        // back to this screen closes the whole activity.
        if(AppConfig.isPayWebViewIsShowing ){
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        context = null;
    }

}
