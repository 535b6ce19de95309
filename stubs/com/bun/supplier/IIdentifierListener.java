// Stand-in for the MSA device-id SDK (com.bun.supplier, 1.0.13 API; AAR only): the result listener.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
