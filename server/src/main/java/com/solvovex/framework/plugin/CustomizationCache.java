/*
 * Static two-level store of customization values keyed by type and then key. addCustomization
 * creates a type's inner map on first use. getCustomizationMap returns that map, getCustomization
 * looks up one entry, and clear empties everything.
 */
package com.solvovex.framework.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomizationCache {
    private static LinkedHashMap<String, LinkedHashMap<String, String>> customizationList =
	    new LinkedHashMap<String, LinkedHashMap<String, String>>(809);

    public static void clear() {
	customizationList.clear();
    }

    public static void addCustomization(String parameterName, String key, String value) {
	LinkedHashMap valueList;
	// The first value for a type creates its map; a repeated key overwrites the earlier value.
	if (customizationList.get(parameterName) == null)
	    valueList = new LinkedHashMap();
	else
	    valueList = customizationList.get(parameterName);
	valueList.put(key, value);
	customizationList.put(parameterName, valueList);
    }

    public static String getCustomization(String type, String key) {
	// Returns null when the type is null, empty or unknown, or when the key is absent.
	Map<String, String> map = getCustomizationMap(type);
	if (map == null)
	    return null;
	if (map.get(key) == null)
	    return null;
	else
	    return map.get(key).toString();
    }

    public static Map<String, String> getCustomizationMap(String type) {
	if (type != null && !"".equals(type)) {
	    // The stored inner map is returned directly, so a caller's changes affect the cache.
	    Map<String, String> map = customizationList.get(type);
	    return map;
	} else {
	    return null;
	}
    }
}
