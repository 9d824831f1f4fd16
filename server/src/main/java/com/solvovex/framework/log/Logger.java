/*
 * Declares the logging calls a pluggable logger must provide. Five take a plain message, while the
 * three that take a DataObject record structured data and may throw AppException.
 */
package com.solvovex.framework.log;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;

/**
 * 可注入LogHandler的日志实现
 */
public interface Logger {

	void log(String message);

	void logDebug(String message);

	void logSysDebug(String message);

	void logSysRun(String message);

	void logWarn(String message);

	void logBusiness(DataObject data) throws AppException;

	void logException(DataObject data) throws AppException;

	void logASOLog(DataObject data) throws AppException;
}
