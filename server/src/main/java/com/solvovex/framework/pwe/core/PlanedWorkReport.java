/*
 * Mutable result of one batch. objectDoneNumber starts at 0 and existsObjectToDual at false, so an
 * untouched report says nothing was done and nothing is pending.
 */
package com.solvovex.framework.pwe.core;

/**
 * 计划事项一个批次的执行报告：本批次处理完毕的对象数，以及是否还有待处理的对象。
 */
public class PlanedWorkReport
{
	private int		objectDoneNumber	=	0;
	private boolean	existsObjectToDual	=	false;

	public int getObjectDoneNumber()
	{
		return objectDoneNumber;
	}

	public void setObjectDoneNumber(int objectDoneNumber)
	{
		this.objectDoneNumber = objectDoneNumber;
	}

	public boolean getExistsObjectToDual()
	{
		return existsObjectToDual;
	}

	public void setExistsObjectToDual(boolean existsObjectToDual)
	{
		this.existsObjectToDual = existsObjectToDual;
	}
}
