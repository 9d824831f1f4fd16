/*
 * Static switches read on each request: compression on by default, stats logging off.
 */
package com.solvovex.framework.gzip;

/**
 * 控制压缩启用的标识
 * 
 *
 */
public class GZIPFilterNames {

	public static boolean enableCompress = true;

	public static boolean logStats = false;

}
