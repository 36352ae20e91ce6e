package com.EldaLio.module.pay;

import com.EldaLio.common.Lgame;
import com.EldaLio.common.PaymentInfo;
import com.alravia.game.MainActivity;
import com.alravia.host.Device;
import com.alravia.standin.PlatformApi;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What the pay tests share: a new player registered through the login screens, and the game paying as it would. */
final class PayFlow {
    final Device device = new Device(System.out);
    /** the bill numbers the game's IPaymentCallback.paySuccess got */
    final List<String> paid = new ArrayList<>();
    MainActivity main;
    String userCode;

    PayFlow loggedIn() throws Exception {
        main = device.launch();
        EgretNativeAndroid.current.deliver("J2N_PLUSX_AUTH", "");
        device.pump();
        device.tap("k_frg_login_first_account_login");
        device.tap("k_frg_login_account_pwd_register");
        device.tap("k_account_register_now");
        for (String message : EgretNativeAndroid.sent) {
            if (message.startsWith("N2J_PLUSX_AUTH ")) {
                userCode = new JSONObject(message.substring(15)).getString("userCode");
            }
        }
        Lgame.setPaymentCallback(paid::add);
        return this;
    }

    /** Everything a game passes with a payment. */
    PaymentInfo info(String productId, String billNo) {
        PaymentInfo info = new PaymentInfo();
        info.setUserCode(userCode);
        info.setBillNo(billNo);
        info.setProductId(productId);
        info.setServerId("1");
        info.setServerName("一区 星火燎原");
        info.setRoleId("7");
        info.setRoleName("勇者");
        info.setLevel("10");
        info.setVip("0");
        info.setBalance("0");
        info.setCurrency("0");
        return info;
    }

    void pay(PaymentInfo info) {
        Lgame.payment(main, info);
        device.pump();
    }

    /** Pays with the type chosen on the pay screen: its page's link opens the pay app, and the player comes back. */
    void payInApp(String type, String link) {
        device.tapText(type);
        device.tapLink(link);
        device.waitMs(3000);
        device.back();
    }

    static long calls(String path) {
        return PlatformApi.calls.stream().filter(call -> call.startsWith(path + " ")).count();
    }
}
