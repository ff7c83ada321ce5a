// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.share;

import com.ruixue.RuiXueSdk;
import com.ruixue.utils.JSONUtil;

import java.util.Map;

/**
 * The shared content, parsed from JSON.
 */
public class ShareData {
    private final Map<String, Object> fields;

    private ShareData(Map<String, Object> fields) {
        this.fields = fields;
    }

    /** Null when the text is empty or not a JSON object. */
    public static ShareData fromJson(String json) {
        Map<String, Object> fields = RuiXueSdk.jsonToMap(json);
        return fields == null ? null : new ShareData(fields);
    }

    @Override
    public String toString() {
        return JSONUtil.toJSONString(fields);
    }
}
