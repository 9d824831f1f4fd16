package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

public class  ParaUtil {
	
	/**
	 * 如果从dataobject中取出的是null或者""，会被置为0
	 * @param svpara
	 * @param key
	 * @return
	 * @throws AppException
	 */
	public static double getDoubleParaWithZero(DataObject svpara,String key) throws AppException{
		return getDoubleParaWithZero(svpara,key,0);
	}
	
	/**
	 * 如果从dataobject中取出的是null或者""，会被置为default值
	 * @param svpara
	 * @param key
	 * @param def
	 * @return
	 * @throws AppException
	 */
	public static double getDoubleParaWithZero(DataObject svpara,String key,double def) throws AppException{
		// A missing key and an empty value both fall back to def. Whitespace-only text is passed
		// to the parser.
		String v = svpara.getString(key,null);
		if (v==null || v.equalsIgnoreCase("")){
			return def;
		}
		else{
			return  StringUtil.stringToDouble(v);
		}
	}
	
	/**
	 * 如果从dataobject中取出的是null或者""，会被置为0
	 * @param svpara
	 * @param key
	 * @return
	 * @throws AppException
	 */
	public static int getIntParaWithZero(DataObject svpara,String key) throws AppException{
		return getIntParaWithZero(svpara,key,0);
	}
	
	/**
	 * Same as the double variant: null or "" returns def, anything else is parsed as an int.
	 */
	public static int getIntParaWithZero(DataObject svpara,String key,int def) throws AppException{
		String v = svpara.getString(key,null);
		if (v==null || v.equalsIgnoreCase("")){
			return def;
		}
		else{
			return  StringUtil.stringToInt(v);
		}
	}
	/**
	 * Appends a trailing "%"; empty input gives "%" alone, and null input throws
	 * NullPointerException.
	 */
	public static String addParaWithPercent(String str){
		String tmp = "%";
		if (!str.equalsIgnoreCase("")){
			tmp=str+tmp;
		}
		return tmp;
	}
}
