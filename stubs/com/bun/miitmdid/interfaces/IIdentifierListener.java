// Stand-in for the MSA device-id SDK (com.bun.miitmdid; AAR only): the result listener. The 1.0.22
// API calls OnSupport(boolean, IdSupplier), the 2.0 API onSupport(IdSupplier); both are default
// methods here so that helpers written against either version implement the one they know.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    default void OnSupport(boolean isSupport, IdSupplier supplier) {
    }

    default void onSupport(IdSupplier supplier) {
    }
}
