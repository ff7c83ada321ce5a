// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue;

import org.json.JSONObject;

/**
 * Answer of an SDK request.
 */
public interface RXJSONCallback {
    void onSuccess(JSONObject jsonObject);
    void onFailed(JSONObject jsonObject);
}
