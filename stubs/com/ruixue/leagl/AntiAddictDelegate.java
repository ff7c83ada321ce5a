package com.ruixue.leagl;

/**
 * Stand-in for the game platform SDK (stubs/, see README): told the real-name state.
 */
public interface AntiAddictDelegate {
    void didAddictInfoUpdate(String params);
    boolean isGaming();
    boolean enableCustomUI();
}
