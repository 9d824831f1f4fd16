/*
 * Reads a whole JDBC Blob into a byte array, turning SQLException into AppException.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

import java.sql.Blob;
import java.sql.SQLException;

public class BlobUtil {

	/**
	 * 读出Blob的全部字节，null得null
	 */
	public static byte[] getBytes(Blob blob) throws AppException {
		if (blob == null) {
			return null;
		}
		try {
			// JDBC Blob positions start at 1, so this reads from the first byte; the length is
			// cast to int.
			return blob.getBytes(1, (int) blob.length());
		} catch (SQLException e) {
			throw new AppException(e);
		}
	}
}
