package com.EldaLio.module.user;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.EldaLio.common.IRealNameCallback;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.user.UserInfo;
import com.EldaLio.utils.SharedPreUtil;
import com.alravia.game.MainActivity;
import com.alravia.host.Device;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: the game on the device with the stand-ins, a player logging in through the screens, and what they saw. */
public class AccountScreens {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    public final Device device = new Device(new PrintStream(new OutputStream() {
        @Override
        public void write(int b) {
            System.out.write(b);
            out.write(b);
        }
    }, true, StandardCharsets.UTF_8));
    /** The SDK's callbacks to the game: logout and real-name state. */
    public final List<String> callbacks = new CopyOnWriteArrayList<>();
    public MainActivity main;
    /** The account name the player registered. */
    public String name;

    /** The game starts (set the stand-in's switches first) and listens for logout and real-name state. */
    public AccountScreens launch() throws Exception {
        // a new device: the files the SDK keeps (accounts) go to this test's storage
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/game/";
        ReflectionHelpers.setStaticField(SharedPreUtil.class, "path", dir);
        ReflectionHelpers.setStaticField(UserInfo.class, "path", dir);
        main = device.launch();
        Lgame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                callbacks.add("onLogout " + obj);
            }
        });
        Lgame.isReal(main, new IRealNameCallback() {
            @Override
            public void notRealName(String uid) {
                callbacks.add("notRealName");
            }

            @Override
            public void realName(String uid, int isAdult) {
                callbacks.add("realName " + isAdult);
            }
        });
        return this;
    }

    /** The game's script asks to log in; the player registers the offered account. */
    public AccountScreens register() {
        EgretNativeAndroid.current.deliver("J2N_PLUSX_AUTH", "");
        device.pump();
        device.tap("k_frg_login_first_account_login");
        device.tap("k_frg_login_account_pwd_register");
        name = text("k_account_register_account_name");
        device.tap("k_account_register_now");
        return loggedIn();
    }

    /** The game's script asks to log in; the player plays as a guest and skips binding a phone. */
    public AccountScreens guest() {
        EgretNativeAndroid.current.deliver("J2N_PLUSX_AUTH", "");
        device.pump();
        device.tap("k_frg_login_first_fast_game");
        device.tap("l_dialog_tip_ensure");
        device.tap("l_dialog_tip_cancel");
        return loggedIn();
    }

    private AccountScreens loggedIn() {
        assertTrue(seen(), device.pumpUntil(() -> EgretNativeAndroid.sent.stream().anyMatch(s -> s.startsWith("N2J_PLUSX_AUTH")), 10000));
        device.pump();
        return this;
    }

    /** A tap on the float ball: the account centre. */
    public void openCentre() {
        device.drag("l_fl_view");
    }

    public boolean shown(String id) {
        try {
            return device.find(id) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** What the device printed since the last call: toasts, activities and other apps started. */
    public String seen() {
        String s = new String(out.toByteArray(), StandardCharsets.UTF_8);
        out.reset();
        return s;
    }
}
