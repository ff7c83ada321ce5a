// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue;

import org.json.JSONObject;

/**
 * One answer, success or failure alike.
 */
public interface RXRequestCallback {
    void onResponse(JSONObject jsonData);
}
