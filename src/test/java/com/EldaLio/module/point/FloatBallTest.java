package com.EldaLio.module.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.AccountScreens;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.alravia.game.MainActivity;
import com.alravia.standin.PlatformApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The float ball over the game after login (U13): docking, pause and resume, the hide strip, a shake. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private final AccountScreens s = new AccountScreens();

    @Test
    public void theBallDocksHidesOnPauseAndOnTheStripAndComesBackWithAShake() throws Exception {
        PlatformApi.reset();
        s.launch().register();
        View ball = s.device.find("l_fl_view").getRootView();
        int width = s.main.getResources().getDisplayMetrics().widthPixels;
        float dp = s.main.getResources().getDisplayMetrics().density;

        // after 3 s it slides half off the left edge: a 14dp strip
        s.device.waitMs(3500);
        assertEquals(0, window(ball).x);
        assertEquals(Math.round(14 * dp), ball.getWidth());
        s.device.drag("l_fl_view", width - 60, 300);
        assertEquals(width, window(ball).x);

        // a tap opens the account centre and the paused game hides the ball; back in the game it shows again
        s.openCentre();
        assertTrue(s.device.top() instanceof BaseAccountActivity);
        assertFalse(ball.isShown());
        s.device.back();
        assertTrue(s.device.top() instanceof MainActivity);
        assertTrue(ball.isShown());

        // dropped on the hide strip at the top it asks; yes hides it, also after a pause
        s.device.drag("l_fl_view", width / 2, 5);
        assertTrue(s.device.screen().contains("确定隐藏浮点吗？隐藏后摇一摇手机即可重新显示浮点"));
        s.device.tap("l_dialog_hide_float_ensure");
        assertFalse(AppConfig.isShowFloatView);
        s.main.startActivity(new Intent(s.main, BaseAccountActivity.class).putExtra("showingType", 3));
        s.device.pump();
        s.device.back();
        assertFalse(ball.isShown());

        s.device.shake();
        assertTrue(AppConfig.isShowFloatView);
        assertTrue(ball.isShown());
        // the next tap is a tap, not another drop on the strip: the ball is back with the game
        s.openCentre();
        assertTrue(s.device.top() instanceof BaseAccountActivity);
        s.device.back();
        assertTrue(ball.isShown());

        // dropped on the strip again it asks again; no keeps the ball, and the next drop asks once more
        s.device.drag("l_fl_view", width / 2, 5);
        assertTrue(s.device.screen().contains("确定隐藏浮点吗？"));
        s.device.tap("l_dialog_hide_float_cancel");
        assertTrue(ball.isShown());
        s.device.drag("l_fl_view", width / 2, 5);
        assertTrue(s.device.screen().contains("确定隐藏浮点吗？"));
    }

    private static WindowManager.LayoutParams window(View ball) {
        return (WindowManager.LayoutParams) ball.getLayoutParams();
    }
}
