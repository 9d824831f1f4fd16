/*
 * Holds two public static mutable boolean flags, both initially false.
 */
package com.solvovex.framework.smartPrinter;

public class SPrinterNames {

	public static boolean ENABLE_TEMPLATE_COLOR = false;
	
	public static boolean printDefaultPic = false;

}
