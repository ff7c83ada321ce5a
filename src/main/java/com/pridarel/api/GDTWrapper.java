/*
 * Forwards game events (role creation, checkout, purchase, quest completion, share) to an SDK
 * object by reflection, so no compile-time reference to that SDK is needed. Each report method
 * first calls checkGDTAvailable, which decides once, caches the answer in two static flags and
 * always answers false, so the reporting paths stop at that check. Past the check, a method would
 * look up a public method with the same name and exact parameter list on gdtInstance's class and
 * invoke it, logging and swallowing any exception. checkPermissionForReport passes through the
 * same check before delegating to PermissionHelper.
 */
package com.pridarel.api;

import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;

/**
 * GDT广点通QMP API
 * 反射调用插件中的java方法
 * 其他渠道直接屏蔽
 * Every report method checks availability first and returns quietly when it is false.
 */
public class GDTWrapper {
    private static final String TAG = "GDTWrapper";

    private static final String GDT_CLASS_NAME = "com.ruixue.sdk.gdt.GDTSdkWrapper";
    /**
     * Receiver of every reflective call; the report methods are looked up on its runtime class, so
     * their names and parameter types must match that class exactly.
     */
    private static Object gdtInstance;
    /**
     * isChecked and isGDTAvailable cache the availability decision: the first call sets both and
     * logs once, and later calls return the stored value.
     */
    private static boolean isChecked = false;
    private static boolean isGDTAvailable = false;

    /**
     * 判断GDT是否可用，当前渠道直接屏蔽
     * @return 是否可用
     */
    private static boolean checkGDTAvailable() {
        if (isChecked) {
            return isGDTAvailable;
        }

        isChecked = true;
        Log.i(TAG, "GDT is disabled for other channel: 221");
        isGDTAvailable = false;
        return false;
    }

    /**
     * When allowed, delegates to PermissionHelper, which asks for phone-state and storage
     * permissions only on API 23+ and only if one of them is missing.
     */
    public static void checkPermissionForReport(final UnityPlayerActivity activity) {
        if (!checkGDTAvailable()) {
            return;
        }

        Log.i(TAG, "checkPermissionForReport");
        // gdt 管理权限
        PermissionHelper permissionHelper = PermissionHelper.getInstance();
        permissionHelper.checkPermissionForReport(activity);
    }

    public static void reportCreateRole(String roleId) {
        if (!checkGDTAvailable()) {
            return;
        }

        try {
            Log.i(TAG, "reportCreateRole");
            Class<?> cls = gdtInstance.getClass();
            // getMethod finds only public methods and needs the exact parameter types; a mismatch
            // throws NoSuchMethodException, which the catch below logs.
            Method m = cls.getMethod("reportCreateRole", String.class);
            m.invoke(gdtInstance, roleId);
        } catch (Exception e) {
            Log.e(TAG, "reportCreateRole error: " + e.getMessage());
        }
    }

    public static void reportCheckout(String orderId,
                                      String itemId,
                                      String itemType,
                                      int cash,
                                      boolean success,
                                      String payType,
                                      String extra,
                                      boolean exception) {
        if (!checkGDTAvailable()) {
            return;
        }

        try {
            Log.i(TAG, "reportCheckout");
            Class<?> cls = gdtInstance.getClass();
            // int.class and boolean.class must match the target's primitive parameters; invoke
            // unboxes cash, success and exception, and the argument order must follow this Class
            // list.
            Method m = cls.getMethod("reportCheckout",
                    String.class, String.class, String.class, int.class, boolean.class, String.class, String.class, boolean.class);

            m.invoke(gdtInstance,
                    orderId, itemId, itemType, cash, success, payType, extra, exception);
        } catch (Exception e) {
            Log.e(TAG, "reportCheckout error: " + e.getMessage());
        }
    }

    public static void reportPurchase(String orderId,
                                      String itemId,
                                      String itemType,
                                      int cash,
                                      String payType,
                                      String extra,
                                      int itemNum,
                                      boolean isSuccess
    ) {
        if (!checkGDTAvailable()) {
            return;
        }

        try {
            Log.i(TAG, "reportPurchase");
            Class<?> cls = gdtInstance.getClass();
            // Differs from reportCheckout: there is no success flag after cash, and an itemNum int
            // sits before the final boolean; keep the Class list and the arguments in step.
            Method m = cls.getMethod("reportPurchase",
                    String.class, String.class, String.class, int.class, String.class, String.class, int.class, boolean.class);

            m.invoke(gdtInstance, orderId, itemId, itemType, cash, payType, extra, itemNum, isSuccess);
        } catch (Exception e) {
            Log.e(TAG, "reportPurchase error: " + e.getMessage());
        }
    }

    public static void reportQuestFinish(String orderId,
                                         String itemId,
                                         String itemType,
                                         int num,
                                         String extra,
                                         boolean isSuccess) {
        if (!checkGDTAvailable()) {
            return;
        }

        try {
            Log.i(TAG, "reportQuestFinish");
            Class<?> cls = gdtInstance.getClass();
            Method m = cls.getMethod("reportQuestFinish",
                    String.class, String.class, String.class, int.class, String.class, boolean.class);

            m.invoke(gdtInstance, orderId, itemId, itemType, num, extra, isSuccess);
        } catch (Exception e) {
            Log.e(TAG, "reportQuestFinish error: " + e.getMessage());
        }
    }

    public static void reportShare(String extra, boolean isSuccess) {
        if (!checkGDTAvailable()) {
            return;
        }

        try {
            Log.i(TAG, "reportShare");
            Class<?> cls = gdtInstance.getClass();
            Method m = cls.getMethod("reportShare", String.class, boolean.class);

            m.invoke(gdtInstance, extra, isSuccess);
        } catch (Exception e) {
            Log.e(TAG, "reportShare error: " + e.getMessage());
        }
    }
}
