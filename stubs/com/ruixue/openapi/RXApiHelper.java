// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.openapi;

import com.ruixue.RXJSONCallback;
import com.ruixue.RuiXueSdk;

import java.util.Map;

/**
 * The share data request.
 */
public class RXApiHelper {
    public static class Share {
        public static void shareGetData(Map<String, Object> params, RXJSONCallback cb) {
            RuiXueSdk.getRXSdkApi().answer(params, cb);
        }
    }
}
