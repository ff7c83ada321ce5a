// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.callback;

import android.util.Log;

public interface OnLogoutCallback {
    void onSuccess(String data);

    default void onFailed(int code, String msg) {
        Log.e("RuiXueSdk", "logout failed " + code + " " + msg);
    }
}
