/*
 * Plain mutable holder of two string ids and an int interval, set field by field through setters;
 * there is no constructor logic or validation, so an unset interval reads as 0.
 */
package com.solvovex.framework.pwe.core;

/**
 * 一个到期待运行的计划事项实例：计划事项定义、实例以及当前时间段的触发间隔（分钟）。
 */
public class WorkBean
{
	private String	pwdid;
	private String	pwiid;
	private int		interval;

	public String getPwdid()
	{
		return pwdid;
	}

	public void setPwdid(String pwdid)
	{
		this.pwdid = pwdid;
	}

	public String getPwiid()
	{
		return pwiid;
	}

	public void setPwiid(String pwiid)
	{
		this.pwiid = pwiid;
	}

	public int getInterval()
	{
		return interval;
	}

	public void setInterval(int interval)
	{
		this.interval = interval;
	}
}
