/*
 * Tests MainActivity's lifecycle through the Shell helper. Going home pauses the Egret engine,
 * logs a MobclickAgent pause and removes the FloatView window; reopening undoes each of these.
 * Back on the running game sends exitGame to the engine. A second test presses Back on an activity
 * that has only been created.
 */
package com.alravia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.EldaLio.module.point.FloatView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.stream.Collectors;

/** G11: pause and resume reach the engine, the analytics and the SDK's float ball; Back exits the game. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLifecycleTest {
    private final Shell shell = new Shell();

    private boolean floatBallShown() {
        // The float ball counts as shown when any window on the device is a FloatView.
        return shell.device.windows().stream().anyMatch(w -> w instanceof FloatView);
    }

    @Test
    public void g11LifecycleReachesEngineAnalyticsAndFloatBallAndBackExitsTheGame() throws Exception {
        MainActivity main = shell.launch();
        shell.registerOnScreens("shell03");
        assertTrue(floatBallShown());

        shell.device.home();
        assertTrue(EgretNativeAndroid.current.paused);
        assertFalse(floatBallShown());
        shell.device.reopen();
        assertFalse(EgretNativeAndroid.current.paused);
        assertTrue(floatBallShown());
        String analytics = ShadowLog.getLogsForTag("MobclickAgent").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        // The last two analytics lines are pause and then resume, each naming this activity by its
        // toString.
        assertTrue(analytics, analytics.endsWith("pause " + main + "\nresume " + main));

        ByteArrayOutputStream engine = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The engine prints to System.out, so output is captured here and put back in finally.
        System.setOut(new PrintStream(engine, true));
        try {
            shell.device.back();
        } finally {
            System.setOut(out);
        }
        assertTrue(engine.toString().contains("engine: exitGame"));
    }

    @Test
    public void g11BackOnTheHotUpdateScreenBeforeTheEngineIsUp() {
        // the update's result reaches the main thread only when it runs again, so the engine is not made yet
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // onKeyDown returns true, so Back is consumed even though no engine exists yet.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }
}
