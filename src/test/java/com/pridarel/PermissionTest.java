/*
 * Tests how permission requests from Unity are answered. The bridge asks the system, and the
 * answer reaches Unity only after the test replays the system's result through
 * onRequestPermissionsResult. An answer is GameApp. with the callback name, then 0 for granted, 1
 * for denied and 2 when the settings are offered. A permission already granted is answered at
 * once, and a second request made while one is pending is refused with a toast. The last two tests
 * check the manufacturer-dependent permission page and the combined report request.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.pridarel.api.PermissionHelper;
import com.pridarel.example.GameHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Permission requests answered to Unity after the system's result. */
public class PermissionTest extends BridgeTestBase {

    /**
     * Replays the system's reply to the last request, passing a single result, then settles so the
     * posted answer reaches the Unity message list. Only one result is passed, so the request must
     * hold exactly one permission.
     */
    private List<String> systemAnswers(int result) throws Exception {
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
        GameHost.settle();
        return GameHost.unityMessages();
    }

    @Test
    public void eachRequestIsAnsweredWithTheSystemsResult() throws Exception {
        // Each helper method is paired with the permission it must ask for. The loop checks that
        // nothing is answered before the system replies.
        String[][] requests = {{"requestSDCardPermission", Manifest.permission.READ_EXTERNAL_STORAGE},
                {"requestLocationPermission", Manifest.permission.ACCESS_COARSE_LOCATION},
                {"requestCameraPermission", Manifest.permission.CAMERA},
                {"requestContactsPermission", Manifest.permission.READ_CONTACTS},
                {"requestPhoneStatePermission", Manifest.permission.READ_PHONE_STATE},
                {"requestRecordAudioPermission", Manifest.permission.RECORD_AUDIO}};
        for (String[] request : requests) {
            assertEquals(Collections.emptyList(), call("PermissionHelper." + request[0], "OnPerm", "false", "p"));
            assertEquals(request[1], shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals(Arrays.asList("GameApp.OnPerm 0"), systemAnswers(PackageManager.PERMISSION_GRANTED));
        }
        // requestPermissionForJS takes the permission explicitly, here the camera, and a denial
        // answers 1.
        call("PermissionHelper.requestPermissionForJS", "OnPerm", "false", Manifest.permission.CAMERA, "p");
        assertEquals(Arrays.asList("GameApp.OnPerm 1"), systemAnswers(PackageManager.PERMISSION_DENIED));
    }

    @Test
    public void grantedPermissionIsAnsweredAtOnce() throws Exception {
        // checkPermission follows the shadow app's granted set: false before granting and true
        // after.
        assertFalse((Boolean) GameHost.call("PermissionHelper.checkPermission\t" + Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue((Boolean) GameHost.call("PermissionHelper.checkPermission\t" + Manifest.permission.CAMERA));
        // The permission is already granted, so the answer comes straight back from the call with
        // no system request.
        assertEquals(Arrays.asList("GameApp.OnPerm 0"), call("PermissionHelper.requestCameraPermission", "OnPerm", "false", "p"));
    }

    @Test
    public void onlyOneRequestAtATime() throws Exception {
        // The camera request stays pending, so the audio request is refused at once with 1 and a
        // toast. The pending camera request still gets its own answer later.
        call("PermissionHelper.requestCameraPermission", "OnCamera", "false", "p");
        assertEquals(Arrays.asList("GameApp.OnAudio 1"), call("PermissionHelper.requestRecordAudioPermission", "OnAudio", "false", "p"));
        assertEquals("同一时间只能处理一个权限请求! permission:" + Manifest.permission.RECORD_AUDIO, ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.CAMERA, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(Arrays.asList("GameApp.OnCamera 0"), systemAnswers(PackageManager.PERMISSION_GRANTED));
    }

    @Test
    public void refusedBeforeAnswersTwoAndOffersTheSettings() throws Exception {
        // With a rationale due and the flag true, the request answers 2 at once and shows a dialog
        // with the given message instead of asking the system.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertEquals(Arrays.asList("GameApp.OnCamera 2"), call("PermissionHelper.requestCameraPermission", "OnCamera", "true", "请允许相机"));
        assertEquals(Arrays.asList("提示 | 请允许相机 | 设置 | 取消 |"), GameHost.dialogTexts());
        tap("设置");
        // Tapping settings sets isPermissionView and opens this app's details page.
        assertTrue(PermissionHelper.isPermissionView);
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.pridarel.buyu.aligames", settings.getDataString());
        // With these arguments the request goes to the system despite the rationale, so nothing is
        // answered until the denial, which gives 1.
        assertEquals(Collections.emptyList(), call("PermissionHelper.requestPermissionForJS", "OnCamera", "false",
                Manifest.permission.CAMERA, "p", "true"));
        assertEquals(Arrays.asList("GameApp.OnCamera 1"), systemAnswers(PackageManager.PERMISSION_DENIED));
        // "Don't ask again": the system refuses with no rationale, and the settings are offered.
        call("PermissionHelper.requestRecordAudioPermission", "OnAudio", "true", "请允许录音");
        // Here the settings dialog follows the system's reply, whereas in the rationale case it
        // came before any request.
        assertEquals(Arrays.asList("GameApp.OnAudio 2"), systemAnswers(PackageManager.PERMISSION_DENIED));
        assertEquals(Arrays.asList("提示 | 请允许录音 | 设置 | 取消 |"), GameHost.dialogTexts());
    }

    @Test
    public void permissionPageFollowsTheManufacturer() throws Exception {
        // The manufacturer string picks the page. Two of them open named activities, one falls
        // back to the app details action, and one starts nothing, so nextStarted returns null.
        ShadowBuild.setManufacturer("HUAWEI");
        PermissionHelper.getInstance().gotoPermissionPage(game);
        assertEquals("com.huawei.permissionmanager.ui.MainActivity", nextStarted().getComponent().getClassName());
        ShadowBuild.setManufacturer("Sony");
        PermissionHelper.getInstance().gotoPermissionPage(game);
        assertEquals("com.sonymobile.cta.SomcCTAMainActivity", nextStarted().getComponent().getClassName());
        ShadowBuild.setManufacturer("Xiaomi");
        PermissionHelper.getInstance().gotoPermissionPage(game);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
        ShadowBuild.setManufacturer("OPPO");
        PermissionHelper.getInstance().gotoPermissionPage(game);
        assertEquals(null, nextStarted());
    }

    @Test
    public void reportPermissionsAreAskedTogether() {
        // Both report permissions are asked for in a single request with code 1000.
        PermissionHelper.checkPermissionForReport(game);
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(1000, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));
    }
}
