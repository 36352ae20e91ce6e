// Stand-in for the MSA device-id (miitmdid) SDK, which no registry serves: this device gives no OAID, VAID or AAID.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return new MdidSdk().InitSdk(context, listener);
    }
}
