/*
 * Each test launches MainActivity, then sets the code PlatformApi returns for init, calls
 * Lgame.init and records the listener's callbacks in said. Results are checked against the
 * settings copied into AppConfig, or against the dialog text on screen, where each view prints as
 * id: text on its own line.
 */
package com.EldaLio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.EldaLio.config.AppConfig;
import com.EldaLio.utils.DialogUtil;
import com.alravia.game.MainActivity;
import com.alravia.host.Device;
import com.alravia.standin.PlatformApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** L1: Lgame.init as the game calls it, against the stand-in server: success, the retry dialog on failure, the emulator answer. */
@RunWith(RobolectricTestRunner.class)
public class LgameInitTest {
    private final Device device = new Device(System.out);
    private final List<String> said = new ArrayList<>();
    private MainActivity main;

    /** MainActivity's own init at start-up succeeds; then the server answers with this code. */
    private void launch(int initCode) throws Exception {
        // Resetting before the launch and setting the code after it means MainActivity's start-up
        // init gets the default answer, and only the test's own init gets initCode.
        PlatformApi.reset();
        main = device.launch();
        PlatformApi.initCode = initCode;
    }

    private void init() {
        Lgame.init(main, "1001", "alraviagamekey", new InitListener() {
            @Override
            public void initSuccess(String msg) {
                said.add("initSuccess " + msg);
            }

            @Override
            public void fail(String msg) {
                said.add("fail " + msg);
            }
        });
        // Lets the device run what init queued before the asserts look.
        device.pump();
    }

    @Test
    public void initAnswersSuccessWithTheServersSettings() throws Exception {
        launch(0);
        init();
        // said prints as a bracketed, comma-separated list, so this means exactly one callback.
        assertEquals("[initSuccess success]", said.toString());
        assertTrue(AppConfig.isLogin);
        assertTrue(AppConfig.AGREEMENT.contains("用户服务协议"));
        assertEquals("400-800-1234", AppConfig.phone);
    }

    @Test
    public void failedInitOffersARetryThatInitsAgain() throws Exception {
        launch(1);
        init();
        assertTrue(device.screen(), device.screen().contains("l_dialog_tip_two_message: 初始化失败：服务器繁忙，请稍后再试\nl_dialog_tip_two_ensure: 重试"));
        assertFalse(said.toString(), said.toString().contains("initSuccess"));

        // The answer changes before the tap, so the init that the retry button starts gets
        // success.
        PlatformApi.initCode = 0;
        device.tap("l_dialog_tip_two_ensure");
        assertTrue(said.toString(), said.contains("initSuccess success"));
    }

    @Test
    public void emulatorAnswerShowsItsDialog() throws Exception {
        launch(7);
        init();
        assertTrue(device.screen(), device.screen().contains("l_dialog_tip_emulator_message: 本游戏禁止在模拟器上运行"));
        // The emulator answer calls neither initSuccess nor fail.
        assertTrue(said.isEmpty());

        // a custom tip after it is its own, with its buttons
        DialogUtil.showTipDialog(main, "获取权限", new DialogUtil.OnCustomTipListener() {
            @Override
            public void ensure() {
                said.add("ensure");
            }

            @Override
            public void cancel() {
            }
        }, "获取", "取消", false);
        // A tip opened after the emulator dialog still shows its own ensure button. Tapping it
        // reaches this listener exactly once, since said was empty before.
        device.pump();
        device.tap("l_dialog_tip_ensure");
        assertEquals("[ensure]", said.toString());
    }
}
