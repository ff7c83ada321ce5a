package com.ruixue.openapi;

import android.app.Dialog;

/**
 * Stand-in for the game platform SDK (stubs/, see README): one of its screens, a dialog.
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
