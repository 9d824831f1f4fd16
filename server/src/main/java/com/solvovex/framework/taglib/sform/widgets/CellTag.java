/*
 * JSP body tag that groups several form elements into one cell of the form layout and can fill
 * them from a data source. doStartTag creates a CellTagImpl with a random DOM id and defaults
 * colspan to 1. It takes the data source name from the enclosing form, or from the form one tag
 * higher. Nested tags add their implementations through addChild. doEndTag copies the attributes,
 * looks up the data source in the page scopes, registers the implementation with the parent and
 * resets the tag.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.sform.FormTag;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CellTag extends BodyTagSupport implements STagI {
	private static final long serialVersionUID = 1L;
	
	@BizSceneTagAttr
	private String name = null;

	private String domID = null;

	@BizSceneTagAttr
	private int colspan = 0;
	@BizSceneTagAttr
	private boolean nextTagFollowed = false; // 若nextTagFollowed＝FALSE,
												// 则表示下一列需换行

	private CellTagImpl impl = null;
	
	@BizSceneTagAttr
	private String dataSource = null;

	public CellTag() {
		super();
		colspan = 0;
		nextTagFollowed = false;
	}

	public int doEndTag() throws JspException {
		impl.setColspan(colspan);
		impl.setDomID(domID);
		impl.setName(name);
		impl.setNextTagFollowed(nextTagFollowed);
		
		// findAttribute searches the page, request, session and application scopes in that order;
		// an attribute that is missing or is not a DataStore sets the data to null, and
		// CellTagImpl then fills in no values.
		if(dataSource!=null && !"".equals(dataSource)){
			Object obj = pageContext.findAttribute(dataSource);
			DataStore data = null;
			if(obj instanceof DataStore){
				data = (DataStore) obj;
			}
			//这里， 数据的格式在生成html时检查。
			impl.setData(data);
		}
		// The parent must implement STagI; with no parent the page fails with a JspException.
		STagI p = (STagI) this.getParent();
		if (p == null)
			throw new JspException(
					"JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		p.addChild(impl);
		this.impl.attachBizSceneTagInfo(this);
		this.release();
		return super.doEndTag();
	}

	public int doStartTag() throws JspException {
		this.domID = "__dw_sform_cell_" + StringUtil.getUUID();
		this.impl = new CellTagImpl();
		
		// 0 means unset, and a cell then spans a single column.
		if (this.colspan == 0)
			this.colspan = 1;
		
		// When a form is found, its data source name replaces any value set on this tag, even a
		// null one.
		FormTag formTag = null;
		if(this.getParent() instanceof FormTag){
			formTag = (FormTag)this.getParent();
		}else if(this.getParent().getParent() instanceof FormTag){
			formTag = (FormTag)this.getParent().getParent();
		}
		if(formTag !=null){
			dataSource = formTag.getDataSource();
		}
		
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Clears name, domID, impl and dataSource; colspan and nextTagFollowed are set back only by
	 * the constructor.
	 */
	public void release() {
		super.release();
		name = null;
		domID = null;
		impl = null;
		dataSource = null;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	public void setNextTagFollowed(boolean nextTagFollowed) {
		this.nextTagFollowed = nextTagFollowed;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addChild(SImpl impl) throws JspException {
		this.impl.addChild(impl);
	}

	public List<SImpl> getChildren() throws JspException {
		return impl.getChildren();
	}
}
