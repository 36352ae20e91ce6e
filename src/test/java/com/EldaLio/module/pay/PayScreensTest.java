package com.EldaLio.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import com.EldaLio.common.PaymentInfo;
import com.EldaLio.wight.Loading.OkGameLoadingView;
import com.alravia.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules the pay job rests on: a login first, the field check, the pay-type choice, leaving the pay screen, the bank
 * cards. One test for these: the SDK keeps its login in statics, so one player goes through them all.
 */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
    @Test
    public void payScreenRules() throws Exception {
        PayFlow flow = new PayFlow();
        flow.main = flow.device.launch();
        flow.pay(flow.info("gem6", "bill-0"));
        assertTrue(ShadowToast.showedToast("请先登录"));
        flow.loggedIn();

        // every missing field in one dialog, and no order
        PaymentInfo info = new PaymentInfo();
        info.setBillNo("bill-1");
        info.setProductId("gem6");
        info.setServerId("1");
        flow.pay(info);
        String dialog = flow.device.screen();
        for (String field : new String[]{"UserCode", "RoleId", "RoleName", "ServerName", "Level", "Vip", "Currency", "Balance"}) {
            assertTrue(dialog, dialog.contains("(" + field + ")"));
        }
        assertFalse(dialog, dialog.contains("(ServerId)"));
        flow.device.tap("l_dialog_tip_two_ensure");
        assertEquals(0, PayFlow.calls("Pay/Order"));

        // leaving the pay screen asks first; each pay type calls its own API and opens its own page
        flow.pay(flow.info("gem6", "bill-2"));
        flow.device.back();
        assertTrue(flow.device.screen().contains("是否取消支付？"));
        flow.device.tap("l_dialog_tip_cancel");
        assertTrue(flow.device.screen().contains("amountTV: ¥6"));
        flow.device.tapText("微信支付");
        String page = flow.device.screen();
        assertTrue(page, page.contains("打开微信付款") && !page.contains("打开支付宝付款"));
        flow.device.back();   // Back on the page closes the pay screen
        assertTrue(flow.device.top() instanceof MainActivity);
        flow.pay(flow.info("gem6", "bill-3"));
        flow.device.tapText("备用通道");
        assertEquals(1, PayFlow.calls("Pay/PayNative"));
        assertEquals(1, PayFlow.calls("Pay/WeixinPayNative"));
        assertEquals(0, PayFlow.calls("Pay/AlipayNative"));
        flow.device.back();
        flow.pay(flow.info("gem6", "bill-4"));
        flow.device.tap("l_account_base_close");
        flow.device.tap("l_dialog_tip_ensure");
        assertTrue(flow.device.top() instanceof MainActivity);

        // bank cards: the form's checks, add, delete, and pay with a card on the pay-api page
        flow.pay(flow.info("gem12", "bill-5"));
        flow.device.tapText("银行卡");
        flow.device.tap("addCardRlLayout");
        flow.device.tap("AddBtn");
        assertTrue(ShadowToast.showedToast("银行卡不能为空"));
        String[][] card = {{"unioncardET", "6222020200112233445"}, {"userNameET", "张三"}, {"idcardET", "11010519491231002X"},
                {"timeET", "12/30"}, {"phoneET", "13800138000"}};
        for (int i = 0; i < 4; i++) {
            flow.device.type(card[i][0], card[i][1]);
        }
        flow.device.tap("AddBtn");
        assertTrue(ShadowToast.showedToast("手机号码不能为空"));
        assertEquals(0, PayFlow.calls("Pay/AddUnionPayCard"));
        flow.device.type("phoneET", "13800138000");
        flow.device.tap("AddBtn");
        assertTrue(ShadowToast.showedToast("银行卡添加成功"));
        assertTrue(flow.device.screen().contains("unionNumberTV: ****    ****    ****    3445"));
        flow.device.tap("deleteUnionInfo");
        assertTrue(ShadowToast.showedToast("银行卡已删除"));
        assertFalse(flow.device.screen().contains("3445"));

        flow.device.tap("addCardRlLayout");
        for (String[] field : card) {
            flow.device.type(field[0], field[1]);
        }
        flow.device.tap("AddBtn");
        flow.device.tap("unionNumberTV");
        page = flow.device.screen();
        assertTrue(page, page.contains("支付中心") && page.contains("金额：¥12") && page.contains("银行卡尾号 3445"));
    }

    /** The loading view of the pay page and the requests: its size, and the pause after the K has grown. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theLoadingViewFillsTheScreenAndKeepsTheUiThreadFree() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OkGameLoadingView view = new OkGameLoadingView(activity);
        view.measure(0, 0);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels + "x" + screen.heightPixels, view.getMeasuredWidth() + "x" + view.getMeasuredHeight());

        ReflectionHelpers.setField(view, "mCurrentShape", OkGameLoadingView.Shape.POINT_TO_K);
        ReflectionHelpers.setField(view, "mKStartXLocation", 30f);
        view.draw(new Canvas());   // the K grows on a worker thread
        for (int i = 0; i < 500 && (float) ReflectionHelpers.getField(view, "mKStartXLocation") > 0; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();   // its steps and its end reach the UI thread, which holds the K without sleeping
        assertEquals(OkGameLoadingView.Shape.POINT_TO_K, ReflectionHelpers.getField(view, "mCurrentShape"));
    }
}
