// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.openapi;

import android.app.Dialog;

/**
 * One of the SDK's screens, a dialog.
 */
public class RXView {
    protected final Dialog dialog;

    public RXView(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void close() {
        dialog.dismiss();
    }
}
