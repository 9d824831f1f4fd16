package com.solvovex.framework.pwe.core;

/**
 * 计划事项引擎在Quartz中使用的任务组名。
 */
public class WorkConfig
{
	/**
	 * 每分钟触发的计划事项任务所在的组
	 */
	public static final String	DefaultGroup	=	"solvovexPWEGroup";

	/**
	 * 每天夜间重新加载计划事项的内部任务所在的组
	 */
	public static final String	InnerGroup		=	"solvovexPWEInnerGroup";
}
