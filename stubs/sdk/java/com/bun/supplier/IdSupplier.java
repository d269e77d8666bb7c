// Stand-in for the MSA device-id (OAID) SDK (not served by any registry): hands out the OAID.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
