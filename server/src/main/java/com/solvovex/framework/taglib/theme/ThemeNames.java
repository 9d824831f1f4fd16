package com.solvovex.framework.taglib.theme;

/**
 * 当前使用的桌面端主题
 */
public class ThemeNames
{
	/**
	 * This field is static and not final, so reassigning it changes the theme for every request.
	 * Values compared by the tags: "default", "ext", "blueLine", "redLine".
	 */
	public static String THEME_TYPE = "default";
}
