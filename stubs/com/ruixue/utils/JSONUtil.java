package com.ruixue.utils;

import com.alibaba.fastjson2.JSON;

/**
 * Stand-in for the game platform SDK (stubs/, see README): JSON text through fastjson2.
 */
public class JSONUtil {
    public static String toJSONString(Object o) {
        return JSON.toJSONString(o);
    }
}
