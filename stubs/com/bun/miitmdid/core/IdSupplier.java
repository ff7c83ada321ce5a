package com.bun.miitmdid.core;

/**
 * Stand-in for the MSA device-identifier SDK's id supplier (stubs/, see README).
 */
public interface IdSupplier {
    String getOAID();
    String getVAID();
    String getAAID();
}
