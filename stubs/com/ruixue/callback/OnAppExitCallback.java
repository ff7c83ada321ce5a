package com.ruixue.callback;

/**
 * Stand-in for the game platform SDK (stubs/, see README).
 */
public interface OnAppExitCallback {
    void onExitConfirm(String data);
}
