/*
 * JSP tag that turns its attributes into an OfficeViewerTagImpl and hands it to the enclosing tag,
 * which must implement STagI. doStartTag creates a fresh impl and DOM id and lets the body run.
 * doEndTag then copies the attributes over, resolves the dataSource name to page data, attaches
 * the impl to the parent and clears the tag for reuse.
 */
package com.solvovex.framework.taglib.officeViewer;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class OfficeViewerTag extends BodyTagSupport implements STagI{

	private static final long serialVersionUID = 1L;
	
	/*****************jsp page attributes*********************/
	private String name = null;
	private String dataSource = null;
	private String onDestroy = null;
	
	/*****************system attributes***********************/
	private String domID = null;
	private OfficeViewerTagImpl impl = null;
	
	@Override
	public int doStartTag() throws JspException {
		// A new UUID on each use gives every rendered viewer its own DOM id, and the impl builds
		// its embedded object's id from this one.
		domID = StringUtil.getUUID();
		impl = new OfficeViewerTagImpl();
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		try{
			impl.setName(name);
			impl.setDomID(domID);
			impl.setOnDestroy(onDestroy);
			impl.setDataSource(dataSource);
			
			if(this.dataSource != null && !"".equals(dataSource)) {
				// The name is lower-cased before findAttribute searches page, request, session and
				// application scope in turn; a missing or non-String value leaves the data null.
				Object dataSourceObj = this.pageContext.findAttribute(dataSource.toLowerCase());
				String dataSourceData = dataSourceObj instanceof String ? (String)dataSourceObj : null;
				impl.setData(dataSourceData);
			}
			
			impl.setHeightMode(2);
			impl.setWidthMode(2);
			impl.setTagType(1);
			STagI parent = (STagI)this.getParent();
			if(parent == null)
				throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			parent.addChild(impl);
			
			// Release runs only after the parent holds the impl, because it nulls the impl field
			// along with every attribute.
			this.release();
			return super.doEndTag();
		}catch(Exception e){
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}
	}
	
	@Override
	public void release(){
		name = null;
		dataSource = null;
		onDestroy = null;
		domID = null;
		impl = null;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getOnDestroy() {
		return onDestroy;
	}

	public void setOnDestroy(String onDestroy) {
		this.onDestroy = onDestroy;
	}

	public String getDomID() {
		return domID;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}
	
	@Override
	public void addChild(SImpl impl) throws JspException {
	}
	
	@Override
	public List<SImpl> getChildren() throws JspException {
		return null;
	}
}
