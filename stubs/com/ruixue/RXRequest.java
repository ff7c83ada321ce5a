// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue;

import com.ruixue.passport.AccessToken;
import com.ruixue.passport.PassportManager;
import com.ruixue.utils.JSONUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A custom POST to the first base URL plus the API path. Restful data goes as a JSON body,
 * other data as a form.
 */
public class RXRequest {
    private final String apiPath;
    private final Map<String, Object> data;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean restfulData;
    private boolean needLoggedIn;

    RXRequest(String apiPath, Map<String, Object> data) {
        this.apiPath = apiPath;
        this.data = data;
    }

    public RXRequest setRestfulData(boolean restfulData) {
        this.restfulData = restfulData;
        return this;
    }

    public RXRequest addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public RXRequest setNeedLoggedIn(boolean needLoggedIn) {
        this.needLoggedIn = needLoggedIn;
        return this;
    }

    /** Answers "not logged in" unsent when a login is needed and nobody is signed in. */
    public void postAsync(RXRequestCallback cb) {
        AccessToken token = PassportManager.getInstance().getCurrentAccessToken();
        if (needLoggedIn && token == null) {
            cb.onResponse(RuiXueSdk.error(1, "not logged in"));
            return;
        }
        if (token != null) {
            headers.put("ruixue-accesstoken", token.getAccess());
        }
        String url = RuiXueSdk.getFirstBaseUrl() + apiPath;
        if (restfulData) {
            RXHttp.send("POST", url, headers, JSONUtil.toJSONString(data), "application/json", cb);
        } else {
            RXHttp.send("POST", url, headers, RXSdkApi.query(data), "application/x-www-form-urlencoded", cb);
        }
    }
}
