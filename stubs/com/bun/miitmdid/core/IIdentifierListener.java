// Stand-in for the MSA device-id (miitmdid) SDK, which no registry serves: this device gives no OAID, VAID or AAID.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
