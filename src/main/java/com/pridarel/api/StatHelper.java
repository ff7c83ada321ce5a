/*
 * Fans app lifecycle callbacks and analytics events out to a list of IStatImp back ends that are
 * loaded by class name at runtime. The first Init call or attachBaseContext call builds the shared
 * static list, and only once. Later forwarders such as onResume, Statistics and onActivityResult
 * only iterate that list, so they do nothing until it exists. Game code reports events through the
 * stat_ helpers, which map each one to an SdkEvent code and pass it to every loaded back end in
 * list order.
 */
package com.pridarel.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ApplicationHolder;
import com.unity3d.player.R;
import com.pridarel.api.statistics.IStatImp;
import com.pridarel.api.statistics.SdkEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StatHelper {

    private static final String TAG = "StatHelper";
    private static final String NO_CONFIG = "no_config";
    /**
     * Built once by initImps and never rebuilt; null means no Init method or attachBaseContext has
     * run yet.
     */
    private static ArrayList<IStatImp> _imps;

    private static boolean m_hadInit;

    public static void InitByUnity(Activity context, String json){
        initImps(context);
        if(_imps == null) return;

        for(int i = 0; i < _imps.size(); ++i){
            _imps.get(i).InitByUnity(context, json);
        }
    }

    public static void InitOnPrivacyAgree(Activity context, String json){
        initImps(context);
        if(_imps == null) return;

        for(int i = 0; i < _imps.size(); ++i){
            _imps.get(i).InitOnPrivacyAgree(context, json);
        }
    }

    /**
     * Returns null instead of throwing when the class is absent, inaccessible or not instantiable,
     * so an integration left out of the build is simply skipped. The class needs a public
     * no-argument constructor.
     */
    private static IStatImp getStatImp(String name){
        IStatImp imp = null;
        try {
            Class<?> cls = Class.forName(name);
            imp = (IStatImp)cls.newInstance();
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
        return imp;
    }
    /**
     * Only the first call does any work, so the back ends chosen here stay fixed for the process.
     * Three integrations are added only when their string resource differs from NO_CONFIG, and the
     * last three are always attempted. The order of this list is the order in which every callback
     * reaches the back ends.
     */
    private static void initImps(Context context){
        if(_imps == null) {
            _imps = new ArrayList<>();

            if (hasGDT()) {
                IStatImp imp = getStatImp("com.pridarel.api.statistics.gdt.GDTStatistics");
                if(imp != null) _imps.add(imp);
            }

            if (!context.getString(R.string.MOSTONE_APP_ID).equals(NO_CONFIG)) {
                IStatImp imp = getStatImp("com.pridarel.api.statistics.mopush.ExtMoPush");
                if(imp != null) _imps.add(imp);
            }

            if (!context.getString(R.string.RX_PUSH_ENABLE).equals(NO_CONFIG)) {
                IStatImp imp = getStatImp("com.pridarel.api.statistics.rx_push_hw.RxPushHw");
                if(imp != null) _imps.add(imp);
            }

            IStatImp imp = getStatImp("com.pridarel.api.statistics.stat_domestic.ApiHelperDM");
            if(imp != null) _imps.add(imp);
            imp = getStatImp("com.pridarel.api.statistics.ext_oversea.ApiHelperFB");
            if(imp != null) _imps.add(imp);

            imp = getStatImp("com.pridarel.api.statistics.stat_appsflyer.AppsFlyerStat");
            if(imp != null) _imps.add(imp);
        }
    }

    public static void InitOnAppCreate(Application application){
        initImps(application);
        if(_imps == null) return;

        for(int i = 0; i < _imps.size(); ++i){
            _imps.get(i).InitOnAppCreate(application);
        }
    }

    /**
     * May run before any Activity exists, so the list can be built from a base context here.
     * hasGDT reads its resource through ApplicationHolder, not through the passed context.
     */
    public static void attachBaseContext(Context baseContext) {
        initImps(baseContext);
        if(_imps == null) return;

        for(int i = 0; i < _imps.size(); ++i){
            _imps.get(i).attachBaseContext(baseContext);
        }
    }

    public static void InitOnActCreate(Activity mainActivity){
        initImps(mainActivity);
        if(_imps == null) return;

        for(int i = 0; i < _imps.size(); ++i){
            _imps.get(i).InitOnActCreate(mainActivity);
        }
    }

    /**
     * Does not build the list, so it reaches back ends only after one of the Init methods or
     * attachBaseContext has run.
     */
    public static void onThirdSdkInited(){
        if(_imps == null) return;

        for(int i = 0; i < _imps.size(); ++i){
            _imps.get(i).onThirdSdkInited();
        }
    }

    /**
     * Finds the SdkEvent constant whose value equals the code by reading each declared static int
     * field; for example, code 3 yields "LOGIN". When no field matches, the name stays blank. The
     * result is used only for the log line.
     */
    private static String getStatEventName(int event_code){
        String event_name = "";

        Field[] fields = SdkEvent.class.getDeclaredFields();
        try {
            for (int i = 0, length = fields.length; i < length; i++) {
                Field field = fields[i];
                if (event_code == field.getInt(null)) {
                    event_name = field.getName();
                    break;
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return event_name;
    }
    /**
     * Logs the event name and payload, then passes the raw code and string unchanged to each back
     * end.
     */
    public static void Statistics(int event_code, String jsonString) {
        Log.i(TAG, getStatEventName(event_code) + " " + jsonString);
        if(_imps == null) return;

        for(int i = 0; i < _imps.size(); ++i){
            _imps.get(i).Statistics(event_code, jsonString);
        }
    }

    public static void onLaunchCreate(Context context){}

    /**
     * Keeps the activity in mainActivity before forwarding it to InitOnActCreate.
     */
    public static void onMainCreate(Activity context){
        mainActivity = context;
        InitOnActCreate(mainActivity);
    }
    protected static Activity mainActivity;

    // 后台切换到前台
    public static void onResume(Activity context){
        if(_imps == null) return;

        for(int i = 0; i < _imps.size(); ++i){
            _imps.get(i).onResume(context);
        }
    }

    public static void onNewIntent(Activity context, Intent intent) {
        if(_imps == null) return;

        for(int i = 0; i < _imps.size(); ++i){
            _imps.get(i).onNewIntent(context, intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        if(_imps == null) return;

        for(int i = 0; i < _imps.size(); ++i){
            _imps.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Takes the request code as the last parameter but forwards it first, matching the IStatImp
     * signature.
     */
    public static void onRequestPermissionsResult (String[] permissions, int[] grantResults, int requestCode) {
        if(_imps == null) return;

        for(int i = 0; i < _imps.size(); ++i){
            _imps.get(i).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // 注册
    public static void stat_registerAccount(String json){
        // Parses the payload only to check it. An empty object or malformed JSON sends nothing;
        // otherwise the original string goes out as REGISTER.
        try {
            JSONObject ext = new JSONObject(json);
            if(ext.length() == 0) return;

            Statistics(SdkEvent.REGISTER, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean hasGDT()
    {
        // True when the gdt_setid string resource holds anything other than NO_CONFIG.
        return !(ApplicationHolder.getApplication().getString(R.string.gdt_setid).equals(NO_CONFIG));
    }

    // 登陆成功
    public static void stat_loginSuccess(String json){
        // Applies the same check as registration: empty or malformed JSON is dropped, and anything
        // else is sent as LOGIN.
        try {
            JSONObject ext = new JSONObject(json);
            if(ext.length() == 0) return;

            Statistics(SdkEvent.LOGIN, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 开始充值
    public static void stat_startPay(String json){
        // Unlike register and login, the payload is forwarded without parsing, even when it is
        // empty.
        Statistics(SdkEvent.COMPLETE_ORDER, json);
    }

    // 充值成功
    public static void stat_paySuccess(String json){
        Statistics(SdkEvent.PAY, json);
    }

    public static void nextDayStay(String json){}

    public static void onDestroy(Context context){}
    public static void onPause(Context context){}
    public static void onStop(Context context){}

    public static void onRestart(Context context) {
    }

    /**
     * Like the other forwarders, this is a no-op until the back-end list exists.
     */
    public static void onOpenRuiXueLoginView(Activity context){
        if(_imps == null) return;

        for(int i = 0; i < _imps.size(); ++i){
            _imps.get(i).onOpenRuiXueLoginView(context);
        }
    }

    public static void weekStay(String json){}
    public static void on3DayStay(String json){}
    public static void activeDevice(String json) {}
}
