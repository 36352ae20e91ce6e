package com.EldaLio.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alravia.standin.PlatformApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gift bags from the account centre (U10): the lists, the detail, claiming for a server and role, the claim results. */
@RunWith(RobolectricTestRunner.class)
public class GiftBagTest {
    private final AccountScreens s = new AccountScreens();

    @Before
    public void toTheGifts() throws Exception {
        PlatformApi.reset();
        s.launch().register().openCentre();
        s.device.tap("l_frg_user_center_gift_bag");
    }

    @Test
    public void claimForAServerAndRoleThenCopyTheCode() {
        s.device.tap("k_frg_gift_bag_home_receive");
        assertTrue(s.device.screen().contains("l_item_gift_bag_name: 新手礼包"));
        claim(1);
        assertEquals("新手礼包", s.text("k_item_gift_bag_detail_name"));
        String code = s.text("k_item_gift_bag_detail_code");
        assertTrue(code, code.startsWith("ALR101"));
        assertEquals("已领取", s.text("k_item_gift_bag_detail_operate"));
        // the detail reloaded after the claim lists its three summary entries once
        assertEquals(3, ((ListView) s.device.find("k_item_gift_bag_detail_listView")).getAdapter().getCount());
        s.device.tap("k_item_gift_bag_detail_copy");
        assertTrue(s.seen().contains("toast: 礼包码复制成功"));
        assertEquals(code, clipboard());

        s.device.back();
        s.device.back();
        s.device.tap("k_frg_gift_bag_home_my");
        assertEquals(code, s.text("k_item_my_gift_bag_code"));
        s.device.tap("k_item_my_gift_bag_copy", 1);
        assertEquals(code, clipboard());
        // a load-more that found nothing is asked again for the same page
        s.device.drag("k_item_my_gift_bag_code", 160, -2000);
        s.device.drag("k_item_my_gift_bag_code", 160, -2000);
        assertTrue(PlatformApi.calls.get(PlatformApi.calls.size() - 1).contains("length=10"));
    }

    /** Opens the gift of that row, claims it for the first server and its first role. */
    private void claim(int row) {
        s.device.tap("l_item_gift_bag_operate", row);
        claimShown();
    }

    private void claimShown() {
        s.device.tap("k_item_gift_bag_detail_operate");
        s.device.tap("k_dialog_gift_bag_select_sever_rl");
        s.device.tap("k_item_server_role_select_text", 1);
        s.device.tap("k_dialog_gift_bag_select_role_rl");
        s.device.tap("k_item_server_role_select_text", 1);
        s.device.tap("k_dialog_gift_bag_select_ensure");
    }

    private String clipboard() {
        return ((ClipboardManager) s.main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void eachClaimResult() {
        s.device.tap("k_frg_gift_bag_home_receive");
        // 2: the server's message, the button stays
        claim(2);
        assertEquals("请先完成实名认证", s.text("l_dialog_tip_two_message"));
        s.device.tap("l_dialog_tip_two_ensure");
        assertEquals("领取", s.text("k_item_gift_bag_detail_operate"));
        s.device.back();

        // 3: run out since the detail was shown: the button greys, no message
        s.device.tap("l_item_gift_bag_operate", 1);
        PlatformApi.setGiftsGiven("101", 1000);
        claimShown();
        assertFalse(s.device.find("k_item_gift_bag_detail_operate").isClickable());
        assertFalse(s.shown("l_dialog_tip_two_message"));
        s.device.back();

        // 1: claimed before: the message and the code
        PlatformApi.setGiftsGiven("101", 0);
        claim(1);
        String code = s.text("k_item_gift_bag_detail_code");
        s.device.back();
        claim(1);
        assertEquals("您已领取过该礼包", s.text("l_dialog_tip_two_message"));
        assertEquals(code, s.text("k_item_gift_bag_detail_code"));
    }

    @Test
    public void listsRefreshLoadMoreAndShowTheEmptyView() {
        s.device.tap("k_frg_gift_bag_home_my");
        assertEquals("暂无礼包", s.text("k_frg_my_gift_bag_receiveGiftBag_noData"));
        s.device.back();

        s.device.tap("k_frg_gift_bag_home_receive");
        s.device.drag("k_frg_gift_bag_receiveGiftBag_listView", 160, 460);
        s.device.drag("k_frg_gift_bag_receiveGiftBag_listView", 160, -2000);
        assertEquals(3, PlatformApi.calls.stream().filter(c -> c.startsWith("Gift/GetList ")).count());
        assertTrue(PlatformApi.calls.get(PlatformApi.calls.size() - 1).contains("length=10"));
        // the last page had nothing more: the gifts stay
        assertFalse(s.shown("k_frg_gift_bag_receiveGiftBag_noData"));
        ListView list = (ListView) s.device.find("k_frg_gift_bag_receiveGiftBag_listView");
        assertEquals(3, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // a load-more that found nothing is asked again for the same page
        s.device.drag("k_frg_gift_bag_receiveGiftBag_listView", 160, -2000);
        assertTrue(PlatformApi.calls.get(PlatformApi.calls.size() - 1).contains("length=10"));
    }
}
