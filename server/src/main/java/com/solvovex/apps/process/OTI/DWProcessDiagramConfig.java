/*
 * Holds public static settings for the BPMN diagram designer: an RGB triple, as comma-separated
 * text, for the selected start-event fill, and relative image paths for user-task icons in
 * different states.
 */
package com.solvovex.apps.process.OTI;

/**
 * bpmn流程设计器-配置信息
 */
public class DWProcessDiagramConfig {

    /** 启动节点背景填充色(选中状态)  */
    public static String START_EVENT_BODY_COLOR_SELECTED = "204, 221, 247";

    /** 未处理状态用户  */
    public static String UT_ICON_PATH_NORMAL = "images/deployer/user.png";
    /**  进行中状态用户 */
    public static String UT_ICON_PATH_RU = "images/deployer/ut_ru.png";
    public static String UT_ICON_PATH_NODONE = "images/deployer/ut_nodone.png";
    public static String UT_ICON_PATH_HI = "images/deployer/ut_hi.png";


}
