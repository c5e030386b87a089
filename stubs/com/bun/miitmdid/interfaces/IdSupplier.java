// Stand-in for the MSA OAID device-id service (com.bun.miitmdid): the ids handed to the listener.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();
    String getOAID();
    String getVAID();
    String getAAID();
}
