/*
 * Tests walk a person through the account pages with Screens: registering, logging out, picking
 * the saved account from the record list and logging in again. They also cover each input check on
 * the login and register pages, and the welcome toast. seen() empties its buffer on each call, so
 * every toast assertion covers only output since the previous one.
 */
package com.EldaLio.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.ToastUtil;
import com.alravia.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** U4 register and U3 account + password login through Lgame.login and the real screens, with the pages' own checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private final Screens s = new Screens();

    @Test
    public void registerThenLogBackInWithAccountAndPassword() throws Exception {
        s.launch().login();
        assertTrue(s.device.top() instanceof LoginActivity);
        s.register("alice01", "secret123");
        LoginMessageInfo info = s.loggedIn();
        // A fresh server gives the first user the code 100001.
        assertEquals("alice01 100001", info.getUserName() + " " + info.getUserCode());
        assertFalse(TextUtils.isEmpty(info.getLoginToken()));
        assertTrue(s.seen().contains("toast: l_toast_text: alice01 , 欢迎回来"));
        assertEquals("alice01", UserManager.getInstance().readUser().getUserName());
        assertTrue(s.device.top() instanceof MainActivity);
        s.device.find("l_fl_view");   // the float ball is up

        s.logout();
        s.login();
        s.device.tap("k_frg_login_account_switch_login_other_account");
        s.device.tap("k_frg_login_first_account_login");
        // The drop-down lists accounts saved on this device; picking one fills in its name and
        // password.
        s.device.tap("l_view_record_drop_down");   // the accounts kept on this device
        s.device.tapText("alice01");
        assertTrue(s.device.screen().contains("l_view_record_input: alice01\nk_frg_login_account_pwd_password_input: secret123"));
        s.device.type("k_frg_login_account_pwd_password_input", "wrongpass");
        s.device.tap("k_frg_login_account_pwd_login");
        assertTrue(s.seen().contains("toast: 密码错误"));
        // A wrong password leaves the login page open and adds no callback.
        assertTrue(s.device.top() instanceof AccountPhoneActivity);

        s.device.type("k_frg_login_account_pwd_password_input", "secret123");
        s.device.tap("k_frg_login_account_pwd_login");
        assertEquals("alice01 100001", s.loggedIn().getUserName() + " " + s.user.getUserCode());
        assertTrue(s.seen().contains("toast: l_toast_text: alice01 , 欢迎回来"));
        // Logout reaches the user listener set in login, between the two successes; the failed
        // attempt added nothing.
        assertEquals("[loginSuccess alice01, onLogout, loginSuccess alice01]", s.callbacks.toString());
    }

    @Test
    public void accountAndRegisterPagesCheckTheirFields() throws Exception {
        s.launch().login();
        s.device.tap("k_frg_login_first_account_login");
        // The checks fire in this order: empty account, empty password, then length, and only
        // after that does the server answer. Five digits fail the 6-20 rule, while six pass it and
        // reach the server, which knows no nobody1.
        s.device.tap("k_frg_login_account_pwd_login");
        assertTrue(s.seen().contains("toast: 请输入账号"));
        s.device.type("l_view_record_input", "nobody1");
        s.device.tap("k_frg_login_account_pwd_login");
        assertTrue(s.seen().contains("toast: 请输入密码"));
        s.device.type("k_frg_login_account_pwd_password_input", "12345");
        s.device.tap("k_frg_login_account_pwd_login");
        assertTrue(s.seen().contains("toast: 密码需6~20位长度"));
        s.device.type("k_frg_login_account_pwd_password_input", "123456");
        s.device.tap("k_frg_login_account_pwd_login");
        assertTrue(s.seen().contains("toast: 账号不存在"));

        s.device.tap("k_frg_login_account_pwd_register");
        String offered = s.device.screen();
        // The register page comes pre-filled with ok plus 14 digits as the name and a 10-digit
        // password.
        assertTrue(offered, offered.matches("(?s).*k_account_register_account_name: ok\\d{14}\n.*k_account_register_psw: \\d{10}\n.*"));
        s.device.type("k_account_register_account_name", "");
        s.device.tap("k_account_register_now");
        assertTrue(s.seen().contains("toast: 请输入账号"));
        s.device.type("k_account_register_account_name", "bob_02");
        s.device.type("k_account_register_psw", "12345");
        s.device.tap("k_account_register_now");
        // bob_02 is a valid name, so the 5-digit password is what fails here. With a good
        // password, the space in a b then breaks the name rule.
        assertTrue(s.seen().contains("toast: 密码不能少于6位数"));
        s.device.type("k_account_register_account_name", "a b");
        s.device.type("k_account_register_psw", "123456");
        s.device.tap("k_account_register_now");
        assertTrue(s.seen().contains("toast: 账号须为4-20位字母、数字或下划线"));
        // No rejected attempt reached the game's callbacks.
        assertEquals(0, s.callbacks.size());
    }

    @Test
    public void welcomeToastShowsAgainAfterItWasCancelled() throws Exception {
        ToastUtil welcome = new ToastUtil(s.launch().main);
        // The cancel comes first, so the test checks that a show after a cancel still displays.
        welcome.cancelWelcomeView();
        welcome.showWelcomeView("alice01 , 欢迎回来 ", 0);
        s.device.pump();
        assertTrue(s.seen().contains("toast: l_toast_text: alice01 , 欢迎回来"));
    }
}
