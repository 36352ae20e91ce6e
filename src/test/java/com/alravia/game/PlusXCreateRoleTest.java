/*
 * Sends J2N_PLUSX_CREATEROLE before any login, when no Basic/Role call may be recorded, and again
 * after registering on the login screens. Registering itself reports enterServer, so two reports
 * follow and the second is createRole, made for the first user code, 100001.
 */
package com.alravia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** G10: the script's J2N_PLUSX_CREATEROLE reaches the server as a createRole report, only while logged in. */
@RunWith(RobolectricTestRunner.class)
public class PlusXCreateRoleTest {
    private final Shell shell = new Shell();

    @Test
    public void g10CreateRoleIsReportedOnlyWhileLoggedIn() throws Exception {
        shell.launch();
        shell.js("J2N_PLUSX_CREATEROLE", "");
        assertTrue(Shell.roleReports().isEmpty());

        shell.registerOnScreens("shell02");
        shell.js("J2N_PLUSX_CREATEROLE", "");
        List<String> roles = Shell.roleReports();
        assertEquals(2, roles.size());
        assertTrue(roles.get(1), roles.get(1).matches(".*roleId=1, .*sceneId=createRole, .*serverId=1, .*userCode=100001,.*"));
    }
}
