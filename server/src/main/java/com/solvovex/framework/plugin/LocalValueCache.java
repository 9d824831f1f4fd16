/*
 * Static key-to-text store for messages, filled by MessagePlugIn and read with getLocalValue.
 */
package com.solvovex.framework.plugin;

import java.util.LinkedHashMap;

public class LocalValueCache
{
    private static LinkedHashMap<String, String>  localValueList = new LinkedHashMap<String, String>();
 
    public static void clear()
    {
        localValueList.clear();
    }
 
    public static void addLocalValue(String key, String value)
    {
    	// A later put for the same key replaces the value; this is how locale entries override
    	// base messages.
    	localValueList.put(key, value);
    }
 
    public static String getLocalValue(String key)
    {
        // Null, empty and unknown keys return null, as does a key stored with a null value.
        if (key == null || "".equals(key))
            return null;
        else if (localValueList.containsKey(key))
            return localValueList.get(key);
        else
            return null;
    }       
}
