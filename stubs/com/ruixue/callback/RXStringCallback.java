package com.ruixue.callback;

/**
 * Stand-in for the game platform SDK (stubs/, see README).
 */
public interface RXStringCallback {
    void onSuccess(String body);
    void onFailed(int code, String msg, String data);
}
