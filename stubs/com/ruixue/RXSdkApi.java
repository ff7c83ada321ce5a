// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ruixue.callback.OnLogoutCallback;
import com.ruixue.leagl.AntiAddictDelegate;
import com.ruixue.passport.AccessToken;
import com.ruixue.passport.PassportManager;
import com.ruixue.share.ShareDataResult;
import com.ruixue.utils.JSONUtil;
import com.ruixue.utils.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * The SDK's requests. Accounts signed in here are kept in memory, in the order they first signed
 * in; billing answers unpaid.
 */
public class RXSdkApi {
    private static final String TAG = "RuiXueSdk";
    /** Packages of the quick-app engines that checkQuickAp looks for. */
    private static final String[] QUICK_APP_ENGINES = {"org.hapjs.mockup", "com.huawei.fastapp", "com.miui.hybrid"};
    private static boolean paid;

    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private String currentOpenid;
    private boolean realNamed;
    private AntiAddictDelegate addictDelegate;

    /** For a test's own call only: makes pay answer paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Without params, or with a top-level empty string, fails "<key> is empty"; else echoes them. */
    public void answer(Map<String, Object> params, RXJSONCallback cb) {
        if (!refusedEmpty(params, cb)) {
            cb.onSuccess(RuiXueSdk.toJson(params));
        }
    }

    /** Answers onFailed "<key> is empty" when there are no params or a top-level one is ""; true when it did. */
    private static boolean refusedEmpty(Map<String, Object> params, RXJSONCallback cb) {
        String empty = emptyKey(params);
        if (empty != null) {
            cb.onFailed(RuiXueSdk.error(1, empty + " is empty"));
        }
        return empty != null;
    }

