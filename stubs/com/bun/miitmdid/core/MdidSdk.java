// Stand-in for the MSA device-id (miitmdid) SDK, which no registry serves: this device gives no OAID, VAID or AAID.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdk {
    /** The code for a device that does not support the ids. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public int InitSdk(Context context, IIdentifierListener listener) {
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public String getOAID() {
                return "";
            }

            @Override
            public String getVAID() {
                return "";
            }

            @Override
            public String getAAID() {
                return "";
            }

            @Override
            public void shutDown() {
            }
        });
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
