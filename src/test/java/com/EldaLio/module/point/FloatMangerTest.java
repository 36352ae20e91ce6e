/*
 * Checks that FloatManger, given an activity through the LSDK singleton, binds FloatViewService
 * and puts a FloatView window on the device, and that hideFloatingView and showFloatingView remove
 * and restore that window.
 */
package com.EldaLio.module.point;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.EldaLio.sdk.LSDK;
import com.alravia.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The float ball (U13, G11): after login FloatManger starts and binds FloatViewService; pause hides the ball, resume shows it. */
@RunWith(RobolectricTestRunner.class)
public class FloatMangerTest {
    private final Device device = new Device(System.out);

    @Test
    public void theBoundServiceShowsAndHidesTheBall() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // mActivity is set directly on the LSDK singleton because FloatManger is driven here
        // without a login.
        LSDK.getInstance().mActivity = activity;
        // the service the start creates; the device answers the bind with its binder (as Device.launch does)
        Intent intent = new Intent(app, FloatViewService.class);
        FloatViewService service = Robolectric.buildService(FloatViewService.class, intent).create().get();
        // Robolectric does not start services on its own, so the bind for this intent is answered
        // with the binder of the service built just above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, FloatViewService.class), service.onBind(intent));

        FloatManger.getInstance().intentService(activity);
        // pumpUntil keeps running the device for up to 5000 ms and returns whether the condition
        // became true.
        assertTrue(device.pumpUntil(this::ballShown, 5000));

        FloatManger.getInstance().hideFloatingView();
        assertTrue(device.pumpUntil(() -> !ballShown(), 5000));
        FloatManger.getInstance().showFloatingView();
        assertTrue(device.pumpUntil(this::ballShown, 5000));
    }

    private boolean ballShown() {
        // The ball counts as shown if any window the device holds is a FloatView.
        for (View window : device.windows()) {
            if (window instanceof FloatView) {
                return true;
            }
        }
        return false;
    }
}
