/*
 * Integer error codes grouped by negative ranges: data and input near -10, encoding in the -20s,
 * IO in the -30s, service -40, XML -50, database in the -100s, reflection in the -1000s and
 * application or remote past -10000.
 */
package com.solvovex.framework.exception;

public abstract class ExceptionCode {
	public static final int DataError = -10;
	public static final int IsNull = -11;
	public static final int NotExist = -12;
	public static final int FormatError = -13;

	public static final int EncodeError = -21;
	public static final int CardError = -22;

	public static final int IOError = -30;
	public static final int FileError = -31;

	public static final int XMLError = -50;

	public static final int ServiceError = -40;
	public static final int DBError = -100;
	public static final int DB_CONN = -101;
	public static final int SQLError = -102;
	public static final int TransError = -104;
	public static final int HibernateError = -103;
	public static final int LOST_CONN = -105;
	public static final int LOST_TABVIEW = -106;
	public static final int LOST_COL = -107;
	public static final int LOST_TNSLISTNER = -108;
	public static final int DQLEXCEPTION = -110;
	public static final int PRINTEXCEPTION = -120;
	public static final int MAILEXCEPTION = -130;

	public static final int InvokeMethodError = -1000;
	public static final int NotFindError = -1001;
	public static final int InstantiationError = -1002;
	public static final int Application = -10001;

	public static final int defaultRemoteCode = -10002;

	public static final int AuthenticationCenter = -140;
	/**
	 * Holds the same value, -140, as AuthenticationCenter, so a comparison on the code matches
	 * either name.
	 */
	public static final int AuthenticationCenterIO = -140;

	/**
	 * Unlike the other codes this one is not final, so assigning it changes the flag that
	 * ASOException(Throwable) uses.
	 */
	public static int defaultCode = -1;

	public ExceptionCode() {
	}

}