    private static String emptyKey(Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return "params";
        }
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if ("".equals(e.getValue())) {
                return e.getKey();
            }
        }
        return null;
    }

    static String query(Map<String, Object> params) {
        StringBuilder q = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                q.append(q.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return q.toString();
    }

    public void register(Map<String, Object> params, RXJSONCallback cb) {
        answer(params, cb);
    }

    public void sendCaptcha(Map<String, Object> params, RXJSONCallback cb) {
        answer(params, cb);
    }

    public void bindPhone(Map<String, Object> params, RXJSONCallback cb) {
        answer(params, cb);
    }

    public void unBindPhone(Map<String, Object> params, RXJSONCallback cb) {
        answer(params, cb);
    }

    public void changePassword(Map<String, Object> params, RXJSONCallback cb) {
        answer(params, cb);
    }

    public void resetPassword(Map<String, Object> params, RXJSONCallback cb) {
        answer(params, cb);
    }

    public void deregister(Map<String, Object> params, RXJSONCallback cb) {
        answer(params, cb);
    }

    public void initThirdSdk(Activity activity, Map<String, Object> params, RXJSONCallback cb) {
        answer(params, cb);
    }

    public void share(Activity activity, Map<String, Object> params, RXJSONCallback cb) {
        answer(params, cb);
    }

    /** The accounts signed in here earlier (user_id = their order, from 1) whose method is the one searched. */
    public void searchHasAccounts(Map<String, Object> params, RXJSONCallback cb) {
        if (refusedEmpty(params, cb)) {
            return;
        }
        Object method = params.get("method");
        for (Object value : params.values()) {
            if (value instanceof Map && ((Map<?, ?>) value).containsKey("method")) {
                method = ((Map<?, ?>) value).get("method");
            }
        }
        List<Map<String, Object>> found = new ArrayList<>();
        int userId = 0;
        for (Map<String, Object> user : users.values()) {
            userId++;
            if (Objects.equals(user.get("method"), method)) {
                found.add(Collections.singletonMap("user_id", userId));
            }
        }
        cb.onSuccess(RuiXueSdk.toJson(Collections.singletonMap("data", found)));
    }

    /** Signs in: openid = MD5 of the params' JSON, and a fresh access token. */
    void login(Map<String, Object> params, RXJSONCallback cb) {
        if (refusedEmpty(params, cb)) {
            return;
        }
        String openid = MD5.hexdigest(JSONUtil.toJSONString(params).getBytes(StandardCharsets.UTF_8));
        String token = UUID.randomUUID().toString();
        Map<String, Object> account = new LinkedHashMap<>(params);
        account.put("openid", openid);
        account.put("access_token", token);
        String previous = currentOpenid;
        if (!users.containsKey(openid)) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("openid", openid);
            user.put("method", params.get("method"));
            users.put(openid, user);
        }
        currentOpenid = openid;
        PassportManager.getInstance().setCurrentAccessToken(new AccessToken(token));
        if (previous != null && !previous.equals(openid) && RuiXueSdk.getRuiXueSdkCallback() != null) {
            RuiXueSdk.getRuiXueSdkCallback().onSwitchAccount(0, JSONUtil.toJSONString(account));
        }
        cb.onSuccess(RuiXueSdk.toJson(account));
    }

    void logout(OnLogoutCallback cb) {
        String json = JSONUtil.toJSONString(Collections.singletonMap("openid", currentOpenid));
        currentOpenid = null;
        PassportManager.getInstance().setCurrentAccessToken(null);
        cb.onSuccess(json);
        if (RuiXueSdk.getRuiXueSdkCallback() != null) {
            RuiXueSdk.getRuiXueSdkCallback().onLogout(0, json);
        }
    }

    /** Answers unpaid, with the order's params, unless a test made it answer paid. */
    public void pay(Activity activity, Map<String, Object> params, RXJSONCallback cb) {
        if (paid) {
            cb.onSuccess(RuiXueSdk.toJson(params));
            return;
        }
        Map<String, Object> unpaid = new LinkedHashMap<>();
        unpaid.put("code", 2);
        unpaid.put("msg", "unpaid");
        unpaid.putAll(params);
        cb.onFailed(RuiXueSdk.toJson(unpaid));
    }

    public void checkQuickAp(RXJSONCallback cb) {
        for (String engine : QUICK_APP_ENGINES) {
            try {
                RuiXueSdk.getContext().getPackageManager().getPackageInfo(engine, 0);
                cb.onSuccess(RuiXueSdk.toJson(Collections.singletonMap("package", engine)));
                return;
            } catch (PackageManager.NameNotFoundException e) {
                // not this engine
            }
        }
        cb.onFailed(RuiXueSdk.error(1, "quick app engine not installed"));
    }

    public void realAuth(String realname, String idcard, RXRequestCallback cb) {
        realAuth(realname, idcard, false, cb);
    }

    public void realAuth(String realname, String idcard, boolean isFast, RXRequestCallback cb) {
        if (realname == null || realname.isEmpty() || idcard == null || idcard.isEmpty()) {
            cb.onResponse(RuiXueSdk.error(1, (realname == null || realname.isEmpty() ? "realname" : "idcard") + " is empty"));
            return;
        }
        realNamed = true;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("realname", realname);
        data.put("is_fast", isFast);
        data.put("real_named", true);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", 0);
        result.put("data", data);
        cb.onResponse(RuiXueSdk.toJson(result));
        if (addictDelegate != null) {
            addictDelegate.didAddictInfoUpdate(addictInfo());
        }
    }

    private String addictInfo() {
        return JSONUtil.toJSONString(Collections.singletonMap("real_named", realNamed));
    }

    public void setupAddictDelegate(AntiAddictDelegate delegate) {
        addictDelegate = delegate;
        delegate.didAddictInfoUpdate(addictInfo());
    }

    public void getUserInfo(RXRequestCallback cb) {
        if (currentOpenid == null) {
            cb.onResponse(RuiXueSdk.error(1, "not logged in"));
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>(users.get(currentOpenid));
        data.put("real_named", realNamed);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", 0);
        result.put("data", data);
        cb.onResponse(RuiXueSdk.toJson(result));
    }

    public void updateUserInfo(String nickname, String avatarUrl, String region, int sex, RXRequestCallback cb) {
        if (currentOpenid != null) {
            Map<String, Object> user = users.get(currentOpenid);
            user.put("nickname", nickname);
            user.put("avatarUrl", avatarUrl);
            user.put("region", region);
            user.put("sex", sex);
        }
        getUserInfo(cb);
    }

    public void dataTrack(String event, String distinctId, Map<String, Object> properties, int flushInterval, int maxCacheCount) {
        Log.i("RXTrack", "dataTrack " + event + " distinct_id=" + distinctId + " " + JSONUtil.toJSONString(properties)
                + " flushInterval=" + flushInterval + " maxCacheCount=" + maxCacheCount);
    }

    public void shareReport(ShareDataResult result) {
        Log.i("RXTrack", "shareReport " + result);
    }

    /** GET of the first base URL + "v1/operationapi/legal"; a body with code 0 succeeds. */
    public void legal(Map<String, Object> params, final RXJSONCallback cb) {
        String url = RuiXueSdk.getFirstBaseUrl() + "v1/operationapi/legal?" + query(params);
        RXHttp.send("GET", url, Collections.emptyMap(), null, null, body -> {
            if (body.optInt("code", -1) == 0) {
                cb.onSuccess(body);
            } else {
                cb.onFailed(body);
            }
        });
    }

    public RXRequest createRequest(String apiPath, Map<String, Object> data) {
        return new RXRequest(apiPath, data);
    }
}
