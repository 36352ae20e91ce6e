package com.EldaLio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alravia.standin.PlatformApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** U16: a crash is kept by LCrashHandler, uploaded at the next init (Basic/CrashLog) and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @BeforeClass
    public static void runtime() {
        // Android's runtime handler, that LCrashHandler passes the crash on to, ends the app; here it lets the test go on
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
    }

    @Test
    public void crashIsUploadedAtTheNextInitAndDeleted() throws Exception {
        PlatformApi.reset();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in the battle scene");
        });
        crashing.start();
        crashing.join();
        File log = new File(Environment.getExternalStorageDirectory(), "com.alravia.game/crash_log_file_name.log");
        assertTrue(log.exists());

        Player p = new Player().launch();
        p.device.pumpUntil(() -> !log.exists(), 10000);
        assertEquals(1, Player.calls("Basic/CrashLog", "boom in the battle scene"));
        assertFalse(log.exists());
    }
}
