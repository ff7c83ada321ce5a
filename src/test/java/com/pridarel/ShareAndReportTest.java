/*
 * Covers the share calls, the rx_trace tracking call, custom HTTP requests to the SDK server and
 * the ad-report calls. Share reports and traces are checked through the RXTrack log. Custom
 * requests are checked through the local server's recorded request: the first entry is the method
 * and path, the second the headers and the third the body. The ad-report tests set GDTWrapper's
 * static isChecked field and check the log lines that result.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridarel.api.GDTWrapper;
import com.pridarel.example.GameHost;

import org.junit.Test;

import java.util.Arrays;

/** Share, tracking and custom requests, and the ad reports. */
public class ShareAndReportTest extends BridgeTestBase {

    @Test
    public void shareCallsAnswerWithTheirData() throws Exception {
        // Each share call echoes its input under data, and an empty title answers code 1.
        assertEquals("{\"code\":0,\"data\":{\"title\":\"t\"}}", answer("rx_share", "{\"title\":\"t\"}", "OnShare"));
        assertEquals("{\"code\":0,\"data\":{\"text\":\"x\"}}", answer("rx_systemShare", "{\"text\":\"x\"}", "OnShare"));
        assertEquals("{\"code\":0,\"data\":{\"share_id\":\"s\"}}", answer("rx_shareGetData", "{\"share_id\":\"s\"}", "OnShare"));
        assertEquals("{\"code\":1,\"msg\":\"title is empty\"}", answer("rx_share", "{\"title\":\"\"}", "OnShare"));
        // The report's data is a JSON string nested inside JSON, hence the double escaping; it is
        // logged unescaped.
        call("rx_shareReport", "{\"code\":0,\"data\":\"{\\\"share_id\\\":\\\"s\\\"}\",\"msg\":\"ok\"}", "OnReport");
        call("rx_setActivatedMap", "{\"activated\":true}");
        assertEquals(Arrays.asList("shareReport code=0 msg=ok data={\"share_id\":\"s\"}"), logs("RXTrack"));
    }

    @Test
    public void traceTakesTheDistinctIdOutOfTheProperties() throws Exception {
        // properties is itself a JSON string. distinct_id is taken out of it and the rest is
        // logged, flushInterval is passed through, and maxCacheCount is -1 when absent.
        call("rx_trace", "{\"event\":\"level_up\",\"properties\":\"{\\\"distinct_id\\\":\\\"u1\\\",\\\"level\\\":3}\",\"flushInterval\":5}", "");
        assertEquals(Arrays.asList("dataTrack level_up distinct_id=u1 {\"level\":3} flushInterval=5 maxCacheCount=-1"), logs("RXTrack"));
    }

    @Test
    public void traceWithoutPropertiesIsOnlyLogged() throws Exception {
        // A missing properties key logs a JSONException and an empty one logs a null map. Neither
        // reaches the tracker.
        call("rx_trace", "{\"event\":\"level_up\"}", "");
        call("rx_trace", "{\"event\":\"level_up\",\"properties\":\"\"}", "");
        assertEquals(Arrays.asList(), logs("RXTrack"));
        assertTrue(logs("ApiHelper").contains("rxsdk.rx_trace: [ERROR] JSONException, jsonStr={\"event\":\"level_up\"}"));
        assertTrue(logs("ApiHelper").contains("rxsdk.rx_trace: [ERROR] JsonToMap 返回 null, props="));
    }

