/*
 * STAND-IN for the maker's service bus engine setting (com.solvovex.lesb.serviceengine.ServiceClient),
 * which is not part of this code base: only the invoke timeout the callers read.
 */
package com.solvovex.lesb.serviceengine;

public class ServiceClient {

	private static int SERVICE_INVOKE_TIMEOUT = 30;

	/**
	 * Service call timeout in seconds.
	 */
	public static int getSERVICE_INVOKE_TIMEOUT() {
		return SERVICE_INVOKE_TIMEOUT;
	}
}
