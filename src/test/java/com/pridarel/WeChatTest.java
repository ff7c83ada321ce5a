/*
 * Initializes the bridge, then calls its WeChat pay and mini-program jump entries, and checks the
 * WeChat SDK log lines and the unity-tagged jump path.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

/** WeChat mini-program pay and jump; the WeChat app is absent on this host. */
public class WeChatTest extends BridgeTestBase {
    /**
     * Expected right after each call's init line, so the WeChat SDK log holds one pair per
     * request.
     */
    private static final String SENT = "sendReq failed for wechat app signature check failed";

    @Test
    public void wxPayAndJumpSendTheirRequestsToWeChat() throws Exception {
        call("rx_init", "{\"base_url\":[\"http://127.0.0.1:9/\"]}");
        call("ApiHelperDM.rx_wxPay", "wx1", "{\"ext\":{\"wx_ghid\":\"gh_1\",\"wx_page\":\"pages/pay\",\"amount\":6}}", "");
        call("ApiHelperDM.rx_jumpToWXMiniPro", "{\"original_id\":\"gh_2\",\"local_app_id\":\"wx2\",\"app_path\":\"pages/home\",\"userid\":\"u1\"}");
        assertEquals(Arrays.asList("<init>, appId = wx1, checkSignature = true, launchMode = 2", SENT,
                "<init>, appId = wx2, checkSignature = true, launchMode = 2", SENT), logs("MicroMsg.SDK.WXApiImplV10"));
        // The path is app_path plus "?&userid=u1", then guide_key and extend, which the input JSON
        // lacks and so print as null.
        assertEquals("rx_jumpToWXMiniPro path:pages/home?&userid=u1&guide_key=null&extend=null", logs("unity").get(1));
    }
}
