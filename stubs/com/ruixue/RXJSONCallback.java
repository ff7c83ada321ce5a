package com.ruixue;

import org.json.JSONObject;

/**
 * Stand-in for the game platform SDK (stubs/, see README): answer of an SDK request.
 */
public interface RXJSONCallback {
    void onSuccess(JSONObject jsonObject);
    void onFailed(JSONObject jsonObject);
}
