package com.EldaLio.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import com.EldaLio.module.user.fragment.account.BaseAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** U5 phone + SMS code, U8 forget password and find account, U6 phone + password, U15 the terms pages, through Lgame.login. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    /**
     * Eleven digits; the same number one digit short is the malformed case in both tests.
     */
    private static final String PHONE = "13800138000";
    private final Screens s = new Screens();

    /** The first page's phone login, a code asked for, and the texted code typed in. */
    private String codePage() {
        // Ends with the code page open and the code returned rather than typed, so the caller
        // chooses what to type.
        s.device.tap("k_frg_login_first_phone_login");
        s.device.type("l_view_record_input", PHONE);
        return s.askCode("k_frg_phone_login_fetch_code", PHONE);
    }

    @Test
    public void phoneAndTextedCodeLogIn() throws Exception {
        s.launch().login();
        s.device.tap("k_frg_login_first_phone_login");
        s.device.tap("k_frg_phone_login_fetch_code");
        // An empty number is refused without a request, as the count below shows.
        assertTrue(s.seen().contains("toast: 请输入手机号"));
        s.device.type("l_view_record_input", "1380013800");
        s.device.tap("k_frg_phone_login_fetch_code");
        assertTrue(s.seen().contains("toast: 请输入正确的手机号"));

        s.device.type("l_view_record_input", PHONE);
        String first = s.askCode("k_frg_phone_login_fetch_code", PHONE);
        assertTrue(s.seen().contains("toast: 验证码已发送"));
        assertTrue(s.device.screen().contains("k_frg_login_phone_code_phone_num: " + PHONE));
        // The button now counts down; only the prefix is checked, so the exact second does not
        // matter.
        assertTrue(s.device.screen().contains("k_frg_login_phone_code_fetch_code: 发送中(5"));
        // A tap during the countdown sends no request, which the count confirms.
        s.device.tap("k_frg_login_phone_code_fetch_code");   // no second code while the timer runs
        assertEquals(2, Screens.calls("General/MobileCode"));   // the refused number and this one

        // Picks a code sure to differ from the real one: 111111 if the real one is 000000,
        // otherwise 000000.
        s.device.type("k_frg_login_phone_code_input", first.equals("000000") ? "111111" : "000000");
        s.device.tap("k_frg_login_phone_code_login");
        assertTrue(s.seen().contains("toast: 验证码错误"));

        // Sixty seconds of device time end the countdown, and the button offers a new code.
        s.device.waitMs(60000);
        assertTrue(s.device.screen().contains("k_frg_login_phone_code_fetch_code: 重新获取验证码"));
        String second = s.askCode("k_frg_login_phone_code_fetch_code", PHONE);
        // This is the third request, after the two above.
        assertEquals(3, Screens.calls("General/MobileCode"));
        s.device.type("k_frg_login_phone_code_input", second);
        s.device.tap("k_frg_login_phone_code_login");
        assertEquals(PHONE + " 100001", s.loggedIn().getUserName() + " " + s.user.getUserCode());
        assertTrue(s.seen().contains("toast: l_toast_text: " + PHONE + " , 欢迎回来"));
        // the code page is gone, and with it its watch on the texts
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(Uri.parse("content://sms/")).isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetByCodeThenPhoneAndPasswordLogIn() throws Exception {
        s.launch().login();
        // Logs in by code first, so the phone has an account whose password can be reset.
        s.device.type("k_frg_login_phone_code_input", codePage());
        s.device.tap("k_frg_login_phone_code_login");
        s.loggedIn();
        s.logout();
        s.login();
        s.device.tap("k_frg_login_account_switch_login_other_account");
        s.device.tap("k_frg_login_first_phone_login");
        s.device.tap("k_frg_phone_login_use_pwd");
        s.device.tap("k_frg_login_phone_pwd_forget_password");
        s.device.tap("l_frg_find_back_password_layout");
        assertTrue(s.device.screen().contains("l_account_base_title: 找回密码"));
        // The reset page has its own check and wording for a malformed number.
        s.device.type("phoneET", "1380013800");
        s.device.tap("verifyTv");
        assertTrue(s.seen().contains("toast: 手机号码格式有误"));
        s.device.type("phoneET", PHONE);
        s.device.type("verifyET", s.askCode("verifyTv", PHONE));
        s.device.type("passwordET", "newpass1");
        s.device.type("againPasswordET", "newpass2");
        s.device.tap("forgetPasswordBtn");
        // Differing passwords are refused.
        assertTrue(s.seen().contains("toast: 两次密码不一致"));
        s.device.type("againPasswordET", "newpass1");
        s.device.tap("forgetPasswordBtn");
        assertTrue(s.seen().contains("toast: 密码重置成功"));

        // find account: the accounts of this device, and a copy of the UID
        s.device.tap("l_frg_find_back_account_layout");
        String list = s.device.screen();
        // Each row shows the user ID above the account name; the phone account holds ID 100001.
        assertTrue(list, list.contains("l_item_forget_account_user_id: 100001\nl_item_forget_account_name: " + PHONE));
        s.device.tap("l_item_forget_account_copy");
        assertTrue(s.seen().contains("toast: 用户ID复制成功"));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy puts the bare ID on the system clipboard.
        assertEquals("100001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        s.device.back();
        // Two backs return to the phone and password page, where the next taps land.
        s.device.back();

        s.device.tap("k_frg_login_phone_pwd_login");
        // This page checks the phone, then the password, before the server judges the password.
        assertTrue(s.seen().contains("toast: 请输入手机号"));
        s.device.type("l_view_record_input", PHONE);
        s.device.tap("k_frg_login_phone_pwd_login");
        assertTrue(s.seen().contains("toast: 请输入密码"));
        s.device.type("k_frg_login_phone_pwd_password_input", "wrongpw1");
        s.device.tap("k_frg_login_phone_pwd_login");
        assertTrue(s.seen().contains("toast: 密码错误"));
        s.device.type("k_frg_login_phone_pwd_password_input", "newpass1");
        s.device.tap("k_frg_login_phone_pwd_login");
        // Only the reset password, newpass1, logs in.
        assertEquals(PHONE + " 100001", s.loggedIn().getUserName() + " " + s.user.getUserCode());
    }

    @Test
    public void registerAndPhonePagesOpenTheAgreementAndPrivacyFromInit() throws Exception {
        s.launch().login();
        s.device.tap("k_frg_login_first_account_login");
        s.device.tap("k_frg_login_account_pwd_register");
        s.device.tapText("服务协议");
        assertTrue(s.device.top() instanceof BaseAccountActivity);
        String page = s.device.screen();
        // The page's title and web view text come from the agreement that init supplied.
        assertTrue(page, page.contains("l_account_base_title: 服务协议") && page.contains("k_frg_protocol_webView: 用户服务协议 欢迎使用"));
        s.device.back();
        assertFalse(s.device.top() instanceof BaseAccountActivity);
        // Two more backs leave the register and account pages for the first page.
        s.device.back();
        s.device.back();

        s.device.tap("k_frg_login_first_phone_login");
        s.device.tapText("隐私声明");
        page = s.device.screen();
        // The privacy page likewise shows the privacy text from init.
        assertTrue(page, page.contains("l_account_base_title: 隐私声明") && page.contains("k_frg_protocol_webView: 隐私政策 我们仅为"));
    }
}
