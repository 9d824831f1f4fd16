/*
 * Declares the print hooks that PrintCustomHandler forwards to when an implementation is
 * installed.
 */
package com.solvovex.framework.custom;

import com.solvovex.framework.dwPrint.PrintConfigInfo;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;

public interface PrintCustomInterface {
	/**
	 * Receives the handler's default file and returns the file to print; the handler passes this
	 * result back unchanged.
	 */
	public String getCustomPrintFile(String printName, String defaultFile) throws AppException;

	PrintConfigInfo getPrintConfigInfo(String printFile,String defalutPrintParaBeanName) throws Exception;

	void saveModel(DataObject filePara) throws AppException;

	DataObject getPrinterPara(DataObject printParaKey) throws Exception;
}
