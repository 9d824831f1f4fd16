/*
 * Holds constants for the mobile tag library: -1 as the not-set marker for style indexes, a
 * custom-parameter key, DOM marker names and parts of icon class names.
 */
package com.solvovex.framework.mobileTaglib;

/**
 * MBodyTagImpl writes "_frame_refreshable" and MBodyTag writes "_taglib_js_fragment" as literals
 * rather than through these constants, so editing the values here leaves that markup unchanged.
 */
public class MTagConstants
{
    //--------------专用于content标签的常量start---------------
    /**
     * 正常情况下，页面模板中样式索引号都不会是负数，因此这里就用负数作为CSS样式尚未设置的默认值
     */
    public static final int NOT_SETTED = -1;

    //--------------专用于content标签的常量end---------------

    //--------------给JSTL标签实现类提供的常量start---------------

    public static final String JSP_CUSTOM_PARA_KEY = "__jsp_custom_para";

    //--------------给JSTL标签实现类提供的常量end---------------
    
    /**
     * 用在frame-panel,以及各布局面板中，作为刷新的focus域的token
     */
    public final static String REFRESHABLE_DOM_IDENTIFIER = "_frame_refreshable";
    
    public final static String PANEL_DOM_IDENTIFIER = "frame_panel";
    
    /**
     * 用在script,div等各标签上，自己构建的，不希望在dw.iis中被注入js,css等资源的元标签（希望算法认为这些标签是空的例如<div ... />），可以打上这个内置属性
     */
    public static final String TAGLIB_JS_FRAGMENT = "_taglib_js_fragment";
    
    /**
     *  图标样式类名的前缀及各状态后缀
     */
    public static final String ICON_CLASSNAME_PREFIX = "dw_icon_";
    public static final String ICON_CLASSNAME_STATE_NORMAL_SUFFIX = "_normal";
    public static final String ICON_CLASSNAME_STATE_HOVER_SUFFIX ="_hover";
    public static final String ICON_CLASSNAME_STATE_DISABLED_SUFFIX = "_disabled";
    public static final String ICON_CLASSNAME_DEBUGMODE_SUFFIX = "_debug";
}
