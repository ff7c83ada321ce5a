/*
 * Bridges calls from Unity scripts to the RuiXue SDK and to a handful of Android features, all
 * through static methods that share the stored main activity. Init must run first, because nearly
 * every method dereferences that activity. A typical call takes a JSON string, turns it into a map
 * with JsonToMap, runs the SDK call on the UI thread, and reports back by naming a Unity listener
 * in Utils.JavaCallUnity, usually wrapping success with formatResult. SDK startup is split in two:
 * rx_init keeps the init JSON and sets only base URLs, and rx_userPrivacyAgreed later runs the
 * full initialize with that JSON. rxAsyncInit does the whole startup in one call and also
 * initializes the third-party SDK before answering.
 */
package com.pridarel.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.DatePicker;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.kwai.monitor.payload.TurboHelper;
import com.ruixue.RXJSONCallback;
import com.ruixue.RXRequestCallback;
import com.ruixue.RuiXueSdk;
import com.ruixue.callback.OnAppExitCallback;
import com.ruixue.callback.OnLogoutCallback;
import com.ruixue.callback.RXStringCallback;
import com.ruixue.callback.RXUICallback;
import com.ruixue.leagl.AntiAddictDelegate;
import com.ruixue.leagl.LegalData;
import com.ruixue.leagl.PrivacyCallback;
import com.ruixue.logger.Logger;
import com.ruixue.logger.RXLogger;
import com.ruixue.openapi.RXApiHelper;
import com.ruixue.openapi.RXLoginUIModel;
import com.ruixue.openapi.RXSdkUI;
import com.ruixue.openapi.RXView;
import com.ruixue.openapi.RuiXueSdkCallback;
import com.ruixue.passport.AccessToken;
import com.ruixue.passport.PassportManager;
import com.ruixue.share.ShareData;
import com.ruixue.share.ShareDataResult;
import com.ruixue.utils.AppUtils;
import com.ruixue.view.UserCenterView;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;
import com.pridarel.oaid.OAIDWraper;
import com.pridarel.ruixue.ChannelInit;
import com.pridarel.utils.FileUtil;
import com.pridarel.utils.HttpUtil;
import com.pridarel.utils.NotifyUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiHelper {
    private static final String TAG = "ApiHelper";
    /**
     * Init JSON kept by rx_init so that rx_userPrivacyAgreed can later run the full SDK initialize
     * with it. While it is null, rxui_login skips the privacy-agree and initialize step.
     */
    private static String _strInitData;
    /**
     * Cached legal statement from the first successful showPolicy fetch. Once set, showPolicy
     * shows it straight away without another request; no method in this class clears it.
     */
    public static LegalData legalData;
    public static final String KTestDeviceID = "OPPOA745G_55565af3ab5879e72c2cbe9a92c82b";
    /**
     * Set to true by both privacy-agree methods; nothing in this class sets it back to false.
     */
    public static Boolean isPrivacyAccept = false;
    /**
     * Written only by SetStatisticsUseRxTracke; this class does not read it itself.
     */
    public static Boolean isStatisticsUseRxTracke = true;
    /**
     * Used as the devicecode in account searches by login_fb and rx_searchAccount. This class
     * reads it but never assigns it, so those searches send an empty string unless it is set from
     * outside.
     */
    public static String ta_id = "";
    /**
     * Guard for showPolicy. It is true while a legal request is in flight, so overlapping calls
     * return at once. Both the success and the failure callbacks reset it to false.
     */
    public static boolean fetching = false;

    /**
     * Set by Init and dereferenced by nearly every method here, so Init must run before any other
     * call.
     */
    protected static UnityPlayerActivity mainActivity = null;
    /**
     * Handle to the view returned by showLoginUI in rxui_login, kept so that rxui_closeLogin can
     * close it later.
     */
    static RXView rxloginview = null;

    public static final String FLV_OVER_SEA = "oversea";
    public static final String FLV_BILIBILI = "bilibili";
    public static final String FLV_BAIDU = "baidu";
    public static final String FLV_MUMU = "mumu";
    public static final String FLV_LEIDIAN = "leidian";
    public static final String FLV_M4399 = "m4399";
    public static final String FLV_GDT = "gdt";
    public static final String FLV_QUICK = "quick";
    public static final String FLV_JIUYOU = "jiuyou";
    /**
     * Version of the plugin APK bundled in assets. rx_pay compares it first with the requested
     * plugin_version and then with the version code of the installed plugin.
     */
    public static int BUILD_IN_VER = 1;

    /**
     * Channel given to InitStatisticSdk and passed on to StatHelper when privacy is agreed. If
     * InitStatisticSdk has not run yet, the privacy-agree methods pass null.
     */
    private static String _fromChannel = null;

    /**
     * Must be the first call into this class: it stores the activity that the other methods use,
     * then passes it to Utils.printSign.
     */
    public static void Init(UnityPlayerActivity activity) {
        mainActivity = activity;
        Utils.printSign(mainActivity);

    }

    /**
     * Pushes the cp, app and channel ids and the base URLs into the SDK without initializing it.
     * base_url is expected as an array. Each entry is read with optString, so a non-string entry
     * becomes its text form. A malformed init string is only printed, and nothing is set.
     */
    public static void rxInitParam(String strInitData) {
        try {
            JSONObject jsnInitInfo = new JSONObject(strInitData);
            JSONArray arrBaseUrlList = jsnInitInfo.optJSONArray("base_url");
            List<String> baseUrls = new ArrayList<String>();
            for (int i = 0; i < arrBaseUrlList.length(); i++) {
                baseUrls.add(arrBaseUrlList.optString(i, ""));
            }

            String cpId = jsnInitInfo.optString("cp_id", "");
            String appId = jsnInitInfo.optString("app_id", "");
            String channelId = jsnInitInfo.optString("channel_id", "");
            RuiXueSdk.setInitParams(cpId, appId, channelId, baseUrls);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void rxDeregister(final String strInitData, final String strListener){
        // The deregister request and the SDK callback both run from the UI thread post.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = ApiHelper.JsonToMap(strInitData);
                RuiXueSdk.getRXSdkApi().deregister(params, new RXJSONCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // Unlike most account calls here, both outcomes are wrapped by
                        // formatResult, with code 0 on success and -1 on failure, so the listener
                        // always receives the same envelope.
                        String retValue =ApiHelper.formatResult(0, jsonObject);
                        Utils.JavaCallUnity(strListener, retValue);
                    }
                    @Override
                    public void onFailed(JSONObject jsonObject) {
                        String retValue = ApiHelper.formatResult(-1, jsonObject);
                        Utils.JavaCallUnity(strListener, retValue);
                    }

                });
            }
        });
    }

    private static void rxSetCallback(final String strListener){
        // Registers the SDK-wide callback that forwards logout and account-switch events to the
        // given Unity listener.
        RuiXueSdk.setRuiXueSdkCallback(new RuiXueSdkCallback() {
            @Override
            public void onLogout(int code, String data) {
                // Example: a logout with code 0 sends {"type":"logout","code":0}. The data string
                // is only logged and is not forwarded to Unity.
                String retValue =String.format("{\"type\":\"logout\",\"code\":%d}", code);
                Log.d(TAG, "RuiXueSdkCallback::onLogout: " + retValue + ", data = " + data);
                Utils.JavaCallUnity(strListener, retValue);
            }
            @Override
            public boolean onSwitchAccount(int code, String data) {
                // Same shape as logout with type switchAccount. The event is sent to Unity before
                // true is returned to the SDK.
                String retValue =String.format("{\"type\":\"switchAccount\",\"code\":%d}", code);
                Log.d(TAG, "RuiXueSdkCallback::onSwitchAccount: " + retValue + ", data = " + data);
                Utils.JavaCallUnity(strListener, retValue);
                return true;
            }
            @Override
            public void rxPublicCallback(int type, Map<String, Object> defaultData) {
                // The default handling runs first. Type 1 marks that channel UI is shown and
                // resumes the Unity player when the activity exists; any other type is only
                // logged.
                super.rxPublicCallback(type, defaultData);
                if (type == 1) {
                    Log.d(TAG, "渠道UI展示");
                    if (mainActivity != null) {
                        mainActivity.resumeUnityPlayer();
                    }
                }else {
                    Log.d(TAG, "渠道UI隐藏");
                }

            }
        });
    }

    /**
     * Full startup in one call that answers Unity once. Both the SDK and the third-party SDK must
     * initialize before Unity receives code 0 with the SDK result. An SDK initialize failure sends
     * -1, and a third-party failure sends -2 from doInitThird. A malformed init string is printed
     * and gets no answer.
     */
    private static void rxAsyncInit(final String strInitData, final String strListener) {
        // An empty privacy-agree callback is registered before the initialize call is made.
        RuiXueSdk.setPrivacyAgree(new PrivacyCallback() {
            @Override
            public void onPrivacyAgree(boolean b) {

            }
        });

        Log.i(TAG, "rxAsyncInit with : " + strInitData);
        try {
            JSONObject jsnInitInfo = new JSONObject(strInitData);
            JSONArray arrBaseUrlList = jsnInitInfo.optJSONArray("base_url");
            List<String> baseUrls = new ArrayList<String>();
            for (int i = 0; i < arrBaseUrlList.length(); i++) {
                baseUrls.add(arrBaseUrlList.optString(i, ""));
            }

            String cpId = jsnInitInfo.optString("cp_id", "");
            String appId = jsnInitInfo.optString("app_id", "");
            String channelId = jsnInitInfo.optString("channel_id", "");
            final String subChannelId = jsnInitInfo.optString("sub_channel_id", "");
            // sub_channel_id is pushed only when non-empty. optString already turns a missing key
            // into an empty string, so the null test never fails.
            if (subChannelId != null && !subChannelId.isEmpty()){
                RuiXueSdk.setSubChannelId(subChannelId);
            }

            RuiXueSdk.initialize(cpId, appId, channelId, baseUrls, new RXJSONCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    Log.i(TAG, "RuiXueSdk_initialize rxAsyncInit succ " + jsonObject);

                    // The channel flag and hook run before the third-party init. ChannelInit
                    // therefore sees the SDK as ready even when that later step fails.
                    ChannelInit.isInited = true;
                    ChannelInit.onRxSdkInited();
                    GDTWrapper.checkPermissionForReport(mainActivity);

                    // The success payload is formatted here but only delivered to Unity once
                    // doInitThird's third-party init succeeds.
                    doInitThird(jsnInitInfo, ApiHelper.formatResult(0, jsonObject), strListener);
                }

                @Override
                public void onFailed(JSONObject jsonObject) {
                    Log.i(TAG, "RuiXueSdk_initialize rxAsyncInit failed " + jsonObject);
                    Utils.JavaCallUnity(strListener, ApiHelper.formatResult(-1, jsonObject));
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Privacy-agree variant for a caller that wants confirmation: Unity receives an empty string
     * when the SDK invokes the callback. Unlike rx_userPrivacyAgreed, it does not start SDK
     * initialization; it only sets the flag, registers the callback and starts statistics.
     */
    public static void rx_userPrivacyAgreedWithCB(final String strListener) {
        ApiHelper.isPrivacyAccept = true;
        Log.i(TAG, "rx_userPrivacyAgreedWithCB!");
        RuiXueSdk.setPrivacyAgree(new PrivacyCallback() {
            @Override
            public void onPrivacyAgree(boolean b) {
                Log.i(TAG, "rx_userPrivacyAgreedWithCB invoked!");
                Utils.JavaCallUnity(strListener, "");
            }
        });
        StatHelper.InitOnPrivacyAgree(mainActivity, _fromChannel);
    }
    /**
     * First step of the deferred startup. It keeps the whole init JSON for rx_userPrivacyAgreed
     * and sets only the base URLs now, so the full initialize waits for privacy consent.
     */
    public static void rx_init(final String strInitData) {
        _strInitData=strInitData;
        rx_initBaseUrl(strInitData);
    }
    /**
     * Reads only base_url and hands the list to the SDK. All other keys in the init JSON are
     * ignored here.
     */
    public static void rx_initBaseUrl(final String strInitData) {
        try {
            JSONObject jsnInitInfo = new JSONObject(strInitData);
            JSONArray arrBaseUrlList = jsnInitInfo.optJSONArray("base_url");
            List<String> baseUrls = new ArrayList<String>();
            for (int i = 0; i < arrBaseUrlList.length(); i++) {
                baseUrls.add(arrBaseUrlList.optString(i, ""));
            }
            RuiXueSdk.sdkBaseUrls(baseUrls);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    // 延迟初始渠道
    private static void delayInitRx(final String strInitData) {

        // Parses the init JSON the same way rxAsyncInit does but reports nothing to Unity. Success
        // only marks ChannelInit ready and calls its hook, and failure is only logged.
        // rx_userPrivacyAgreed calls it with the JSON that rx_init stored.
        Log.i(TAG, "delayInitRx with : " + strInitData);
        try {
            JSONObject jsnInitInfo = new JSONObject(strInitData);
            JSONArray arrBaseUrlList = jsnInitInfo.optJSONArray("base_url");
            List<String> baseUrls = new ArrayList<String>();
            for (int i = 0; i < arrBaseUrlList.length(); i++) {
                baseUrls.add(arrBaseUrlList.optString(i, ""));
            }

            String cpId = jsnInitInfo.optString("cp_id", "");
            String appId = jsnInitInfo.optString("app_id", "");
            String channelId = jsnInitInfo.optString("channel_id", "");
            final String subChannelId = jsnInitInfo.optString("sub_channel_id", "");
            if (subChannelId != null && !subChannelId.isEmpty()){
                RuiXueSdk.setSubChannelId(subChannelId);
            }

            RuiXueSdk.initialize(cpId, appId, channelId, baseUrls, new RXJSONCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    Log.i(TAG, "RuiXueSdk_initialize succ " + jsonObject);
                    ChannelInit.isInited = true;
                    ChannelInit.onRxSdkInited();
                }

                @Override
                public void onFailed(JSONObject jsonObject) {
                    Log.i(TAG, "RuiXueSdk_initialize failed " + jsonObject);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Column positions in the provider row read by getTrackId. Columns 1 to 3 are only logged;
     * column 4 holds the returned track id.
     */
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    private static final int INDEX_TRACKID = 4;
    /**
     * Content provider queried by getTrackId, with the package name as the only selection
     * argument.
     */
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    private static final String NOT_THIRD = "not_third";
    /**
     * Returns the raw track-id string from the first row, or null when the provider is absent, has
     * no row or has too few columns. The JSON parse below only logs fields; a parse failure does
     * not change the return value.
     */
    public static String getTrackId(String packageName) {
        Log.i(TAG, "getTrackId=" + packageName);
        String trackId = null;
        Uri uri = Uri.parse(PROVIDER_URI);
        // The query runs on the caller's thread; no UI-thread post is made.
        ContentResolver resolver = mainActivity.getContentResolver();
        Cursor cursorLocal = null;
        String[] selectionArgs = new String[] {packageName};
        try {
            Log.i(TAG, "getTrackId cursor: " + cursorLocal);
            // Projection, selection and sort order are all null. Only the package name goes in as
            // a selection argument, and the provider decides how to use it.
            cursorLocal = resolver.query(uri, null, null, selectionArgs, null);
            if (cursorLocal != null && cursorLocal.moveToFirst()) {
                Log.i(TAG, "packageName= " + packageName);
                // The columns are read only when the row has more than INDEX_TRACKID columns, so a
                // shorter row is logged as unsupported and yields null.
                if (cursorLocal.getColumnCount() > INDEX_TRACKID) {
                    Log.i(TAG, "enter AppGallery time = " + cursorLocal.getString(INDEX_ENTER_AG_TIME));
                    Log.i(TAG, "installed time = " + cursorLocal.getString(INDEX_INSTALLED_FINISH_TIME));
                    Log.i(TAG, "download time = " + cursorLocal.getString(INDEX_START_DOWNLOAD_TIME));
                    Log.i(TAG, "track id = " + cursorLocal.getString(INDEX_TRACKID));
                    trackId = cursorLocal.getString(INDEX_TRACKID);
                } else {
                    Log.e(TAG, "AppGallery not support");
                }
            }
        } finally {
            // Closing in finally releases the cursor even when reading a column throws.
            if (cursorLocal != null) {
                cursorLocal.close();
            }
        }
        if (!TextUtils.isEmpty(trackId)) {
            try {
                JSONObject jsonObj = new JSONObject(trackId);
                Log.i(TAG, "json channel id=" + jsonObj.getString("channel"));
                Log.i(TAG, "json callback=" + jsonObj.get("callback"));
                Log.i(TAG, "json taskid=" + jsonObj.get("taskid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return trackId;
    }

    // 设置防沉迷代理
    public static void rx_setupAddict(String args, final String listener) {
        // Installs the anti-addiction delegate. Each info update string from the SDK is sent to
        // Unity unchanged. isGaming and enableCustomUI both return false, so the delegate always
        // reports that no game is in progress and asks for no custom UI.
        RuiXueSdk.getRXSdkApi().setupAddictDelegate(new AntiAddictDelegate() {
            @Override
            public void didAddictInfoUpdate(String params) {
                Logger.t("【防沉迷】").i("" + params);
                Utils.JavaCallUnity(listener, params);
            }

            @Override
            public boolean isGaming() {
                return false;
            }

            @Override
            public boolean enableCustomUI() {
                return false;
            }
        });
    }

    // 安装APK
    public static void installApk(String apkPath) {
        Log.i(TAG, "开始执行安装: " + apkPath);
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = mainActivity.getPackageName() + ".fileProvider";
            Log.i(TAG, "版本大于 N ，开始使用 fileProvider 进行安装:"+ authority);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mainActivity, authority, file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Log.i(TAG, "正常进行安装");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mainActivity.startActivity(intent);
    }

    public static void restartApp() {
        // The activity is finished at once on the calling thread, while a background thread starts
        // the app's launch intent and then kills the current process. The app therefore comes back
        // in a fresh process.
        new Thread() {
            @Override
            public void run() {
                Intent launchIntent = mainActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(mainActivity.getBaseContext().getPackageName());

                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainActivity.startActivity(launchIntent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
        mainActivity.finish();
    }

    public static int getGLVersion() {
        // reqGlEsVersion packs the major OpenGL ES version in the upper 16 bits and the minor in
        // the lower 16; for example 0x30002 means 3.2. The packed int is returned as is and logged
        // in hex.
        ActivityManager activityManager =(ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configInfo = activityManager.getDeviceConfigurationInfo();
        Log.i(TAG, "getGLVersion:X" +Integer.toHexString(configInfo.reqGlEsVersion));
        return configInfo.reqGlEsVersion;
    }
    /**
     * Returns the SDK device code, the same value that genRuiXueHeader puts into
     * ruixue-devicecode.
     */
    public static String getDeviceId() {
        return RuiXueSdk.getDeviceCode();
    }

    // 获取渠道设备Id
    public static String getClientDistinctId(){
        // Returns the SDK's distinct id; this class does not cache it.
        return RuiXueSdk.getDistinctId();
    }

    // 渠道登出
    public static void channelLogout(){
        // Logout whose outcome is not reported: success does nothing, and failure falls through to
        // the interface's default onFailed. No result reaches Unity.
        RuiXueSdk.logout(new OnLogoutCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(int i, String s) {
                OnLogoutCallback.super.onFailed(i, s);
            }
        });
    }

    public static void copyToClipboard(String text) {
        // Writes plain text with a null label on the UI thread, replacing the current primary
        // clip.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard;
                ClipData clip;
                clipboard = (ClipboardManager) UnityPlayerActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clip = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clip);
            }
        });
    }
    public static void getPasteboardString(String listener) {
        // Reads the clipboard on the UI thread and always answers Unity, sending an empty string
        // when there is no clip or its first item has no text. Only the first clip item is ever
        // used.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String res = "";
                ClipboardManager clipboard = (ClipboardManager) UnityPlayerActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Only very old devices take this branch, since the ClipData API appeared in
                // Honeycomb.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    res = clipboard.getText().toString();
                } else {
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0) != null && !TextUtils.isEmpty(clip.getItemAt(0).getText())) {
                        res = clip.getItemAt(0).getText().toString();
                    }
                }
                Utils.JavaCallUnity(listener, res);
            }
        });

    }
    /**
     * Second step of the deferred startup. It runs the full SDK initialize with the JSON stored by
     * rx_init, marks privacy as accepted, and starts statistics with the channel from
     * InitStatisticSdk. rx_init must have run first so that _strInitData holds the init JSON.
     */
    public static void rx_userPrivacyAgreed() {
        delayInitRx(_strInitData);
        ApiHelper.isPrivacyAccept = true;
        RuiXueSdk.setPrivacyAgree(new PrivacyCallback() {
            @Override
            public void onPrivacyAgree(boolean b) {
                Log.i(TAG, "onPrivacyAgree invoked!");
            }
        });
        StatHelper.InitOnPrivacyAgree(mainActivity, _fromChannel);
    }
    /**
     * Builds the third-party init params: a fixed screen_orientation of 0, had_req_permission set
     * to true, and line_channel_id. optString's fallback never yields null, so line_channel_id is
     * always added, empty when the key is missing or the init JSON is null.
     */
    private static HashMap<String, Object> getThirdInfo(JSONObject jsnInitInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("screen_orientation", 0);
        params.put("had_req_permission", true);

        String lineChannelId = "";
        if (jsnInitInfo != null) {
            lineChannelId = jsnInitInfo.optString("line_channel_id", "");
        }
        if (lineChannelId != null) {
            params.put("line_channel_id", lineChannelId);
        }
        return params;
    }

    /**
     * Last stage of rxAsyncInit. It initializes the third-party SDK and only then releases the
     * earlier SDK result to Unity. On success StatHelper is notified first. On failure the
     * listener receives code -2 with the error payload instead of the success data.
     */
    private static void doInitThird(JSONObject jsnInitInfo, final String rxData, final String retListenerName) {
        HashMap<String, Object> params = getThirdInfo(jsnInitInfo);
        RuiXueSdk.getRXSdkApi().initThirdSdk(mainActivity, params, new RXJSONCallback() {
            @Override
            public void onSuccess(JSONObject thirdData) {
                StatHelper.onThirdSdkInited();
                Utils.JavaCallUnity(retListenerName, rxData);
            }

            @Override
            public void onFailed(JSONObject errData) {
                Log.i(TAG, "initThirdSdk failed:" + errData);
                Utils.JavaCallUnity(retListenerName, ApiHelper.formatResult(-2, errData));
            }
        });

    }

    // 获取主体和资质
    public static void getLegal(final String strInitData, final String listener) {
        // Fetches legal and qualification data on the UI thread. Success is wrapped with code 0,
        // while failure sends the SDK's JSON with no envelope, so Unity must tell the two shapes
        // apart. Exceptions thrown while building the request are caught and printed, and no reply
        // is sent.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> initData = ApiHelper.JsonToMap(strInitData);
                    Log.i(TAG, "rxsdk.getLegal:" + initData.toString());
                    // This URL is only written to the log; the request itself is built by the
                    // SDK's legal call.
                    Log.i(TAG, "rxsdk.getLegal:" + RuiXueSdk.getFirstBaseUrl() + "v1/operationapi/legal?channel_id=null");
                    RuiXueSdk.getRXSdkApi().legal(initData, new RXJSONCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            String retValue =ApiHelper.formatResult(0, jsonObject);
                            Utils.JavaCallUnity(listener, retValue);
                            Log.i(TAG, "getLegal success:" + retValue);
                        }
                        @Override
                        public void onFailed(JSONObject jsonObject) {
                            Utils.JavaCallUnity(listener, jsonObject.toString());
                            Log.e(TAG, "getLegal fail:" + jsonObject);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Registration call with the reply shape shared by the account methods: formatResult code 0 on
     * success and the raw error JSON on failure. Only the parameter keys are logged, so values
     * stay out of the log.
     */
    public static void rx_register(final int key, final String strInitData, final String listener){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> initData = ApiHelper.JsonToMap(strInitData);
                Log.i(TAG, "rxsdk.register:" + initData.keySet());
                RuiXueSdk.getRXSdkApi().register(initData, new RXJSONCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String retValue =ApiHelper.formatResult(0, jsonObject);
                        Utils.JavaCallUnity(listener, retValue);
                        Log.i(TAG, "register success:" + retValue);
                    }
                    @Override
                    public void onFailed(JSONObject jsonObject) {
                        Utils.JavaCallUnity(listener, jsonObject.toString());
                        Log.e(TAG, "register fail:" + jsonObject);
                    }
                });
            }
        });
    }


    /**
     * Same reply rules as rx_register. Here the full parameter map is logged.
     */
    public static void rx_sendCaptcha(final String strInitData, final String listener){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> initData = ApiHelper.JsonToMap(strInitData);
                Log.i(TAG, "rxsdk.sendCaptcha:" + initData.toString());
                RuiXueSdk.getRXSdkApi().sendCaptcha(initData, new RXJSONCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String retValue =ApiHelper.formatResult(0, jsonObject);
                        Utils.JavaCallUnity(listener, retValue);
                        Log.i(TAG, "sendCaptcha success:" + retValue);
                    }
                    @Override
                    public void onFailed(JSONObject jsonObject) {
                        Utils.JavaCallUnity(listener, jsonObject.toString());
                        Log.e(TAG, "sendCaptcha fail:" + jsonObject);
                    }
                });
            }
        });
    }

    /**
     * Shows the SDK login UI. When rx_init has stored init data, the privacy-agree and full
     * initialize sequence runs first, on every call. The parameter map is parsed on the caller's
     * thread before the UI work is posted, and the result JSON from the UI goes to Unity
     * unwrapped.
     */
    public static void rxui_login(final String strInitData, final String callBack){
        if(_strInitData != null){
            rx_userPrivacyAgreed();
        }
        final Map<String, Object> initData = ApiHelper.JsonToMap(strInitData);

        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StatHelper.onOpenRuiXueLoginView(mainActivity);

                RXLoginUIModel uiModel = new RXLoginUIModel();
                Map<String, Object> customParams = new HashMap<>();
                // Asks the login UI to include openid and age in its signed fields.
                customParams.put("sign_fields", new String[]{"openid", "age"});

                // Each privacy link is set only when both its title and its url keys exist; a
                // title without a url is ignored. The titles and urls must be strings and the
                // three flags below must be booleans, because the values are cast directly.
                if (initData.containsKey("title1") && initData.containsKey("url1")) {
                    uiModel.setPrivacyOne((String) initData.get("title1"), (String) initData.get("url1"));
                }
                if (initData.containsKey("title2") && initData.containsKey("url2")) {
                    uiModel.setPrivacyTwo((String) initData.get("title2"), (String) initData.get("url2"));
                }
                if (initData.containsKey("title3") && initData.containsKey("url3")) {
                    uiModel.setPrivacyThree((String) initData.get("title3"), (String) initData.get("url3"));
                }
                if (initData.containsKey("ShowPrivacy")) {
                    uiModel.setShowPrivacy((Boolean) initData.get("ShowPrivacy"));
                }
                if (initData.containsKey("QuickButtonBarVisible")) {
                    uiModel.setQuickButtonBarVisible((Boolean) initData.get("QuickButtonBarVisible"));
                }
                if (initData.containsKey("needRealAuth")) {
                    boolean needRealAuth = (Boolean) initData.get("needRealAuth");
                    uiModel.needRealAuth(needRealAuth);
                }
                // The logo comes from the rx_logo drawable; rxShowUserCenterUI uses the same
                // resource.
                uiModel.setTitleResId(getLogoResId());
                uiModel.setCustomParams(customParams);
                // The returned view is kept so that rxui_closeLogin can dismiss it, and a second
                // rxui_login overwrites the handle.
                rxloginview = RXSdkUI.getInstance().showLoginUI(mainActivity, uiModel, new RXRequestCallback() {
                    @Override
                    public void onResponse(JSONObject jsonData) {
                        Log.i(TAG, "showLoginUI callback:" + jsonData);
                        Utils.JavaCallUnity(callBack, jsonData.toString());
                    }
                });
            }
        });
    }
    private static int getLogoResId() {
        return R.drawable.rx_logo;
    }


    public static void rxui_closeLogin(){
        // The handle is cleared after closing, so repeated calls do nothing.
        if (rxloginview != null) {
            rxloginview.close();
            rxloginview = null;
        }
    }
    public static void rxui_setLang(final String strInitData){
        // The string is passed straight to the SDK as the language value, with no parsing.
        RuiXueSdk.setLanguage(mainActivity, strInitData);
    }
    public static void rxui_policy(final String name, final String jsonParam) {
        // Shows the legal statement for the named module from the main activity. jsonParam arrives
        // in showPolicy as its callback name.
        showPolicy(mainActivity, name, jsonParam);
    }

    /**
     * Shows the named module of the legal statement and fetches the statement at most once per
     * success. A cached legalData is shown immediately. Otherwise one HTTP request is made, and
     * calls arriving while fetching is true return without effect. After a successful parse the
     * result is cached, so later calls skip the network.
     */
    public static void showPolicy(final Activity activity, final String name, final String callback){
        if(legalData != null){
            _showLegal(activity, legalData,name);
            return;
        }
        // The flag is checked and set before the post, so a second call made before the request
        // starts is already dropped.
        if (fetching) return;
        fetching = true;
        final String product_id="264";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RuiXueSdk.getFirstBaseUrl();
                String path = "https://legal.example/v1/operationapi/legal?channel_id=" + 221 + "&product_id=" + product_id;
                Log.e(TAG, "showPolicy path:" + path);
                HttpUtil.GetUrlAsync(path, new RXStringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        fetching = false;
                        // An empty or null response is returned to Unity under the callback name.
                        // This is the only path that calls back, so success with data and all
                        // failures produce no callback.
                        if (result == null || result.isEmpty()){
                            Utils.JavaCallUnity(callback, result);
                            return;
                        }
                        Log.i(TAG, "showPolicy getLegal 1:" + result);
                        String legalStr = "";
                        try {
                            JSONObject jsonData = new JSONObject(result);
                            // When the response has no data object, nothing is shown and legalData
                            // stays null, so the next call fetches again.
                            legalStr = jsonData.optJSONObject("data").toString();
                        }catch (Exception e){
                            return;
                        }
                        // Gson maps the data object onto LegalData. The cache is set before
                        // showing, so the next call skips the request.
                        legalData = new Gson().fromJson(legalStr, LegalData.class);
                        _showLegal(activity, legalData,name);
                    }

                    @Override
                    public void onFailed(int errorCode, String msg, String data) {
                        fetching = false;
                    }
                });
            }
        });

    }

    private static void _showLegal(final Activity activity, final LegalData legalDatas, final String module){
        // Posting to the activity's UI thread lets this be called from the HTTP callback as well
        // as from the caller's thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RXSdkUI.getInstance().statementUI(activity, legalDatas,module).show();
            }
        });

    }

    /**
     * Login entry point from Unity. The method field is only logged. Every request goes to
     * rx_login_real with the original string, and rx_login_real posts to the UI thread a second
     * time. Parse errors here are caught and printed, with no reply to Unity.
     */
    public static void rx_login(final String initData,final String strListener){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> data_json = ApiHelper.JsonToMap(initData);
                    Log.i(TAG, "rx_login data_json = " + data_json.keySet());

                    String method = (String) data_json.get("method");
                    Log.i(TAG, "rx_login method = " + method);

                    Log.i(TAG, "rx_login 普通处理");
                    ApiHelper.rx_login_real(initData, strListener);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Login that first searches for an account already tied to ta_id under the fixed method value
     * and the caller's states. The search reply picks the path: a non-zero user_id in the first
     * entry leads to a login bound to that account, and anything else leads to a plain login with
     * the original data.
     */
    private static void login_fb(final String initData,final String strListener) {
        Map<String, Object> data_json = ApiHelper.JsonToMap(initData);

        Log.i(TAG, "rx_login fb 特殊处理");
        // states must be an integer in the parsed map, since it is cast to int.
        int login_type = (int) data_json.get("states");

        Map<String, Object> by_devicecode = new HashMap<>();
        by_devicecode.put("devicecode", ApiHelper.ta_id);
        by_devicecode.put("method", "facebook");
        by_devicecode.put("states", login_type);

        Map<String, Object> searchHasAccountsParams = new HashMap<>();
        searchHasAccountsParams.put("by_devicecode", by_devicecode);


        RuiXueSdk.getRXSdkApi().searchHasAccounts(searchHasAccountsParams, new RXJSONCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String retValue = ApiHelper.formatResult(0, jsonObject);
                try {
                    Log.i(TAG, "searchHasAccounts success:" + retValue);
                    // Only the first element of data is read. An empty array leaves user_id at 0,
                    // which leads to the plain login branch.
                    JSONArray json_array = jsonObject.optJSONArray("data");
                    int user_id = 0;
                    if (json_array.length() > 0) {
                        JSONObject sub_json = (JSONObject) json_array.get(0);
                        user_id = sub_json.optInt("user_id", 0);
                    }
                    if (user_id != 0) {
                        Log.i(TAG, "searchHasAccounts 取到了之前的账号，绑定登录");
                        Map<String, Object> sdk_params = new HashMap<>();
                        Map<String, Object> target_user = new HashMap<>();

                        // The binding criteria name the found user_id and fix states and
                        // clear_states to 1, whatever states the caller sent.
                        Map<String, Object> by_account_devicecode = new HashMap<>();
                        by_account_devicecode.put("devicecode", ApiHelper.ta_id);
                        by_account_devicecode.put("method", "facebook");
                        by_account_devicecode.put("states", 1);
                        by_account_devicecode.put("user_id", user_id);
                        by_account_devicecode.put("clear_states", 1);

                        target_user.put("by_account_devicecode", by_account_devicecode);

                        // The criteria are wrapped with error_not_found and error_not_new both set
                        // to false and added to the login data under target_user.
                        sdk_params.put("criteria", target_user);
                        sdk_params.put("error_not_found", false);
                        sdk_params.put("error_not_new", false);

                        data_json.put("target_user", sdk_params);

                        ApiHelper.rx_login_real(data_json.toString(), strListener);
                    } else {
                        Log.i(TAG, "searchHasAccounts 没有搜索到之前的账号，直接登录");
                        ApiHelper.rx_login_real(initData, strListener);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(JSONObject jsonObject) {
                Log.e(TAG, "searchHasAccounts fail:" + jsonObject);
                // A failed search does not fall back to plain login; Unity receives the raw error
                // JSON.
                Utils.JavaCallUnity(strListener, jsonObject.toString());
            }
        });
    }

    /**
     * Performs the SDK login on the UI thread for rx_login and login_fb. Success is wrapped with
     * code 0, while failure sends the raw SDK JSON. Only the parameter keys are logged.
     */
    public static void rx_login_real(final String initData,final String listener) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> data_json = ApiHelper.JsonToMap(initData);
                    Log.i(TAG, "rxsdk.login:" + data_json.keySet());
                    RuiXueSdk.login(mainActivity, data_json, new RXJSONCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            String retValue = ApiHelper.formatResult(0, jsonObject);
                            Utils.JavaCallUnity(listener, retValue);
                            Log.i(TAG, "login success:" + retValue);
                        }

                        @Override
                        public void onFailed(JSONObject jsonObject) {
                            Utils.JavaCallUnity(listener, jsonObject.toString());
                            Log.e(TAG, "login fail:" + jsonObject);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Uses the same SDK login call as rx_login_real. It differs only in logging the whole
     * parameter map and in posting to the UI thread once.
     */
    public static void autoLogin(final String strInitData, final String listener){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> initData = ApiHelper.JsonToMap(strInitData);
                    Log.i(TAG, "rxsdk.autoLogin:" + initData.toString());
                    RuiXueSdk.login(mainActivity, initData, new RXJSONCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            String retValue =ApiHelper.formatResult(0, jsonObject);
                            Utils.JavaCallUnity(listener, retValue);
                            Log.i(TAG, "autoLogin success:" + retValue);
                        }
                        @Override
                        public void onFailed(JSONObject jsonObject) {
                            Utils.JavaCallUnity(listener, jsonObject.toString());
                            Log.e(TAG, "autoLogin fail:" + jsonObject);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Real-name check. The presence of isFast, not its value, picks the overload: without the key
     * the two-argument form is used, and with it its Boolean value is passed on. A null SDK
     * response reaches Unity as an empty string.
     */
    public static void rx_certification(final String strInitData, final String callback){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> initData = ApiHelper.JsonToMap(strInitData);
                Log.i(TAG, "rxsdk.certification:" + initData.keySet());
                if (!initData.containsKey("isFast")) {
                    RuiXueSdk.getApi().realAuth((String) initData.get("realname"), (String) initData.get("idcard"), new RXRequestCallback() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Utils.JavaCallUnity(callback, jsonObject == null ? "" : jsonObject.toString());
                        }
                    });
                } else {
                    RuiXueSdk.getApi().realAuth((String) initData.get("realname"), (String) initData.get("idcard"), (Boolean) initData.get("isFast"), new RXRequestCallback() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            Utils.JavaCallUnity(callback, jsonObject == null ? "" : jsonObject.toString());
                        }
                    });
                }
            }
        });
    }
    /**
     * Phone binding with the shared reply shape: code 0 envelope on success, raw SDK JSON on
     * failure.
     */
    public static void rx_bindPhone(final String strInitData, final String listener){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> initData = ApiHelper.JsonToMap(strInitData);
                Log.i(TAG, "rxsdk.bindPhone:" + initData.toString());
                RuiXueSdk.getRXSdkApi().bindPhone(initData, new RXJSONCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String retValue =ApiHelper.formatResult(0, jsonObject);
                        Utils.JavaCallUnity(listener, retValue);
                        Log.i(TAG, "bindPhone success:" + retValue);
                    }
                    @Override
                    public void onFailed(JSONObject jsonObject) {
                        Utils.JavaCallUnity(listener, jsonObject.toString());
                        Log.e(TAG, "bindPhone fail:" + jsonObject);
                    }
                });
            }
        });
    }
    /**
     * Phone unbinding with the same reply shape as rx_bindPhone.
     */
    public static void rx_unBindPhone(final String strInitData, final String listener){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> initData = ApiHelper.JsonToMap(strInitData);
                Log.i(TAG, "rxsdk.unBindPhone:" + initData.toString());
                RuiXueSdk.getRXSdkApi().unBindPhone(initData, new RXJSONCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String retValue =ApiHelper.formatResult(0, jsonObject);
                        Utils.JavaCallUnity(listener, retValue);
                        Log.i(TAG, "unBindPhone success:" + retValue);
                    }
                    @Override
                    public void onFailed(JSONObject jsonObject) {
                        Utils.JavaCallUnity(listener, jsonObject.toString());
                        Log.e(TAG, "unBindPhone fail:" + jsonObject);
                    }
                });
            }
        });
    }
    /**
     * Password change with the shared reply shape. Only the parameter keys are logged.
     */
    public static void rx_changePassword(final String strInitData, final String listener){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> initData = ApiHelper.JsonToMap(strInitData);
                Log.i(TAG, "rxsdk.changePwd:" + initData.keySet());
                RuiXueSdk.getRXSdkApi().changePassword(initData, new RXJSONCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String retValue =ApiHelper.formatResult(0, jsonObject);
                        Utils.JavaCallUnity(listener, retValue);
                        Log.i(TAG, "changePwd success:" + retValue);
                    }
                    @Override
                    public void onFailed(JSONObject jsonObject) {
                        Utils.JavaCallUnity(listener, jsonObject.toString());
                        Log.e(TAG, "changePwd fail:" + jsonObject);
                    }
                });
            }
        });
    }
    /**
     * Password reset with the shared reply shape. Only the parameter keys are logged, as in
     * rx_changePassword.
     */
    public static void rx_resetPassword(final String strInitData, final String listener){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> initData = ApiHelper.JsonToMap(strInitData);
                Log.i(TAG, "rxsdk.resetPwd:" + initData.keySet());
                RuiXueSdk.getRXSdkApi().resetPassword(initData, new RXJSONCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String retValue =ApiHelper.formatResult(0, jsonObject);
                        Utils.JavaCallUnity(listener, retValue);
                        Log.i(TAG, "resetPwd success:" + retValue);
                    }
                    @Override
                    public void onFailed(JSONObject jsonObject) {
                        Utils.JavaCallUnity(listener, jsonObject.toString());
                        Log.e(TAG, "resetPwd fail:" + jsonObject);
                    }
                });
            }
        });
    }

    /**
     * One of the few calls that also wraps failures: code 0 on success and -1 on failure, both
     * through formatResult.
     */
    public static void rx_checkQuickAp(final String listener){
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    RuiXueSdk.getRXSdkApi().checkQuickAp(new RXJSONCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {

                            String retValue =ApiHelper.formatResult(0, jsonObject);
                            Utils.JavaCallUnity(listener, retValue);
                            Log.i(TAG, "thirdPay success:" + jsonObject);
                        }
                        @Override
                        public void onFailed(JSONObject jsonObject) {
                            String retValue =ApiHelper.formatResult(-1, jsonObject);
                            Utils.JavaCallUnity(listener, retValue);
                            Log.e(TAG, "thirdPay fail:" + jsonObject);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pays through the SDK, optionally making sure a bundled plugin APK is installed first. When
     * that check starts an install, Unity receives error 3070021 with a message asking to order
     * again after installing, and no payment starts. Any exception, such as a wrong value type, is
     * printed and sends nothing.
     */
    public static void rx_pay(final String jsonStr, final String listener) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> payParams = ApiHelper.JsonToMap(jsonStr);
                    Log.i(TAG, "Channel.pay:" + jsonStr);

                    if (isInstall_build_plugin(payParams)) {
                        String plugin_name = (String)payParams.get("plugin_name");
                        // plugin_version must be present as an Integer whenever
                        // install_build_in_plugin is true.
                        int plugin_version = ((Integer)payParams.get("plugin_version")).intValue();
                        // Worked cases with BUILD_IN_VER at 1: plugin_version 1 with installed
                        // code 0 installs and stops; plugin_version 1 with installed code 1 goes
                        // on to pay; plugin_version 2 skips the install check, logs, and pays.
                        if (BUILD_IN_VER >= plugin_version) {
                            Log.i(TAG, "SDK_IVK:build_plugin is sufficient");
                            int ver = getPackageVersionCode(plugin_name);
                            // A code of 0 counts as not installed, and an installed code below
                            // BUILD_IN_VER counts as outdated; both trigger the bundled install.
                            if (ver == 0 || BUILD_IN_VER > ver) { // 检测插件是否已安装
                                installBuildinPlugin(mainActivity);
                                Utils.JavaCallUnity(listener, formatError(3070021, "安装后请重新下单"));
                                return;
                            }
                            Log.i(TAG, "SDK_IVK:Plugin已安装");
                        }
                        else
                        {
                            Log.i(TAG, "SDK_IVK:Plugin内建版本太老");
                        }
                    }
                    else
                    {
                        Log.i(TAG, "SDK_IVK:skip build in plugin apk install");
                    }

                    // Success is wrapped with code 0; failure sends the SDK's JSON unchanged.
                    RuiXueSdk.getRXSdkApi().pay(mainActivity,payParams, new RXJSONCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {

                            String retValue = ApiHelper.formatResult(0, jsonObject);
                            Utils.JavaCallUnity(listener, retValue);
                            Log.i(TAG, "thirdPay success:" + retValue);
                        }

                        @Override
                        public void onFailed(JSONObject jsonObject) {
                            Utils.JavaCallUnity(listener, jsonObject.toString());
                            Log.e(TAG, "thirdPay fail:" + jsonObject);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Calls the static rx_payH5(String, String) of H5ApiHelper by reflection, so this class builds
     * without that class present. If the class or method is missing, or the call itself throws,
     * the exception is dropped and nothing is sent to callBack.
     */
    public static void rx_payH5(String jsonStr, final String callBack) {
        try {
            Class cls=Class.forName("com.pridarel.api.H5ApiHelper");
            Method method=cls.getMethod("rx_payH5",String.class,String.class);
            method.invoke(null,jsonStr,callBack);
        }catch (ClassNotFoundException |NoSuchMethodException |InvocationTargetException |IllegalAccessException e){
        }
    }

    /**
     * Builds request headers from the SDK's current cpid, product id, channel id and device code,
     * with fixed language, platform and version strings. ruixue-accesstoken is added only while
     * PassportManager holds a current token, so headers built before login carry no token.
     */
    public static Map<String, Object> genRuiXueHeader() {
        String rx_language = "zh-CN";
        String channelId = String.valueOf(RuiXueSdk.getChannelId());
        String cpid = String.valueOf(RuiXueSdk.getCpId());
        String productId = String.valueOf(RuiXueSdk.getProductId());
        String deviceCode = RuiXueSdk.getDeviceCode();
        String platformId = "1";
        String version = "3.7.33_498fc0d";

        Map<String, Object> params = new HashMap<>();
        params.put("ruixue-language", rx_language);
        params.put("ruixue-cpid", cpid);
        params.put("ruixue-productid", productId);
        params.put("ruixue-channelid", channelId);
        params.put("ruixue-platformid", platformId);
        params.put("ruixue-version", version);
        params.put("ruixue-devicecode", deviceCode);

        AccessToken token = PassportManager.getInstance().getCurrentAccessToken();
        if (token != null) {
            params.put("ruixue-accesstoken", token.getAccess());
        }

        return params;
    }

    /**
     * A missing key means false. A present value must be a Boolean, otherwise the cast throws and
     * rx_pay's catch skips the payment.
     */
    public static boolean isInstall_build_plugin(Map<String, Object> rxParams) {
        Object obj = rxParams.get("install_build_in_plugin");
        if (obj == null) {
            return false;
        }
        return (boolean) obj;
    }

    /**
     * Copies the bundled APK from assets to a file through FileUtil and passes the returned path
     * to NativeHelper.installAPK.
     */
    public static void installBuildinPlugin(Context context) {
        Log.i(TAG, "SDK_IVK:copy plugin apk");
        String filePath = FileUtil.copyAssetFile(context, "com_pridarel_scmj1_tttg_1.apk");
        Log.i(TAG, "SDK_IVK:install plugin apk " + filePath);
        NativeHelper.installAPK(filePath);
    }

    /**
     * Narrows the long version code to int, keeping only the low 32 bits. rx_pay treats a result
     * of 0 as not installed.
     */
    public static int getPackageVersionCode(String packageName) {
        long verCode = AppUtils.getPackageVersionCode(mainActivity, packageName);
        return (int) verCode;
    }

    /**
     * Hands the parsed map to the SDK as its activated map, with no reply.
     */
    public static void rx_setActivatedMap(String jsonStr) {
        Map<String, Object> activatedMap = ApiHelper.JsonToMap(jsonStr);
        RuiXueSdk.setActivatedMap(activatedMap);
    }

    public static void rx_shareGetData(final String strInitData, final String listener){
        // Fetches share data through RXApiHelper.Share, with the shared reply shape: code 0
        // envelope on success, raw SDK JSON on failure.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> initData = ApiHelper.JsonToMap(strInitData);
                Log.i(TAG, "rxsdk.shareGetData:" + initData.toString());
                RXApiHelper.Share.shareGetData(initData, new RXJSONCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String retValue =ApiHelper.formatResult(0, jsonObject);
                        Utils.JavaCallUnity(listener, retValue);
                        Log.i(TAG, "shareGetData success:" + retValue);
                    }
                    @Override
                    public void onFailed(JSONObject jsonObject) {
                        Utils.JavaCallUnity(listener, jsonObject.toString());
                        Log.e(TAG, "getBuryInPoint fail:" + jsonObject);
                    }
                });
            }
        });
    }

    /**
     * Looks up accounts tied to ta_id under the fixed method value with states 1, as the first
     * step of login_fb does. Success is wrapped with code 0; failure sends the raw SDK JSON.
     */
    public static void rx_searchAccount(final String jsonStr, final String callBack) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> data_json = ApiHelper.JsonToMap(jsonStr);
                Log.i(TAG, "rxsdk.searchAccount:" + jsonStr);

                Map<String, Object> by_account_devicecode = new HashMap<>();
                by_account_devicecode.put("devicecode", ApiHelper.ta_id);
                by_account_devicecode.put("method", "facebook");
                by_account_devicecode.put("states", 1);

                Map<String, Object> sdk_params = new HashMap<>();
                sdk_params.put("by_devicecode", by_account_devicecode);

                RuiXueSdk.getRXSdkApi().searchHasAccounts(sdk_params, new RXJSONCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String retValue = ApiHelper.formatResult(0, jsonObject);
                        Utils.JavaCallUnity(callBack, retValue);
                        Log.i(TAG, "searchHasAccounts success:" + retValue);
                    }

                    @Override
                    public void onFailed(JSONObject jsonObject) {
                        Utils.JavaCallUnity(callBack, jsonObject.toString());
                        Log.e(TAG, "searchHasAccounts fail:" + jsonObject);
                    }
                });
            }
        });
    }

    public static void rx_share(final String jsonStr, final String listener) {
        // Shares through the SDK with the parsed map; success is wrapped with code 0 and failure
        // is sent raw.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Map<String, Object> data_json = ApiHelper.JsonToMap(jsonStr);
                Log.i(TAG, "rxsdk.doShare:" + jsonStr);
                RuiXueSdk.getRXSdkApi().share(mainActivity,data_json, new RXJSONCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String retValue = ApiHelper.formatResult(0, jsonObject);
                        Utils.JavaCallUnity(listener, retValue);
                        Log.i(TAG, "share success:" + retValue);
                    }

                    @Override
                    public void onFailed(JSONObject jsonObject) {
                        Utils.JavaCallUnity(listener, jsonObject.toString());
                        Log.e(TAG, "share fail:" + jsonObject);
                    }
                });
            }
        });
    }
    public static void rx_systemShare(final String strInitData, final String listener){
        // Goes through the same SDK share call as rx_share; only the logging differs.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> initData = ApiHelper.JsonToMap(strInitData);
                Log.i(TAG, "rxsdk.systemShare:" + initData.toString());
                RuiXueSdk.getRXSdkApi().share(mainActivity,initData, new RXJSONCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String retValue =ApiHelper.formatResult(0, jsonObject);
                        Utils.JavaCallUnity(listener, retValue);
                        Log.i(TAG, "systemShare success:" + retValue);
                    }
                    @Override
                    public void onFailed(JSONObject jsonObject) {
                        Utils.JavaCallUnity(listener, jsonObject.toString());
                        Log.e(TAG, "systemShare fail:" + jsonObject);
                    }
                });
            }
        });
    }

    /**
     * Forwards a tracking event to the SDK's dataTrack. The input carries event, properties, and
     * optional flushInterval and maxCacheCount, each -1 when absent. distinct_id is pulled out of
     * properties and passed as its own argument. Example: properties {"distinct_id":"u1","lv":3}
     * gives distinctId u1 and props {lv=3}. Every failure is caught and logged, and nothing
     * reaches Unity.
     */
    public static void rx_trace(String jsonStr, String strListener){
    // 日志：接收到调用请求
    Log.i(TAG, "rxsdk.rx_trace: [1] 方法入口, jsonStr=" + (jsonStr != null ? (jsonStr.length() > 200 ? jsonStr.substring(0, 200) + "..." : jsonStr) : "null"));
    
    try {
        // 日志：记录原始输入字符串
        Log.i(TAG, "rxsdk.rx_trace:" + jsonStr);
        
        JSONObject jsonObj = new JSONObject(jsonStr);
        Log.i(TAG, "rxsdk.rx_trace: [2] 外层JSON解析成功");
        
        // A missing event key becomes an empty event name rather than an error.
        String eventName = jsonObj.optString("event", "");
        Log.i(TAG, "rxsdk.rx_trace: [3] eventName=" + eventName);
        
        // 从外层JSON中提取properties字段（此时是字符串格式）
        // 先获取原始字符串，避免optString的类型转换
        String properties = jsonObj.getString("properties");
        // getString throws JSONException when properties is missing, which ends the method before
        // tracking. A properties value given as an object rather than a string comes back as its
        // JSON text, so both forms parse.
        Log.i(TAG, "rxsdk.rx_trace: [4] properties字符串提取成功, length=" + (properties != null ? properties.length() : 0));
        
        // 提取其他配置参数（可选）
        int flushInterval = jsonObj.optInt("flushInterval", -1);
        int maxCacheCount = jsonObj.optInt("maxCacheCount", -1);
        Log.i(TAG, "rxsdk.rx_trace: [5] flushInterval=" + flushInterval + ", maxCacheCount=" + maxCacheCount);

        // 将properties字段的值转换为Map（处理字符串到Map的转换）
        Log.i(TAG, "rxsdk.rx_trace: [6] 准备调用 JsonToMap, props preview=" + (properties != null && properties.length() > 100 ? properties.substring(0, 100) + "..." : properties));
        Map<String, Object> props = ApiHelper.JsonToMap(properties);
        
        if (props == null) {
            Log.e(TAG, "rxsdk.rx_trace: [ERROR] JsonToMap 返回 null, props=" + properties);
            return;
        }
        
        Log.i(TAG, "rxsdk.rx_trace: [7] JsonToMap 成功, properties size=" + props.size() + ", keys=" + props.keySet());

        // 从properties中提取distinctId
        String distinctId = null;
        if (props.containsKey("distinct_id")) {
            // distinct_id must be a string. A number makes this cast throw ClassCastException,
            // which the outer handler catches, so no event is sent.
            distinctId = (String) props.get("distinct_id");
            Log.i(TAG, "rxsdk.rx_trace: [8] distinct_id 提取成功=" + distinctId);
        } else {
            Log.w(TAG, "rxsdk.rx_trace: [8] properties 中未找到 distinct_id");
        }
        
        // 从properties中移除distinctId（因为已经作为独立参数传递）
        props.remove("distinct_id");
        Log.i(TAG, "rxsdk.rx_trace: [9] 移除distinct_id后, properties size=" + props.size() + ", keys=" + props.keySet());
        
        // 记录调用dataTrack前的参数
        Log.i(TAG, "rxsdk.rx_trace: [10] 准备调用 dataTrack, eventName=" + eventName + ", distinct_id=" + distinctId + ", properties size=" + props.size());
        
        // 记录完整的properties数据
        try {
            JSONObject propsJson = new JSONObject(props);
            Log.i(TAG, "rxsdk.rx_trace: [10.5] properties 完整数据: " + propsJson.toString());
        } catch (Exception e) {
            Log.w(TAG, "rxsdk.rx_trace: [10.5] properties 转换为 JSON 失败, 使用 toString: " + props.toString(), e);
        }
        
        // 调用dataTrack
        try {
            // When properties has no distinct_id, null is passed as the distinct id.
            RuiXueSdk.getRXSdkApi().dataTrack(eventName, distinctId, props, flushInterval, maxCacheCount);
            Log.i(TAG, "rxsdk.rx_trace: [11] dataTrack 调用完成");
        } catch (NullPointerException e) {
            Log.e(TAG, "rxsdk.rx_trace: [ERROR] dataTrack 调用时发生 NullPointerException, 可能是 getRXSdkApi() 返回 null", e);
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "rxsdk.rx_trace: [ERROR] dataTrack 调用时发生异常", e);
            e.printStackTrace();
        }
        
    } catch (JSONException e) {
        Log.e(TAG, "rxsdk.rx_trace: [ERROR] JSONException, jsonStr=" + jsonStr, e);
        e.printStackTrace();
    } catch (NullPointerException e) {
        Log.e(TAG, "rxsdk.rx_trace: [ERROR] NullPointerException", e);
        e.printStackTrace();
    } catch (Exception e) {
        Log.e(TAG, "rxsdk.rx_trace: [ERROR] Exception, jsonStr=" + jsonStr, e);
        e.printStackTrace();
    }
}
    /**
     * Reports a share outcome to the SDK from a JSON with code, data and msg. code defaults to -1,
     * and data, a string, is parsed by ShareData.fromJson. Nothing is returned to Unity.
     */
    public static void rx_shareReport(String jsonStr, String strListener){
        try {
            Log.i(TAG, "rxsdk.report:" + jsonStr);
            JSONObject jsonObj = new JSONObject(jsonStr);
            int code = jsonObj.optInt("code", -1);
            String data = jsonObj.optString("data", "");
            String msg = jsonObj.optString("msg", "");

            ShareDataResult shareDataResult = new ShareDataResult();
            shareDataResult.setCode(code);
            shareDataResult.setData(ShareData.fromJson(data));
            shareDataResult.setMsg(msg);
            RuiXueSdk.getRXSdkApi().shareReport(shareDataResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 启动服务
    public static void startService(String name) {
        // Only logs the name; no service is started here.
        Log.i(TAG, "StartService:" + name);
    }

    //退出游戏
    public static void exitApp() {
        // Logs out first and finishes the activity only after logout succeeds. On failure the
        // default handler runs and the activity stays open.
        Log.i(TAG, "Exit App");
        RuiXueSdk.logout(new OnLogoutCallback() {
            @Override
            public void onSuccess(String s) {
                mainActivity.finish();
            }

            @Override
            public void onFailed(int i, String s) {
                OnLogoutCallback.super.onFailed(i, s);
            }
        });
    }

    public static void exitGame() {
        // Lets the SDK run its exit flow; only onExitConfirm leads to exitApp.
        RuiXueSdk.exitApp(mainActivity, new OnAppExitCallback() {
            @Override
            public void onExitConfirm(String s) {
                exitApp();
            }
        });
    }
    /**
     * Builds {"code":errCode,"msg":errMsg}, as used for rx_pay's install error and for rx_getOAID.
     * If errMsg is null, org.json's put removes the key, leaving only code.
     */
    public static String formatError(int errCode, String errMsg) {
        JSONObject err=new JSONObject();
        try {
            err.put("code",errCode);
            err.put("msg",errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return err.toString();
    }

    /**
     * Envelope for replies to Unity. For example, code 0 with {"uid":1} gives
     * {"code":0,"data":{"uid":1}}. A null data drops the key, leaving {"code":0}.
     */
    public static String formatResult(int retCode, JSONObject data){
        JSONObject result=new JSONObject();
        try {
            result.put("code",retCode);
            result.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Same envelope for array data.
     */
    private static String formatResult(int retCode, JSONArray data){
        JSONObject result=new JSONObject();
        try {
            result.put("code",retCode);
            result.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Starts statistics from Unity and remembers the channel for the privacy-agree methods, so it
     * should run before them for StatHelper.InitOnPrivacyAgree to receive the channel.
     */
    public static void InitStatisticSdk(String fromChannel) {
        _fromChannel = fromChannel;
        StatHelper.InitByUnity(mainActivity, fromChannel);
    }
    public static void SetStatisticsUseRxTracke(Boolean isUseRxTracke) {

        // Only stores the flag in the public static field.
        ApiHelper.isStatisticsUseRxTracke = isUseRxTracke;
    }
    // Get cocos2dx Local data
    public static String getCocos2dxLocalData(String key) {
        // Always returns an empty string; the key is not read.
        return "";
    }
    // 跳转到权限设给页面
    public static void gotoSettingView(){

        // Opens this app's details page in system settings. When no activity handles that intent,
        // PermissionHelper's permission page is opened on the UI thread instead.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));

            mainActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PermissionHelper.getInstance().gotoPermissionPage(mainActivity);

                }
            });
        }
    }

    /**
     * firstInstallTime is milliseconds since the epoch. 0 is returned when the package info cannot
     * be read.
     */
    public static long installTime() {
        android.content.pm.PackageInfo packageInfo = null;
        try {
            packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return 0;
        }
        return packageInfo.firstInstallTime;
    }
    /**
     * Returns a string for Unity: "true" when notifications are enabled, an empty string when not.
     */
    public static String isNotificationEnabled(){
        if(NotifyUtil.isNotificationEnabled(mainActivity)){
            return "true";
        }
        return "";
    }

    public static void jumpHuaWeiMarket() {
        // Targets the app market's detail page through a fixed action and package, passing this
        // app's package name as an extra.
        Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
        intent.setPackage("com.huawei.appmarket");
        intent.putExtra("APP_PACKAGENAME", mainActivity.getPackageName());
        mainActivity.startActivity(intent);
    }

    public static void jumpNotificationSetting() {
        // Opens the notification settings through NotifyUtil.
        NotifyUtil.jumpToNotification(mainActivity);
    }

    /**
     * Every map parameter in this class goes through this SDK converter.
     */
    public static Map<String, Object> JsonToMap(String jsonStr){
        return RuiXueSdk.jsonToMap(jsonStr);
    }

    /**
     * Replies through formatError, so the OAID travels in msg, as in {"code":0,"msg":"<oaid>"}.
     * When OAIDWraper reports support, the OAID is read at once. Otherwise the OAID SDK is
     * initialized first and the reply comes from its callback.
     */
    public static void rx_getOAID(String data, final String callback){
        if(OAIDWraper.isSupport()){
            Utils.JavaCallUnity(callback, formatError(0, OAIDWraper.getOAID()));
        }else {
            OAIDWraper.initOaidSdk(mainActivity, true, oaid -> {
                Utils.JavaCallUnity(callback, formatError(0, oaid));
            });
        }
    }

    public static void rx_GetDataPick(String data, final String callback){
        Log.i(TAG, "rx_GetDataPick callback = " + callback);
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // DatePicker months are zero-based, hence the +1. The date is sent without zero
                // padding: March 5 2004 arrives as month 2 and is sent as 2004-3-5. Cancelling the
                // dialog sends nothing.
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String data_str = year + "-" + (month + 1) + "-" + day;
                        Log.i(TAG, "rx_GetDataPick data_str = " + data_str);
                        Utils.JavaCallUnity(callback, data_str);
                    }
                };
                // 创建一个DatePickerDialog对象
                DatePickerDialog dialog = new DatePickerDialog(mainActivity, AlertDialog.THEME_HOLO_LIGHT, listener, 2004, 1, 1);
                dialog.show();
            }
        });


    }

    //快手内部渠道
	public static String GetKuaiChannel() {
		// Returns the channel string that TurboHelper reads for the main activity.
		return TurboHelper.getChannel(mainActivity);
	}

    /**
     * Shows the SDK help-center UI with the parsed params. Its callbacks do nothing, so Unity
     * receives no result. The try covers only the parsing and posting; the posted runnable runs
     * later, outside it.
     */
    public static void rxShowKeFuUI(String aParams) {
        Log.i(TAG, "rxShowKeFuUI " + aParams);
        final Map<String, Object> dic = ApiHelper.JsonToMap(aParams);
        try {
            Log.i(TAG, "rxShowKeFuUI chatServiceUI");

            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RXSdkUI.getInstance().helperCenterUI(mainActivity, dic, new RXUICallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {

                        }

                        @Override
                        public void onFailed(JSONObject jsonObject) {

                        }
                        @Override
                        public Map<String, Object> onClickHandle(Map<String, Object> map) {
                            return null;
                        }
                    }).show();
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "rxShowKeFuUI " + e);
        }
    }

    /**
     * Opens the user center with game_user_id, nickname and head_img_url from aParams, plus the
     * raw aParams string as transmit_args. Each success sends the result's type field to the
     * callback named in aParams, unless the callback name or the type is empty. Failures are
     * ignored.
     */
    public static void rxShowUserCenterUI(String aParams) {
        Log.i(TAG, "rxShowUserCenterUI " + aParams);
        final Map<String, Object> dic = ApiHelper.JsonToMap(aParams);
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("game_user_id", (String) dic.get("game_user_id"));
            params.put("nickname", (String) dic.get("nickname"));
            params.put("head_img_url", (String) dic.get("head_img_url"));
            params.put("transmit_args", aParams);

            final String callback = (String) dic.get("callback");
            Log.i(TAG, "rxShowUserCenter callback " + callback);

            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserCenterView userCenterView = (UserCenterView) RXSdkUI.getInstance().userCenterUI(mainActivity, params, new RXUICallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            RXLogger.i("UserCenterView:" + jsonObject);
                            if("".equals(callback)){
                                return;
                            }
                            String retValue = jsonObject.optString("type", "");
                            if(retValue.equals("")){
                                return;
                            }
                            Utils.JavaCallUnity(callback, retValue);
                        }
                        @Override
                        public void onFailed(JSONObject jsonObject) {

                        }
                        @Override
                        public Map<String, Object> onClickHandle(Map<String, Object> map) {
                            return null;
                        }

                    });
                    // btns is a comma-separated list split into an array, so "a,b" becomes
                    // ["a","b"]. It must be present in aParams.
                    String btns = (String) dic.get("btns");
                    Map<String, Object> configParams = new HashMap<>();
                    configParams.put("btns", btns.split(","));
                    userCenterView.setConfigParams(configParams);
                    userCenterView.setLogoDrawable(mainActivity.getDrawable(getLogoResId()));
                    userCenterView.show();

                }
            });
        } catch (Exception e) {
            Log.i(TAG, "rxShowKeFuUI " + e);
        }
    }

    /**
     * Shows the real-name UI with the cancelable flag from the params. Both success and failure
     * send the SDK's JSON unchanged to callback, and an empty callback name suppresses both.
     */
    public static void rxShowShiMingUI(String aParams) {
        Log.i(TAG, "rxShowShiMingUI " + aParams);
        try {
            Map<String, Object> dic = ApiHelper.JsonToMap(aParams);
            final String callback = (String) dic.get("callback");
            final Boolean cancelable = (Boolean) dic.get("cancelable");
            Log.i(TAG, "rxShowShiMingUI callback " + callback);

            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RXSdkUI.getInstance().realAuthUI(mainActivity, cancelable, new RXJSONCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonData) {
                            String retValue = jsonData.toString();
                            Log.i(TAG, "rxShowShiMingUI onSuccess " + retValue);
                            if ("".equals(callback)) return;
                            Utils.JavaCallUnity(callback, retValue);
                        }

                        @Override
                        public void onFailed(JSONObject jsonObject) {
                            String retValue = jsonObject.toString();
                            Log.i(TAG, "rxShowShiMingUI onFailed " + retValue);
                            if ("".equals(callback)) return;
                            Utils.JavaCallUnity(callback, retValue);
                        }
                    }).show();
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "rxShowShiMingUI " + e);
        }
    }


    /**
     * Sends a custom SDK POST. aParams carries apiPath, a header given as a JSON string, and the
     * restfulData and needLogin flags. The whole parsed map, control keys included, is passed as
     * the request data, and the response JSON goes to Unity unwrapped.
     */
    public static void CustomRequestRx(String aParams, final String callback) {
        Map<String, Object> dic = RuiXueSdk.jsonToMap(aParams);
        Map<String, Object> oheader = RuiXueSdk.jsonToMap((String)dic.get("header"));
        Map<String, String> sheader = jsonToMapString(oheader);
        RuiXueSdk.getRXSdkApi().createRequest((String) dic.get("apiPath"), dic)
                .setRestfulData((Boolean)dic.get("restfulData")) // 是否为 Restful 风格请求
                .addHeaders(sheader)
                .setNeedLoggedIn((Boolean)dic.get("needLogin")) // 是否需要登录凭证
                .postAsync(new RXRequestCallback() {
                    @Override
                    public void onResponse(JSONObject jsonData) {
                        Utils.JavaCallUnity(callback, jsonData.toString());
                    }
                });
    }

    /**
     * Copies into a String map by casting each value, so header values must be strings; any other
     * type throws ClassCastException.
     */
    static Map<String, String> jsonToMapString(Map<String, Object> aParams){
        Map<String, String> data = new HashMap<>();
        for(String key : aParams.keySet()){
            data.put(key,(String)aParams.get(key));
        }
        return data;
    }

    /**
     * Fetches the current user's info and forwards the response JSON to Unity unchanged.
     */
    public static void RequestRxUserInfo(String data, final String callback){
        RuiXueSdk.getApi().getUserInfo(new RXRequestCallback() {
            @Override
            public void onResponse(JSONObject jsonData) {
                Utils.JavaCallUnity(callback, jsonData.toString());
            }
        });
    }

    /**
     * Missing fields default to an empty nickname and avatar, region CN and sex -1. A malformed
     * JSON is printed, and callback is not called.
     */
    public static void UpdateRxUserInfo(String data, final String callback){
        try {
            Log.i(TAG, "UpdateRxUserInfo:" + data);
            JSONObject userInfo = new JSONObject(data);
            String nickname = userInfo.optString("nickname", "");
            String avatarUrl = userInfo.optString("avatarUrl", "");
            String region = userInfo.optString("region", "CN");
            int sex = userInfo.optInt("sex", -1);
            RuiXueSdk.getApi().updateUserInfo(nickname, avatarUrl, region, sex, new RXRequestCallback() {
                @Override
                public void onResponse(JSONObject jsonData) {
                    Utils.JavaCallUnity(callback, jsonData.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw JSON string straight to GDTWrapper, without parsing it here.
     */
    public static void ReportCreateRole(String data) {
        Log.i(TAG, "ReportCreateRole:" + data);
        GDTWrapper.reportCreateRole(data);

    }

    /**
     * Extracts typed fields and passes them to GDTWrapper.reportCheckout. Missing keys become
     * null. A value of the wrong type throws on its cast, and the whole report is dropped with an
     * error log.
     */
    public static void ReportCheckout(String data){
        Log.i(TAG, "ReportCheckout:" + data);
        try {
            Map<String, Object> params = JsonToMap(data);
            String type = (String)params.get("type");
            String name = (String)params.get("name");
            String id = (String)params.get("id");
            Integer number = (Integer)params.get("number");
            Boolean isVirtualCurrency = (Boolean)params.get("isVirtualCurrency");
            String virtualCurrencyType = (String)params.get("virtualCurrencyType");
            String currency = (String)params.get("currency");
            Boolean success = (Boolean)params.get("success");
            GDTWrapper.reportCheckout(type, name, id, number, isVirtualCurrency, virtualCurrencyType, currency, success);
        } catch (Exception e) {
            Log.e(TAG, "ReportCheckout error: " + e.getMessage());
        }
    }

    /**
     * Same pattern as ReportCheckout: missing keys pass as null, and a wrong-typed value drops the
     * whole report with an error log.
     */
    public static void ReportPurchase(String data){
        Log.i(TAG, "ReportPurchase:" + data);
        try {
            Map<String, Object> params = JsonToMap(data);
            String goodsType = (String)params.get("goodsType");
            String goodsName = (String)params.get("goodsName");
            String goodsId = (String)params.get("goodsId");
            Integer number = (Integer)params.get("number");
            String goodsChannel = (String)params.get("goodsChannel");
            String currency = (String)params.get("currency");
            Integer value = (Integer)params.get("value");
            Boolean success = (Boolean)params.get("success");
            GDTWrapper.reportPurchase(goodsType, goodsName, goodsId, number, goodsChannel, currency, value, success);
        } catch (Exception e) {
            Log.e(TAG, "ReportPurchase error: " + e.getMessage());
        }
    }

    /**
     * Same pattern: typed fields go to GDTWrapper.reportQuestFinish, and a cast failure drops the
     * report.
     */
    public static void ReportQuestFinish(String data){
        Log.i(TAG, "ReportQuestFinish:" + data);
        try {
            Map<String, Object> params= JsonToMap(data);
            String id = (String)params.get("id");
            String type = (String)params.get("type");
            String name = (String)params.get("name");
            Integer number = (Integer)params.get("number");
            String desc = (String)params.get("desc");
            Boolean success = (Boolean)params.get("success");
            GDTWrapper.reportQuestFinish(id, type, name, number, desc, success);
        } catch (Exception e) {
            Log.e(TAG, "ReportQuestFinish error: " + e.getMessage());
        }
    }
    /**
     * Only channel and success are read; a cast failure drops the report with an error log.
     */
    public static void ReportShare(String data){
        Log.i(TAG, "ReportShare:" + data);
        try{
            Map<String, Object> params= JsonToMap(data);
            String channel = (String)params.get("channel");
            Boolean success = (Boolean)params.get("success");
            GDTWrapper.reportShare(channel, success);
        }catch (Exception e){
            Log.e(TAG, "ReportShare error: " + e.getMessage());
        }
    }
}
