// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.logger;

import android.util.Log;

/**
 * Android Log.
 */
public class RXLogger {
    public static void i(String msg) {
        Log.i("RXLogger", msg);
    }
}
