package com.EldaLio.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.alravia.game.MainActivity;
import com.alravia.standin.PlatformApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** L4/U11: the game's payment through the pay screen and the pay page to the result check, and the paid and unpaid results. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    @Test
    public void paymentGoesThroughThePayScreenToTheResultCheck() throws Exception {
        PayFlow flow = new PayFlow().loggedIn();
        flow.pay(flow.info("gem30", "bill-1"));
        assertTrue(flow.device.top() instanceof BaseAccountActivity);
        String screen = flow.device.screen();
        assertTrue(screen, screen.contains("amountTV: ¥30") && screen.contains("productNameTV: 游戏充值 30元（gem30）"));

        flow.device.tap("PayBtn");   // the first type, Alipay, is chosen
        screen = flow.device.screen();
        assertTrue(screen, screen.contains("支付中心") && screen.contains("金额：¥30") && screen.contains("打开支付宝付款"));
        flow.device.tapLink("打开支付宝付款");
        assertEquals("another app in front\n", flow.device.screen());
        flow.device.waitMs(3000);
        flow.device.back();
        assertTrue(flow.device.top() instanceof MainActivity);

        // unpaid (the billing stand-in): checked 60 s, 180 s and 480 s after the player came back, then given up
        flow.device.waitMs(60000);
        assertEquals(1, PayFlow.calls("Pay/CheckOrder"));
        flow.device.waitMs(120000);
        flow.device.waitMs(300000);
        flow.device.waitMs(600000);
        assertEquals(3, PayFlow.calls("Pay/CheckOrder"));
        assertTrue(flow.paid.isEmpty());

        // paid: the game's paySuccess gets its bill number, and the order is not checked again
        flow.pay(flow.info("gem6", "bill-2"));
        flow.payInApp("微信支付", "打开微信付款");
        PlatformApi.orders.values().stream().filter(o -> o.billNo.equals("bill-2")).forEach(o -> o.paid = true);
        flow.device.waitMs(60000);
        assertEquals(Collections.singletonList("bill-2"), flow.paid);
        flow.device.waitMs(600000);
        assertEquals(4, PayFlow.calls("Pay/CheckOrder"));
    }
}
