/*
 * Holds process-wide static iBank settings, three of them filled at startup by IBankPlugin, plus
 * three fixed lists of comma-separated two-digit codes.
 */
package com.solvovex.framework.iBank;

public class iBankNames {
    public static String SFXSQBYH;
    public static String jgid;
    public static final String flxsyh_bh ="01,02,03,05,06,08,09,10,11,13,16,19,22";
    public static final String flxsyh_kh ="04,07,15,18,20,21,24";
    public static final String flxsyh_qt ="12,14,17,23,25";
    public static boolean FLXSYH;
    public static boolean FKGLTS;
    public static String iBankVersion;
    public static String iBankAuthSourceApp;
}
