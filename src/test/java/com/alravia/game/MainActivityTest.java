/*
 * Runs MainActivity under Robolectric through a Shell and checks what it does for the game:
 * fetching and unpacking a newer game before the engine starts, answering script messages,
 * vibration, ads, sign-in and the SDK init. Each test launches the activity, which returns once a
 * new EgretNativeAndroid instance has its root view. It then hands messages to that instance and
 * reads the results in EgretNativeAndroid.sent, the cache folder, the device's screen and windows,
 * or PlatformApi.calls. JUnit builds a new test object per method, so the Shell constructor resets
 * PlatformApi and clears the sent list before every test. Flags such as PlatformApi.initCode
 * therefore only hold within the test that sets them.
 */
package com.alravia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;
import com.alravia.host.Device;
import com.alravia.standin.PlatformApi;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** G1–G8: the game shell's jobs, from the game's script through MainActivity to the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Shell shell = new Shell();
    private final Device device = shell.device;
    /**
     * Replaced on every launch(), so after a relaunch it refers to the newest activity.
     */
    private MainActivity main;

    private void launch() throws Exception {
        main = shell.launch();
    }

    /**
     * Returns a view of EgretNativeAndroid.sent that covers only the replies added while this
     * message was delivered and the device pumped. It fails the test if the engine refuses the
     * message.
     */
    private List<String> js(String name, String message) {
        return shell.js(name, message);
    }

    @Test
    public void g1NewerGameIsFetchedAndUnpackedThenTheEngineStartsAndACurrentCacheIsKept() throws Exception {
        launch();
        // The game folder below the cache repeats the scheme, host and path of the game URL
        // asserted below, and the cache folder itself is the engine's preload path.
        File cache = main.getCacheDir(), game = new File(cache, "http/bobogame/game");
        File zip = new File(cache, "bbgDownload/v2.zip");
        assertTrue(zip.exists());
        assertTrue(new File(game, "index.html").exists());
        assertEquals("{\"gameVer\":2}", MainActivity.readFile(new File(game, "package_version.json").getPath()).trim());
        assertEquals("http://bobogame/game/index.html", EgretNativeAndroid.current.gameUrl);
        assertEquals(cache.getAbsolutePath() + "/", EgretNativeAndroid.current.config.preloadPath);
        assertTrue(device.screen().contains("Egret game: http://bobogame/game/index.html"));

        // the next start finds the cached version current and fetches nothing
        zip.delete();
        main.finish();
        launch();
        assertTrue(device.screen().contains("Egret game: http://bobogame/game/index.html"));
        // The zip was deleted above, so its absence shows that the second start downloaded
        // nothing.
        assertFalse(zip.exists());
    }

    @Test
    public void g1UnreachableVersionServerStartsTheLocalGame() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Points the HOT_UPDATE_VER meta-data at a version URL that cannot be reached. This must
        // happen before launch() so the starting activity reads the changed value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("HOT_UPDATE_VER", "http://offline.example/game/version.json");
        launch();
        assertTrue(device.screen().contains("Egret game: http://bobogame/game/index.html"));
        assertFalse(new File(main.getCacheDir(), "bbgDownload/v2.zip").exists());
    }

    @Test
    public void g1ZipDownloadThatFailsIsTriedAgain() throws Exception {
        // the first download cannot be stored: a folder stands where the zip goes, until the error is logged
        File blocked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bbgDownload/v2.zip/x");
        assertTrue(blocked.mkdirs());
        // launch() blocks while it pumps the device, so a separate thread watches the log and
        // removes the block. Because it waits for the logged error, the first attempt has already
        // failed when the folder goes.
        new Thread(() -> {
            while (ShadowLog.getLogsForTag("MainActivity").stream().noneMatch(l -> l.msg.startsWith("downloadZip|zip err:"))) {
                // Polls every 20 ms, which is 20,000,000 ns per park.
                java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
            }
            // x goes first because File.delete removes only an empty directory.
            blocked.delete();
            blocked.getParentFile().delete();
        }).start();
        launch();
        assertTrue(new File(main.getCacheDir(), "bbgDownload/v2.zip").isFile());
        assertTrue(device.screen().contains("Egret game: http://bobogame/game/index.html"));
    }

    @Test
    public void g2DeviceIdIsKeptAcrossStartsWithTheChannelInfo() throws Exception {
        launch();
        String first = js("J2N_DEVICE_ID", "").get(0);
        assertTrue(first, first.matches("N2J_DEVICE_ID \\{\"deviceID\":\"\\w+\",\"channelID\":\"ch_alravia\",\"packageID\":\"pk_alravia\"}"));
        // The same two ids come back here, but the keys are spelled channelId and packageId, while
        // the device-id reply uses channelID and packageID.
        assertEquals(Arrays.asList("N2J_CHANNEL_INFO {\"channelId\":\"ch_alravia\",\"packageId\":\"pk_alravia\"}"), js("J2N_CHANNEL_INFO", ""));

        main.finish();
        launch();
        // After a finish and relaunch the reply must match the first one exactly, device id
        // included.
        assertEquals(Arrays.asList(first), js("J2N_DEVICE_ID", ""));
    }

    @Test
    public void g3ScriptVibratesTheDevice() throws Exception {
        launch();
        // Sent straight to the engine rather than through js(), so no pump follows. The vibration
        // must therefore have begun by the time deliver returns.
        EgretNativeAndroid.current.deliver("J2N_DEVICE_Vibrator", "200");
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void g4ScriptBridgeAnswersAndLogs() throws Exception {
        launch();
        assertEquals(Arrays.asList("sendToJS Native get message: hello"), js("sendToNative", "hello"));
        for (String name : new String[]{"@onState", "@onError", "@onJSError", "@egretGameStarted"}) {
            assertTrue(js(name, "m-" + name).isEmpty());
        }
        String logged = ShadowLog.getLogsForTag("MainActivity").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
        assertTrue(logged.contains("Native get onState message: m-@onState"));
        assertTrue(logged.contains("Native get onError message: m-@onError"));
        assertTrue(logged.contains("Native get onJSError message: m-@onJSError"));
        assertTrue(logged.contains("Native get egretGameStarted message: m-@egretGameStarted"));
    }

    @Test
    public void g5RewardedVideoLoadsThenPlaysToItsReward() throws Exception {
        launch();
        assertEquals(Arrays.asList("N2J_TT_LoadVideoAd_Start e1", "N2J_TT_LoadVideoAd_Init e1", "N2J_TT_LoadVideoAd_Cached e1"),
                js("J2N_TT_LoadVideoAd", "{\"userId\":\"u1\",\"extraInfo\":\"e1\"}"));
        // The show request has no body, yet every reply carries e1, so the extraInfo given at load
        // time is reused. The reward verification arrives between Complete and Close.
        assertEquals(Arrays.asList("N2J_TT_ShowVideoAd_Show e1", "N2J_TT_ShowVideoAd_Complete e1",
                "N2J_TT_ShowVideoAd_Verify {\"rewardVerify\":true,\"extraInfo\":\"e1\"}", "N2J_TT_ShowVideoAd_Close e1"),
                js("J2N_TT_ShowVideoAd", ""));
    }

    @Test
    public void g6BannerShowsAtTheBottomThenGoes() throws Exception {
        launch();
        js("J2N_TT_showBannerAd", "{\"width\":300,\"height\":50}");
        List<View> windows = device.windows();
        View banner = windows.get(windows.size() - 1);
        assertEquals("广告", ((TextView) banner).getText().toString());
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) banner.getLayoutParams();
        DisplayMetrics screen = main.getResources().getDisplayMetrics();
        assertEquals(screen.heightPixels, at.y + at.height);
        // Equal margins x on both sides centre the banner: a 300-pixel banner on a 480-pixel
        // screen would need x = 90.
        assertEquals(screen.widthPixels, 2 * at.x + at.width);

        js("J2N_TT_hideBannerAd", "");
        assertFalse(device.windows().contains(banner));
    }

    @Test
    public void g7WeChatSignInCodeReachesTheScript() throws Exception {
        launch();
        List<String> sent = js("J2N_WX_AUTH", "");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).matches("N2J_WX_CODE \\w{32}"));
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void g8SdkIsInitialisedAtStartSoTryInitSucceedsWithoutTheServer() throws Exception {
        launch();
        // Entries in calls read "path {k=v, ...}", so " gid=1001," matches the whole key and
        // value. Exactly one such init is expected during launch.
        assertEquals(1, PlatformApi.calls.stream().filter(c -> c.startsWith("Basic/Init ") && c.contains(" gid=1001,")).count());
        assertEquals("alraviagamekey", AppConfig.appKey);
        // From here on, init fails on the server, so the success below must come from the init
        // done at start, not from a new request.
        PlatformApi.initCode = 1;
        assertEquals(Arrays.asList("N2J_PLUSX_TRY_INIT {\"success\":true}"), js("J2N_PLUSX_TRY_INIT", ""));
    }

    @Test
    public void g8TryInitAfterAFailedStartReportsEachOutcome() throws Exception {
        PlatformApi.initCode = 1;
        launch();
        assertEquals(Arrays.asList("N2J_PLUSX_TRY_INIT {\"success\":false}"), js("J2N_PLUSX_TRY_INIT", ""));
        // Once the server accepts init again, the same message reports true, so each try asks
        // afresh instead of repeating the earlier outcome.
        PlatformApi.initCode = 0;
        assertEquals(Arrays.asList("N2J_PLUSX_TRY_INIT {\"success\":true}"), js("J2N_PLUSX_TRY_INIT", ""));
    }
}
