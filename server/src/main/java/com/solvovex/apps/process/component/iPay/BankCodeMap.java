/*
 * A single static, mutable HashMap of string to string that starts empty; whatever code fills it,
 * every caller shares it.
 */
package com.solvovex.apps.process.component.iPay;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行编号(yhid)到银行代码的对照，支付结果分析时把银行代码写入流程变量yhid
 */
public class BankCodeMap {

	public static Map<String, String> bankCodeMap = new HashMap<String, String>();
}
