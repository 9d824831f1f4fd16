package com.solvovex.framework.pwe.core;

import org.quartz.SchedulerException;

/**
 * 计划事项组件异常对象
 */
public class WorkException extends Exception
{
	private static final long	serialVersionUID	=	-2230170140809068749L;

	/**
	 * 创建一个新的实例 WorkException.
	 *
	 * @param SchedulerException err
	 */
	public WorkException(SchedulerException err)
	{
		// Keeps the scheduler exception as the cause, so callers outside Quartz need not catch
		// SchedulerException.
		super(err);
	}

	/**
	 * 创建一个新的实例 WorkException.
	 *
	 * @param String msg
	 */
	public WorkException(String msg)
	{
		super(msg);
	}

	/**
	 * 创建一个新的实例 WorkException.
	 *
	 * @param Throwable err
	 */
	public WorkException(Throwable err)
	{
		super(err);
	}
}
