/*
 * Static, process-wide, two-level cache of code tables. addCode files a key/value pair under a
 * type name. getCodeMap returns the inner map for a type, and getCodeContent returns one value
 * from it. clear empties every type at once.
 */
package com.solvovex.framework.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class CodeCache {
    /**
     * 809 is only the initial capacity of the outer map.
     */
    private static LinkedHashMap<String, LinkedHashMap<String, String>> codelist = new LinkedHashMap<String, LinkedHashMap<String, String>>(
            809);

    public static void clear() {
        codelist.clear();
    }

    public static void addCode(String parameterName, String key, String value) {
        LinkedHashMap valuelist;
        // Creates the inner map on the first code for a type; later calls add to the same map, and
        // a repeated key overwrites its value.
        if (codelist.get(parameterName) == null)
            valuelist = new LinkedHashMap();
        else
            valuelist = (LinkedHashMap) codelist.get(parameterName);
        valuelist.put(key, value);
        codelist.put(parameterName, valuelist);
    }

    public static String getCodeContent(String codetypeid, String codeid) {
        // A null or empty type, an unknown type, and an absent code all yield null.
        Map map = getCodeMap(codetypeid);
        if (map == null)
            return null;
        if (map.get(codeid) == null)
            return null;
        else
            return map.get(codeid).toString();
    }

    public static Map<String, String> getCodeMap(String codetypeid) {
        if (codetypeid != null && !"".equals(codetypeid)) {
            // Returns the stored inner map itself, so changes made by a caller show up in the
            // cache.
            Map map = (Map) codelist.get(codetypeid);
            return map;
        } else {
            return null;
        }
    }
}
