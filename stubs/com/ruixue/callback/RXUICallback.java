package com.ruixue.callback;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the game platform SDK (stubs/, see README): answers of its screens.
 */
public interface RXUICallback {
    void onSuccess(JSONObject jsonObject);
    void onFailed(JSONObject jsonObject);
    Map<String, Object> onClickHandle(Map<String, Object> map);
}
