/*
 * Static holder of whether the running database is the formal one. FormalRunDBPlugin sets the
 * flag, or on failure the error text that isFormalRunDB throws while the flag is still null.
 */
package com.solvovex.framework.plugin;

import com.solvovex.framework.exception.AppException;

public class FormalRunDB
{

	private static Boolean Formal_Run_DB;

	private static String errMsg = "";

	public FormalRunDB() {
	}

	public static void setFormalRunDB(Boolean b)
	{
		Formal_Run_DB = b;
	}

	/**
	 * 1.通过 Formal_Run_DB 判断正式库 2.如果Formal_Run_DB的值为null，则抛出异常 3.如果Formal_Run_DB的值为false，则认为不是正式库 4.如果Formal_Run_DB的值为true，则认为是正式库
	 */

	public static Boolean isFormalRunDB() throws AppException
	{
		if (Formal_Run_DB != null && Formal_Run_DB == true)
		{
			return true;
		}
		else
		{
			// Only null reaches the throw, since true returned above; e.g. after
			// setFormalRunDB(false) this returns false.
			if (Formal_Run_DB == null || Formal_Run_DB == true)
			{
				throw new AppException(errMsg);
			}
			else
			{
				return false;
			}
		}
	}

	public static void setErrMsg(String msg)
	{
		errMsg = msg;
	}
}
