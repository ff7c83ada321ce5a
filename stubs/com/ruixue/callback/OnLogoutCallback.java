package com.ruixue.callback;

import android.util.Log;

/**
 * Stand-in for the game platform SDK (stubs/, see README).
 */
public interface OnLogoutCallback {
    void onSuccess(String data);

    default void onFailed(int code, String msg) {
        Log.e("RuiXueSdk", "logout failed " + code + " " + msg);
    }
}
