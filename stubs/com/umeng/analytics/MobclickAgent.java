// Stand-in for the Umeng analytics SDK: the served AAR (com.umeng.umsdk:common 9.8.9) has classes without stack-map
// frames that the JVM's verifier refuses under Robolectric. It logs what it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onResume(Context context) {
        Log.d("MobclickAgent", "resume " + context);
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "pause " + context);
    }
}
