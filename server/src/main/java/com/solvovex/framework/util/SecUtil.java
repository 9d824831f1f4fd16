/*
 * Base64 helpers on java.util.Base64, plus a config-value decryption hook that returns its input
 * unchanged. Null input gives null from every encode and decode method, and malformed Base64 is
 * wrapped in AppException.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Base64编码与配置值解密。只依赖java.*（Android端也使用本类）。
 */
public class SecUtil {

	public static String base64Encode(byte[] data) throws AppException {
		if (data == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(data);
	}

	/**
	 * 编码结果按给定字符集构造字符串
	 */
	public static String base64Encode(byte[] data, String charset) throws AppException {
		if (data == null) {
			return null;
		}
		try {
			return new String(Base64.getEncoder().encode(data), charset);
		} catch (UnsupportedEncodingException e) {
			throw new AppException(e);
		}
	}

	/**
	 * 解码，容许其中带换行（MIME格式）
	 */
	public static byte[] base64Decode(String str) throws AppException {
		if (str == null) {
			return null;
		}
		try {
			// The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
			// so wrapped text decodes as one value.
			return Base64.getMimeDecoder().decode(str);
		} catch (IllegalArgumentException e) {
			throw new AppException(e);
		}
	}

	/**
	 * 配置中加密值的解密。加密算法与密钥不在本代码库中，配置值按明文处理，原样返回。
	 */
	public static String decryptMode(String cipherText) {
		return cipherText;
	}
}
