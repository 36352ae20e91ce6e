/*
 * Tests how an Lgame session ends: logout, a delayed logout through LSDK, the exit dialog, checks
 * on role data and its sending, online-time reports that force the player offline, and a server
 * reply of Code 3. Each test starts with PlatformApi.reset() and a new launch through the shared
 * Player. Most tests then register an account on the screens and drive the SDK with Lgame calls
 * and device.pump(). They check the callbacks Player recorded, the requests PlatformApi counted,
 * OnLineUser's saved flag and the login state.
 */
package com.EldaLio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.Lgame;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.login.SwitchAccountActivity;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.utils.SecurityUtils;
import com.alravia.standin.PlatformApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;

/** L3, L5, L6, U16: logout, exit, the role data and its online-time reports, a session ended by the server (Code 3). */
@RunWith(RobolectricTestRunner.class)
public class LgameSessionTest {
    /**
     * JUnit builds a new test instance for each test method, so callbacks and user start empty in
     * every test.
     */
    private final Player p = new Player();

    @Before
    public void setUp() throws Exception {
        // PlatformApi keeps its switches in static fields such as forceOffline, so reset runs
        // before launch and nothing set by an earlier test carries over.
        PlatformApi.reset();
        p.launch();
    }

    /**
     * Reads p.user, which is set only once register has finished, so call this after p.register.
     * The roleId "7" and roleName "bard" it sets are the texts the tests later match in the
     * server's request log.
     */
    private ExtraDataInfo role(String scene) {
        ExtraDataInfo extra = new ExtraDataInfo();
        extra.setScene_Id(scene);
        extra.setUserCode(p.user.getUserCode());
        extra.setRoleId("7");
        extra.setRoleName("bard");
        extra.setServerId("2");
        extra.setServerName("二区 烈焰之城");
        extra.setLevel("3");
        extra.setVip("0");
        extra.setBalance("0");
        extra.setCurrency("0");
        return extra;
    }

    @Test
    public void logoutStopsTheReportsAndTheNextLoginOffersTheSwitchScreen() {
        p.register("logout01");
        // An enterServer scene is what turns on OnLineUser's saved flag, and so its online
        // reports.
        Lgame.setExtraData(p.main, role("enterServer"));
        p.device.pump();
        assertTrue(OnLineUser.getInstance().isAlreadySave());

        // Logout has to clear both the login state and the saved flag, so that the online reports
        // stop.
        Lgame.logout(p.main);
        p.device.pump();
        assertTrue(p.callbacks.contains("onLogout logout"));
        assertFalse(Lgame.getLoginState());
        assertFalse(OnLineUser.getInstance().isAlreadySave());

        // The account is still on file after logout, so login opens SwitchAccountActivity listing
        // logout01 rather than the first-account screen.
        p.login();
        assertTrue(p.device.top() instanceof SwitchAccountActivity);
        assertTrue(p.device.screen().contains("logout01"));
    }

    @Test
    public void aDelayedLogoutComesAfterItsDelay() {
        p.register("delay01");
        // Asks for a logout after a 2000 ms delay.
        LSDK.getInstance().send(6, "logout", 2000);
        // Only 1000 of the 2000 ms have passed, so the callback must not have come yet.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(p.callbacks.contains("onLogout logout"));
        // The second 1000 ms brings the total to 2000 ms, so the delayed logout now arrives.
        p.device.waitMs(1000);
        assertTrue(p.callbacks.contains("onLogout logout"));
    }

    @Test
    public void exitDialogAnswersFailOnCancelAndExitSuccessOnExit() {
        // Records each listener call in order, ending each one with ';'.
        StringBuilder said = new StringBuilder();
        ExitListener listener = new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                said.append("ExitSuccess ").append(msg).append(';');
            }

