/*
 * Suggestion suffixes for error messages; each non-empty one starts with a newline, so it lands on
 * its own line.
 */
package com.solvovex.framework.exception;

/**
 * 异常解决方案建议
 * 
 */
public abstract class ExceptionSolution {

	public static String CONNECTDW = "\n请联系" + "示例技术服务商";

	public static String CONNECTINFOCENTER = "\n请联系信息中心解决";

	public static String NET = "\n请查看网络链接是否正常，如果还没有解决请联系信息中心查看数据库是否正常";

	public static String DEFAULT = "";

}
