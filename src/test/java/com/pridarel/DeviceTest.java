/*
 * Exercises the bridge's device and system calls under Robolectric. Each test calls into GameHost
 * or the base class helpers, then checks the intent that was started, the dialog texts, the log
 * lines or the string answered to Unity. MarketProvider is registered only inside the track-id
 * test, so no other test sees a row for that authority. Several tests check state in sequence, so
 * the order of calls matters; for example, the notification answer is read before and after
 * notifications are switched off.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;

import com.pridarel.api.ApiHelper;
import com.pridarel.example.GameHost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

/** Device and system calls of the bridge. */
public class DeviceTest extends BridgeTestBase {

    /** The market's row: enter time, installed time, download time and the track id at index 4. */
    public static class MarketProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor row = new MatrixCursor(new String[]{"package", "enter", "installed", "download", "track"});
            if (args[0].equals("com.pridarel.buyu.aligames")) {
                // The track-id test expects exactly this JSON string back from getTrackId.
                row.addRow(new Object[]{args[0], "1", "2", "3", "{\"channel\":\"c1\",\"callback\":\"cb\",\"taskid\":\"t\"}"});
            }
            return row;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void trackIdComesFromTheMarketProvider() throws Exception {
        // Before registration no provider answers, so the call yields null. Afterwards the same
        // call returns the row's track column, and another package meets an empty cursor and so
        // gets null again.
        assertNull(GameHost.call("getTrackId\tcom.pridarel.buyu.aligames"));
        Robolectric.setupContentProvider(MarketProvider.class, "com.huawei.appmarket.commondata");
        assertEquals("{\"channel\":\"c1\",\"callback\":\"cb\",\"taskid\":\"t\"}", GameHost.call("getTrackId\tcom.pridarel.buyu.aligames"));
        assertNull(GameHost.call("getTrackId\tcom.other.app"));
    }

    @Test
    public void installApkOpensTheInstallerThroughTheFileProvider() throws Exception {
        // The file must exist before installApk runs. The expected URI maps the cache dir to the
        // cache segment of the app's file provider.
        File apk = new File(app.getCacheDir(), "update.apk");
        assertTrue(apk.createNewFile());
        call("installApk", apk.getPath());
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.pridarel.buyu.aligames.fileProvider/cache/update.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void restartAppRelaunchesAndEndsTheProcess() throws Exception {
        call("restartApp");
        // The process is ended asynchronously, so this polls every 10 ms for up to 500 rounds
        // (about five seconds) before asserting.
        for (int i = 0; i < 500 && !ShadowProcess.wasKilled(android.os.Process.myPid()); i++) {
            Thread.sleep(10);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals("com.unity3d.player.SplashActivity", nextStarted().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void deviceQueriesAnswerFromTheSystem() throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Expected values are read from the same system services inside the test rather than
        // fixed, so they follow the Robolectric configuration.
        assertEquals(am.getDeviceConfigurationInfo().reqGlEsVersion, GameHost.call("getGLVersion"));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime, GameHost.call("installTime"));
        // The enabled state is answered as the text true; once notifications are switched off the
        // answer is an empty string, not false.
        assertEquals("true", GameHost.call("isNotificationEnabled"));
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals("", GameHost.call("isNotificationEnabled"));
        assertEquals("", GameHost.call("GetKuaiChannel"));
        assertEquals("", GameHost.call("getCocos2dxLocalData\tkey"));
        call("startService", "push");
        assertTrue(logs("ApiHelper").contains("StartService:push"));
        // The first OAID answer is parsed to get the id. The second request must answer identical
        // JSON, so the id stays the same between calls.
        String oaid = new JSONObject(answer("rx_getOAID", "", "OnOaid")).getString("msg");
        assertEquals(36, oaid.length());
        assertEquals("{\"code\":0,\"msg\":\"" + oaid + "\"}", answer("rx_getOAID", "", "OnOaid"));
    }

    @Test
    public void clipboardRoundTrip() throws Exception {
        // The clipboard starts empty, and the round trip uses non-ASCII text to check that it
        // comes back unchanged.
        assertEquals("", answer("getPasteboardString", "OnPaste"));
        call("copyToClipboard", "邀请码 A1");
        assertEquals("邀请码 A1", answer("getPasteboardString", "OnPaste"));
    }

    @Test
    public void settingsPagesOpenForThisApp() throws Exception {
        // Each call should start one intent, read in order by nextStarted. The market intent
        // targets the market's package and names this app in an extra.
        call("gotoSettingView");
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.pridarel.buyu.aligames", settings.getDataString());
        call("jumpNotificationSetting");
        Intent notification = nextStarted();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notification.getAction());
        assertEquals("com.pridarel.buyu.aligames", notification.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        call("jumpHuaWeiMarket");
        Intent market = nextStarted();
        assertEquals("com.huawei.appmarket", market.getPackage());
        assertEquals("com.pridarel.buyu.aligames", market.getStringExtra("APP_PACKAGENAME"));
    }

    @Test
    public void datePickerAnswersYearMonthDay() throws Exception {
        call("rx_GetDataPick", "", "OnDate");
        // The dialog is confirmed without changing it, so the answer is the picker's initial date.
        // settle lets the posted answer reach the message list before it is read.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        GameHost.settle();
        assertEquals(Arrays.asList("OnDate 2004-2-1"), callbacks(GameHost.unityMessages()));
    }

    @Test
    public void exitGameLogsOutAndFinishesAfterTheConfirm() throws Exception {
        call("exitGame");
        // The dialog text lists the title, the message and both buttons. Only tapping the exit
        // button finishes the activity.
        assertEquals(Arrays.asList("退出游戏 | 确定要退出游戏吗？ | 取消 | 退出 |"), GameHost.dialogTexts());
        tap("退出");
        assertTrue(game.isFinishing());
    }

    @Test
    public void jsonHelpersKeepWholeNumbersAndDropMissingData() throws Exception {
        // 1 fits an int and comes back as Integer, while 5000000000 is larger than 2147483647 and
        // comes back as Long. An empty string gives null rather than an empty map, and a null
        // result object leaves only the code key.
        Map<String, Object> map = ApiHelper.JsonToMap("{\"n\":1,\"big\":5000000000,\"ok\":true}");
        assertEquals(Integer.valueOf(1), map.get("n"));
        assertEquals(Long.valueOf(5000000000L), map.get("big"));
        assertEquals(Boolean.TRUE, map.get("ok"));
        assertNull(ApiHelper.JsonToMap(""));
        assertEquals("{\"code\":3,\"msg\":\"m\"}", ApiHelper.formatError(3, "m"));
        assertEquals("{\"code\":0}", ApiHelper.formatResult(0, (JSONObject) null));
    }
}
