// Stand-in for the MSA device-id (miitmdid) SDK, which no registry serves: this device gives no OAID, VAID or AAID.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
