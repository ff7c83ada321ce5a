package com.ruixue.logger;

import android.util.Log;

/**
 * Stand-in for the game platform SDK (stubs/, see README): android Log.
 */
public class RXLogger {
    public static void i(String msg) {
        Log.i("RXLogger", msg);
    }
}
