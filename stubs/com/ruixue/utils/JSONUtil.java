// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.utils;

import com.alibaba.fastjson2.JSON;

/**
 * JSON text through fastjson2.
 */
public class JSONUtil {
    public static String toJSONString(Object o) {
        return JSON.toJSONString(o);
    }
}
