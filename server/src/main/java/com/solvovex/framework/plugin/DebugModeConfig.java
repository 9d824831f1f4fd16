/*
 * Holds the DEBUGMODE flag and an error text set from outside, and checks the flag against
 * FormalRunDB. For a formal database, a true flag throws a fixed message, a null flag throws
 * errMsg and false returns false. Otherwise true returns true, false returns false and null throws
 * errMsg.
 */
package com.solvovex.framework.plugin;

import com.solvovex.framework.exception.AppException;

public class DebugModeConfig 
{
	private static Boolean debugMode;
	
	private static String errMsg = "";

	/**
	 * 1. 检查系统当前正在使用的库是否为正式库，即判断封装类FormalRunDB.isFormalRunDB()的值
	 * 1.1 如果为正式库，那么判断全局变量debugMode的值，如果为true，那么需要抛出一个异常，指出【DEBUGMODE】节点的值不允许配置为true
	 * 1.2 如果不为正式库，那么判断全局变量debugMode的值，如果为true，那么就通过；如果为false，那么返回false；如果为null，那么就抛出一个异常。
	 * 关于正式库的封装类，请参考{@link com.solvovex.framework.plugin.FormalRunDB FormalRunDB}
	 * 
	 * 所以可以直接采用FormalRunDB.isFormalRunDB()的值来判断
	 */
	public static Boolean getDebugMode() throws AppException {
		// isFormalRunDB itself throws while its own flag is unset, so that check can end the call
		// before debugMode is read.
		if(FormalRunDB.isFormalRunDB())
		{
			if(DebugModeConfig.debugMode!=null&&DebugModeConfig.debugMode==true)
			{
				// Fixed message thrown when debug mode is on while the database is formal.
				throw new AppException("\u5f53\u524d\u6570\u636e\u5e93\u5e93\u4e3a\u6b63\u5f0f\u5e93\uff0c\u3010DEBUGMODE\u3011\u4e0d\u5141\u8bb8\u4e3atrue\uff01\u8bf7\u4fee\u6539framePlugin.xml\u6587\u4ef6\u4e2d\u3010DEBUGMODE\u3011\u7684\u503c\u4e3afalse\uff01\uff01");
			}if(DebugModeConfig.debugMode==null||DebugModeConfig.debugMode==true)
			{
				// Only a null flag reaches this throw, because true already threw above.
				throw new AppException(errMsg);
			}else
			{
				return false;
			}
		}else
		{
			if(DebugModeConfig.debugMode!=null&&DebugModeConfig.debugMode==true)
			{
				return true;
			}if(DebugModeConfig.debugMode==null||DebugModeConfig.debugMode==true)
			{
				// Only a null flag reaches this throw, because true returned above.
				throw new AppException(errMsg);
			}else
			{
				return false;
			}
		}
	}

	//set全局变量debugMode
	public static void setDebugMode(Boolean debugMode1){
		debugMode = debugMode1;
	}
	
	/**
	 * Message thrown whenever the flag has not been set.
	 */
	public static void setErrMsg(String  msg)
	{
		errMsg = msg;
	}
}
