/*
 * Caches compiled regex Patterns by their source string, so repeated requests for the same
 * expression reuse the Pattern held in a shared static map.
 */
package com.solvovex.framework.util;

import java.util.regex.Pattern;

import org.apache.commons.collections.FastHashMap;

public class PatternFactory {
	
	
	static  FastHashMap patternMap= new FastHashMap() ;
	
	public static  Pattern getPattern(String patternString  ){
		Pattern result = null ;
		
		if(patternMap.containsKey(patternString)){
			result = (Pattern)patternMap.get(patternString);
		}else{
			result = Pattern.compile(patternString) ;
			patternMap.put(patternString, result);
		}
		
		return  result ;
	}
}
