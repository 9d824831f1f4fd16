/*
 * Value holder for one series' column name, title and bar width. It renders no HTML or script of
 * its own, since genHTML and genJS return null, and it reports a size of zero in both directions.
 */
package com.solvovex.framework.taglib.chart.chartTag;

import com.solvovex.framework.taglib.SImpl;

import javax.servlet.jsp.JspException;

public class SeriesTagImpl extends SImpl
{
	/**
	 * These stay null until set; SeriesTag always sets all three, using "" for attributes left
	 * out.
	 */
	private String dsColumnName = null;
	private String title = null;
	private String barWidth = null;
	
	public String getDsColumnName() 
	{
		return dsColumnName;
	}


	public void setDsColumnName(String dsColumnName) 
	{
		this.dsColumnName = dsColumnName;
	}

	public String getTitle() 
	{
		return title;
	}

	public void setTitle(String title) 
	{
			this.title = title;
	}

	public String getBarWidth() 
	{
		return barWidth;
	}

	public void setBarWidth(String barWidth) 
	{
			this.barWidth = barWidth;
	}


	/**
	 * Extra init script is ignored for a series.
	 */
	@Override
	public void addAfterInitJS(String afterInitJS) throws JspException {
		
	}

	@Override
	public int calculateHeight() throws JspException {
			return 0;
	}

	@Override
	public int calculateWidth() throws JspException {		
		return 0;
	}

	@Override
	public String genHTML() throws JspException {
		
		return null;
	}

	@Override
	public String genJS() throws JspException {	
		
		return null;
	}

	/**
	 * Nothing needs preparing, so init does no work.
	 */
	@Override
	public void init() throws JspException {
		
		
	}
}
