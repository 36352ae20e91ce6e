/*
 * Turns a decoded BaseData response into either a one-item Observable of its decoded payload or an
 * error Observable. handleFunc is meant to follow the interceptor, which has already filled
 * decodeData. Code 0 passes decodeData through createData. Any other code reads decodeData as a
 * BaseDao to get the message. Code 3 also notifies the SDK with REMOTE_LOGIN, and Code 7 prefixes
 * the message with "isEmulator:".
 */
package com.EldaLio.remote.retrofit;

import com.EldaLio.remote.bean.BaseDao;
import com.EldaLio.remote.retrofit.bean.BaseData;
import com.EldaLio.sdk.LSDK;
import com.google.gson.Gson;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RxHelper {

    public static Func1<BaseData,Observable<String>> handleFunc(){
       return new Func1<BaseData, Observable<String>>() {
           @Override
           public Observable<String> call(BaseData baseData) {
              int code = baseData.getCode();
              if(code==0){
                  return createData(baseData.getDecodeData());
              }else {
                  // For non-zero codes, decodeData must hold JSON with a Msg field, such as
                  // {"Msg":"busy"} built by the interceptor, which yields an Error with message
                  // "busy".
                  BaseDao baseDao = new Gson().fromJson(baseData.getDecodeData(),BaseDao.class);
                  if(baseData.getCode()==3){
                      LSDK.getInstance().send(LSDK.REMOTE_LOGIN,baseDao.getMsg());//使用sdk实例里的send方法,通知调用方
                  }else if(baseData.getCode()==7){
                      return Observable.error(new Error("isEmulator:"+baseDao.getMsg()));
                  }
                  // Code 3 reaches this line after the notification, so the caller still receives
                  // an error.
                  return Observable.error(new Error(baseDao.getMsg()));
              }
           }
       };
    }
    /**
     * Emits the value once and completes on each subscription, so every subscriber gets the same
     * value.
     */
    private static  <T> Observable<T> createData(final T data){
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
