package com.bun.miitmdid.core;

/**
 * Stand-in for the MSA device-identifier SDK's listener (stubs/, see README).
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
