/*
 * A bound service that creates one FloatView in onCreate and keeps it until onDestroy, when it
 * destroys the view and drops it. Clients reach the service through the binder's getService and
 * call showFloat or hideFloat. Both do nothing once the view is gone.
 */
package com.EldaLio.module.point;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 悬浮窗服务：持有唯一的 FloatView，由 FloatManger 启动并绑定
 */
public class FloatViewService extends Service {
    private FloatView mFloatView;

    @Override
    public void onCreate() {
        super.onCreate();
        // FloatView 通过 LSDK.mActivity 的 WindowManager 添加自身，登录后才会启动本服务
        mFloatView = new FloatView(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a new binder on each bind, and each one points back to this same service
        // instance.
        return new FloatViewServiceBinder();
    }

    /**
     * 显示悬浮窗
     */
    public void showFloat() {
        if (mFloatView != null) {
            mFloatView.show();
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public void hideFloat() {
        if (mFloatView != null) {
            mFloatView.hide();
        }
    }

    @Override
    public void onDestroy() {
        if (mFloatView != null) {
            mFloatView.destroy();
            // Cleared so that later showFloat or hideFloat calls through a held service reference
            // do nothing.
            mFloatView = null;
        }
        super.onDestroy();
    }

    public class FloatViewServiceBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }
}
