package com.EldaLio.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.alravia.standin.PlatformApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Real-name rules after login when the server requires it (U14): the prompts, the polling, the kick-off, the game's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class RealNameRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own device and callbacks
     * list.
     */
    private final AccountScreens s = new AccountScreens();

    @Before
    public void serverRequiresRealName() {
        PlatformApi.reset();
        PlatformApi.shouldRealNameValidate = 0;
        // the realname tick: the first at once, the next long after the test
        PlatformApi.realRestriction = 600;
    }

    @Test
    public void anAccountCannotLeaveThePageUntilValidated() throws Exception {
        s.launch().register();
        // notRealName arrives once, during login, before the player has seen any form.
        assertEquals("[notRealName]", s.callbacks.toString());
        assertEquals(AppConfig.noticeContentOfValidate, s.text("l_dialog_tip_two_message"));
        s.device.tap("l_dialog_tip_two_ensure");
        assertEquals("实名制认证", s.text("l_account_base_title"));

        // Back and the close button each bring the notice up again rather than leaving the page;
        // confirming it keeps the validation page on top.
        s.device.back();
        s.device.tap("l_dialog_tip_two_ensure");
        s.device.tap("l_account_base_close");
        assertEquals(AppConfig.noticeContentOfValidate, s.text("l_dialog_tip_two_message"));
        s.device.tap("l_dialog_tip_two_ensure");
        assertTrue(s.device.top() instanceof BaseAccountActivity);

        // A valid submission adds one realName call and closes the page.
        s.device.type("l_real_name_input_name", "张三");
        s.device.type("l_real_name_input_id", "11010519491231002X");
        s.device.tap("l_real_name_ensure");
        assertEquals("[notRealName, realName 0]", s.callbacks.toString());
        assertFalse(s.device.top() instanceof BaseAccountActivity);
    }

    @Test
    public void aGuestWhoPutsItOffIsPolledAndKickedOff() throws Exception {
        // The kick text is set before launch so the polling after login returns it.
        PlatformApi.realNameKick = "游客体验已结束，请实名认证后继续游戏";
        s.launch().guest();
        assertEquals(AppConfig.fastGameLoginSuggestion, s.text("l_dialog_tip_message"));
        // Cancelling the suggestion puts validation off; the polled kick message then shows, and
        // cancelling it logs out, which reaches the game's onLogout.
        s.device.tap("l_dialog_tip_cancel");

        assertEquals("游客体验已结束，请实名认证后继续游戏", s.text("l_dialog_tip_message"));
        s.device.tap("l_dialog_tip_cancel");
        assertEquals("[notRealName, onLogout logout]", s.callbacks.toString());
    }

    @Test
    public void aValidatedMinorIsPolledAndKickedOff() throws Exception {
        s.launch().register();
        s.device.tap("l_dialog_tip_two_ensure");
        s.device.type("l_real_name_input_name", "李四");
        s.device.type("l_real_name_input_id", "110105201501010017");
        // Set after the form is filled but before submitting, so the polling started by the
        // successful validation is the first to return it.
        PlatformApi.realNameKick = "未成年人今日游戏时间已用完";
        s.device.tap("l_real_name_ensure");
        assertEquals("[notRealName, realName 1]", s.callbacks.toString());

        assertEquals("未成年人今日游戏时间已用完", s.text("l_dialog_tip_two_message"));
        s.device.tap("l_dialog_tip_two_ensure");
        assertEquals("[notRealName, realName 1, onLogout logout]", s.callbacks.toString());
    }
}
