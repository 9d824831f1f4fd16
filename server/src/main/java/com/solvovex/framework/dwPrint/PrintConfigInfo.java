package com.solvovex.framework.dwPrint;

/**
 * 打印机配置信息：由 PrintCustomInterface.getPrintConfigInfo(打印文件, 默认打印参数bean名) 按项目定制给出，
 * TxtPrintFactory 只保存它。
 */
public class PrintConfigInfo {
}
