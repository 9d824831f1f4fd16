/*
 * Holds the current theme in a public, non-final static field.
 */
package com.solvovex.framework.mobileTaglib;

/**
 * 当前使用的手机端主题
 */
public class MobileThemeNames
{    
	public static String THEME_TYPE = MobileThemeConstants.BLUE_BOX;//默认是蓝色背景的皮肤
}
