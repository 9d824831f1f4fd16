/*
 * Base class giving subclasses Gson round-tripping: toJson serialises the instance's fields and
 * fromJson builds the requested subclass from a JSON string.
 */
package cn.com.solvovex.library.android.beans;

import com.google.gson.Gson;

abstract public class JavaBean {
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static <T extends JavaBean> T fromJson(String jsonStr, Class<T> tClass) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, tClass);
    }
}
