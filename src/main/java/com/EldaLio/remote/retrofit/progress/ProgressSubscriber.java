/*
 * Rx subscriber that wraps a request with an optional loading dialog and passes results to a
 * SubscriberOnNextListener as strings. The dialog is built only when show is true and a context is
 * given. It is shown in onStart and dismissed by onNext, onError, onCompleted or onCancelProgress.
 * onError turns the throwable into a user-facing message before handing it to the listener.
 */
package com.EldaLio.remote.retrofit.progress;

import android.content.Context;
import android.text.TextUtils;

import com.EldaLio.utils.LLog;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.Loading.ShapeLoadingDialog;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {
    private SubscriberOnNextListener<T> mListener;
    private Context mContext;
    private ShapeLoadingDialog loadingDialog = null;
    private Boolean isShow;

    public ProgressSubscriber(Boolean show, Context context, SubscriberOnNextListener<T> listener) {
        isShow = show; //false 不显示加载框 ， true 显示加载框
        mContext = context;
        mListener = listener;
        if(isShow&& mContext!=null){
            // The dialog cannot be closed by an outside touch or the back key, so it closes only
            // through the dismiss paths below.
            loadingDialog = new ShapeLoadingDialog.Builder(mContext).setTheme(MResources.resourceId(mContext,"OkGame_Dialog_theme","style")).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
    }

    private void showProgressDialog() {
        // The isShowing checks keep repeated show or dismiss calls from acting twice.
        if (isShow && loadingDialog!=null && !(loadingDialog.isShowing())) {
            loadingDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (isShow && loadingDialog!=null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void onStart() {
        super.onStart();
        showProgressDialog();
    }

    public void onCompleted() {
        dismissProgressDialog();
    }

    public void onError(Throwable e) {
        dismissProgressDialog();
        String message= "未知错误";

        // 解析异常信息，便于定位错误
        if (e instanceof Exception) {
            String errorMsg = e.toString();
            if (!TextUtils.isEmpty(errorMsg)) {
                if(errorMsg.contains("SocketTimeoutException")){
                    message ="请求连接超时";
                }else if(errorMsg.contains("JsonSyntaxException")) {
                    message = "网络波动了下下，请重试";
                }else if(errorMsg.contains("IllegalStateException")) {
                    message = "非法数据状态异常";
                }else  if(errorMsg.contains("timeout")) {
                    message = "请求连接超时";
                }else if(errorMsg.contains("HTTP 404 Not Found")) {
                    message = "请求接口访问异常-404";
                }else if(errorMsg.contains("No address associated with hostname")) {
                    message = "网络连接异常，请检查设备网络状态。";
                }else if(errorMsg.contains("ConnectException")) {
                    message = "网络连接异常，请检查设备网络状态";
                }else {
                    message = "异常信息 -> " + errorMsg;
                }
            }
            else
            {
                message ="未知错误";

            }
            LLog.e(message + " --->  "+ errorMsg);
        } else {
            // Throwables that are not Exceptions, such as the Error from RxHelper, show their
            // message unchanged, which is the server's Msg.
            message = e.getMessage();
        }

        // 无网络时直接返回无网络提示
        if(!LUtils.isNetworkAvailable(mContext)){
            message = "无法访问网络，请检查网络连接状态";
        }
        // 把错误信息交给请求方
        if (mListener != null) {
            mListener.onError(message);
        }

    }

    public void onNext(T t) {
        dismissProgressDialog();
        if (mListener != null) {
            // Items are cast to String, so T must be String at runtime, as handleFunc's output is.
            mListener.onNext((String) t);
        }
    }

    /**
     * Called through ProgressCancelListener; unsubscribing stops any further callbacks.
     */
    public void onCancelProgress() {
        dismissProgressDialog();
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}
