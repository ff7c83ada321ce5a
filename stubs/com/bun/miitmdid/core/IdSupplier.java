// Stand-in for the MSA device-identifier SDK; see README.
package com.bun.miitmdid.core;

public interface IdSupplier {
    String getOAID();
    String getVAID();
    String getAAID();
}
