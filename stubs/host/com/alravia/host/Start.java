// The start: runs MainActivity under Robolectric as its Android host (Device) with the stand-in servers, and stands in
// for the game's script and for the game calling Lgame. It reads commands, one a line, from a file or standard input;
// README lists them.
package com.alravia.host;

import android.app.Activity;

import com.EldaLio.common.ExitListener;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.IPhoneStateCallback;
import com.EldaLio.common.IRealNameCallback;
import com.EldaLio.common.IShareCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.common.LoginListener;
import com.EldaLio.common.LoginMessageInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.common.UserApiListenerInfo;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private Device device;
    /** the user code the game got at its last loginSuccess, which it passes with a payment */
    private String userCode;

    public static void main(String[] args) {
        // the test runs in Robolectric's sandbox, with its own copy of this class: the file goes by a property
        if (args.length > 0) {
            System.setProperty("start.input", args[0]);
        }
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        device = new Device(System.out);
        device.launch();
        String input = System.getProperty("start.input");
        InputStream in = input == null ? System.in : new FileInputStream(input);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // The limit of 3 keeps everything after the second word in one piece, so "type
                // name hello world" gives arg "name" and rest "hello world".
                command(line.split("\\s+", 3));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            device.pump();
        }
    }

    private void command(String[] w) throws Exception {
        String arg = w.length > 1 ? w[1] : "";
        String rest = w.length > 2 ? w[2] : "";
        switch (w[0]) {
            case "js":
                if (!EgretNativeAndroid.current.deliver(arg, rest)) {
                    System.out.println("no interface " + arg);
                }
                break;
            case "game":
                game(arg, rest.isEmpty() ? new String[0] : rest.split("\\s+"));
                break;
            case "tap":
                if (rest.isEmpty()) {
                    device.tap(arg);
                } else {
                    device.tap(arg, Integer.parseInt(rest));
                }
                break;
            case "drag":
                String[] to = rest.isEmpty() ? new String[0] : rest.split("\\s+");
                if (to.length == 2) {
                    device.drag(arg, Integer.parseInt(to[0]), Integer.parseInt(to[1]));
                } else {
                    device.drag(arg);
                }
                break;
            case "shake":
                device.shake();
                break;
            case "install":
                device.install(arg);
                break;
            case "type":
                device.type(arg, rest);
                break;
            case "tapText":
                device.tapText((arg + " " + rest).trim());
                break;
            case "link":
                device.tapLink((arg + " " + rest).trim());
                break;
            case "back":
                device.back();
                break;
            case "screen":
                System.out.print(device.screen());
                break;
            case "shot":
                device.shot(arg);
                System.out.println("wrote " + arg);
                break;
            case "wait":
                device.waitMs(Long.parseLong(arg));
                break;
            case "server":
                server(arg, rest);
                break;
            default:
                System.out.println("unknown command " + w[0]);
        }
    }

    /** Sets one of the stand-in server's switches (PlatformApi's settings; an order's payment is not one of them). */
    private static void server(String name, String value) throws Exception {
        java.lang.reflect.Field field = com.alravia.standin.PlatformApi.class.getField(name);
        Class<?> type = field.getType();
        // An empty value sets a String field to null. A field of any type other than int, long or
        // String is also set to null, and a bad number throws before anything is set.
        field.set(null, type == int.class ? Integer.valueOf(value) : type == long.class ? Long.valueOf(value)
                : type == String.class ? (value.isEmpty() ? null : value) : null);
        System.out.println("server: " + name + " = " + field.get(null));
    }

    private static String at(String[] a, int i, String otherwise) {
        return a.length > i ? a[i] : otherwise;
    }

    /** The game calling Lgame, with listeners that print each callback. */
    private void game(String call, String[] a) {
        Activity activity = device.top();
        switch (call) {
            case "init":
                Lgame.init(activity, at(a, 0, "1001"), at(a, 1, "alraviagamekey"), new InitListener() {
                    @Override
                    public void initSuccess(String msg) {
                        System.out.println("callback: initSuccess " + msg);
                    }

                    @Override
                    public void fail(String msg) {
                        System.out.println("callback: init fail " + msg);
                    }
                });
                break;
            case "login":
                Lgame.setUserListener(new UserApiListenerInfo() {
                    @Override
                    public void onLogout(Object obj) {
                        System.out.println("callback: onLogout " + obj);
                    }
                });
                Lgame.login(activity, new LoginListener() {
                    @Override
                    public void loginSuccess(Object msg) {
                        LoginMessageInfo info = (LoginMessageInfo) msg;
                        userCode = info.getUserCode();
                        System.out.println("callback: loginSuccess " + info.getUserName() + " " + info.getUserCode());
                    }

                    @Override
                    public void fail(String msg) {
                        System.out.println("callback: login fail " + msg);
                    }
                });
                break;
            case "logout":
                Lgame.logout(activity);
                break;
            case "pay":
                PaymentInfo pay = new PaymentInfo();
                pay.setUserCode(userCode);
                pay.setBillNo(at(a, 1, "bill" + System.currentTimeMillis()));
                pay.setProductId(at(a, 0, "gem6"));
                pay.setExtraInfo("extra");
                pay.setServerId("1");
                pay.setServerName("一服");
                pay.setRoleId("1");
                pay.setRoleName("role");
                pay.setLevel("1");
                pay.setVip("0");
                pay.setBalance("0");
                pay.setCurrency("元宝");
                pay.setPartyName("无");
                Lgame.setPaymentCallback(msg -> System.out.println("callback: paySuccess " + msg));
                Lgame.payment(activity, pay);
                break;
            case "exit":
                Lgame.exit(activity, new ExitListener() {
                    @Override
                    public void ExitSuccess(String msg) {
                        System.out.println("callback: ExitSuccess " + msg);
                    }

                    @Override
                    public void fail(String msg) {
                        System.out.println("callback: exit fail " + msg);
                    }
                });
                break;
            case "extra":
                ExtraDataInfo extra = new ExtraDataInfo();
                extra.setScene_Id(at(a, 0, "enterServer"));
                extra.setRoleId(at(a, 1, "1"));
                extra.setRoleName(at(a, 2, "role"));
                extra.setServerId(at(a, 3, "1"));
                extra.setServerName(at(a, 4, "一服"));
                extra.setLevel(at(a, 5, "1"));
                extra.setProcessId("0");
                extra.setRoleTime("" + System.currentTimeMillis() / 1000);
                extra.setVip("0");
                extra.setBalance("0");
                extra.setCurrency("元宝");
                extra.setPower("0");
                extra.setUserCode(userCode);
                Lgame.setExtraData(activity, extra);
                break;
            case "roleOut":
                Lgame.roleOut();
                break;
            case "share":
                Lgame.share(activity, new IShareCallback() {
                    @Override
                    public void shared(Type type) {
                        System.out.println("callback: shared " + type);
                    }
                });
                break;
            case "publicAccount":
                Lgame.wxPublicAccount(activity);
                break;
            case "bindPhone":
                Lgame.isBindPhone(activity, at(a, 0, "绑定手机"), new IPhoneStateCallback() {
                    @Override
                    public void hadBindPhone() {
                        System.out.println("callback: hadBindPhone");
                    }
                });
                break;
            case "isReal":
                Lgame.isReal(activity, new IRealNameCallback() {
                    @Override
                    public void notRealName(String uid) {
                        System.out.println("callback: notRealName " + uid);
                    }

                    @Override
                    public void realName(String uid, int isAdult) {
                        System.out.println("callback: realName " + uid + " " + isAdult);
                    }
                });
                break;
            case "qgroup":
                Lgame.addQGroup(activity, at(a, 0, "groupkey"));
                break;
            case "agent":
                System.out.println("agent: " + Lgame.getAgent(activity));
                break;
            case "fuseAgent":
                System.out.println(at(a, 0, "okAgent") + ": " + Lgame.getFuseAgent(activity, at(a, 0, "okAgent")));
                break;
            case "version":
                System.out.println("version: " + Lgame.getVersion());
                break;
            case "welcome":
                Lgame.setWelcome(Boolean.parseBoolean(at(a, 0, "true")));
                break;
            case "closeChangeAccount":
                Lgame.closeChangeAccount(Boolean.parseBoolean(at(a, 0, "true")));
                break;
            case "loginState":
                System.out.println("loginState: " + Lgame.getLoginState());
                break;
            default:
                System.out.println("unknown game call " + call);
        }
    }
}
