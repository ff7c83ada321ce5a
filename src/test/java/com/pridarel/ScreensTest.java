/*
 * Opens the SDK's screens through the bridge and checks what they show and answer. Dialog content
 * is read as flattened text with its parts joined by vertical bars, and buttons are pressed by
 * their label through tap. Answers to Unity are read through callbacks over
 * GameHost.unityMessages. The policy test depends on the static ApiHelper.legalData, and the legal
 * test depends on a local server started by serve.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.Gson;
import com.pridarel.api.ApiHelper;
import com.pridarel.example.GameHost;
import com.ruixue.leagl.LegalData;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The SDK's screens opened through the bridge. */
public class ScreensTest extends BridgeTestBase {

    @Test
    public void loginScreenSignsInAndClosesOnRequest() throws Exception {
        // With privacy links, the link title and URL appear in the dialog. Setting ShowPrivacy to
        // false leaves only the title and the login button.
        call("rxui_login", "{\"title1\":\"用户协议\",\"url1\":\"https://a.example/u\"}", "OnLoginUI");
        assertEquals(Arrays.asList("账号登录 | 用户协议  https://a.example/u | 登录 |"), GameHost.dialogTexts());
        tap("登录");
        List<String> answers = callbacks(GameHost.unityMessages());
        assertEquals(1, answers.size());
        // The answer's JSON follows the callback name and a space, so that prefix is cut off
        // before parsing. The openid must be 32 characters long.
        JSONObject login = new JSONObject(answers.get(0).substring("OnLoginUI ".length()));
        assertEquals("[\"openid\",\"age\"]", login.getJSONArray("sign_fields").toString());
        assertEquals(32, login.getString("openid").length());
        call("rxui_login", "{\"ShowPrivacy\":false}", "OnLoginUI");
        assertEquals(Arrays.asList("账号登录 | 登录 |"), GameHost.dialogTexts());
        call("rxui_closeLogin");
        assertEquals(Collections.emptyList(), GameHost.dialogTexts());
    }

    @Test
    public void policyShowsTheCachedStatementOrFetchesIt() throws Exception {
        // With no cached legal data the answer is empty. Once legalData holds the matching code,
        // the statement is shown in a dialog.
        assertEquals("", answer("rxui_policy", "00001", "OnPolicy"));
        ApiHelper.legalData = new Gson().fromJson("{\"list\":[{\"code\":\"00002\",\"title\":\"隐私保护政策\",\"content\":\"p\"}]}", LegalData.class);
        call("rxui_policy", "00002", "OnPolicy");
        assertEquals(Arrays.asList("隐私保护政策 | p | 关闭 |"), GameHost.dialogTexts());
    }

    @Test
    public void legalDataComesFromTheSdkServer() throws Exception {
        String base = serve("{\"code\":0,\"data\":{\"list\":[]}}");
        // rx_init points the SDK at the local server, so getLegal sends a GET with the channel id
        // as its query and wraps the server's body under data.
        call("rx_init", "{\"base_url\":[\"" + base + "\"]}");
        assertEquals("{\"code\":0,\"data\":{\"code\":0,\"data\":{\"list\":[]}}}", answer("getLegal", "{\"channel_id\":\"221\"}", "OnLegal"));
        assertEquals("GET /v1/operationapi/legal?channel_id=221", request.get(0));
    }

    @Test
    public void userCenterSendsTheTappedButtonType() throws Exception {
        // btns is a comma-separated list. Each entry becomes a button, and the tapped label is
        // sent to the named callback.
        call("rxShowUserCenterUI", "{\"game_user_id\":\"1\",\"nickname\":\"n\",\"head_img_url\":\"\",\"callback\":\"OnUC\",\"btns\":\"account,logout\"}");
        assertEquals(Arrays.asList("用户中心 n | account | logout | 关闭 |"), GameHost.dialogTexts());
        tap("logout");
        assertEquals(Arrays.asList("OnUC logout"), callbacks(GameHost.unityMessages()));
    }

    @Test
    public void helpCenterAndRealNameScreens() throws Exception {
        call("rxShowKeFuUI", "{\"game_user_id\":\"1\"}");
        assertEquals(Arrays.asList("客服中心 | game_user_id: 1 | 关闭 |"), GameHost.dialogTexts());
        tap("关闭");
        // The real-name fields are found by their hint text. Submitting filled fields answers code
        // 0.
        call("rxShowShiMingUI", "{\"callback\":\"OnRealName\",\"cancelable\":true}");
        ((EditText) inDialogs(v -> v instanceof EditText && "姓名".equals(((EditText) v).getHint()))).setText("张三");
        ((EditText) inDialogs(v -> v instanceof EditText && "身份证号".equals(((EditText) v).getHint()))).setText("1101");
        tap("提交");
        assertTrue(callbacks(GameHost.unityMessages()).get(0).startsWith("OnRealName {\"code\":0,"));
        call("rxShowShiMingUI", "{\"callback\":\"OnRealName\"}");
        // Cancelling answers code -1 with msg cancel.
        tap("取消");
        assertEquals(Arrays.asList("OnRealName {\"code\":-1,\"msg\":\"cancel\"}"), callbacks(GameHost.unityMessages()));
    }
}
