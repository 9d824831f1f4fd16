/*
 * Holds one process-wide flag that any code may set; it starts as false.
 */
package com.solvovex.framework.bubanStandard;

public class BubanStandard {

	public static boolean BUBAN_STANDARD = false;

}
