/*
 * Holds two public, non-final static boolean flags, defaulting to false and true.
 */
package com.solvovex.framework.taglib;

public class STagNames
{
	public static boolean DEFAULT_SHOW_DATE_PICBTN=false;
	public static boolean PDID_MATERIAL_SUPPORTED=true;
}
