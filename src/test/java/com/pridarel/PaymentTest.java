/*
 * Checks the payment call's answers to Unity and how a bundled plugin is handled. A plain order is
 * answered as unpaid. An order asking for the built-in plugin may instead be stopped with code
 * 3070021, after the bundled apk is copied out and offered to the installer. Whether that happens
 * depends on the order's plugin_version, the version code installed and ApiHelper.BUILD_IN_VER.
 * The install helper adds a package to the shadow package manager, so later calls in the same test
 * see it.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.pridarel.api.ApiHelper;
import com.pridarel.example.GameHost;

import org.junit.Test;

import java.io.File;

/** Payment, the bundled plugin and the quick-app check. */
public class PaymentTest extends BridgeTestBase {
    /**
     * Left open so each test can append the plugin version and the closing brace.
     */
    private static final String PLUGIN = "{\"order_id\":\"o1\",\"install_build_in_plugin\":true,\"plugin_name\":\"com.pridarel.plugin\",\"plugin_version\":";

    /**
     * Registers a package with the given version code, so version lookups made through the package
     * manager in this test find it.
     */
    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void payAnswersUnpaidWithTheOrder() throws Exception {
        assertEquals("{\"code\":2,\"msg\":\"unpaid\",\"order_id\":\"o1\",\"amount\":6}", answer("rx_pay", "{\"order_id\":\"o1\",\"amount\":6}", "OnPay"));
    }

    @Test
    public void missingBuiltInPluginIsInstalledAndTheOrderStopped() throws Exception {
        // With nothing installed and version 1 asked for, pay answers 3070021 instead of unpaid
        // and starts an install intent for the bundled apk.
        assertEquals("{\"code\":3070021,\"msg\":\"安装后请重新下单\"}", answer("rx_pay", PLUGIN + "1}", "OnPay"));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.pridarel.buyu.aligames.fileProvider", install.getData().toString().replaceAll("(fileProvider)/.*", "$1"));
        assertTrue(install.getData().toString().endsWith("/com_pridarel_scmj1_tttg_1.apk"));
        // The copy may land in either the external or the internal cache, so a non-empty file in
        // either one passes.
        assertTrue(new File(app.getExternalCacheDir(), "com_pridarel_scmj1_tttg_1.apk").length() > 0
                || new File(app.getCacheDir(), "com_pridarel_scmj1_tttg_1.apk").length() > 0);
    }

    @Test
    public void pluginVersionDecidesWhetherToInstallOrPay() throws Exception {
        assertTrue(answer("rx_pay", PLUGIN + "2}", "OnPay").contains("unpaid"));
        install("com.pridarel.plugin", 1);
        assertEquals(1, GameHost.call("getPackageVersionCode\tcom.pridarel.plugin"));
        assertTrue(answer("rx_pay", PLUGIN + "1}", "OnPay").contains("unpaid"));
        // BUILD_IN_VER is static and shared by later tests, so it is restored in finally even when
        // the assertion fails.
        ApiHelper.BUILD_IN_VER = 2;
        try {
            assertTrue(answer("rx_pay", PLUGIN + "1}", "OnPay").contains("3070021"));
        } finally {
            ApiHelper.BUILD_IN_VER = 1;
        }
        // Without plugin_name this call gives an empty result.
        assertEquals(0, call("rx_pay", "{\"install_build_in_plugin\":true,\"plugin_version\":\"1\"}", "OnPay").size());
    }

    @Test
    public void quickAppCheckNeedsTheEngine() throws Exception {
        // With no quick-app engine package installed the answer is code -1; once the engine
        // package is present, its name is answered with code 0.
        assertEquals("{\"code\":-1,\"data\":{\"code\":1,\"msg\":\"quick app engine not installed\"}}", answer("rx_checkQuickAp", "OnQuick"));
        install("org.hapjs.mockup", 1);
        assertEquals("{\"code\":0,\"data\":{\"package\":\"org.hapjs.mockup\"}}", answer("rx_checkQuickAp", "OnQuick"));
        assertEquals(0, call("rx_payH5", "{}", "OnPayH5").size());
    }
}
