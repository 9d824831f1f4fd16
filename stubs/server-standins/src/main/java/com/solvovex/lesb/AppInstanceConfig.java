/*
 * STAND-IN for the maker's service bus instance configuration (com.solvovex.lesb.AppInstanceConfig),
 * which is not part of this code base: holds the flag the callers set.
 */
package com.solvovex.lesb;

public class AppInstanceConfig {

	private static final AppInstanceConfig instance = new AppInstanceConfig();

	private boolean netAble = true;

	public static AppInstanceConfig getInstance() {
		return instance;
	}

	public void setNetAble(boolean netAble) {
		this.netAble = netAble;
	}
}
