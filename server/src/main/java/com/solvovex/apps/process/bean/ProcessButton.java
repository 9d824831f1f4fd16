/*
 * Mutable holder for one button's configuration strings. Every field starts null and is set and
 * read through plain accessors, with no validation or defaults. Nothing in this class reads one
 * field to decide another, so callers decide how values such as toSubmit, checkPreSubmit,
 * isvisible and closeWindow are interpreted.
 */
package com.solvovex.apps.process.bean;

public class ProcessButton
{
	private String label;

	private String BPMethod;

	private String toSubmit;

	private String checkPreSubmit;

	private String name;

	private String isvisible;

	private String iconid;

	// 手机APP专用图标
	private String m_iconid;
	
	// 关闭窗口功能
	private String closeWindow;

	// 桌面调整jsp
	private String desktopadjustjsp;

	// 桌面调整js
	private String desktopadjustjs;

	public String getCloseWindow()
	{
		return closeWindow;
	}

	public void setCloseWindow(String closeWindow)
	{
		this.closeWindow = closeWindow;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getBPMethod()
	{
		return BPMethod;
	}

	/**
	 * Assigns the field BPMethod from the parameter bpMethod; the two names differ only in case.
	 */
	public void setBPMethod(String bpMethod)
	{
		BPMethod = bpMethod;
	}

	public String getToSubmit()
	{
		return toSubmit;
	}

	public void setToSubmit(String toSubmit)
	{
		this.toSubmit = toSubmit;
	}

	public String getCheckPreSubmit()
	{
		return checkPreSubmit;
	}

	public void setCheckPreSubmit(String checkPreSubmit)
	{
		this.checkPreSubmit = checkPreSubmit;
	}

	public String getIsvisible()
	{
		return isvisible;
	}

	public void setIsvisible(String isvisible)
	{
		this.isvisible = isvisible;
	}

	public String getIconid()
	{
		return iconid;
	}

	public void setIconid(String iconid)
	{
		this.iconid = iconid;
	}

	/**
	 * The accessors use the spelling M_Iconid while the field is m_iconid.
	 */
	public void setM_Iconid(String m_iconid)
	{
		this.m_iconid = m_iconid;
	}

	public String getM_Iconid()
	{
		return m_iconid;
	}

	public String getDesktopadjustjsp()
	{
		return desktopadjustjsp;
	}

	public void setDesktopadjustjsp(String desktopadjustjsp)
	{
		this.desktopadjustjsp = desktopadjustjsp;
	}

	public String getDesktopadjustjs()
	{
		return desktopadjustjs;
	}

	public void setDesktopadjustjs(String desktopadjustjs)
	{
		this.desktopadjustjs = desktopadjustjs;
	}

}
