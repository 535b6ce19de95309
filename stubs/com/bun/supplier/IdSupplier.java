// Stand-in for the MSA device-id SDK (com.bun.supplier, 1.0.13 API; AAR only): the id supplier.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
