package com.EldaLio.module.user.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.IDCardContract;
import com.EldaLio.remote.StandIn;
import com.EldaLio.remote.bean.LoginDao;
import com.EldaLio.user.UserManager;
import com.alravia.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Real-name validation (U9, U14): the contract's view callbacks for a refusal and a success, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IDCardPresenterTest {
    /**
     * One tagged entry per view callback, in arrival order; the assertions compare its whole
     * toString.
     */
    private final List<String> seen = new ArrayList<>();

    @Test
    public void theViewHearsTheRefusalThenTheSuccessAndTheStoredName() {
        StandIn.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // logged in as LSDK leaves it: the session key and the user
        LoginDao login = StandIn.login(activity, "player01", "pw0001", true);
        AppConfig.EncryptToken = login.getSecretToken();
        UserManager.getInstance().saveUser(login.getUserName(), "pw0001", login.getUserCode());
        // Starts false so the assertions can show that only the accepted submission sets it.
        AppConfig.isIDCard = false;
        IDCardPresenter presenter = new IDCardPresenter(new View());
        Device device = new Device(System.out);

        presenter.IDCard(activity, "张三", "110105194912310021");
        device.pumpUntil(() -> !seen.isEmpty(), 20000);
        assertEquals("[fail 身份证号码不正确]", seen.toString());
        assertFalse(AppConfig.isIDCard);

        presenter.IDCard(activity, "张三", "11010519491231002X");
        // The success is awaited before userReal is sent, so the lookup finds the name just
        // stored.
        device.pumpUntil(() -> seen.size() == 2, 20000);
        presenter.userReal(activity);
        device.pumpUntil(() -> seen.size() == 3, 20000);
        assertEquals("[fail 身份证号码不正确, success 实名认证成功, real 张三 11010519491231002X]", seen.toString());
        assertTrue(AppConfig.isIDCard);
    }

    /**
     * Records each contract callback as a tagged line; setPresenter is ignored because the test
     * holds the presenter itself.
     */
    private class View implements IDCardContract.View {
        @Override
        public void setPresenter(IDCardContract.Presenter presenter) {
        }

        @Override
        public void IDCardSuccess(String msg) {
            seen.add("success " + msg);
        }

        @Override
        public void IDCardFail(String msg) {
            seen.add("fail " + msg);
        }

        @Override
        public void loadUserRealSuccess(String name, String idcard) {
            seen.add("real " + name + " " + idcard);
        }

        @Override
        public void loadUserRealFail(String msg) {
            seen.add("realFail " + msg);
        }
    }
}
