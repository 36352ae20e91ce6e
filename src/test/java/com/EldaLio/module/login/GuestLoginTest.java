/*
 * Tests guest play through Screens: the advice dialog, and the bind-phone offer that follows a
 * guest login. They also cover the server's refusal of a guest whose account has since been bound
 * to a phone or an account, which sends the person to the account and phone login page instead.
 * Counting loginSuccess callbacks shows that a refused guest is not logged in.
 */
package com.EldaLio.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.SharedPreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** U2 guest play (Basic/FastLogin) and its LoginStatus branches, through Lgame.login and the real screens. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {
    private final Screens s = new Screens();

    /** From the first page: 快速游戏, the advice confirmed, and the server's answer. */
    private void fastGame() {
        s.device.tap("k_frg_login_first_fast_game");
        assertTrue(s.device.screen().contains("l_dialog_tip_message: 游客模式下"));
        // Confirming the advice is what sends Basic/FastLogin; cancelling it sends nothing, as the
        // first test checks.
        s.device.tap("l_dialog_tip_ensure");
    }

    /** After a logout: the switch screen, another account, guest play. */
    private void againAsGuest() {
        // After a logout, the login opens the switch screen, so other account is needed to reach
        // the first page.
        s.logout();
        s.login();
        s.device.tap("k_frg_login_account_switch_login_other_account");
        fastGame();
    }

    /** Guest play, and a phone bound from the offer that follows it. */
    private void guestBindsAPhone() {
        fastGame();
        // This ensure belongs to the bind-phone offer that appears after the advice.
        s.device.tap("l_dialog_tip_ensure");   // 绑定手机
        // The guest is logged in before the binding page opens, which loggedIn waits for.
        s.loggedIn();
        assertTrue(s.device.screen().contains("l_account_base_title: 绑定手机"));
        s.device.type("phoneET", "13900139000");
        // askCode taps the code button and returns the code the server issued for that number.
        s.device.type("verifyET", s.askCode("verifyTv", "13900139000"));
        s.device.tap("bindPhoneBtn");
        assertTrue(s.seen().contains("toast: 绑定成功"));
    }

    @Test
    public void guestPlaysAfterTheAdviceAndTheBindPhoneOffer() throws Exception {
        s.launch().login();
        s.device.tap("k_frg_login_first_fast_game");
        s.device.tap("l_dialog_tip_cancel");
        assertEquals(0, Screens.calls("Basic/FastLogin"));

        fastGame();
        assertTrue(s.device.screen().contains("l_dialog_tip_message: 为了您的账号安全，请尽快绑定您的手机。一旦丢失，概不负责。\nl_dialog_tip_cancel: 快速游戏\nl_dialog_tip_ensure: 绑定手机"));
        s.device.tap("l_dialog_tip_cancel");
        // A guest is named yk plus its user code.
        assertEquals("yk100001 100001", s.loggedIn().getUserName() + " " + s.user.getUserCode());
        assertTrue(s.seen().contains("toast: l_toast_text: yk100001 , 欢迎回来"));
    }

    @Test
    public void guestWhoBoundAPhoneIsSentToThePhoneLogin() throws Exception {
        s.launch().login();
        guestBindsAPhone();

        againAsGuest();
        assertTrue(s.device.screen().contains("l_dialog_tip_two_message: 您已绑定手机，请使用手机登录"));
        s.device.tap("l_dialog_tip_two_ensure");
        assertTrue(s.device.top() instanceof AccountPhoneActivity);
        assertTrue(s.device.screen().contains("l_view_record_input: 13900139000"));
        // Only the first guest login succeeded; the refused attempt reached no loginSuccess.
        assertEquals(1, s.callbacks.stream().filter(c -> c.startsWith("loginSuccess")).count());
        // Back returns to the first page, where a second try gets the same refusal.
        s.device.back();
        fastGame();   // the guest button still answers
        assertTrue(s.device.screen().contains("l_dialog_tip_two_message: 您已绑定手机，请使用手机登录"));
        s.device.tap("l_dialog_tip_two_ensure");
    }

    @Test
    public void guestRecordOfAGuestWhoBoundAPhoneIsSentFromTheSwitchScreenToThePhoneLogin() throws Exception {
        s.launch().login();
        guestBindsAPhone();
        // the guest's record as its login kept it, had the phone been bound elsewhere
        SharedPreUtil.saveSwitchAccount(s.main, new LoginUser("yk100001", "", LoginUser.LoginType.FAST_LOGIN));
        s.logout();
        s.login();
        s.device.tap("l_view_switch_input");
        s.device.tapText("yk100001");
        s.device.tap("k_frg_login_account_switch_enter_game");
        assertTrue(s.device.screen().contains("l_dialog_tip_two_message: 您已绑定手机，请使用手机登录"));
        s.device.tap("l_dialog_tip_two_ensure");
        assertTrue(s.device.screen().contains("l_view_record_input: 13900139000"));
        // Again, the only success is the original guest login.
        assertEquals(1, s.callbacks.stream().filter(c -> c.startsWith("loginSuccess")).count());
    }

    @Test
    public void guestWhoBoundAnAccountIsSentToTheAccountLogin() throws Exception {
        s.launch().login();
        fastGame();
        s.device.tap("l_dialog_tip_cancel");
        s.loggedIn();
        s.device.drag("l_fl_view");   // a tap on the float ball: the account centre
        s.device.tap("l_frg_user_center_bind_account");
        s.device.type("l_frg_change_account_input", "guest01");
        s.device.type("l_frg_change_account_pwd_once_input", "guestpw1");
        s.device.type("l_frg_change_account_pwd_twice_input", "guestpw1");
        // Typing the same password twice binds guest01 with guestpw1 to this guest.
        s.device.tap("l_real_name_ensure");
        s.device.tap("l_dialog_tip_ensure");   // 此账号只可绑定一次
        s.device.back();

        againAsGuest();
        // For a bound account, the refusal points to the account login instead of the phone.
        assertTrue(s.device.screen().contains("l_dialog_tip_two_message: 您已绑定账号，请使用账号登录"));
        s.device.tap("l_dialog_tip_two_ensure");
        assertTrue(s.device.top() instanceof AccountPhoneActivity);
        // The page arrives with the bound account name filled in.
        assertTrue(s.device.screen().contains("l_view_record_input: guest01"));
    }
}
