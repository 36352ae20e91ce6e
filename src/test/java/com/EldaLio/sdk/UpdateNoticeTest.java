package com.EldaLio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.wight.DownLoadDialog;
import com.alravia.standin.PlatformApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/** U12: the update and the notice that init asks for, shown at login before the login screens. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {
    private final Player p = new Player();

    @Before
    public void setUp() {
        PlatformApi.reset();
    }

    @Test
    public void optionalUpdateCanWaitThenTheNoticeThenLogin() throws Exception {
        PlatformApi.update = "1";
        PlatformApi.notice = "<p>周年庆活动今日开启</p>";
        p.launch().login();
        String dialog = p.device.screen();
        assertTrue(dialog, dialog.contains(PlatformApi.updateContent) && dialog.contains("下次更新"));
        p.device.tap("l_dialog_tip_cancel");
        assertTrue(p.device.screen().contains("公告"));
        WebView page = (WebView) p.device.find("webview");
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("周年庆活动今日开启"));
        p.device.tap("l_dialog_web_close");
        assertTrue(p.device.top() instanceof LoginActivity);
    }

    @Test
    public void optionalUpdateWithoutContentGoesOnToTheLogin() throws Exception {
        PlatformApi.update = "1";
        String content = PlatformApi.updateContent;
        PlatformApi.updateContent = null;
        try {
            p.launch().login();
        } finally {
            PlatformApi.updateContent = content;
        }
        assertTrue(p.device.top() instanceof LoginActivity);
    }

    @Test
    public void noticeWithoutContentGoesOnToTheLogin() throws Exception {
        PlatformApi.notice = "";
        p.launch().login();
        assertTrue(p.device.top() instanceof LoginActivity);
    }

    @Test
    public void forcedUpdateDownloadsTheApkWithProgressAndOpensTheInstaller() throws Exception {
        PlatformApi.update = "2";
        p.launch().login();
        String dialog = p.device.screen();
        assertTrue(dialog, dialog.contains(PlatformApi.updateContent) && !dialog.contains("下次更新"));
        // the app ends itself once the installer is open: the test keeps the JVM
        String exit = null;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            p.device.tap("l_dialog_tip_two_ensure");
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
                p.device.pump();
            }
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("exit 0", exit);
        String[] progress = ((TextView) p.device.find("k_dialog_down_load_progress")).getText().toString().split("/");
        assertEquals(progress[1], progress[0]);
        assertEquals(100 * 1024, DownLoadDialog.getApkFile(p.main).length());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.alravia.game.fileProvider/download/" + DownLoadDialog.getApkFile(p.main).getName(), install.getDataString());
    }
}
