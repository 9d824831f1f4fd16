/*
 * Static helpers that each throw an AppException pairing a fixed ExceptionCode with the given
 * text, so none of them returns normally.
 */
package com.solvovex.framework.exception;

public class Alert {

	/**
	 * The return type is void, so the compiler still expects a return or throw after a call in a
	 * method that returns a value.
	 */
	public static void isNull(String ex) throws AppException {
		throw new AppException(ExceptionCode.IsNull, ex);
	}

	public static void notExist(String ex) throws AppException {
		throw new AppException(ExceptionCode.NotExist, ex);
	}

	public static void FormatError(String ex) throws AppException {
		throw new AppException(ExceptionCode.FormatError, ex);
	}

	public static void SqlError(String ex) throws AppException {
		throw new AppException(ExceptionCode.SQLError, ex);
	}

	public static void IOError(String ex) throws AppException {
		throw new AppException(ExceptionCode.IOError, ex);
	}

	public static void FileError(String ex) throws AppException {
		throw new AppException(ExceptionCode.FileError, ex);
	}

	public static void ServiceError(String ex) throws AppException {
		throw new AppException(ExceptionCode.ServiceError, ex);
	}

}
