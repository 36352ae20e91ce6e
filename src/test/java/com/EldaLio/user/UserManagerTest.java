package com.EldaLio.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void aSavedUserIsReadBackFromItsFileByTheNextInstance() throws Exception {
        UserManager.getInstance().saveUser("old", "x", "1");
        UserManager.getInstance().saveUser("player01", "pw0001", "100001");
        assertTrue(UserManager.getInstance().isLogin());

        // the next start: a new UserManager, nobody logged in, the last user on file
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserManager next = UserManager.getInstance();
        assertFalse(next.isLogin());
        assertEquals("", next.getUser().getUid());
        User saved = next.readUser();
        assertEquals("player01 pw0001 100001", saved.getUserName() + " " + saved.getPwd() + " " + saved.getUid());
        // the file on shared storage holds no password
        assertFalse(new UserInfo().readUserInfo(), new UserInfo().readUserInfo().contains("pw0001"));

        // logout forgets the user in memory only; the switch-account page still reads the file
        UserManager.getInstance().saveUser("player02", "pw0002", "100002");
        UserManager.getInstance().cleanUser();
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("player02", UserManager.getInstance().readUser().getUserName());

        // storage that cannot take the file: the save says so, and the player stays logged in
        File file = new File((String) ReflectionHelpers.getStaticField(UserInfo.class, "path"), "User");
        assertTrue(file.delete() && file.mkdir());
        assertFalse(UserManager.getInstance().saveUser("player03", "pw0003", "100003"));
        assertTrue(UserManager.getInstance().isLogin());
    }
}
