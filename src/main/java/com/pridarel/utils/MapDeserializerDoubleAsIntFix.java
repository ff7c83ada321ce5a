/*
 * Gson deserializer that rebuilds a JSON tree as plain Java values: arrays become ArrayLists,
 * objects become HashMaps, and numbers become the narrowest of Integer, Long or Double that holds
 * them exactly, instead of Gson's default Double for every number.
 */
package com.pridarel.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapDeserializerDoubleAsIntFix implements JsonDeserializer<Map<String, Object>> {

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The top-level result is cast to Map, so the element is expected to be a JSON object.
        return (Map<String, Object>) read(json);
    }
    /**
     * Recursive over arrays and objects; a JSON null falls through every branch and returns null.
     */
    public Object read(JsonElement in) {
        if(in.isJsonArray()){
            List<Object> list = new ArrayList<Object>();
            JsonArray arr = in.getAsJsonArray();
            for (JsonElement anArr : arr) {
                list.add(read(anArr));
            }
            return list;
        }else if(in.isJsonObject()){
            Map<String, Object> map = new HashMap<String, Object>();
            JsonObject obj = in.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entitySet = obj.entrySet();
            for(Map.Entry<String, JsonElement> entry: entitySet){
                map.put(entry.getKey(), read(entry.getValue()));
            }
            return map;
        }else if(in.isJsonPrimitive()){
            JsonPrimitive prim = in.getAsJsonPrimitive();
            if(prim.isBoolean()){
                return prim.getAsBoolean();
            }else if(prim.isString()){
                return prim.getAsString();
            }else if(prim.isNumber()){
                Number num = prim.getAsNumber();
                // whole numbers become Integer or Long, others stay Double
                if(num.doubleValue() == num.intValue()){
                    return num.intValue();
                }
                else if (num.doubleValue() == num.longValue()){
                    return num.longValue();
                }
                else{
                    return num.doubleValue();
                }
            }
        }
        return null;
    }
}
