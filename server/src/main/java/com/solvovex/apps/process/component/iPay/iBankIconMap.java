/*
 * One static, mutable HashMap shared by all callers; it stays empty until something puts entries
 * into it.
 */
package com.solvovex.apps.process.component.iPay;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行编号(yhid)到银行图标路径的对照，由IBankPlugin在启动时从dwconf下的ibankIconPath.json载入
 */
public class iBankIconMap {

	public static Map<String, String> iconPath = new HashMap<String, String>();
}
