// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package versions from the PackageManager.
 */
public class AppUtils {
    /** 0 when the package is not installed. */
    public static long getPackageVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
