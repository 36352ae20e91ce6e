/*
 * Tests the update and notice dialogs that init asks for, shown at login before the login screens.
 * Each case is chosen by PlatformApi's static fields update, notice and updateContent, which are
 * set before launch. With update "1" the dialog offers the later-update button; with "2" it does
 * not and goes on to download. Also covers a failed download closing its dialog, and how
 * DownLoadSeekBar draws, checked through Robolectric's record of the canvas's round rects.
 */
package com.EldaLio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.EldaLio.module.login.LoginActivity;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.DownLoadDialog;
import com.EldaLio.wight.DownLoadSeekBar;
import com.alravia.standin.PlatformApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas.RoundRectPaintHistoryEvent;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.security.Permission;

/** U12: the update and the notice that init asks for, shown at login before the login screens. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {
    /**
     * A new Player for each test instance.
     */
    private final Player p = new Player();

    @Before
    public void setUp() {
        // No launch here: each test sets PlatformApi's fields first and then launches itself.
        PlatformApi.reset();
    }

    @Test
    public void optionalUpdateCanWaitThenTheNoticeThenLogin() throws Exception {
        PlatformApi.update = "1";
        PlatformApi.notice = "<p>周年庆活动今日开启</p>";
        p.launch().login();
        String dialog = p.device.screen();
        // The optional dialog shows the update text together with the later-update button.
        assertTrue(dialog, dialog.contains(PlatformApi.updateContent) && dialog.contains("下次更新"));
        // Choosing later moves on to the notice. Its HTML is loaded into the webview through
        // loadDataWithBaseURL.
        p.device.tap("l_dialog_tip_cancel");
        assertTrue(p.device.screen().contains("公告"));
        WebView page = (WebView) p.device.find("webview");
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("周年庆活动今日开启"));
        // Closing the notice leads to LoginActivity.
        p.device.tap("l_dialog_web_close");
        assertTrue(p.device.top() instanceof LoginActivity);
    }

    @Test
    public void optionalUpdateWithoutContentGoesOnToTheLogin() throws Exception {
        PlatformApi.update = "1";
        // updateContent is static, so it is saved here and put back in finally for the tests that
        // follow.
        String content = PlatformApi.updateContent;
        PlatformApi.updateContent = null;
        try {
            // With no update content, no update dialog blocks the way and login opens directly.
            p.launch().login();
        } finally {
            PlatformApi.updateContent = content;
        }
        assertTrue(p.device.top() instanceof LoginActivity);
    }

    @Test
    public void noticeWithoutContentGoesOnToTheLogin() throws Exception {
        // An empty notice skips the notice dialog.
        PlatformApi.notice = "";
        p.launch().login();
        assertTrue(p.device.top() instanceof LoginActivity);
    }

    @Test
    public void forcedUpdateDownloadsTheApkWithProgressAndOpensTheInstaller() throws Exception {
        PlatformApi.update = "2";
        p.launch().login();
        String dialog = p.device.screen();
        // A forced update has no later-update button.
        assertTrue(dialog, dialog.contains(PlatformApi.updateContent) && !dialog.contains("下次更新"));
        // the app ends itself once the installer is open: the test keeps the JVM
        String exit = null;
        // Allows every permission except exit. Exit is turned into a SecurityException carrying
        // its status, so the app's own exit ends the loop and not the test JVM.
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
            // Pumps for up to 20 seconds; the loop is normally left through the exception.
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
                p.device.pump();
            }
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Removed in finally so that later code runs without this manager.
            System.setSecurityManager(null);
        }
        assertEquals("exit 0", exit);
        // The progress text is "done/total", so equal halves mean the download finished.
        String[] progress = ((TextView) p.device.find("k_dialog_down_load_progress")).getText().toString().split("/");
        assertEquals(progress[1], progress[0]);
        // The downloaded file is 100 × 1024 = 102400 bytes.
        assertEquals(100 * 1024, DownLoadDialog.getApkFile(p.main).length());
        // The installer intent carries the APK MIME type and a content URI from the app's file
        // provider under its apk path.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.alravia.game.fileProvider/apk/" + DownLoadDialog.getApkFile(p.main).getName(), install.getDataString());
    }

    @Test
    public void aFailedDownloadClosesItsDialogSoTheUpdateCanBeAskedForAgain() throws Exception {
        p.launch();
        // A download that fails must dismiss its own dialog. pumpUntil returns whether that
        // happened within 10000 ms.
        DownLoadDialog dialog = new DownLoadDialog(p.main, MResources.resourceId(p.main, "OkGame_Dialog_theme", "style"),
                "https://sdkapi.example/download/missing.apk");
        dialog.show();
        assertTrue(p.device.pumpUntil(() -> !dialog.isShowing(), 10000));
    }

    @Test
    public void theDownloadBarShowsItsTrackProgressAndTip() throws Exception {
        DownLoadSeekBar bar = new DownLoadSeekBar(p.launch().main);
        // The width is exactly 300; a height spec of 0 is UNSPECIFIED mode with size 0. A result
        // of 300 from getMeasuredWidthAndState means no too-small state bit is set.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        assertEquals(300, bar.getMeasuredWidthAndState());
        bar.setMaxProgressSize(100);   // before the first frame, as the dialog does
        Canvas canvas = new Canvas();
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        bar.draw(canvas);
        bar.draw(canvas);
        // Two draws at zero progress record two round rects, the track once per draw, with no
        // progress bar or tip.
        assertEquals(2, drawn.getRoundRectPaintHistoryCount());   // the track, again at zero progress
        bar.setProgressSize(50);
        bar.setTextForProgress("50%");
        bar.draw(canvas);
        // Rects 0 and 1 are the earlier tracks; the third draw adds its track at 2, the progress
        // bar at 3 and the tip last.
        RoundRectPaintHistoryEvent progress = drawn.getDrawnRoundRect(3);
        RoundRectPaintHistoryEvent tip = drawn.getLastDrawnRoundRect();
        // 50 of a maximum of 100 over a width of 300 puts the bar's right edge at 150.
        assertEquals(150, progress.right, 0);
        // The tip lies inside the view's top edge and wholly above the progress bar.
        assertTrue(tip.top >= 0 && tip.top < tip.bottom && tip.bottom < progress.top);
    }
}
