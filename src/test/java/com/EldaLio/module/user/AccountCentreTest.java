/*
 * Drives the account centre through the AccountScreens helper s and checks its pages. These are
 * binding and unbinding a phone with an SMS code, changing the password by phone and by old
 * password, real-name entry and its read-only view, the paged recharge record, customer service
 * links, switching account, and a guest binding an account. Toasts and intents are read from
 * s.seen() and game callbacks from s.callbacks. PlatformApi keeps users, SMS codes and orders in
 * statics, so it is reset before every test.
 */
package com.EldaLio.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.EldaLio.common.Lgame;
import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.alravia.standin.PlatformApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account centre a tap on the float ball opens (U9), and the page each showingType opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {
    private static final String PHONE = "13800000001";
    private final AccountScreens s = new AccountScreens();

    @Before
    public void emptyServer() {
        // Without this reset, accounts and orders left by an earlier test would show up in this
        // test's record counts.
        PlatformApi.reset();
    }

    @Test
    public void phoneAndPasswordJobs() throws Exception {
        s.launch().register().openCentre();
        assertEquals("用户中心", s.text("l_account_base_title"));
        assertEquals("当前账号:" + s.name, s.text("l_account_base_account_name"));

        s.device.tap("l_frg_user_center_bind_phone");
        s.device.type("phoneET", PHONE);
        // code() asks for an SMS code, types the one PlatformApi keeps for PHONE, then taps the
        // given button.
        code("bindPhoneBtn");
        assertTrue(s.seen().contains("toast: 绑定成功"));
        // After binding, the same row offers unbinding, and its label follows the phone's state.
        assertEquals("解绑手机", s.text("l_frg_user_center_unbind_phone"));

        s.device.tap("l_frg_user_center_change_pwd");
        s.device.tap("l_frg_base_change_pwd_phone");
        // The change-by-phone page is filled in with the phone bound a moment ago.
        assertEquals(PHONE, s.text("phoneET"));
        s.device.type("passwordET", "newpass1");
        s.device.type("againpasswordET", "newpass1");
        code("changesUserPasswordBtn");
        s.device.tap("l_frg_base_change_pwd_password");
        // The old password is newpass1, the one just set through the phone, so this step needs the
        // phone change to have worked.
        s.device.type("oldPasswordET", "newpass1");
        s.device.type("newPasswordET", "newpass2");
        s.device.type("againPasswordET", "newpass2");
        s.device.tap("pwdchangesPwdBtn");
        String seen = s.seen();
        assertTrue(seen, seen.contains("toast: 密码重置成功") && seen.contains("toast: 密码修改成功"));

        s.device.back();
        s.device.tap("l_frg_user_center_unbind_phone");
        assertEquals(PHONE, s.text("phoneET"));
        code("unbindPhoneBtn");
        assertTrue(s.seen().contains("toast: 解绑成功"));
        assertEquals("绑定手机", s.text("l_frg_user_center_bind_phone"));
    }

    /** Asks for the SMS code, types what the phone got, and taps the button. */
    private void code(String button) {
        s.device.tap("verifyTv");
        s.device.type("verifyET", PlatformApi.smsCode(PHONE));
        s.device.tap(button);
    }

    @Test
    public void realNameThenItsReadOnlyView() throws Exception {
        s.launch().register().openCentre();
        // Clearing the callbacks from registering leaves only the one that real-name entry sends,
        // so the list can be compared whole.
        s.callbacks.clear();
        s.device.tap("l_frg_user_center_real_name");
        s.device.type("l_real_name_input_name", "张三");
        s.device.type("l_real_name_input_id", "11010519491231002X");
        s.device.tap("l_real_name_ensure");
        assertTrue(s.seen().contains("toast: 实名认证成功"));
        assertEquals("[realName 0]", s.callbacks.toString());

        assertEquals("用户中心", s.text("l_account_base_title"));
        s.device.tap("l_frg_user_center_real_name");
        assertEquals("您已实名认证成功，如需修改，请联系客服", s.text("l_real_name_tip"));
        assertEquals("张三", s.text("l_real_name_input_name"));
        assertEquals("11010519491231002X", s.text("l_real_name_input_id"));
        // In the read-only view the ID field can no longer be focused, so it cannot be edited.
        assertFalse(s.device.find("l_real_name_input_id").isFocusable());
        s.device.tap("l_account_base_close");
        assertFalse(s.device.top() instanceof BaseAccountActivity);
    }

    @Test
    public void rechargeRecordServiceAndSwitchAccount() throws Exception {
        s.launch();
        // a game that offers switching accounts (MainActivity closes it)
        Lgame.closeChangeAccount(false);
        s.register();
        // Twelve orders for the logged-in user, with ids and times ending 10 to 21; more than one
        // page holds.
        for (int i = 10; i < 22; i++) {
            PlatformApi.Order order = new PlatformApi.Order();
            order.orderId = "202401010000" + i;
            order.userCode = AppConfig.userCode;
            order.time = "2024-01-01 00:00:" + i;
            PlatformApi.orders.put(order.orderId, order);
        }
        s.openCentre();
        s.device.tap("l_frg_user_center_recharge_record");
        // The first page shows 10; one upward drag loads the remaining 2, giving 12, and a further
        // drag finds nothing and shows the toast.
        assertEquals(10, records());
        s.device.drag("payRecordListView", 160, -2000);
        assertEquals(12, records());
        s.device.drag("payRecordListView", 160, -2000);
        assertTrue(s.seen().contains("toast: 没有更多数据了"));
        s.device.back();

        s.device.tap("l_frg_user_center_custom_service");
        // Each entry asks first; confirming launches its intent, and back returns to the service
        // page for the next entry.
        for (String entry : new String[]{"qq", "qqGroup", "phone"}) {
            s.device.tap("l_frg_custom_service_" + entry + "_layout");
            s.device.tap("l_dialog_tip_ensure");
            s.device.back();
        }
        String seen = s.seen();
        // The checks rest on the intents' schemes: the two QQ links and a CALL intent with a tel:
        // number.
        assertTrue(seen, seen.contains("dat=mqqwpa:") && seen.contains("dat=mqqapi:") && seen.contains("act=android.intent.action.CALL dat=tel:"));
        s.device.back();

        s.device.tap("l_frg_user_center_switch_account");
        assertTrue(s.callbacks.contains("onLogout logout"));
        assertFalse(s.device.top() instanceof BaseAccountActivity);
    }

    @Test
    public void rechargeRecordRefreshKeepsItsRecordsAndShowsANewOne() throws Exception {
        s.launch().register();
        for (int i = 10; i < 22; i++) {
            order(i);
        }
        s.openCentre();
        s.device.tap("l_frg_user_center_recharge_record");
        s.device.drag("payRecordListView", 160, -2000);
        assertEquals(12, records());
        // a refresh that finds the same records keeps asking for as many
        s.device.drag("payRecordListView", 160, 2000);
        s.device.drag("payRecordListView", 160, 2000);
        assertEquals(12, records());
        // one new record is shown, by a refresh and by a load-more
        order(22);
        s.device.drag("payRecordListView", 160, 2000);
        assertEquals(13, records());
        order(23);
        s.device.drag("payRecordListView", 160, -2000);
        assertEquals(14, records());
    }

    /**
     * Orders are keyed by orderId, so calling this twice with the same i replaces the earlier
     * order instead of adding one.
     */
    private static void order(int i) {
        PlatformApi.Order order = new PlatformApi.Order();
        order.orderId = "202401010000" + i;
        order.userCode = AppConfig.userCode;
        order.time = "2024-01-01 00:00:" + i;
        PlatformApi.orders.put(order.orderId, order);
    }

    private int records() {
        // The list's adapter is wrapped in a HeaderViewListAdapter, so the count is taken from the
        // wrapped adapter to leave out header and footer rows.
        return ((HeaderViewListAdapter) ((ListView) s.device.find("payRecordListView")).getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void guestBindsAnAccountFromTheHeader() throws Exception {
        s.launch().guest().openCentre();
        s.device.tap("l_account_base_change_account");
        assertEquals("绑定账号", s.text("l_account_base_title"));
        s.device.type("l_frg_change_account_input", "guest_bound1");
        s.device.type("l_frg_change_account_pwd_once_input", "pass1234");
        s.device.type("l_frg_change_account_pwd_twice_input", "pass1234");
        s.device.tap("l_real_name_ensure");
        // Confirming the entry first shows a tip that the account can be bound only once; the
        // binding goes through after that tip is confirmed.
        assertEquals("此账号只可绑定一次，绑定后不可修改", s.text("l_dialog_tip_message"));
        s.device.tap("l_dialog_tip_ensure");

        assertEquals("用户中心", s.text("l_account_base_title"));
        assertEquals("当前账号:guest_bound1", s.text("l_account_base_account_name"));
        // Once bound, the header no longer offers the bind-account button.
        assertFalse(s.shown("l_account_base_change_account"));
    }

    @Test
    public void eachShowingTypeOpensItsPage() throws Exception {
        s.launch();
        AppConfig.isIDCard = false;
        // The index of each title is the showingType sent; null marks types 2 and 6, which the
        // loop skips.
        String[] titles = {"用户中心", "个人中心", null, "客服", "找回账号／密码", "绑定手机", null, "礼包", "绑定账号", "实名制认证"};
        for (int type = 0; type < titles.length; type++) {
            if (titles[type] != null) {
                s.main.startActivity(new Intent(s.main, BaseAccountActivity.class).putExtra("showingType", type));
                s.device.pump();
                assertEquals(titles[type], s.text("l_account_base_title"));
                // Each page is finished before the next one starts, so the title read is always
                // from the page just opened.
                s.device.top().finish();
                s.device.pump();
            }
        }
    }
}
