/*
 * Obtains device advertising ids from an identifier SDK that is reached only through reflection,
 * so a missing SDK ends in a logged failure rather than a crash. GetOaidAsync answers at once from
 * the cached OAID once support is known, and otherwise starts initialisation. initOaidSdk hands
 * the SDK a dynamic proxy of its listener interface. The proxy's handler stores the three ids in
 * static fields, sets isSupport and calls the caller's callback. Those static fields are the state
 * read by the getters, and initialisation is attempted at most once because _isInited is never
 * reset.
 */
package com.pridarel.oaid;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class OAIDWraper {

    private static final String TAG = "OAIDWraper";
    private static boolean _isInited = false;

    /**
     * The callback runs from the SDK's listener call. It never runs if the SDK reports no support,
     * if initialisation fails, or if initialisation was already attempted.
     */
    public static void GetOaidAsync(Context _context, final IOaidGain callback) {
        if (OAIDWraper.isSupport()) {
            callback.OnGain(OAIDWraper.getOAID());
            return;
        }
        OAIDWraper.initOaidSdk(_context, true, callback);
    }

    public static int initOaidSdk(Context context, boolean isDebug, IOaidGain callback) {
        if (_isInited) {
            Log.i(TAG, "MDID SDK 已经初始化！");
            return 0;
        }
        // Set before the reflective calls, so an attempt that fails with -1 also blocks retries,
        // and a later caller gets 0 with its callback never registered.
        _isInited = true;
        int errCode = 0;
        try {
            Class<?> mdidSdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> iIdentifierListenerClass = GetIIdentifierListener();

            InnerIdSupplier innerIdSupplier = new InnerIdSupplier(context, callback);
            // The listener type is only known at run time, so the SDK's calls on this proxy are
            // routed to InnerIdSupplier.invoke.
            Object idListener = Proxy.newProxyInstance(context.getClassLoader(), new Class[] { iIdentifierListenerClass }, innerIdSupplier);

            Method initMethod = mdidSdkHelperClass.getDeclaredMethod("InitSdk", Context.class, boolean.class,
                    iIdentifierListenerClass);
            // Static method, hence the null receiver; the returned code is only logged below and
            // then returned unchanged.
            errCode = (Integer) initMethod.invoke(null, context, isDebug, idListener);
            if (errCode == 1008612) {
                Log.i(TAG, "MDID SDK 初始化 1008612 不支持的设备: " + errCode);
            } else if (errCode == 1008613) {
                Log.i(TAG, "MDID SDK 初始化 1008613 加载配置文件出错: " + errCode);
            } else if (errCode == 1008611) {
                Log.i(TAG, "MDID SDK 初始化 1008611 不支持的设备厂商: " + errCode);
            } else if (errCode == 1008614) {
                Log.i(TAG, "MDID SDK 初始化 1008614 " +
                        "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程: " + errCode);
            } else if (errCode == 1008615) {
                Log.i(TAG, "MDID SDK 初始化 1008615 反射调用出错: " + errCode);
            } else {
                Log.i(TAG, "MDID SDK 初始化成功：" + errCode);
            }
        } catch (Throwable e) {
            // Any Throwable, such as a missing class or method or an exception thrown inside
            // InitSdk, yields -1.
            e.printStackTrace();
            Log.e(TAG, "unsupport get OAID");
            return -1;
        }

        return errCode;
    }

    private static boolean isSupport = false;
    private static String OAID = "";
    private static String VAID = "";
    private static String AAID = "";

    public static boolean isSupport() {
        return isSupport;
    }

    public static String getOAID() {
        return OAID;
    }

    public static String getVAID() {
        return VAID;
    }

    public static String getAAID() {
        return AAID;
    }

    private static class InnerIdSupplier implements InvocationHandler {

        Context context;
        IOaidGain callback;

        public InnerIdSupplier(Context context, IOaidGain callback){
            this.context = context;
            this.callback = callback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws
                Throwable {
            try {
                // OnSupport is read as args[0] a Boolean flag and args[1] the supplier;
                // getDeclaredMethod finds only methods declared on the supplier's concrete class,
                // not inherited ones.
                if ("OnSupport".equals(method.getName())){
                    boolean supported = (Boolean) args[0];
                    if (supported) {
                        Object supplier = args[1];
                        Class<?> supplierClass = supplier.getClass();
                        Method getOAID = supplierClass.getDeclaredMethod("getOAID");
                        OAID = (String) getOAID.invoke(supplier);
                        Method getVAID = supplierClass.getDeclaredMethod("getVAID");
                        VAID = (String) getVAID.invoke(supplier);
                        Method getAAID = supplierClass.getDeclaredMethod("getAAID");
                        AAID = (String) getAAID.invoke(supplier);

                        Log.i(TAG, "OAID = " + OAID);
                        // isSupport only ever changes to true, once the ids are read, and is never
                        // reset.
                        isSupport = supported;
                        // Runs on whatever thread the SDK calls the listener from, after all three
                        // fields are set.
                        callback.OnGain(OAID);
                    } else {
                        Log.i(TAG, "unsupport get OAID ");
                    }
                } else {
                    // Object's own methods (toString, hashCode, equals) are answered for the proxy
                    // by this handler.
                    return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
                }
            } catch (Throwable ex){
                // Failures are swallowed and the callback is skipped; ids read before the failure
                // keep their new values.
                return null;
            }
            return null;
        }
    }

    /**
     * A ClassNotFoundException for the second name propagates to initOaidSdk, which returns -1.
     */
    private static Class<?> GetIIdentifierListener() throws ClassNotFoundException {
        Class<?> iIdentifierListenerClass;
        try {
            iIdentifierListenerClass = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
        } catch (ClassNotFoundException e) {
            iIdentifierListenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
        }
        return iIdentifierListenerClass;
    }

    /**
     * Every line is ended with '\n', so "a\r\nb" reads as "a\nb\n". The platform default charset
     * is used, and an asset that cannot be read gives an empty string.
     */
    public static String loadPemFromAssetFile(Context context, String fileName) {
        String result = "";
        try (InputStream in = context.getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in))) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String line = null;(line = bufferedReader.readLine()) != null;){
                stringBuilder.append(line).append('\n');
            }
            result = stringBuilder.toString();

        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return result;
    }
}
