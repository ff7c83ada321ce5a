/*
 * Hands an APK file to the system package installer, building a provider content URI on Android
 * 7.0+ and a plain file URI below that. The install-permission check only logs when permission is
 * missing; the installer intent is started in either case.
 */
package com.pridarel.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.ruixue.internal.RXFileProvider;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

public class NativeHelper {

    private static final String TAG = "NativeHelper";

    private static Context getContext() {
        return UnityPlayerActivity.getContext();
    }

    /// <summary>
    /// 安卓8.0以上要区分权限
    /// </summary>
    /// <param name="ctx"></param>
    /// <returns></returns>
    private static boolean checkInstallPermission(Context ctx) {
        // Starts true because below API 26 there is no per-app install permission to query; any
        // exception while checking counts as not permitted.
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                hasPermission = ctx.getPackageManager().canRequestPackageInstalls();
            } catch (Exception e) {
                e.printStackTrace();
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    /// <summary>
    /// 检查App安装安装权限，没有就处理
    /// 安装APK
    /// </summary>
    public static void installAPK(String filePath) {
        Context ctx = getContext();
        File apkFile = new File(filePath);
        if (!checkInstallPermission(ctx)) {
            Log.e(TAG, "not install package permission");
        }

        Intent intent = new Intent();
        Uri uri;
        // android 7.0版本需要FILE_PROVIDOR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = RXFileProvider.getUriForFile(ctx, apkFile);
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
            intent.setAction(Intent.ACTION_VIEW);
            // setFlags replaces whatever flags the intent already had.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(uri, type);
        ctx.startActivity(intent);
    }
}
