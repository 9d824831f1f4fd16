/*
 * Hashes a string or byte array with MD5 and returns 32 lowercase hex digits; the string overload
 * encodes with the platform default charset first.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * 计算字符串的MD5值，返回小写十六进制字符串
	 * 
	 * @param s
	 * @return
	 * @throws AppException
	 */
	public static String hex_md5(String s) throws AppException {
		return hex_md5(s.getBytes());
	}

	public static String hex_md5(byte[] tmp) throws AppException {
		
		try {
			MessageDigest messageDigest = null;
			//MD5 is 16 bytes
			
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(tmp);
			byte[] md = messageDigest.digest();

			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < md.length; i++) {
				int val = ((int) md[i]);
				// Bytes are signed, so -1 becomes 255 here; values under 16, such as 10, get a
				// leading zero to give "0a" and keep two digits per byte.
				if (val < 0)
					val += 256;
				if (val < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(val));
			}

			return sb.toString();

		} catch (NoSuchAlgorithmException e) {
			throw new AppException(e) ;
		}
	}
	
}
