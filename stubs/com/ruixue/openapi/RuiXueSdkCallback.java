// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.openapi;

import android.util.Log;

import java.util.Map;

/**
 * Account events, and the SDK's screens shown (type 1) or closed (type 2).
 */
public abstract class RuiXueSdkCallback {
    public abstract void onLogout(int code, String data);

    public abstract boolean onSwitchAccount(int code, String data);

    public void rxPublicCallback(int type, Map<String, Object> defaultData) {
        Log.i("RuiXueSdk", "rxPublicCallback " + type + " " + defaultData);
    }
}
