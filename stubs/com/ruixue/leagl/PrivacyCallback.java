package com.ruixue.leagl;

/**
 * Stand-in for the game platform SDK (stubs/, see README).
 */
public interface PrivacyCallback {
    void onPrivacyAgree(boolean agreed);
}
