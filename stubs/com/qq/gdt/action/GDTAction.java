// Stand-in for an ad-tracking SDK that no registry serves (not rebuilt): it logs each event it is given.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    public static void init(Context context, String actionSetId, String secretKey) {
        Log.d("GDTAction", "init " + actionSetId);
    }

    public static void logAction(String action) {
        logAction(action, null);
    }

    public static void logAction(String action, JSONObject params) {
        Log.d("GDTAction", action + " " + params);
    }
}
