/*
 * JSP tag that turns its attributes into a configured PieTagImpl and hands it to the enclosing
 * tag. The container calls the setters, then doStartTag, which normalizes legendOrient and skips
 * the body, then doEndTag. doEndTag resolves the data store by attribute name, copies the
 * attributes into a new PieTagImpl with a fresh Pie, picks the size modes, runs the impl's init
 * and passes it to the parent STagI through addChild. The tag then resets itself through release,
 * so a reused instance starts from defaults and gets a new domID.
 */
package com.solvovex.framework.taglib.chart.chartTag;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.chart.pie.Pie;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class PieTag extends BodyTagSupport implements STagI
{
	private static final long serialVersionUID = 1L;
	private String title="";
	private String subTitle="";
	private boolean showToolbox=false;
	private String legendOrient="";
	private String width="";
	private String height="";	
	private String inRadius = "0";//内径
	private String outRadius = "";//外径	
	private String center_x = "0";
	private String center_y = "0";
	/**
	 * Empty store used unless initDataStore finds a DataStore under the dataSource name.
	 */
	private DataStore dataStore = new DataStore();
	private String  dataSource = "";
	private String keyDsColunmName = "";
	private String valueDsColunmName = "";
	private String onclick = "";
	private String name = "";
	private boolean hidden = false;
	/**
	 * The random suffix keeps each rendered chart's element id distinct, and release draws a new
	 * one for the next use.
	 */
	private String domID = "piechart_" + StringUtil.getUUID();
	
	@Override
	public int doStartTag()  {	
		if(this.showToolbox!=true)
			this.showToolbox=false;
		// Any value other than "horizontal" becomes "", for example "vertical" becomes "".
		if(!this.legendOrient.equals("horizontal"))
			this.legendOrient="";
		
		// Body content is never evaluated, so all input comes from attributes.
		return BodyTagSupport.SKIP_BODY;
	}
	
	private void initDataStore(){		
		// findAttribute searches the page, request, session and application scopes in turn; a
		// missing or non-DataStore attribute leaves the current store in place.
		if(this.dataSource!=null && !this.dataSource.equals("")){
			Object obj = this.pageContext.findAttribute(this.dataSource);
			if(obj instanceof DataStore){
				this.dataStore = (DataStore)obj;
			}			
		}
	}
	
	@Override
	public int doEndTag()  throws JspException {
		try {			
			final PieTagImpl impl=new PieTagImpl();

			initDataStore();
			final Pie pie=new Pie();	
			impl.setPie(pie);
			
			impl.setTitle(this.title);
			impl.setSubTitle(this.subTitle);
			impl.setShowToolbox(this.showToolbox);
			impl.setLegendOrient(this.legendOrient);
			impl.setHeight(this.height);
			impl.setWidth(this.width);			
			impl.setInRadius(this.inRadius);
			impl.setOutRadius(this.outRadius);
			impl.setCenter_x(this.center_x);
			impl.setCenter_y(this.center_y);
			impl.setKeyDsColunmName(this.keyDsColunmName);
			impl.setValueDsColunmName(this.valueDsColunmName);
			impl.setOnclick(this.onclick);
			impl.setDataStore(this.dataStore);
			impl.setName(this.name);
			impl.setDomID(this.domID);
			impl.setHidden(this.hidden);			
			
			// A hidden chart gets zero fixed sizes in both directions, and the height attribute is
			// not parsed.
			if (this.hidden)
			{
				impl.setHeightMode(0);
				impl.setFixContentHeight(0);
				impl.setWidthMode(0);
				impl.setFixContentWidth(0);				
			}
			else
			{	
				if ("fit".equals(this.height))
				{
					impl.setHeightMode(2);	
				}
				else if(this.height==null||"".equals(this.height))
				{
					impl.setHeightMode(2);
				}
				else
				{
					// A height containing "px" loses its last two characters, e.g. "300px" becomes
					// "300", giving fixed height 300 with mode 0; a non-numeric remainder makes
					// parseInt throw, which the catch below reports.
					if(this.height.indexOf("px")>-1) this.height = this.height.substring(0,this.height.length()-2);				
					impl.setHeightMode(0);
					impl.setFixContentHeight(Integer.parseInt(this.height));	
				}
				
				// Width mode is 2 whenever the chart is visible; the width attribute reaches the
				// impl only as a string.
				impl.setWidthMode(2);
			}
			
			impl.setTagType(1);
			// init runs before the parent receives the impl, so its Pie model and its normalized
			// radius and center strings are ready before rendering.
			impl.init();
			// If the enclosing tag is not an STagI the cast throws ClassCastException, which, like
			// the null case, ends in the catch below.
			STagI parent = (STagI) this.getParent();
			if (parent == null) {
				throw new JspException(
						"JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			}
			parent.addChild(impl);
			// Resetting after the hand-off keeps this use's attributes from carrying into the next
			// use of a pooled tag instance.
			this.release();
			return EVAL_PAGE;
		} catch (final Exception e) {
			// Every failure, including the missing-parent case, goes to JspExceptionHandler with
			// the page context before being rethrown wrapped.
			JspExceptionHandler.HandleJspException(this.pageContext, e);
			throw new JspException(e);
		}
	}
	
	@Override
	public void release() {
		this.title="";
		this.subTitle="";
		this.showToolbox=false;
		this.legendOrient="";
		this.width="";
		this.height="";	
		this.inRadius = "0";//内径
		// The reset value "100" differs from the field's initial "", but PieTagImpl turns an empty
		// outRadius into 100, so both end as 100.
		this.outRadius = "100";//外径	
		this.center_x = "0";
		this.center_y = "0";
		this.dataStore = new DataStore();
		this.dataSource = "";
		this.keyDsColunmName = "";
		this.valueDsColunmName = "";
		this.onclick = "";
		this.name = "";
		this.hidden = false;
		this.domID = "piechart_" + StringUtil.getUUID();
	}
	public void setDataSource(String dataSource)
	{
		this.dataSource = dataSource;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	
	public void setShowToolbox(boolean showToolbox) {
		this.showToolbox = showToolbox;
	}

	public void setLegendOrient(String legendOrient) {
		this.legendOrient = legendOrient;
	}

	
	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setOutRadius(String outRadius) {
		this.outRadius = outRadius;
	}
	
	public void setInRadius(String inRadius) {
		this.inRadius = inRadius;
	}
	
	public void setCenter_x(String center_x) {
		this.center_x = center_x;
	}

	public void setCenter_y(String center_y) {
		this.center_y = center_y;
	}
	
	public void setKeyDsColunmName(String keyDsColunmName) {
		this.keyDsColunmName = keyDsColunmName;
	}
	
	public void setValueDsColunmName(String valueDsColunmName) {
		this.valueDsColunmName = valueDsColunmName;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Pie tags keep no children; anything passed here is dropped.
	 */
	@Override
	public void addChild(SImpl impl) throws JspException {
	}
	@Override
	public List<SImpl> getChildren() throws JspException {
		return null;
	}

}
