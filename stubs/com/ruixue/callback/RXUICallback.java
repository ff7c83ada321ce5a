// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.callback;

import org.json.JSONObject;

import java.util.Map;

/**
 * Answers of the SDK's screens.
 */
public interface RXUICallback {
    void onSuccess(JSONObject jsonObject);
    void onFailed(JSONObject jsonObject);
    Map<String, Object> onClickHandle(Map<String, Object> map);
}
