// Stand-in for the MSA OAID device-id service (com.bun.miitmdid): the listener the app implements.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
