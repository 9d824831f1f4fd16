/*
 * Names the mobile themes as strings; MobileThemeNames picks one as current.
 */
package com.solvovex.framework.mobileTaglib;

/**
 * 手机端主题名称
 */
public class MobileThemeConstants
{
    public static final String RED_BOX = "redBox";
    public static final String BLUE_BOX = "blueBox";
    public static final String RED_LINE = "redLine";
    public static final String BLUE_LINE = "blueLine";
    public static final String BLUE_LINE1 = "blueLine1";    
}
