// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson2.JSON;
import com.ruixue.callback.OnAppExitCallback;
import com.ruixue.callback.OnLogoutCallback;
import com.ruixue.leagl.PrivacyCallback;
import com.ruixue.openapi.RuiXueSdkCallback;
import com.ruixue.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK. It keeps no accounts on a server: it stores what it is given and answers from that.
 */
public class RuiXueSdk {
    private static RXSdkApi api = new RXSdkApi();
    private static final List<String> baseUrls = new ArrayList<>();
    private static String cpId = "";
    private static String productId = "";
    private static String channelId = "";
    private static String subChannelId = "";
    private static String language = "";
    private static Map<String, Object> activatedMap;
    private static boolean privacyAgreed;
    private static RuiXueSdkCallback sdkCallback;

    static Context getContext() {
        return ActivityThread.currentApplication();
    }

    /** A Map whose toString is JSON; null for empty or unparsable text. */
    public static Map<String, Object> jsonToMap(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JSONObject toJson(Object o) {
        try {
            return new JSONObject(JSONUtil.toJSONString(o));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONObject error(int code, String msg) {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("code", code);
        err.put("msg", msg);
        return toJson(err);
    }

    public static void setInitParams(String cpId, String appId, String channelId, List<String> baseUrls) {
        RuiXueSdk.cpId = cpId;
        RuiXueSdk.productId = appId;
        RuiXueSdk.channelId = channelId;
        sdkBaseUrls(baseUrls);
    }

    public static void initialize(String cpId, String appId, String channelId, List<String> baseUrls, RXJSONCallback cb) {
        setInitParams(cpId, appId, channelId, baseUrls);
        String empty = cpId.isEmpty() ? "cp_id" : appId.isEmpty() ? "app_id"
                : channelId.isEmpty() ? "channel_id" : baseUrls.isEmpty() ? "base_url" : null;
        if (empty != null) {
            cb.onFailed(error(1, empty + " is empty"));
            return;
        }
        Map<String, Object> init = new LinkedHashMap<>();
        init.put("cp_id", cpId);
        init.put("app_id", appId);
        init.put("channel_id", channelId);
        init.put("base_url", baseUrls);
        cb.onSuccess(toJson(init));
    }

    public static void sdkBaseUrls(List<String> urls) {
        baseUrls.clear();
        baseUrls.addAll(urls);
    }

    public static String getFirstBaseUrl() {
        return baseUrls.isEmpty() ? "" : baseUrls.get(0);
    }

    public static void setSubChannelId(String id) {
        subChannelId = id;
    }

    public static void setLanguage(Context context, String lang) {
        language = lang;
    }

    public static void setActivatedMap(Map<String, Object> map) {
        activatedMap = map;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getCpId() {
        return cpId;
    }

    public static String getProductId() {
        return productId;
    }

    public static String getDeviceCode() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDistinctId() {
        return getDeviceCode();
    }

    public static void setPrivacyAgree(PrivacyCallback cb) {
        privacyAgreed = true;
        cb.onPrivacyAgree(true);
    }

    public static void setRuiXueSdkCallback(RuiXueSdkCallback cb) {
        sdkCallback = cb;
    }

    public static RuiXueSdkCallback getRuiXueSdkCallback() {
        return sdkCallback;
    }

    public static RXSdkApi getRXSdkApi() {
        return api;
    }

    public static RXSdkApi getApi() {
        return api;
    }

    public static void login(Activity activity, Map<String, Object> params, RXJSONCallback cb) {
        api.login(params, cb);
    }

    public static void logout(OnLogoutCallback cb) {
        api.logout(cb);
    }

    /** A confirm dialog; its confirm button calls onExitConfirm. */
    public static void exitApp(Activity activity, final OnAppExitCallback cb) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (d, w) -> cb.onExitConfirm(""))
                .setNegativeButton("取消", null)
                .show();
    }
}
