/*
 * Keeps one app-wide handle to the floating view service. intentService starts and binds the
 * service, and the connection callback stores the bound instance. Show and hide calls are
 * forwarded only once that instance exists, and destroy stops and unbinds the service.
 */
package com.EldaLio.module.point;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.EldaLio.module.point.permission.FloatWindowManager;

public class FloatManger {
    private static FloatManger instance;
    private FloatViewService mFloatViewService;

    private FloatManger() {
    }

    public static FloatManger getInstance() {
        if (instance == null) {
            synchronized (FloatManger.class) {
                instance = new FloatManger();
            }
        }
        return instance;
    }

    public void intentService(Context context){
        // The FloatWindowManager check runs before the service is started or bound.
        FloatWindowManager.getInstance().checkMIUIAndMeiZu(context);
        Intent intent = new Intent(context, FloatViewService.class);
        // startService keeps the service running on its own, and bindService delivers the instance
        // asynchronously, so a show or hide made right after this call does nothing until
        // onServiceConnected runs.
        context.startService(intent);
        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mFloatViewService = ((FloatViewService.FloatViewServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mFloatViewService = null;
        }
    };

    /**
     * {@link FloatViewService#showFloat()}
     */
    public void showFloatingView() {
        // This is a no-op while unbound; calls made before the connection arrives are not queued.
        if (mFloatViewService != null) {
            mFloatViewService.showFloat();
        }
    }

    /**
     * {@link FloatViewService#hideFloat()}
     */
    public void hideFloatingView() {
        if (mFloatViewService != null) {
            mFloatViewService.hideFloat();
        }
    }

    public void destroy(Context context) {
        try {
            Intent intent = new Intent(context, FloatViewService.class);
            // Both calls are needed, because a service that is both started and bound is destroyed
            // only once it is stopped and has no bindings left.
            context.stopService(intent);
            context.unbindService(mServiceConnection);
        } catch (Exception e) {
            // the service may not be bound
        }
    }
}
