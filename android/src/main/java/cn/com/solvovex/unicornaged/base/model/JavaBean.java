/*
 * Base for beans that convert themselves to and from JSON, and to a string map, through Gson. Each
 * conversion builds a new Gson that skips transient and static fields, so such fields are neither
 * written nor read.
 */
package cn.com.solvovex.unicornaged.base.model;

import cn.com.solvovex.unicornaged.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class JavaBean {

    public String toJson() {
        return newGsonExcludeTransient().toJson(this);
    }

    public static <T extends JavaBean> T fromJson(String json, Class<T> cls) {
        Gson gson = newGsonExcludeTransient();
        // Stays null when the JSON is malformed, because the error is only logged, so callers must
        // check for null.
        T bean = null;
        try {
            bean = gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            LogUtils.stackTrace(e);
        }
        return bean;
    }
    
    public HashMap<String, String> toHashMap() {
        Gson gson = newGsonExcludeTransient();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Round-trips through JSON into a string map; a field holding a nested object or array
        // cannot become a String value, and Gson then throws.
        HashMap<String, String> map = gson.fromJson(gson.toJson(this), type);
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }

    public static Gson newGsonExcludeTransient() {
        return new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC).create();
    }

}
