/*
 * Stand-in for the PDF seal (electronic signature) service, which cannot be had here.
 * It replaces the seal call SPrinter makes for a seal id (zbs): no seal is applied, the call is refused.
 */
package com.solvovex.apps.process.component.material.sig;

import com.solvovex.framework.exception.AppException;

/**
 * 按章标识对PDF签章
 */
public class SigUtil {

	/**
	 * 用章标识zbs对PDF签章，返回签章后的PDF
	 *
	 * @param pBiz 经办机构编号
	 * @param pdf  待签章的PDF
	 * @param zbs  章标识
	 */
	public static byte[] sigPdf(String pBiz, byte[] pdf, String zbs) throws AppException {
		throw new AppException("签章服务不可用，机构【" + pBiz + "】章标识【" + zbs + "】的PDF未签章!");
	}
}
