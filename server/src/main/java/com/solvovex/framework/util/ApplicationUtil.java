/*
 * Returns a code type's code map as a LinkedHashMap: the cached map itself when it already is one,
 * otherwise a copy in its own iteration order, or an empty map.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.plugin.CodeCache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用级的公共数据：代码表（代码 -> 名称，保持顺序）。
 */
public class ApplicationUtil {

	/**
	 * 某代码类别的代码表；没有该类别时为空表
	 */
	public static Object getCode(String codeType) {
		Map<String, String> map = CodeCache.getCodeMap(codeType);
		if (map instanceof LinkedHashMap) {
			return map;
		}
		return map == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(map);
	}
}
