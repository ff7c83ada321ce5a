/*
 * Tests the bridge's account calls through BridgeTestBase.answer, which returns the rslt of the
 * single callback a call produced. Successful calls should answer code 0 and echo their request
 * data. Failures should pass the SDK's error JSON through unchanged. The header test checks that
 * genRuiXueHeader takes its ids from rxInitParam and carries the access token only between login
 * and logout.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.pridarel.api.ApiHelper;
import com.pridarel.example.GameHost;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

/** The account calls of the bridge. */
public class AccountTest extends BridgeTestBase {

    /**
     * Asserts a code-0 envelope and returns its data object; if the "data" key is missing,
     * getJSONObject throws.
     */
    private static JSONObject data(String answer) throws Exception {
        JSONObject json = new JSONObject(answer);
        assertEquals(0, json.getInt("code"));
        return json.getJSONObject("data");
    }

    @Test
    public void accountCallsAnswerCodeZeroWithTheirData() throws Exception {
        // For rx_register, "1" is converted to whichever parameter type comes first, int or
        // String, before the JSON and the callback key.
        assertEquals("{\"code\":0,\"data\":{\"account\":\"a1\",\"password\":\"p\"}}",
                answer("rx_register", "1", "{\"account\":\"a1\",\"password\":\"p\"}", "OnRegister"));
        assertEquals("{\"code\":0,\"data\":{\"phone\":\"138\"}}", answer("rx_sendCaptcha", "{\"phone\":\"138\"}", "L"));
        assertEquals("{\"code\":0,\"data\":{\"phone\":\"138\",\"captcha\":\"1\"}}", answer("rx_bindPhone", "{\"phone\":\"138\",\"captcha\":\"1\"}", "L"));
        assertEquals("{\"code\":0,\"data\":{\"phone\":\"138\"}}", answer("rx_unBindPhone", "{\"phone\":\"138\"}", "L"));
        assertEquals("{\"code\":0,\"data\":{\"old\":\"p\",\"new\":\"q\"}}", answer("rx_changePassword", "{\"old\":\"p\",\"new\":\"q\"}", "L"));
        assertEquals("{\"code\":0,\"data\":{\"phone\":\"138\",\"new\":\"q\"}}", answer("rx_resetPassword", "{\"phone\":\"138\",\"new\":\"q\"}", "L"));
        assertEquals("{\"code\":0,\"data\":{\"reason\":\"r\"}}", answer("rxDeregister", "{\"reason\":\"r\"}", "L"));
        JSONObject login = data(answer("rx_login", "{\"method\":\"account\",\"account\":\"a1\"}", "OnLogin"));
        assertEquals("a1", login.getString("account"));
        // Only the openid's length, 32, is checked here; autoLogin and RequestRxUserInfo must then
        // return the same openid.
        assertEquals(32, login.getString("openid").length());
        assertEquals(login.getString("openid"), data(answer("autoLogin", "{\"method\":\"account\",\"account\":\"a1\"}", "L")).getString("openid"));
        assertEquals(login.getString("openid"), data(answer("RequestRxUserInfo", "", "L")).getString("openid"));
        JSONObject user = data(answer("UpdateRxUserInfo", "{\"nickname\":\"n\"}", "L"));
        // Joins four fields so that one assertion covers them all; sex defaults to -1 and
        // avatarUrl to empty.
        assertEquals("n|CN|-1|", user.getString("nickname") + "|" + user.getString("region") + "|" + user.getInt("sex") + "|" + user.getString("avatarUrl"));
        // String.valueOf on both sides lets a null id and a null result compare equal as "null".
        String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        assertEquals(String.valueOf(device), String.valueOf(GameHost.call("getDeviceId")));
        assertEquals(String.valueOf(device), String.valueOf(GameHost.call("getClientDistinctId")));
    }

