// Stand-in for an ad-tracking SDK that no registry serves (not rebuilt): it logs each event it is given.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    public static void setEnableLog(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
        Log.d("AppLog", "init " + config.aid + " " + config.channel);
    }

    public static void setUserUniqueID(String id) {
        Log.d("AppLog", "user " + id);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d("AppLog", event + " " + params);
    }
}
