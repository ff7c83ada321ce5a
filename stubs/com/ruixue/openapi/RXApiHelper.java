package com.ruixue.openapi;

import com.ruixue.RXJSONCallback;
import com.ruixue.RuiXueSdk;

import java.util.Map;

/**
 * Stand-in for the game platform SDK (stubs/, see README): the share data request.
 */
public class RXApiHelper {
    public static class Share {
        public static void shareGetData(Map<String, Object> params, RXJSONCallback cb) {
            RuiXueSdk.getRXSdkApi().answer(params, cb);
        }
    }
}
