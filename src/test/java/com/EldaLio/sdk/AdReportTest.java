package com.EldaLio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.EldaLio.common.Lgame;
import com.EldaLio.common.PaymentInfo;
import com.alravia.standin.PlatformApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * U17 with L7's pay callback: the manifest's GDT keys (UserActionSetId, AppSecretKey) and Toutiao keys (Aid, Channel)
 * turn on the ad-tracking reports (Ajax/getReportLog) at register, login (with the way just used) and a paid order.
 */
@RunWith(RobolectricTestRunner.class)
public class AdReportTest {

    @Test
    public void reportsAtRegisterLoginAndPay() throws Exception {
        PlatformApi.reset();
        Player p = new Player().launch().register("ads01");
        assertEquals(1, Player.calls("Ajax/getReportLog", "registerMethod\":\"one_key_register"));   // GDT
        assertEquals(1, Player.calls("Ajax/getReportLog", "setRegister\":\"one_key_register"));      // Toutiao
        assertEquals(1, Player.calls("Ajax/getReportLog", "setLogin\":\"account_login"));

        Lgame.logout(p.main);
        p.device.pump();
        p.login();
        p.device.tap("k_frg_login_account_switch_enter_game");
        assertEquals(2, Player.calls("Ajax/getReportLog", "setLogin\":\"account_login"));
        assertEquals(1, Player.calls("Ajax/getReportLog", "setRegister"));

        // a second stored account: the login just made by phone code is the one reported
        Lgame.logout(p.main);
        p.device.pump();
        p.login();
        p.device.tap("k_frg_login_account_switch_login_other_account");
        p.device.tap("k_frg_login_first_phone_login");
        p.device.type("l_view_record_input", "13800138000");
        p.device.tap("k_frg_phone_login_fetch_code");
        p.device.type("k_frg_login_phone_code_input", PlatformApi.smsCode("13800138000"));
        p.device.tap("k_frg_login_phone_code_login");
        p.device.pumpUntil(() -> Player.calls("Ajax/getReportLog", "phone_login") > 0, 10000);
        assertEquals(1, Player.calls("Ajax/getReportLog", "setLogin\":\"phone_login"));
        assertEquals(2, Player.calls("Ajax/getReportLog", "setLogin\":\"account_login"));

        PaymentInfo pay = new PaymentInfo();
        pay.setUserCode(p.user.getUserCode());
        pay.setBillNo("bill-ads01");
        pay.setProductId("gem30");
        pay.setServerId("1");
        pay.setServerName("一区 星火燎原");
        pay.setRoleId("1");
        pay.setRoleName("bard");
        pay.setLevel("1");
        pay.setVip("0");
        pay.setBalance("0");
        pay.setCurrency("0");
        Lgame.setPaymentCallback(billNo -> p.callbacks.add("paySuccess " + billNo));
        Lgame.payment(p.main, pay);
        p.device.pump();
        p.device.tapText("支付宝");
        p.device.tapLink("打开支付宝付款");
        p.device.waitMs(2000);
        PlatformApi.orders.values().forEach(order -> order.paid = true);   // paid in the Alipay app
        p.device.back();
        p.device.waitMs(61000);   // the SDK asks for the result a minute later
        p.device.pumpUntil(() -> Player.calls("Ajax/getReportLog", "PURCHASE") > 0, 10000);

        assertTrue(p.callbacks.toString(), p.callbacks.contains("paySuccess bill-ads01"));
        assertEquals(1, Player.calls("Ajax/getReportLog", "COMPLETE_ORDER"));
        assertEquals(1, Player.calls("Ajax/getReportLog", "{\"PURCHASE\":\"PURCHASE\",\"amount\":30}"));
        assertEquals(1, Player.calls("Ajax/getReportLog", "{\"setPurchase\":30}"));
    }
}
