// Stand-in for an ad-tracking SDK that no registry serves (not rebuilt): it logs each event it is given.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        Log.d("AppLog", "register " + method + " " + success);
    }

    public static void onEventLogin(String method, boolean success) {
        Log.d("AppLog", "login " + method + " " + success);
    }

    public static void onEventUpdateLevel(int level) {
        Log.d("AppLog", "level " + level);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean success, int amount) {
        Log.d("AppLog", "purchase " + amount + " " + success);
    }
}