    @Test
    public void failuresReachUnityAsTheRawSdkJson() throws Exception {
        assertEquals("{\"code\":1,\"msg\":\"account is empty\"}",
                answer("rx_register", "1", "{\"account\":\"\",\"password\":\"p\"}", "OnRegister"));
        assertEquals("{\"code\":1,\"msg\":\"params is empty\"}", answer("rx_login", "{}", "OnLogin"));
        // rxDeregister's failure alone comes wrapped in a code -1 envelope, with the SDK error as
        // its data.
        assertEquals("{\"code\":-1,\"data\":{\"code\":1,\"msg\":\"reason is empty\"}}", answer("rxDeregister", "{\"reason\":\"\"}", "L"));
        // No login happens in this test, so user info fails.
        assertEquals("{\"code\":1,\"msg\":\"not logged in\"}", answer("RequestRxUserInfo", "", "L"));
    }

    @Test
    public void facebookLoginIsBoundToTheEarlierAccountWhenOneIsFound() throws Exception {
        JSONObject first = data(answer("login_fb", "{\"method\":\"facebook\",\"states\":0}", "OnLogin"));
        assertFalse(first.has("target_user"));
        // A second facebook login from the same setup answers with a target_user that points to
        // user 1 from the first login.
        JSONObject bound = data(answer("login_fb", "{\"method\":\"facebook\",\"states\":0}", "OnLogin"));
        assertEquals(1, bound.getJSONObject("target_user").getJSONObject("criteria")
                .getJSONObject("by_account_devicecode").getInt("user_id"));
        assertEquals("{\"code\":0,\"data\":{\"data\":[{\"user_id\":1},{\"user_id\":2}]}}", answer("rx_searchAccount", "{}", "OnSearch"));
    }

    @Test
    public void certificationTakesBothFormsAndUpdatesTheAddictState() throws Exception {
        // Before certification, the addict state reports real_named false.
        assertEquals("{\"real_named\":false}", answer("rx_setupAddict", "", "OnAddict"));
        // One certification produces two callbacks: the answer under the given key, then an addict
        // update under OnAddict. That is why answers is used here and not answer.
        assertEquals(Arrays.asList("OnCert {\"code\":0,\"data\":{\"realname\":\"张三\",\"is_fast\":false,\"real_named\":true}}",
                "OnAddict {\"real_named\":true}"), answers("rx_certification", "{\"realname\":\"张三\",\"idcard\":\"1101\"}", "OnCert"));
        // The request's isFast flag comes back as is_fast in the answer.
        assertTrue(data(answers("rx_certification", "{\"realname\":\"张三\",\"idcard\":\"1101\",\"isFast\":true}", "OnCert")
                .get(0).substring("OnCert ".length())).getBoolean("is_fast"));
        // Omitting idcard fails with the SDK's error JSON.
        assertEquals("{\"code\":1,\"msg\":\"idcard is empty\"}", answer("rx_certification", "{\"realname\":\"张三\"}", "OnCert"));
    }

    @Test
    public void ruixueHeaderCarriesTheTokenOnlyWhenSignedIn() throws Exception {
        // The cp, app and channel ids given here reappear in the header checked below.
        call("rxInitParam", "{\"base_url\":[\"http://127.0.0.1:9/\"],\"cp_id\":\"10\",\"app_id\":\"264\",\"channel_id\":\"221\"}");
        assertEquals("10 264 221", ApiHelper.genRuiXueHeader().get("ruixue-cpid") + " " + ApiHelper.genRuiXueHeader().get("ruixue-productid")
                + " " + ApiHelper.genRuiXueHeader().get("ruixue-channelid"));
        // No token in the header before any login.
        assertFalse(ApiHelper.genRuiXueHeader().containsKey("ruixue-accesstoken"));
        String token = data(answer("rx_login", "{\"account\":\"a1\"}", "OnLogin")).getString("access_token");
        Map<String, Object> header = ApiHelper.genRuiXueHeader();
        assertEquals(token, header.get("ruixue-accesstoken"));
        // The language header is zh-CN here.
        assertEquals("zh-CN", header.get("ruixue-language"));
        call("channelLogout");
        // channelLogout drops the token from the header again.
        assertFalse(ApiHelper.genRuiXueHeader().containsKey("ruixue-accesstoken"));
    }
}