    @Test
    public void customRequestPostsToTheSdkServerWithHeaders() throws Exception {
        String base = serve("{\"code\":0,\"msg\":\"ok\"}");
        call("rx_init", "{\"base_url\":[\"" + base + "\"]}");
        // With restfulData true the whole call JSON is sent as the body. The header string's
        // entries become request headers, which the server records with the first letter
        // capitalised.
        assertEquals("{\"code\":0,\"msg\":\"ok\"}", answer("CustomRequestRx", "{\"apiPath\":\"v1/game/gift\",\"header\":\"{\\\"x-game\\\":\\\"g1\\\"}\","
                + "\"restfulData\":true,\"needLogin\":false,\"gift\":\"g\"}", "OnCustom"));
        assertEquals("POST /v1/game/gift", request.get(0));
        assertTrue(request.get(1).contains("X-game=[g1]"));
        assertTrue(request.get(2).startsWith("{\"apiPath\":\"v1/game/gift\",\"header\""));
        // needLogin true before any login answers code 1 (not logged in).
        assertEquals("{\"code\":1,\"msg\":\"not logged in\"}", answer("CustomRequestRx", "{\"apiPath\":\"v1/game/gift\",\"header\":\"{}\","
                + "\"restfulData\":false,\"needLogin\":true}", "OnCustom"));
        call("rx_login", "{\"account\":\"a\"}", "OnLogin");
        // After login an access-token header is added. With restfulData false the extra fields are
        // form-encoded, so the space in g 1 becomes +.
        answer("CustomRequestRx", "{\"apiPath\":\"v1/game/gift\",\"header\":\"{}\",\"restfulData\":false,\"needLogin\":true,\"gift\":\"g 1\"}", "OnCustom");
        assertTrue(request.get(1).contains("Ruixue-accesstoken="));
        assertTrue(request.get(2).endsWith("&gift=g+1"));
    }

    @Test
    public void customRequestToAnUnreachableServerAnswersMinusOne() throws Exception {
        // The server is stopped and cleared before use, so the base URL refuses connections and
        // the failure is answered as code -1 with the exception text.
        String base = serve("");
        server.stop(0);
        server = null;
        call("rx_init", "{\"base_url\":[\"" + base + "\"]}");
        assertTrue(answer("CustomRequestRx", "{\"apiPath\":\"v1/x\",\"header\":\"{}\",\"restfulData\":true,\"needLogin\":false}", "OnCustom")
                .startsWith("{\"code\":-1,\"msg\":\"java.net.ConnectException"));
    }

    @Test
    public void adReportsGoToTheWrapperThatIsOffForThisChannel() throws Exception {
        // With isChecked false, the five reports produce a single GDTWrapper log line and no
        // ApiHelper error line.
        setStatic(GDTWrapper.class, "isChecked", false);
        GameHost.call("ReportCreateRole\t{\"role\":\"r\"}");
        GameHost.call("ReportCheckout\t{\"type\":\"t\",\"name\":\"n\",\"id\":\"i\",\"number\":1,\"isVirtualCurrency\":false,"
                + "\"virtualCurrencyType\":\"v\",\"currency\":\"c\",\"success\":true}");
        GameHost.call("ReportPurchase\t{\"goodsType\":\"t\",\"number\":1,\"value\":6,\"success\":true}");
        GameHost.call("ReportQuestFinish\t{\"id\":\"q\",\"number\":1,\"success\":true}");
        GameHost.call("ReportShare\t{\"channel\":\"wx\",\"success\":true}");
        assertEquals(Arrays.asList("GDT is disabled for other channel: 221"), logs("GDTWrapper"));
        assertTrue(logs("ApiHelper").stream().noneMatch(m -> m.contains(" error: ")));
    }

    @Test
    public void adReportWithAWrongTypeIsLoggedAndDropped() throws Exception {
        // A string where an Integer is expected, or a fractional value, fails the cast. The
        // failure is logged under the report's name and the report is dropped.
        GameHost.call("ReportCheckout\t{\"number\":\"1\"}");
        GameHost.call("ReportPurchase\t{\"value\":1.5}");
        assertTrue(logs("ApiHelper").contains("ReportCheckout error: class java.lang.String cannot be cast to class java.lang.Integer"
                + " (java.lang.String and java.lang.Integer are in module java.base of loader 'bootstrap')"));
        assertTrue(logs("ApiHelper").stream().anyMatch(m -> m.startsWith("ReportPurchase error: ")));
    }
}
