package com.EldaLio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.EldaLio.common.IRealNameCallback;
import com.EldaLio.common.LApplication;
import com.EldaLio.common.IShareCallback;
import com.EldaLio.common.InitListener;
import com.EldaLio.common.Lgame;
import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.FuseInitDao;
import com.EldaLio.utils.DeviceInfo;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.PermissionsUtil;
import com.EldaLio.utils.SharedPreUtil;
import com.EldaLio.utils.TelephonyInfo;
import com.alravia.standin.PlatformApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** L7–L14: the setters, the manifest values, welcome, share, public account, bind phone, QQ group, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class LgameCallsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own Player and callbacks.
     */
    private final Player p = new Player();

    @Before
    public void setUp() throws Exception {
        PlatformApi.reset();
        p.launch();
    }

    /**
     * Treats the IllegalArgumentException that find throws as the view being absent.
     */
    private boolean shown(String id) {
        try {
            p.device.find(id);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Test
    public void manifestValuesLoginStateAndRealNameCallback() {
        // The agent and the Channel value come from the manifest; an empty parameter name returns
        // "" and shows a toast asking for one.
        assertEquals("10001", Lgame.getAgent(p.main));
        assertEquals("alravia", Lgame.getFuseAgent(p.main, "Channel"));
        assertEquals("", Lgame.getFuseAgent(p.main, ""));
        assertEquals("请传入要获取的参数名", ShadowToast.getTextOfLatestToast());
        assertEquals("5.4", Lgame.getVersion());

        Lgame.isReal(p.main, new IRealNameCallback() {
            @Override
            public void notRealName(String uid) {
                p.callbacks.add("notRealName " + uid);
            }

            @Override
            public void realName(String uid, int isAdult) {
                p.callbacks.add("realName " + uid + " " + isAdult);
            }
        });
        // Set before registering, so the login's real-name check reports notRealName with the new
        // user's code.
        PlatformApi.shouldRealNameValidate = 0;
        p.register("calls01");
        assertTrue(Lgame.getLoginState());
        assertTrue(p.callbacks.toString(), p.callbacks.contains("notRealName " + p.user.getUserCode()));

        // An init with an empty FuseInitDao still ends in the success toast.
        FuseSDK.getInstance().init(RuntimeEnvironment.getApplication(), new FuseInitDao());
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void welcomeCoverAtInitAndSwitchAccountHiddenInTheAccountCentre() {
        // The welcome flag is set before init so init shows the cover; after 3.1 seconds it is
        // gone and initSuccess has been reported.
        Lgame.setWelcome(true);
        Lgame.init(p.main, "1001", "alraviagamekey", new InitListener() {
            @Override
            public void initSuccess(String msg) {
                p.callbacks.add("initSuccess " + msg);
            }

            @Override
            public void fail(String msg) {
                p.callbacks.add("init fail " + msg);
            }
        });
        assertTrue(p.device.screen().contains("欢迎进入游戏"));
        p.device.waitMs(3100);
        assertFalse(p.device.screen().contains("欢迎进入游戏"));
        assertTrue(p.callbacks.contains("initSuccess success"));

        // MainActivity closes the switch-account entry before init
        p.register("calls02");
        p.device.drag("l_float_view_icon_imageView");
        assertTrue(shown("l_frg_user_center_change_pwd"));
        assertFalse(shown("l_frg_user_center_switch_account"));
        p.device.back();
        // Passing false reopens the entry, so the next account centre shows switch account again.
        Lgame.closeChangeAccount(false);
        p.device.drag("l_float_view_icon_imageView");
        assertTrue(shown("l_frg_user_center_switch_account"));
    }

    @Test
    public void shareOffersTheAppsAndLogsTheShareWhenTheAppReturns() {
        // Only QQ is installed: the WeChat choice toasts instead of sharing, while QQ calls back
        // once QQ returns and then sends a ShareLog report.
        p.device.install("com.tencent.mobileqq");
        p.register("share01");
        Lgame.share(p.main, type -> p.callbacks.add("shared " + type));
        p.device.pump();
        p.device.tap("id_share_to_weChat");
        assertEquals("手机未安装微信", ShadowToast.getTextOfLatestToast());
        Lgame.share(p.main, type -> p.callbacks.add("shared " + type));
        p.device.pump();
        p.device.tap("id_share_to_qq");
        p.device.back();   // from QQ
        assertTrue(p.callbacks.contains("shared " + IShareCallback.Type.QQ));
        p.device.pump();
        assertEquals(1, Player.calls("Basic/ShareLog", "style=QQ"));

        // With WeChat installed too, the moments choice goes on to save the share picture, which
        // fails here and toasts.
        p.device.install("com.tencent.mm");
        Lgame.share(p.main, type -> p.callbacks.add("shared " + type));
        p.device.pump();
        p.device.tap("id_share_to_moments");   // this device's media store takes no pictures
        assertTrue(p.device.pumpUntil(() -> "保存分享图片失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void publicAccountDialogShowsTheServersImage() {
        p.register("public01");
        Lgame.wxPublicAccount(p.main);
        p.device.pumpUntil(() -> shown("id_dialog_public_account_img"), 10000);
        ImageView image = (ImageView) p.device.find("id_dialog_public_account_img");
        // Checking the width shows that the server's image was decoded into a bitmap.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // saved where the SDK's folder is not there yet
        String kept = ReflectionHelpers.getStaticField(SharedPreUtil.class, "path");
        File folder = new File(Environment.getExternalStorageDirectory(), "public01");
        ReflectionHelpers.setStaticField(SharedPreUtil.class, "path", folder.getPath() + "/");
        p.device.tap("id_dialog_public_account_save");
        ReflectionHelpers.setStaticField(SharedPreUtil.class, "path", kept);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        assertEquals(1, folder.list().length);
    }

    @Test
    public void deviceIdIsReadOnceThePhoneStateMayBeRead() {
        // Clearing the cached instance makes DeviceInfo read again: without the permission the
        // IMEI is empty, and once allowed the real value is read, so the empty one was not kept.
        ReflectionHelpers.setStaticField(TelephonyInfo.class, "telephonyInfo", null);   // as in a new process
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) LApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE));
        phone.setImei("861234567890123");
        phone.setReadPhoneStatePermission(false);
        assertEquals("", new DeviceInfo().getImei1());
        phone.setReadPhoneStatePermission(true);   // the person allows it
        assertEquals("861234567890123", new DeviceInfo().getImei1());
    }

    @Test
    public void bindPhonePromptOpensTheBindPageThenTheCallbackAnswers() {
        p.register("phone01");
        // With a message the prompt leads to the bind page; binding there does not call back. The
        // later call with an empty message finds the phone bound and calls back.
        Lgame.isBindPhone(p.main, "绑定手机可领礼包", () -> p.callbacks.add("hadBindPhone"));
        p.device.pump();
        assertTrue(p.device.screen().contains("绑定手机可领礼包"));
        p.device.tap("l_dialog_tip_ensure");
        p.device.type("phoneET", "13900007001");
        p.device.tap("verifyTv");
        p.device.type("verifyET", PlatformApi.smsCode("13900007001"));
        p.device.tap("bindPhoneBtn");
        assertFalse(p.callbacks.contains("hadBindPhone"));

        Lgame.isBindPhone(p.main, "", () -> p.callbacks.add("hadBindPhone"));
        p.device.pump();
        assertTrue(p.callbacks.contains("hadBindPhone"));
    }

    @Test
    public void qqGroupIntentOrToastWhenNoAppTakesIt() {
        Lgame.addQGroup(p.main, "grpKey7");
        // The intent's data ends with the key after an encoded '=' (%3D); an empty key only
        // toasts.
        assertTrue(shadowOf(p.main).getNextStartedActivity().getDataString().endsWith("k%3DgrpKey7"));
        Lgame.addQGroup(p.main, "");
        assertEquals("未传入QQ群组Key，请联系技术", ShadowToast.getTextOfLatestToast());
        // With activity checking on, starting an activity nothing resolves fails, so the same key
        // now gives the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Lgame.addQGroup(p.main, "grpKey7");
        assertEquals("您的手机未安装手Q或安装的版本不支持，请检查后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleHidesAndShowsTheFloatBallAndShakeBringsItBack() {
        p.register("life01");
        assertTrue(p.device.windows().toString(), shown("l_float_view_icon_imageView"));
        // Pause and stop hide the float ball and resume shows it; after a stop a shake brings it
        // back.
        Lgame.onPause(p.main);
        p.device.pump();
        assertFalse(shown("l_float_view_icon_imageView"));
        Lgame.onResume(p.main);
        p.device.pump();
        assertTrue(shown("l_float_view_icon_imageView"));
        Lgame.onStop(p.main);
        p.device.pump();
        assertFalse(shown("l_float_view_icon_imageView"));
        p.device.shake();
        assertTrue(shown("l_float_view_icon_imageView"));
    }

    /** A listener of that type that notes each call as "NAME method[arguments]". */
    private <T> T noting(Class<T> type, String name) {
        // Each call returns null, so this suits interfaces whose methods return void; a call with
        // no arguments is noted without brackets.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (o, m, a) -> {
                    p.callbacks.add(name + " " + m.getName() + (a == null ? "" : Arrays.toString(a)));
                    return null;
                }));
    }

    @Test
    public void aMultiPermissionRequestAsksForEachPermissionInTurn() {
        // A LinkedHashMap keeps the insertion order, so the test can require request 21's result
        // before 22's.
        Map<Integer, String> asked = new LinkedHashMap<>();
        asked.put(21, Manifest.permission.CALL_PHONE);
        asked.put(22, Manifest.permission.READ_SMS);
        PermissionsUtil.requestMultiPermission(p.main, asked, noting(PermissionsUtil.IOnMultiPermissionCallback.class, "multi"));
        p.device.pump();
        assertEquals("[multi onPermissionGranted[21], multi onPermissionGranted[22]]", p.callbacks.toString());
    }

    @Test
    public void hideDialogAndFloatMenuTakeEachShowingsListenerAndAccount() {
        // Each showing answers its own listener: the second cancel goes to the second listener,
        // not the first.
        DialogUtil.showHideFloatDialog(p.main, noting(DialogUtil.ConditionListener.class, "first"));
        p.device.tap("l_dialog_hide_float_cancel");
        DialogUtil.showHideFloatDialog(p.main, noting(DialogUtil.ConditionListener.class, "second"));
        p.device.tap("l_dialog_hide_float_cancel");
        assertEquals("[first cancel, second cancel]", p.callbacks.toString());

        // The account changes between showings, and the second menu shows the newer one.
        AppConfig.account = "menu01";
        DialogUtil.showFloatMenuDialog(p.main, noting(DialogUtil.OnMenuClickListener.class, "menu"));
        p.device.tap("l_float_menu_close");
        AppConfig.account = "menu02";
        DialogUtil.showFloatMenuDialog(p.main, noting(DialogUtil.OnMenuClickListener.class, "menu"));
        assertTrue(p.device.screen(), p.device.screen().contains("当前账号: menu02"));
        p.device.tap("l_float_menu_close");
    }

    @Test
    public void tipDialogsShowTheNewMessageAfterTheOldOneCloses() {
        // The first dialog's ensure opens the second, which is only shown after the first has
        // closed.
        DialogUtil.showTipDialog(p.main, "第一条", () -> DialogUtil.showTipDialog(p.main, "第二条", () -> { }));
        p.device.pump();
        p.device.tap("l_dialog_tip_ensure");
        assertTrue(p.device.screen(), p.device.screen().contains("第二条"));
        p.device.tap("l_dialog_tip_cancel");

        DialogUtil.OnCustomTipListener custom = noting(DialogUtil.OnCustomTipListener.class, "custom");
        // Back closes the third dialog, and the fourth, shown with the same listener, then
        // appears.
        DialogUtil.showTipDialog(p.main, "第三条", custom, "是", "否", true);
        p.device.pump();
        p.device.back();
        DialogUtil.showTipDialog(p.main, "第四条", custom, "是", "否", true);
        p.device.pump();
        assertTrue(p.device.screen(), p.device.screen().contains("第四条"));
        p.device.tap("l_dialog_tip_cancel");

        // With the extra true argument back closes the fifth; the four-argument form below does
        // not close on back.
        DialogUtil.showTipTwoDialog(p.main, "第五条", null, "确定", true);
        p.device.pump();
        p.device.back();
        DialogUtil.showTipTwoDialog(p.main, "第六条", null, "确定");
        p.device.pump();
        p.device.back();   // always modal
        assertTrue(p.device.screen(), p.device.screen().contains("第六条"));
        p.device.tap("l_dialog_tip_two_ensure");
    }
}
