/*
 * Hands out CFS numbers through one static CfsInterface. The instance setter writes that static
 * field, so every instance and getCFSNo share whichever implementation was set last, and getCFSNo
 * returns null until one is set.
 */
package com.solvovex.framework.cfs;

import com.solvovex.framework.exception.AppException;

/**
 * <p>
 * Title:CFS号生成管理
 * </p>
 * <p>
 * Description: 通过注入的号码生成接口获取CFS号，对外提供接口。
 * </p>
 * 
 */
public class CfsHandler {
	/**
	 * 号码生成接口
	 */
	public static CfsInterface cfsInterface;

	public CfsHandler() {

	}

	/**
	 * 获得cfs号的方法，未设置号码生成接口时返回null
	 * 
	 * @param cfsName
	 *            CFS号的类别
	 */
	public static String getCFSNo(String cfsName) throws AppException {
		String cfsNo = null;
		if (cfsInterface != null) {
			cfsNo = cfsInterface.getCfsNo(cfsName);
		}
		return cfsNo;
	}

	public CfsInterface getCfsInterface() {
		return cfsInterface;
	}

	/**
	 * Although this is an instance method, it replaces the shared static for the whole class.
	 */
	public void setCfsInterface(CfsInterface cfsInterface) {
		CfsHandler.cfsInterface = cfsInterface;
	}
}
