/*
 * Forwards print customization calls to one static PrintCustomInterface, which is filled through
 * the instance setter. These calls choose the print file, load print configuration, save a model
 * and read printer parameters. Each call checks the field for null first and returns a default
 * instead of failing.
 */
package com.solvovex.framework.custom;

import com.solvovex.framework.dwPrint.PrintConfigInfo;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;

/**
 * 打印定制处理类
 */
public class PrintCustomHandler {
	/**
	 * 打印定制接口.
	 */
	public static PrintCustomInterface printCustomInterface;

	public static String getCustomPrintFile(String printName,String defaultFile) throws AppException {
		// Falls back to the caller's defaultFile, so the name passed in is used unchanged when
		// nothing is installed.
		if (printCustomInterface==null){
			return defaultFile;
		}
		return printCustomInterface.getCustomPrintFile(printName, defaultFile);
	}

	public static PrintConfigInfo getPrintConfigInfo(String printFile,String defalutPrintParaBeanName) throws Exception{
		if(printCustomInterface==null){
			return null;
		}
		return printCustomInterface.getPrintConfigInfo(printFile,defalutPrintParaBeanName);
	}

	public static void saveModel(DataObject filePara) throws AppException{
		if(printCustomInterface==null){
			// Without an implementation the model is silently not saved.
			return;
		}
		printCustomInterface.saveModel(filePara);
	}

	public static DataObject getPrinterPara(DataObject printParaKey) throws Exception {
		if(printCustomInterface==null){
			return null;
		}
		return printCustomInterface.getPrinterPara(printParaKey);
	}

	/**
	 * 获取 printCustomInterface
	 * @return 返回 printCustomInterface
	 */
	public PrintCustomInterface getPrintCustomInterface() {
		return printCustomInterface;
	}
	/**
	 * 设置 printCustomInterface
	 * @param   printCustomInterface 
	 */
	public void setPrintCustomInterface(PrintCustomInterface printCustomInterface) {
		// Static assignment: the last instance to set this replaces the hook for all callers.
		PrintCustomHandler.printCustomInterface = printCustomInterface;
	}
	
	
}