            @Override
            public void fail(String msg) {
                said.append("fail ").append(msg).append(';');
            }
        };
        // Opens the confirm dialog. The dialog is opened twice, once to be cancelled and once to
        // be confirmed.
        Lgame.exit(p.main, listener);
        p.device.pump();
        assertTrue(p.device.screen().contains("确定要退出游戏吗"));
        p.device.tap("dialog_cancel");
        Lgame.exit(p.main, listener);
        p.device.pump();
        p.device.tap("dialog_exit");
        // Cancel gives "fail fail;" and the exit button gives "ExitSuccess exit;". Their order
        // shows that each dialog answered exactly once.
        assertEquals("fail fail;ExitSuccess exit;", said.toString());
    }

    @Test
    public void roleDataChecksItsSceneAndFieldsThenReachesTheServer() {
        p.register("roles01");
        // An empty scene is rejected with a tip dialog, which l_dialog_tip_two_ensure dismisses.
        ExtraDataInfo noScene = role("");
        Lgame.setExtraData(p.main, noScene);
        p.device.pump();
        assertTrue(p.device.screen().contains("未传入 scene_id"));
        p.device.tap("l_dialog_tip_two_ensure");

        // For createRole the dialog lists each missing field (RoleName empty, Vip null) and leaves
        // out RoleId, which is set.
        ExtraDataInfo noRole = role("createRole");
        noRole.setRoleName("");
        noRole.setVip(null);
        Lgame.setExtraData(p.main, noRole);
        p.device.pump();
        String dialog = p.device.screen();
        assertTrue(dialog, dialog.contains("请传入角色名(RoleName)") && dialog.contains("请传入vip等级(Vip)") && !dialog.contains("RoleId"));
        p.device.tap("l_dialog_tip_two_ensure");
        // An empty text matches every request to Basic/Role, so the count of 0 shows that neither
        // rejected call reached the server.
        assertEquals(0, Player.calls("Basic/Role", ""));

        // scenes other than enterServer, createRole and levelUp go through with what they have
        ExtraDataInfo other = role("exitServer");
        // exitServer is sent even with an empty level. Together with the enterServer call this
        // makes 2 requests with roleId=7.
        other.setLevel("");
        Lgame.setExtraData(p.main, other);
        Lgame.setExtraData(p.main, role("enterServer"));
        p.device.pump();
        assertEquals(2, Player.calls("Basic/Role", "roleId=7"));
        assertTrue(OnLineUser.getInstance().isAlreadySave());
    }

    @Test
    public void onlineReportWithForceOfflineLogsOutAndRoleOutEndsTheReports() {
        p.register("online01");
        Lgame.setExtraData(p.main, role("enterServer"));
        p.device.pump();
        // roleOut clears the saved flag at once, with no pump; the next enterServer sets it again.
        Lgame.roleOut();
        assertFalse(OnLineUser.getInstance().isAlreadySave());
        Lgame.setExtraData(p.main, role("enterServer"));
        p.device.pump();
        assertTrue(OnLineUser.getInstance().isAlreadySave());

        // what the report timer does each OnLineTime minutes
        PlatformApi.forceOffline = 1;
        // Called directly instead of waiting for the timer.
        OnLineUser.getInstance().sendOnLineTime();
        // Pumps for up to 10000 ms, until the logout callback is recorded.
        p.device.pumpUntil(() -> p.callbacks.contains("onLogout logout"), 10000);
        assertEquals(1, Player.calls("Ajax/onlineReport", "roleName=bard"));
        assertTrue(p.callbacks.contains("onLogout logout"));
        assertFalse(Lgame.getLoginState());
    }

    @Test
    public void replyWithCode3LogsThePlayerOutWithItsMessage() {
        p.register("remote01");
        // the account signs in on another device: the server drops this device's session
        String pwd = SecurityUtils.getMD5Str("pass1234" + AppConfig.SECRETTOKEN + "pass1234");
        // The params are signed with SECRETTOKEN plus appKey. The TestSubscriber only takes the
        // reply, which the test does not check.
        RetrofitUtil.getInstance().login(TransformUtil.getParams(RequestParamsFactory.getLoginParamsData(p.main, "remote01", pwd),
                AppConfig.SECRETTOKEN + AppConfig.appKey), new TestSubscriber<>());
        // Waits until PlatformApi has logged exactly one Basic/Login request carrying remote01.
        p.device.pumpUntil(() -> Player.calls("Basic/Login", "remote01") == 1, 10000);

        // The next role request gets the Code 3 reply. The toast shows its message and the SDK
        // logs the player out.
        Lgame.setExtraData(p.main, role("enterServer"));
        p.device.pump();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(p.callbacks.contains("onLogout logout"));
        assertFalse(Lgame.getLoginState());
    }
}
