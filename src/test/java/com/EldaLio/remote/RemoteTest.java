package com.EldaLio.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.EldaLio.common.Lgame;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.remote.bean.InitDao;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.remote.server.JsonParmas;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.rsa.LDes3;
import com.alravia.standin.PlatformApi;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;

import rx.Subscriber;

/** The client's wire format: signed, 3DES-encrypted requests and the replies LInterceptorUtil, the converter and RxHelper turn into beans or errors. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIn.reset();
    }

    @Test
    public void aRequestDecryptsBackToItsSignedParameters() throws Exception {
        // The name and password hold spaces, &, = , + and /, so the test proves each value is
        // URL-encoded and survives splitting on & and on the first =.
        HashMap<String, Object> params = RequestParamsFactory.getLoginParamsData(null, "玩家 a&b=c", "p+w/d=1");
        JSONObject body = JsonParmas.setParmas(AppConfig.appId, TransformUtil.getParams(params, AppConfig.SECRETTOKEN + AppConfig.appKey), "5.4");
        assertEquals("1001", body.get("Gid"));

        String plain = LDes3.decode(URLDecoder.decode(body.getString("Data"), "UTF-8"), AppConfig.SECRETTOKEN + AppConfig.appKey);
        List<String> keys = new ArrayList<>();
        StringBuilder values = new StringBuilder();
        String sign = null;
        for (String pair : plain.split("&")) {
            // Only the first '=' separates key from value; the value is then URL-decoded back to
            // what was put in.
            String key = pair.substring(0, pair.indexOf('='));
            String value = URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
            // The sign is kept apart; every other value must equal the parameter it came from.
            if (key.equals("sign")) {
                sign = value;
            } else {
                keys.add(key);
                values.append(value);
                assertEquals(key, String.valueOf(params.get(key)), value);
            }
        }
        // every parameter, in key order, signed by MD5(values in that order + appKey)
        assertEquals(new ArrayList<>(new TreeSet<>(params.keySet())), keys);
        assertTrue(keys.contains("userName") && keys.contains("udid"));
        // The digest covers the values joined with no separators, in key order, with appKey
        // appended.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((values + AppConfig.appKey).getBytes("UTF-8"));
        // %032x pads the hex to 32 digits, so a digest starting with zero bytes still matches the
        // sign.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
    }

    @Test
    public void anInitReplyBecomesTheBeanOrTheErrorItsCodeCalls() {
        Function<Subscriber<String>, ?> init = s -> RetrofitUtil.getInstance().init(TransformUtil.getParams(
                RequestParamsFactory.getInitParamsData(app), AppConfig.SECRETTOKEN + AppConfig.appKey), s);

        InitDao dao = new Gson().fromJson(StandIn.call(app, init), InitDao.class);
        assertEquals("400-800-1234", dao.getPhone());
        assertEquals("0", dao.getUpdate().getUpdate());

        PlatformApi.initCode = 7;
        assertEquals("error:isEmulator:本游戏禁止在模拟器上运行", StandIn.call(app, init));
        PlatformApi.initCode = 1;
        assertEquals("error:服务器繁忙，请稍后再试", StandIn.call(app, init));
    }

    @Test
    public void aStaleSessionIsARemoteLoginThatLogsOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LSDK.getInstance().mActivity = activity;
        List<Object> logouts = new ArrayList<>();
        Lgame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object obj) {
                logouts.add(obj);
            }
        });
        // logged in as the login pages leave it (LSDK's LOGIN_RESLUT)
        LoginDao mine = StandIn.login(activity, "player01", "pw0001", true);
        UserManager.getInstance().saveUser(mine.getUserName(), "pw0001", mine.getUserCode());
        AppConfig.EncryptToken = mine.getSecretToken();
        assertTrue(Lgame.getLoginState());

        // the same account logs in elsewhere: a new SecretToken, ours is stale
        assertNotEquals(mine.getSecretToken(), StandIn.login(activity, "player01", "pw0001", false).getSecretToken());
        // The second login, with register false, got a new SecretToken, but EncryptToken still
        // holds the first one, so this userReal request is signed with a stale session.
        String uid = mine.getUserCode();
        String reply = StandIn.call(activity, s -> RetrofitUtil.getInstance().userReal(TransformUtil.getParams(
                RequestParamsFactory.getUserRealParamsData(activity, uid), AppConfig.EncryptToken + AppConfig.appKey), uid, s));
        // Runs what was posted to the main thread, such as the toast and the logout callback,
        // before the assertions.
        ShadowLooper.idleMainLooper();

        assertEquals("error:登录已失效，请重新登录", reply);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // Exactly one logout reaches the game's listener, and the SDK then reports the player as
        // logged out.
        assertEquals(Collections.singletonList("logout"), logouts);
        assertFalse(Lgame.getLoginState());
    }
}
