/*
 * Holds the maximum message length that BizLogUtil truncates log data to.
 */
package com.solvovex.framework.util.bizLog;

public class BizLogNames {
   
   /**
    * 日志记录信息可以记录的最大长度
    */
	public static int BIZ_LOG_MESSAGE_MAX_LENGTH = 2000;

}
