// Stand-in for the MSA device-id SDK's IdSupplierImpl (AAR only): a supplier of the ids it was
// given; the no-arg one holds none (not supported).
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier, com.bun.supplier.IdSupplier {
    private final String oaid;

    public IdSupplierImpl() {
        this(null);
    }

    public IdSupplierImpl(String oaid) {
        this.oaid = oaid;
    }

    public boolean isSupported() {
        return oaid != null;
    }

    public boolean isLimited() {
        return oaid != null && oaid.isEmpty();
    }

    public String getOAID() {
        return oaid;
    }

    public String getVAID() {
        return null;
    }

    public String getAAID() {
        return null;
    }
}
