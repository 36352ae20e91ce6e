// Stand-in for the Umeng analytics SDK: the served AAR (com.umeng.umsdk:common 9.8.9) has classes without stack-map
// frames that the JVM's verifier refuses under Robolectric. It logs what it is given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init " + deviceType);
    }
}
