/*
 * Small bridge helpers: one packs a key and a result into a JSON object and hands it to Unity, and
 * the other logs an MD5 digest of the app's signing certificate.
 */
package com.pridarel.api;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.ruixue.utils.MD5;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * Sends {"key":key,"rslt":rslt} as a string to the CallBack method of the GameApp object in
     * the Unity scene. On a JSONException the stack trace is printed and nothing is sent.
     */
    public static void JavaCallUnity(String key, String rslt) {
        JSONObject object = new JSONObject();
        try {
            object.put("key", key);
            object.put("rslt", rslt);
            UnityPlayer.UnitySendMessage("GameApp","CallBack", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads only the first signature and logs its MD5 hex digest. If the package lookup fails, the
     * stack trace is printed instead.
     */
    public static void printSign(Activity ctx) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            String signMD5 = MD5.hexdigest(sign.toByteArray());
            Log.i(TAG, "signature : " + signMD5);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
