/*
 * Holds the same constant names and values as MUISTagConstants, one for one: DOM markers, icon
 * class prefix and suffixes, the custom-parameter key, and -1 as the not-set marker. A change to
 * one class does not carry over to the other.
 */
package com.solvovex.muif.taglib;

/**
 * MUI标签库tld中的一些常量定义
 * 
 * 
 */
public class MUITagConstants {

    public static final String REFRESHABLE_DOM_IDENTIFIER = "_frame_refreshable";

    public static final String TAGLIB_JS_FRAGMENT = "_taglib_js_fragment";

    public static final String PANEL_DOM_IDENTIFIER = "frame_panel";

    public static final String ICON_CLASSNAME_PREFIX = "dw_icon_";
    public static final String ICON_CLASSNAME_DEBUGMODE_SUFFIX = "_debug";
    public static final String ICON_CLASSNAME_STATE_NORMAL_SUFFIX = "_normal";
    public static final String ICON_CLASSNAME_STATE_HOVER_SUFFIX = "_hover";
    public static final String ICON_CLASSNAME_STATE_DISABLED_SUFFIX = "_disabled";

    /**
     * 未设置某种类型的属性
     */
    public static final int NOT_SETTED = -1; // 未设置任何值

    //用于标签中获取、设置自定义参数信息
    public static final String JSP_CUSTOM_PARA_KEY = "__jsp_custom_para";
}
