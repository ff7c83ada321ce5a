/*
 * Checks the statistics hub and the SDK set-up calls. StatHelper forwards events under their event
 * names. Privacy agreement runs the deferred init and the init callbacks registered with
 * ChannelInit. rxAsyncInit validates its fields. SDK events go to the callback set by
 * rxSetCallback. INIT is left without its closing brace so tests can append fields.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pridarel.api.ApiHelper;
import com.pridarel.ruixue.ChannelInit;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The statistics hub and the SDK set-up. */
public class StatAndSetupTest extends BridgeTestBase {
    private static final String INIT = "{\"base_url\":[\"http://127.0.0.1:9/\"],\"cp_id\":\"10\",\"app_id\":\"264\",\"channel_id\":\"221\"";

    @Test
    public void statisticsReachTheModulesWithTheirEventNames() throws Exception {
        // At start-up the hub constructs one module, whose name is logged under StatCtor.
        assertEquals(Arrays.asList("ApiHelperDM"), logs("StatCtor"));
        call("StatHelper.stat_registerAccount", "{\"uid\":1}");
        call("StatHelper.stat_loginSuccess", "{\"uid\":1}");
        call("StatHelper.stat_startPay", "{\"order\":\"o\"}");
        call("StatHelper.stat_paySuccess", "{\"order\":\"o\"}");
        // startPay is logged as COMPLETE_ORDER and paySuccess as PAY.
        assertEquals(Arrays.asList("REGISTER {\"uid\":1}", "LOGIN {\"uid\":1}", "COMPLETE_ORDER {\"order\":\"o\"}",
                "PAY {\"order\":\"o\"}"), logs("StatHelper"));
    }

    @Test
    public void registerAndLoginEventsDropEmptyAndBadJson() throws Exception {
        // An empty object and text that is not JSON are both dropped with no event logged.
        call("StatHelper.stat_registerAccount", "{}");
        call("StatHelper.stat_loginSuccess", "not json");
        assertEquals(new ArrayList<String>(), logs("StatHelper"));
    }

    @Test
    public void privacyAgreementRunsTheDelayedInitAndTheChannelCallbacks() throws Exception {
        final List<String> inited = new ArrayList<>();
        // The callback is registered before the agreement, and the list is checked only after
        // rx_userPrivacyAgreed has run.
        ChannelInit.registOnSdkInit(() -> inited.add("inited"));
        call("InitStatisticSdk", "unity");
        call("SetStatisticsUseRxTracke", "false");
        call("rx_init", INIT + "}");
        call("rx_userPrivacyAgreed");
        assertEquals(Arrays.asList("inited"), inited);
        assertTrue(ApiHelper.isPrivacyAccept);
        assertFalse(ApiHelper.isStatisticsUseRxTracke);
        // The logged config shows the slashes in the base URL escaped as JSON writes them.
        assertTrue(logs("ApiHelper").contains("RuiXueSdk_initialize succ {\"cp_id\":\"10\",\"app_id\":\"264\",\"channel_id\":\"221\",\"base_url\":[\"http:\\/\\/127.0.0.1:9\\/\"]}"));
        assertEquals(Arrays.asList("GameApp.CallBack {\"key\":\"OnAgreed\",\"rslt\":\"\"}"), call("rx_userPrivacyAgreedWithCB", "OnAgreed"));
    }

    @Test
    public void asyncInitAnswersZeroMinusOneOrMinusTwo() throws Exception {
        // Code 0 echoes the config without line_channel_id. An empty cp_id answers -1, and a
        // missing line_channel_id answers -2, each wrapping a code 1 error.
        assertEquals("{\"code\":0,\"data\":{\"cp_id\":\"10\",\"app_id\":\"264\",\"channel_id\":\"221\",\"base_url\":[\"http:\\/\\/127.0.0.1:9\\/\"]}}",
                answer("rxAsyncInit", INIT + ",\"line_channel_id\":\"7\"}", "OnInit"));
        assertEquals("{\"code\":-1,\"data\":{\"code\":1,\"msg\":\"cp_id is empty\"}}",
                answer("rxAsyncInit", INIT.replace("\"10\"", "\"\"") + "}", "OnInit"));
        assertEquals("{\"code\":-2,\"data\":{\"code\":1,\"msg\":\"line_channel_id is empty\"}}",
                answer("rxAsyncInit", INIT + "}", "OnInit"));
    }

    @Test
    public void sdkEventsReachUnityAndShownChannelUiResumesThePlayer() throws Exception {
        call("rxSetCallback", "OnRxEvent");
        call("rx_login", "{\"account\":\"a\"}", "OnLogin");
        // A second login with another account answers a switchAccount event first.
        assertEquals("OnRxEvent {\"type\":\"switchAccount\",\"code\":0}",
                answers("rx_login", "{\"account\":\"b\"}", "OnLogin").get(0));
        assertEquals(Arrays.asList("OnRxEvent {\"type\":\"logout\",\"code\":0}"), answers("channelLogout"));
        // Resumes are counted before and after, so only the one caused by opening the login screen
        // is checked.
        int resumed = Collections.frequency(logs("UnityPlayer"), "resume");
        call("rxui_login", "{}", "OnLoginUI");
        assertEquals(resumed + 1, Collections.frequency(logs("UnityPlayer"), "resume"));
    }
}
