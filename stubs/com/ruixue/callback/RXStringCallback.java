// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.callback;

public interface RXStringCallback {
    void onSuccess(String body);
    void onFailed(int code, String msg, String data);
}
