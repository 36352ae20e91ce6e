package com.EldaLio.sdk;

import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.utils.SharedPreUtil;
import com.alravia.game.MainActivity;
import com.alravia.host.Device;
import com.alravia.standin.PlatformApi;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: the game on the device with the stand-ins, a person at the screens, and the SDK's callbacks to the game. */
class Player {
    final Device device = new Device(System.out);
    /** The SDK's callbacks to the game, in order. */
    final List<String> callbacks = new CopyOnWriteArrayList<>();
    MainActivity main;
    LoginMessageInfo user;

    /** Launches the game on an empty stand-in server whose switches the caller may set first. */
    Player launch() throws Exception {
        // a new user: no accounts kept by an earlier test where the SDK first found external storage
        new File((String) ReflectionHelpers.getStaticField(SharedPreUtil.class, "path"), "SwitchUsers").delete();
        main = device.launch();
        return this;
    }

    /** The game calls login; the person registers a new account through the screens. */
    Player register(String name) {
        login();
        device.tap("k_frg_login_first_account_login");
        device.tap("k_frg_login_account_pwd_register");
        device.type("k_account_register_account_name", name);
        device.type("k_account_register_psw", "pass1234");
        device.tap("k_account_register_now");
        device.pumpUntil(() -> user != null, 10000);
        device.pump();
        return this;
    }

    /** The game's login call, with its user listener and login listener. */
    void login() {
        Lgame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                callbacks.add("onLogout " + obj);
            }
        });
        Lgame.login(main, new LoginListener() {
            @Override
            public void loginSuccess(Object msg) {
                user = (LoginMessageInfo) msg;
                callbacks.add("loginSuccess " + user.getUserName());
            }

            @Override
            public void fail(String msg) {
                callbacks.add("login fail " + msg);
            }
        });
        device.pump();
    }

    /** The requests to the API path the stand-in server took, with their parameters. */
    static long calls(String path, String text) {
        return PlatformApi.calls.stream().filter(c -> c.startsWith(path + " ") && c.contains(text)).count();
    }
}
