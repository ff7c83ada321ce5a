// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.reflect;

import android.util.Log;

/**
 * Reflection. A member that cannot be reached gives null.
 */
public class ReflectionHelper {
    private static final String TAG = "ReflectionHelper";

    public static Object getConstantValue(Class<?> cls, String name) {
        try {
            return cls.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "getConstantValue " + name, e);
            return null;
        }
    }

    public static Object invokeInstanceMethod(Object target, String name, Class<?>[] types, Object[] args) {
        try {
            return target.getClass().getMethod(name, types).invoke(target, args);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "invokeInstanceMethod " + name, e);
            return null;
        }
    }
}
