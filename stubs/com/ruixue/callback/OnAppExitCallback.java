// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.callback;

public interface OnAppExitCallback {
    void onExitConfirm(String data);
}
