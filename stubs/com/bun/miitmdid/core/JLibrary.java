// Stand-in for the MSA device-id (miitmdid) SDK, which no registry serves: this device gives no OAID, VAID or AAID.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
