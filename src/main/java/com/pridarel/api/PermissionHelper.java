/*
 * Requests Android runtime permissions one at a time for the Unity game and reports each outcome
 * as 0 (granted), 1 (failed) or 2 (refused) through PermissionInterface, which
 * requestPermissionForJS turns into a UnitySendMessage to the GameApp object. Init must run first,
 * since mainActivity is the activity used by the JS entry points, the dialogs and the settings
 * fallback. requestPermission either answers at once (already granted, or refused before) or
 * stores the callback and settings prompt in static fields and asks the system with request code
 * 10906. The host activity must forward onRequestPermissionsResult here to resolve and clear that
 * callback. After a final denial, a dialog can send the user to a manufacturer-specific permission
 * screen chosen by Build.MANUFACTURER, falling back to the app's details page in Settings.
 */
package com.pridarel.api;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.pridarel.utils.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    /**
     * Created lazily by getInstance; the request state lives in static fields, so every caller
     * shares the same pending request.
     */
    private static PermissionHelper instance = null;
    /**
     * Callback of the single request sent to the system with code 10906; non-null means that
     * request is pending, and it is cleared once its result arrives or cleanPermissionInterface
     * runs.
     */
    private static PermissionInterface permissionInterface;
    /** The settings prompt of the in-flight request, or null when it asked for none. */
    private static String settingsPrompt;
    /**
     * Set by Init and used by the Unity entry points, the settings dialog, goIntentSetting and the
     * result handler, so Init must run before any of them.
     */
    protected static UnityPlayerActivity mainActivity;

    public static void Init(UnityPlayerActivity instance){
        mainActivity = instance;
    }
    /**
     * Set to true when the user taps 设置 in the dialog; nothing in this class resets it.
     */
    public static boolean isPermissionView = false;

    /**
     * Abandons the pending request: its caller hears FAIL and the slot frees, so the next
     * requestPermission can reach the system; a late system result then finds no callback and is
     * ignored.
     */
    public void cleanPermissionInterface(){
        if (permissionInterface != null)
            permissionInterface.callback(PermissionInterface.PERMISSION_RESULT_FAIL);
        permissionInterface = null;
    }

    public static PermissionHelper  getInstance(){
        if(instance == null){
            instance = new PermissionHelper();
        }
        return instance;
    }


    /**
     * Returns false both when the permission is denied and when the check throws.
     */
    public static boolean checkPermission(String permission){
        try {
            Context context = UnityPlayerActivity.getContext();
            if(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED){
                return true;
            }else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 给gdt 上报行为申请权限
     * @param activity
     */
    public static void checkPermissionForReport(Activity activity) {
        // Below API 23 permissions are granted at install, so nothing is requested. Both
        // permissions are requested when either is missing, with code 1000, which
        // onRequestPermissionsResult ignores, so this helper reports nothing for that outcome.
        Context context = UnityPlayerActivity.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            }
        }
    }

    /**
     * 再次请求 用户权限的弹窗
     * @param activity
     */
    private void  showPermissionDialog(final Activity activity , final String prompt){
        // Posts to the UI thread so the dialog can be shown whichever thread requestPermission was
        // called on.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources resources = activity.getResources();
                String pkgName = activity.getPackageName();
                // getIdentifier returns 0 when no mipmap named ic_launcher exists, which leaves
                // the dialog without an icon.
                int id = resources.getIdentifier("ic_launcher", "mipmap", pkgName);
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setIcon(id)//设置图标
                        .setTitle("提示")
                        .setMessage(prompt)
                        .setPositiveButton("取消", null)
                        .setNegativeButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                isPermissionView = true;// 设置 跳转到 设置页面了
                                gotoPermissionPage(activity);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 请求单个权限
     * @param activity
     * @param permission 请求权限
     * @param permissionInterface 请求权限是否成功的回调
     * @param isPromptGotoPermissionsPage //权限 被拒绝 不让再次请求 是否弹框提示 到 手机的权限界面
     * @param permissionPrompt
     * @param isIgnoreRationale 是否忽略 第一次请求权限 但是被 拒绝(不让再次请求的流程走法)
     */
    public boolean  requestPermission(Activity activity, String permission, PermissionInterface permissionInterface
            , boolean isPromptGotoPermissionsPage //权限 被拒绝 不让再次请求 是否弹框提示 到 手机的权限界面
            , String permissionPrompt
            , boolean isIgnoreRationale){
        // Returns true only when the permission is already held, after calling back SUCCESS.
        // Example: CAMERA was denied once before and isIgnoreRationale is false, so the rationale
        // flag is true, the optional settings dialog shows and the callback gets REFUSE (2) at
        // once, with no system prompt. With isIgnoreRationale true, the same case goes to the
        // system request instead.
        boolean isSuccess = false;
        //检测是否有权限
        int hasPermission = ContextCompat.checkSelfPermission(activity, permission);
        // Already granted: SUCCESS is reported synchronously, before requestPermission returns.
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {//已获取
            permissionInterface.callback(PermissionInterface.PERMISSION_RESULT_SUCCESS);
            isSuccess = true;
        } else {
            // This is true after a plain denial but false both before the first request and after
            // a "don't ask again" denial; that final denial therefore reaches the system request,
            // which answers denied at once and is handled in onRequestPermissionsResult.
            boolean isRefusedBefore = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);//true 之前被拒绝过
            if (isRefusedBefore && !isIgnoreRationale ) {//之前被拒绝过
                if (isPromptGotoPermissionsPage) {//是否弹框跳转到权限界面
                    // 打开 设置权限的 界面
                    showPermissionDialog(activity ,permissionPrompt);
                }
                permissionInterface.callback(PermissionInterface.PERMISSION_RESULT_REFUSE);
            } else {
                // Only one system request may be pending. Passing the same callback object again
                // while it waits does nothing, neither calling back nor requesting again.
                if(PermissionHelper.permissionInterface != null){
                    if (PermissionHelper.permissionInterface == permissionInterface){

                    }else{
                        ToastUtil.showToast(activity,"同一时间只能处理一个权限请求! permission:"+permission);
                        // The new request is answered as failed; the pending one keeps its callback.
                        permissionInterface.callback(PermissionInterface.PERMISSION_RESULT_FAIL);
                    }
                }else{
                    PermissionHelper.permissionInterface = permissionInterface;
                    // Kept only when the caller wants the settings dialog, so the result handler
                    // knows whether to offer it after a final denial.
                    settingsPrompt = isPromptGotoPermissionsPage ? permissionPrompt : null;
                    // 10906 is the only request code onRequestPermissionsResult acts on; the
                    // callback must be stored before this call because the result arrives later on
                    // the activity.
                    ActivityCompat.requestPermissions(activity , new String[]{permission}, 10906);//请求权限 ， 请求码 为10906
                }
            }
        }
        return isSuccess;
    }

    public boolean  requestPermission(Activity activity, String permission, PermissionInterface permissionInterface
            , boolean isPromptGotoPermissionsPage //权限 被拒绝 不让再次请求 是否弹框提示 到 手机的权限界面
            , String permissionPrompt){

        // Same as the full overload with isIgnoreRationale false, so an earlier denial is answered
        // with REFUSE without asking again.
        return requestPermission(activity,permission,permissionInterface,isPromptGotoPermissionsPage,permissionPrompt,false);
    }


    /**
     * #回调
     * public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
     *     permissionHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
     * }
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public  void  onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Only the first entry is read, matching the single permission requested. An empty
        // grantResults, as when the request is interrupted, is ignored, so the callback stays
        // pending until cleanPermissionInterface.
        if (requestCode == 10906 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                Log.i(TAG,permissions[0]+"权限申请成功");
                if (  permissionInterface!= null){
                    // The stored callback runs before the slot is cleared, so a callback that
                    // starts a new request is turned away with FAIL, or ignored if it passes the
                    // same object.
                    permissionInterface.callback(PermissionInterface.PERMISSION_RESULT_SUCCESS);
                    permissionInterface = null;
                }
            } else {
                Log.i(TAG,permissions[0]+"权限申请失败");
                if(permissionInterface != null) {
                    // No rationale after a denial means "don't ask again": the settings dialog is
                    // offered, as for a request refused before.
                    if (settingsPrompt != null && !ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, permissions[0])) {
                        showPermissionDialog(mainActivity, settingsPrompt);
                        permissionInterface.callback(PermissionInterface.PERMISSION_RESULT_REFUSE);
                    } else {
                        // A plain denial, or a request made without a prompt, reports FAIL (1).
                        permissionInterface.callback(PermissionInterface.PERMISSION_RESULT_FAIL);
                    }
                    // Clearing the slot in both outcomes lets the next request reach the system.
                    permissionInterface = null;
                }
            }
        }

    }

    /**
     * 当第一权限请求被拒绝，不再提示的处理方法
     * 打开应用设置界面
     * @param context
     */
    public void gotoPermissionPage(Activity context){
        // Matching is exact and case-sensitive against Build.MANUFACTURER: "samsung" goes to
        // goSangXinManager, but "Samsung" or "Huawei" fall through to the app details page.
        String name = Build.MANUFACTURER;
        Log.i(TAG,"jumpPermissionPage --- name : "+name);

        if("HUAWEI".equals(name))//华为
            goHuaWeiManager(context);
        else if("vivo".equals(name))//vivo
            goVivoManager(context);
        else if("OPPO".equals(name))//oppo
            goOppoManager(context);
        else if ("Coolpad".equals(name)) {
            //酷派系统
            goCoolpadManager(context);
        } else if ("Meizu".equals(name)) {
            //魅族
            goMeizuManager(context);
        } else if ("Xiaomi".equals(name)) {
            //小米
            goXiaoMiManager(context);
        } else if ("samsung".equals(name)) {
            //三星
            goSangXinManager(context);
        } else if ("Sony".equals(name)) {
            //索尼
            goSonyManager(context);
        } else if ("LG".equals(name)) {
            //LG
            goLGManager(context);
        } else {
            goIntentSetting(context);
        }
    }

    private void goLGManager(Activity context) {
        try {
            // The intent's action is this app's package name; the explicit component alone decides
            // what opens. If starting it throws, a toast is shown and the app details page opens
            // instead.
            Intent intent = new Intent(context.getPackageName());
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context,"跳转到设置界面失败，请手动设置");
            e.printStackTrace();
            goIntentSetting(context);
        }
    }

    /**
     * 跳转到索尼权限管理界面
     */
    private void goSonyManager(Activity context) {
        try {
            // Targets a Sony component with the same fallback as the LG case; no NEW_TASK flag is
            // set.
            Intent intent = new Intent(context.getPackageName());
            ComponentName comp = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context,"跳转到设置界面失败，请手动设置");
            e.printStackTrace();
            goIntentSetting(context);
        }
    }

    /**
     * 跳转到权限管理界面
     */
    private void goHuaWeiManager(Activity context) {
        try {
            Intent intent = new Intent(context.getPackageName());
            // Unlike the LG and Sony cases, this one also starts in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context,"跳转到设置界面失败，请手动设置");
            e.printStackTrace();
            goIntentSetting(context);
        }

    }

    /**
     * 获取小米rom版本号，获取失败返回null
     *
     * @return
     */
    private  static   String getMiuiVersion() {
        // Runs getprop for the MIUI version property and returns its first output line, or null on
        // IOException or when the command prints nothing.
        String propName = "ro.miui.ui.version.name";
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                // The getprop process is destroyed whether or not reading succeeded.
                p.destroy();
            }
        }
        return line;
    }

    /**
     * 小米的权限管理页面适配,小米v6-v9
     */
    private void goXiaoMiManager(Activity context) {
        // Only the exact strings V6 to V9 get a MIUI permission editor; for example "V10", "V12"
        // or null go to the app details page.
        String rom = getMiuiVersion();
        Log.i(TAG,"goXiaoMiManager --- rom : " + rom);
        Intent intent = new Intent();
        if ("V6".equals(rom) || "V7".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        } else if ("V8".equals(rom) || "V9".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        } else {
            goIntentSetting(context);
            return;
        }
        context.startActivity(intent);
    }

    /**
     * 魅族的权限管理页面适配
     *
     */
    private void goMeizuManager(Activity context) {
        try {
            // An action-based intent with the package name as an extra; only
            // ActivityNotFoundException leads to the fallback, and other exceptions propagate.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", context.getPackageName());
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            goIntentSetting(context);
        }
    }


    /**
     * 三星的权限管理页面跳转
     *
     */
    private void goSangXinManager(Activity context) {
        // Samsung has no dedicated screen here and uses the app details page directly.
        goIntentSetting(context);
    }

    /**
     * 设置中权限管理
     * 可以直接到应用详情，可能还要有一步手动操作吧
     *
     */
    private void goIntentSetting(Activity context) {
        try {

            // Opens this app's details page through a package: URI, using mainActivity rather than
            // the passed context. Every other route falls back here, and a failure here is only
            // printed, so the user then sees no screen.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.parse("package:" + mainActivity.getPackageName());
            intent.setData(uri);
            mainActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * OPPO权限适配
     */

    private void goOppoManager(Activity context) {
        // Opens the launcher screen of the named security app, not a page for this app.
        doStartApplicationWithPackageName(context, "com.coloros.safecenter");
    }

    /**
     * 酷派 权限适配
     */

    private void goCoolpadManager(Activity context) {
        doStartApplicationWithPackageName(context, "com.yulong.android.security:remote");
    }






    /**
     * vivo 权限适配
     */

    private void goVivoManager(Activity context) {
        doStartApplicationWithPackageName(context, "com.bairenkeji.icaller");
    }


    /**
     * If the named package isn't installed, the method returns without opening anything and
     * without the app-details fallback.
     */
    private void doStartApplicationWithPackageName(Activity context, String packagename) {
        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        // Logs every resolved launcher activity as package name followed by class name.
        Log.i("PermissionPageManager", "resolveinfoList" + resolveinfoList.size());
        for (int i = 0; i < resolveinfoList.size(); i++) {
            Log.i("PermissionPageManager", resolveinfoList.get(i).activityInfo.packageName + resolveinfoList.get(i).activityInfo.name);
        }
        // 这里直接执行resolveinfoList.iterator().next()
        if (resolveinfoList.size() < 1) {
            goIntentSetting(context);
        } else {
            ResolveInfo resolveinfo = resolveinfoList.iterator().next();
            if (resolveinfo != null) {
                // packagename = 参数packname
                String packageName = resolveinfo.activityInfo.packageName;
                // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
                String className = resolveinfo.activityInfo.name;
                // LAUNCHER Intent
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // 设置ComponentName参数1:packagename参数2:MainActivity路径
                ComponentName cn = new ComponentName(packageName, className);

                intent.setComponent(cn);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    goIntentSetting(context);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends result as a decimal string to the method named callbackName on the GameObject GameApp;
     * a null name means no reply is wanted.
     */
    private static void permissionCallback(String callbackName,int result){// 权限申请的情况  0:成功;1:失败;2:用户拒绝不再提示
        if (callbackName != null)
            UnityPlayer.UnitySendMessage("GameApp", callbackName, ""+result);
    }

    public static void requestPermissionForJS(final String callBack,boolean isPromptGotoPermissionsPage,final String permission,String permissionPrompt){
        requestPermissionForJS(callBack,isPromptGotoPermissionsPage,permission,permissionPrompt,false);
    }
    /**
     *
     * @param callBack 请求权限后的回调方法
     * @param isPromptGotoPermissionsPage 拒绝之后是否提示设置权限
     * @param permission 请求的权限代码
     * @param permissionPrompt 提示用户的权限内容
     * @param isIgnoreRationale 忽略之前被拒绝的记录,直接再次申请权限
     *
     */
    public static void requestPermissionForJS(final String callBack,
                                              boolean isPromptGotoPermissionsPage,
                                              final String permission,
                                              String permissionPrompt,
                                              boolean isIgnoreRationale){
        // Adapts the Java callback for Unity: each code is logged and forwarded unchanged, and a
        // code outside 0 to 2 is neither logged nor forwarded.
        PermissionInterface pi = new PermissionInterface() {
            @Override
            public void callback(int result) {
                switch (result){
                    case PermissionInterface.PERMISSION_RESULT_SUCCESS:
                        Log.i(TAG,"申请"+permission+"权限成功");// 0 表示 成功
                        permissionCallback(callBack,PermissionInterface.PERMISSION_RESULT_SUCCESS);
                        break;
                    case PermissionInterface.PERMISSION_RESULT_FAIL:
                        Log.i(TAG,"申请"+permission+"权限失败");// 1 表示 失败
                        permissionCallback(callBack,PermissionInterface.PERMISSION_RESULT_FAIL);
                        break;
                    case PermissionInterface.PERMISSION_RESULT_REFUSE:
                        Log.i(TAG,"用户拒绝权限"+permission+"请求，第二次获取权限需要弹框提示");// 2 表示 用户拒绝弹框弹出
                        permissionCallback(callBack,PermissionInterface.PERMISSION_RESULT_REFUSE);
                        break;
                }
            }
        };
        try {
            // Any exception from the request, such as one caused by an unset mainActivity, is
            // answered as FAIL so Unity still gets a reply.
            getInstance().requestPermission(mainActivity,permission,pi,isPromptGotoPermissionsPage,permissionPrompt,isIgnoreRationale);
        } catch (Exception e) {
            e.printStackTrace();
            pi.callback(PermissionInterface.PERMISSION_RESULT_FAIL);
        }

    }

    /**
     * 申请SD卡权限
     * @param permissionCallback 请求权限后的回调方法
     * @param isPromptGotoPermissionsPage 拒绝之后是否提示设置权限
     */
    public static void requestSDCardPermission(String permissionCallback,boolean isPromptGotoPermissionsPage,String permissionPrompt){
        Log.i(TAG,"request sd card permission");
        // Asks for read access only; WRITE_EXTERNAL_STORAGE is not part of this request.
        requestPermissionForJS(permissionCallback,isPromptGotoPermissionsPage, Manifest.permission.READ_EXTERNAL_STORAGE,permissionPrompt);
    }

    /**
     * 申请定位权限
     * @param permissionCallback 请求权限后的回调方法
     * @param isPromptGotoPermissionsPage 拒绝之后是否提示设置权限
     * @param permissionPrompt 提示用户的权限内容
     */
    public static void requestLocationPermission(String permissionCallback,boolean isPromptGotoPermissionsPage,String permissionPrompt){
        Log.i(TAG,"request Location permission");
        // Coarse location only; fine location is not requested.
        requestPermissionForJS(permissionCallback,isPromptGotoPermissionsPage, Manifest.permission.ACCESS_COARSE_LOCATION,permissionPrompt);
    }

    /**
     * 申请摄像机权限
     * @param permissionCallback 请求权限后的回调方法
     * @param isPromptGotoPermissionsPage 拒绝之后是否提示设置权限
     * @param permissionPrompt 提示用户的权限内容
     */
    public static void requestCameraPermission(String permissionCallback,boolean isPromptGotoPermissionsPage,String permissionPrompt){
        Log.i(TAG,"request camera permission");
        requestPermissionForJS(permissionCallback,isPromptGotoPermissionsPage, Manifest.permission.CAMERA,permissionPrompt);
    }

    /**
     * 申请读取联系人权限
     * @param permissionCallback 请求权限后的回调方法
     * @param isPromptGotoPermissionsPage 拒绝之后是否提示设置权限
     * @param permissionPrompt 提示用户的权限内容
     */
    public static void requestContactsPermission(String permissionCallback,boolean isPromptGotoPermissionsPage,String permissionPrompt){
        Log.i(TAG,"request contacts permission");
        requestPermissionForJS(permissionCallback,isPromptGotoPermissionsPage, Manifest.permission.READ_CONTACTS,permissionPrompt);
    }


    /**
     * 申请读取设备电话状态的权限
     * @param permissionCallback 请求权限后的回调方法
     * @param isPromptGotoPermissionsPage 拒绝之后是否提示设置权限
     * @param permissionPrompt 提示用户的权限内容
     */
    public static void requestPhoneStatePermission(String permissionCallback,boolean isPromptGotoPermissionsPage,String permissionPrompt){
        Log.i(TAG,"request phone state permission");
        requestPermissionForJS(permissionCallback,isPromptGotoPermissionsPage, Manifest.permission.READ_PHONE_STATE,permissionPrompt);
    }

    /**
     * 申请录音权限
     * @param permissionCallback 请求权限后的回调方法
     * @param isPromptGotoPermissionsPage 拒绝之后是否提示设置权限
     * @param permissionPrompt 提示用户的权限内容
     */
    public static void requestRecordAudioPermission(String permissionCallback,boolean isPromptGotoPermissionsPage,String permissionPrompt){
        Log.i(TAG,"request record audio permission");
        requestPermissionForJS(permissionCallback,isPromptGotoPermissionsPage, Manifest.permission.RECORD_AUDIO,permissionPrompt);
    }
    /**
     * These values are forwarded to Unity unchanged, so altering them changes what the game
     * receives.
     */
    public interface PermissionInterface{
        int PERMISSION_RESULT_SUCCESS = 0;
        int PERMISSION_RESULT_FAIL= 1;
        int PERMISSION_RESULT_REFUSE= 2;
        void callback(int state);
    }

}
