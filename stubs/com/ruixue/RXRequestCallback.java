package com.ruixue;

import org.json.JSONObject;

/**
 * Stand-in for the game platform SDK (stubs/, see README): one answer, success or failure alike.
 */
public interface RXRequestCallback {
    void onResponse(JSONObject jsonData);
}
