/*
 * Registers a new account on the login screens. It then checks that MainActivity is back on top,
 * that the script got only N2J_PLUSX_AUTH with user code 100001 and this build's ids, and that one
 * enterServer report for server 1 was recorded.
 */
package com.alravia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** G9: the script's J2N_PLUSX_AUTH through the SDK's login screens to N2J_PLUSX_AUTH and the enterServer report. */
@RunWith(RobolectricTestRunner.class)
public class PlusXLoginTest {
    private final Shell shell = new Shell();

    @Test
    public void g9LoginOnTheScreensReachesTheScriptAndEntersTheServer() throws Exception {
        shell.launch();
        shell.registerOnScreens("shell01");

        assertTrue(shell.device.top() instanceof MainActivity);
        // The Shell constructor emptied sent, so this list covers everything sent since the launch
        // began.
        assertEquals(Arrays.asList("N2J_PLUSX_AUTH {\"userCode\":\"100001\",\"channelID\":\"ch_alravia\",\"packageID\":\"pk_alravia\"}"),
                EgretNativeAndroid.sent);
        List<String> roles = Shell.roleReports();
        assertEquals(1, roles.size());
        assertTrue(roles.get(0), roles.get(0).matches(".*roleId=1, roleName=0, .*sceneId=enterServer, .*serverId=1, serverName=默认服务器, .*userCode=100001,.*"));
    }
}
