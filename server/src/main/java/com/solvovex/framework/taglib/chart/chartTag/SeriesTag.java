/*
 * Tag that packages its column name, title and bar width into a SeriesTagImpl, registers it with
 * the enclosing STagI, then resets itself. The body is skipped, and attributes left out reach the
 * impl as empty strings rather than null.
 */
package com.solvovex.framework.taglib.chart.chartTag;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SeriesTag extends BodyTagSupport implements STagI{

	private static final long serialVersionUID = 1L;
	private String dsColumnName = "";
	private String title = "";
	private String barWidth = "";
	
	@Override
	public int doEndTag() throws JspException {
		SeriesTagImpl impl = new SeriesTagImpl();
		impl.setDsColumnName(dsColumnName);
		impl.setTitle(title);
		impl.setBarWidth(barWidth);
		
		// A missing parent is reported as JspException, while a parent that is not an STagI fails
		// the cast with ClassCastException instead.
		STagI parent = (STagI) this.getParent();
		if (parent == null) {
			throw new JspException(
					"JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parent.addChild(impl);
		this.release();
		
		return EVAL_PAGE;
	}
	
	@Override
	public void release()
	{
		// Base tag state is cleared first, then this tag's three attributes return to "".
		super.release();
		this.dsColumnName="";
		this.title = "";
		this.barWidth = "";
	}
	
	public void setDsColumnName(String dsColumnName) {
		this.dsColumnName = dsColumnName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBarWidth(String barWidth) {
		this.barWidth = barWidth;
	}

	@Override
	public void addChild(SImpl impl) throws JspException {
	}
	
	@Override
	public int doStartTag() throws JspException {	
		
		return SKIP_BODY;
	}
	@Override
	public List<SImpl> getChildren() throws JspException {
		
		return null;
	}

}
