// Stand-in for the MSA device-id SDK (com.bun.miitmdid, 1.0.22+/2.0 API; AAR only): the id supplier.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
