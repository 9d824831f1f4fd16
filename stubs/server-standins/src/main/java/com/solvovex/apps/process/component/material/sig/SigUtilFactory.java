/*
 * Stand-in for the PDF seal (electronic signature) service, which cannot be had here.
 * It replaces the seal call SPrinter makes for a template with a seal type (zlbbh): no seal is
 * applied, the call is refused.
 */
package com.solvovex.apps.process.component.material.sig;

import com.solvovex.framework.exception.AppException;

/**
 * 按打印格式配置的章对PDF签章
 */
public class SigUtilFactory {

	private static final SigUtilFactory instance = new SigUtilFactory();

	public static SigUtilFactory getInstance() {
		return instance;
	}

	/**
	 * 用打印格式dygsmc配置的章对PDF签章，返回签章后的PDF
	 */
	public byte[] SigPdf(String pBiz, byte[] pdf, String dygsmc) throws AppException {
		throw new AppException("签章服务不可用，机构【" + pBiz + "】打印格式【" + dygsmc + "】的PDF未签章!");
	}
}
