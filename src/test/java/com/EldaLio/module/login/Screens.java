package com.EldaLio.module.login;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.user.UserInfo;
import com.EldaLio.utils.SharedPreUtil;
import com.alravia.game.MainActivity;
import com.alravia.host.Device;
import com.alravia.standin.PlatformApi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: the game on the device with an empty stand-in server, a person at the login screens, and what they saw. */
class Screens {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final Device device = new Device(new PrintStream(new java.io.OutputStream() {
        @Override
        public void write(int b) {
            System.out.write(b);
            out.write(b);
        }
    }, true, StandardCharsets.UTF_8));
    /** The game's callbacks, in order. */
    final List<String> callbacks = new CopyOnWriteArrayList<>();
    MainActivity main;
    LoginMessageInfo user;

    Screens launch() throws Exception {
        PlatformApi.reset();
        // a new process on a new device: the files the SDK keeps go to this test's external storage
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + RuntimeEnvironment.getApplication().getPackageName() + "/";
        ReflectionHelpers.setStaticField(SharedPreUtil.class, "path", dir);
        ReflectionHelpers.setStaticField(UserInfo.class, "path", dir);
        main = device.launch();
        return this;
    }

    /** The game's Lgame.login. */
    void login() {
        user = null;
        Lgame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                callbacks.add("onLogout");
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
                callbacks.add("fail " + msg);
            }
        });
        device.pump();
    }

    void logout() {
        Lgame.logout(main);
        device.pump();
    }

    /** Waits for the game's loginSuccess and the screens to close; fails if it does not come. */
    LoginMessageInfo loggedIn() {
        assertTrue(new String(out.toByteArray(), StandardCharsets.UTF_8), device.pumpUntil(() -> user != null, 10000));
        device.pump();
        return user;
    }

    /** On the first login page: account login, register with this name and password. */
    void register(String name, String pwd) {
        device.tap("k_frg_login_first_account_login");
        device.tap("k_frg_login_account_pwd_register");
        device.type("k_account_register_account_name", name);
        device.type("k_account_register_psw", pwd);
        device.tap("k_account_register_now");
    }

    /** Asks for an SMS code on the phone page and reads it as the phone would. */
    String askCode(String button, String phone) {
        device.tap(button);
        return PlatformApi.smsCode(phone);
    }

    /** Everything the device printed since the last call: toasts, activities started. */
    String seen() {
        String s = new String(out.toByteArray(), StandardCharsets.UTF_8);
        out.reset();
        return s;
    }

    static long calls(String path) {
        return PlatformApi.calls.stream().filter(c -> c.startsWith(path + " ")).count();
    }
}
