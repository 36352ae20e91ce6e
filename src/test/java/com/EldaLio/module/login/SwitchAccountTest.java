/*
 * Checks that an account registered through the login screens is offered again at the next login,
 * through the Screens helper s. It checks the stored account in two ways: by reading the screen
 * text and by counting Basic/Login calls. The stored account shows either as a dialog that logs in
 * by itself or as a switch screen that waits for a tap. Other tests read the SwitchUsers file,
 * pick and delete stored records after a logout, and check the bind-phone tip that the static
 * KLoginFirstFragment.COUNT brings up.
 */
package com.EldaLio.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.EldaLio.module.login.fragment.KLoginFirstFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.Base64;
import com.EldaLio.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

/** U1 auto-login of the stored last account, U7 switch account after a logout, and the bind-phone prompt, through Lgame.login. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {
    /**
     * JUnit makes a new test-class instance for each test method, so each test starts with its own
     * Screens.
     */
    private final Screens s = new Screens();

    @After
    public void tenthLogin() {
        // COUNT is static and outlives a test, so the 0 that
        // everyTenthLoginWithoutAPhoneAsksToBindOne sets would otherwise carry into whichever test
        // runs next; after every test it goes back to 9.
        KLoginFirstFragment.COUNT = 9;
    }

    @Test
    public void loginOffersTheStoredLastAccountOrTheSwitchScreen() throws Exception {
        s.launch().login();
        s.register("alice01", "secret123");
        s.loggedIn();

        s.login();
        assertTrue(s.device.screen().contains("k_dialog_auto_login_account: 账号 alice01 登录中..."));
        s.device.waitMs(2000);   // the dialog logs in after two seconds
        assertEquals("alice01", s.loggedIn().getUserName());
        // Registering did not count as a Basic/Login call, so the single call is the dialog's
        // auto-login.
        assertEquals(1, Screens.calls("Basic/Login"));

        s.login();
        s.device.tap("k_dialog_auto_login_switch_account");
        assertTrue(s.device.top() instanceof SwitchAccountActivity);
        assertTrue(s.device.screen().contains("l_view_switch_input: alice01"));
        // Unlike the dialog, the switch screen does not log in by itself: three seconds pass and
        // the count stays at 1 until enter-game is tapped.
        s.device.waitMs(3000);
        assertEquals(1, Screens.calls("Basic/Login"));
        s.device.tap("k_frg_login_account_switch_enter_game");
        assertEquals("alice01", s.loggedIn().getUserName());
        assertEquals(2, Screens.calls("Basic/Login"));
    }

    @Test
    public void theStoredAccountsFileOnSharedStorageHoldsNoPassword() throws Exception {
        s.launch().login();
        s.register("alice01", "secret123");
        s.loggedIn();
        // path is a private static of SharedPreUtil, read by reflection to find the folder the
        // SwitchUsers file is written to.
        String path = ReflectionHelpers.getStaticField(SharedPreUtil.class, "path");
        // The file holds Base64 text, so it is decoded before searching it; the decoded text is
        // also the failure message of both asserts.
        String kept = Base64.decode(new String(Files.readAllBytes(Paths.get(path, "SwitchUsers"))));
        assertTrue(kept, kept.contains("alice01"));
        assertFalse(kept, kept.contains("secret123"));

        // With only the name kept, the two-second auto-login still succeeds and makes exactly one
        // Basic/Login call.
        s.login();   // the stored account still logs in by itself
        s.device.waitMs(2000);
        assertEquals("alice01", s.loggedIn().getUserName());
        assertEquals(1, Screens.calls("Basic/Login"));
    }

    @Test
    public void afterLogoutPickAnotherStoredAccountOrDeleteTheRecords() throws Exception {
        s.launch().login();
        s.register("alice01", "secret123");
        s.loggedIn();
        s.logout();
        s.login();
        // The switch screen's other-account button leads back to registering, which stores bob_02
        // as a second record.
        s.device.tap("k_frg_login_account_switch_login_other_account");
        s.register("bob_02", "bobpass1");
        s.loggedIn();
        s.logout();

        s.login();
        // The switch input shows the account that logged in last, bob_02, not the first one
        // registered.
        assertTrue(s.device.screen().contains("l_view_switch_input: bob_02"));
        s.device.tap("l_view_switch_input");
        // The record list is newest first, and the clear-all row comes after the records.
        assertEquals("item_record: bob_02\nitem_record: alice01\npopup_clear_record: 清除记录\n", s.device.screen());
        s.device.tapText("alice01");
        s.device.tap("k_frg_login_account_switch_enter_game");
        assertEquals("alice01", s.loggedIn().getUserName());
        s.logout();

        s.login();
        s.device.tap("l_view_switch_input");
        s.device.tap("item_delete");   // the lower row: bob_02
        assertTrue(s.device.screen().contains("确定要删除账号：\n\nbob_02\n\n在本设备上的登录记录？"));
        s.device.tap("l_dialog_tip_ensure");
        assertEquals("item_record: alice01\npopup_clear_record: 清除记录\n", s.device.screen());
        s.device.tap("item_delete");
        s.device.tap("l_dialog_tip_ensure");
        // Once the last record is deleted, the stored list reads back as null or empty; either
        // counts as no accounts.
        assertTrue(SharedPreUtil.readSwitchUsers() == null || SharedPreUtil.readSwitchUsers().isEmpty());
        // With no records left, login falls back to the first login screen and its account-login
        // entry.
        assertTrue(s.device.screen().contains("账号登录"));
        s.device.tap("k_frg_login_first_account_login");
        assertTrue(s.device.top() instanceof AccountPhoneActivity);
    }

    @Test
    public void everyTenthLoginWithoutAPhoneAsksToBindOne() throws Exception {
        // With COUNT at 0, the next enter-game on the switch screen shows the bind-phone tip
        // before the game gets the login.
        KLoginFirstFragment.COUNT = 0;
        s.launch().login();
        s.register("alice01", "secret123");
        s.loggedIn();
        s.logout();
        s.login();
        s.device.tap("k_frg_login_account_switch_enter_game");
        assertTrue(s.device.screen().contains("l_dialog_tip_message: 为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。"));
        // Confirming the tip both completes the login and opens BaseAccountActivity on the
        // bind-phone page.
        s.device.tap("l_dialog_tip_ensure");
        assertEquals("alice01", s.loggedIn().getUserName());
        assertTrue(s.device.top() instanceof BaseAccountActivity);
        assertTrue(s.device.screen().contains("l_account_base_title: 绑定手机"));
    }
}
