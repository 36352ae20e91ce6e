package com.alravia.game;

import static org.junit.Assert.assertTrue;

import com.alravia.host.Device;
import com.alravia.standin.PlatformApi;

import org.egret.egretnativeandroid.EgretNativeAndroid;

import java.util.List;
import java.util.stream.Collectors;

/** Test helper: MainActivity on the device with an empty stand-in server, and the game's script talking to it. */
class Shell {
    final Device device = new Device(System.out);
    MainActivity main;

    Shell() {
        PlatformApi.reset();
        EgretNativeAndroid.sent.clear();
    }

    /** Starts MainActivity as the launcher does; returns once its hot update is over and the engine's view is up. */
    MainActivity launch() throws Exception {
        EgretNativeAndroid before = EgretNativeAndroid.current;
        main = device.launch();
        device.pumpUntil(() -> EgretNativeAndroid.current != before && EgretNativeAndroid.current.getRootFrameLayout() != null, 20000);
        return main;
    }

    /** The game's script sends a message; returns what the shell sent back to the script meanwhile. */
    List<String> js(String name, String message) {
        int from = EgretNativeAndroid.sent.size();
        assertTrue(EgretNativeAndroid.current.deliver(name, message));
        device.pump();
        return EgretNativeAndroid.sent.subList(from, EgretNativeAndroid.sent.size());
    }

    /** The script asks for the platform login; the person registers a new account on the login screens. */
    void registerOnScreens(String name) {
        js("J2N_PLUSX_AUTH", "");
        device.tap("k_frg_login_first_account_login");
        device.tap("k_frg_login_account_pwd_register");
        device.type("k_account_register_account_name", name);
        device.type("k_account_register_psw", "pass1234");
        device.tap("k_account_register_now");
    }

    /** The role reports (Basic/Role) the stand-in server took, with their parameters. */
    static List<String> roleReports() {
        return PlatformApi.calls.stream().filter(c -> c.startsWith("Basic/Role ")).collect(Collectors.toList());
    }
}
