// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.leagl;

/**
 * Told the real-name state.
 */
public interface AntiAddictDelegate {
    void didAddictInfoUpdate(String params);
    boolean isGaming();
    boolean enableCustomUI();
}
