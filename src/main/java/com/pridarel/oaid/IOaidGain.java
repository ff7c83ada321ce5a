/*
 * Callback that receives the identifier string once it has been read.
 */
package com.pridarel.oaid;

public interface IOaidGain {
    void OnGain(String oaid);
}
