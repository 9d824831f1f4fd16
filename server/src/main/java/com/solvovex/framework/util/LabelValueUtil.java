/*
 * Looks up display text for a key in LocalValueCache and falls back to the key itself when no text
 * is found.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.plugin.LocalValueCache;

/**
 * 标签文字：按键从本地化消息（messages[_locale].properties，由MessagePlugIn装入）取显示文字。
 */
public class LabelValueUtil {

	/**
	 * 键有对应的消息时返回消息，否则原样返回
	 */
	public static String getLabelValue(String label) {
		String value = LocalValueCache.getLocalValue(label);
		return value == null ? label : value;
	}
}
