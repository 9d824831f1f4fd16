/*
 * Collects one form cell as a JSP tag and hands it to the enclosing tag as an MCellTagImpl.
 * doStartTag creates the impl and reads the data source name from an MFormTag that is either the
 * direct parent or the grandparent. Nested tags then add their own impls through addChild, which
 * forwards to that impl. doEndTag copies the attributes over, resolves the data source and passes
 * the impl upward, so addChild and getChildren work only between doStartTag and the release at the
 * end of doEndTag.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.mobileTaglib.mform.MFormTag;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MCellTag extends BodyTagSupport implements MTagI
{
	private static final long serialVersionUID = 1L;
	private String name = null;
	private String domID = null;
	private int colspan = 0;
	private boolean nextTagFollowed = false;
	private MCellTagImpl impl = null;
	
	// 所属form的数据源名称
	private String dataSource = null;

	public MCellTag()
	{
		colspan = 0;
		nextTagFollowed = false;
	}

	public int doEndTag() throws javax.servlet.jsp.JspException
	{
		impl.setColspan(colspan);
		impl.setDomID(domID);
		impl.setName(name);
		impl.setNextTagFollowed(nextTagFollowed);
		// 从页面各作用域中查找数据源
		if(dataSource != null && !"".equals(dataSource))
		{
			Object o = pageContext.findAttribute(dataSource);
			// A missing attribute, or one that is not a DataStore, gives null, and genHTML then
			// skips filling child values; with no data source name, setData is not called and the
			// impl keeps the DataStore it was created with.
			DataStore data = (o instanceof DataStore)?(DataStore)o:null;
			impl.setData(data);
		}
		
		MTagI parent = (MTagI)getParent();
		if(parent == null)
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");		
		
		parent.addChild(impl);	
		// Clearing name, domID, impl and dataSource here lets a reused handler build a new impl
		// and a new DOM id for its next cell.
		release();
		return super.doEndTag();
	}

	public int doStartTag() throws javax.servlet.jsp.JspException
	{
		// A start without a domID makes a fresh DOM id, and colspan is forced to 2. Any value
		// given through setColspan before start is replaced.
		if(domID == null || "".equals(domID)){
			domID = "__dw_mform_mcell_" + StringUtil.getUUID();
		}
		impl = new MCellTagImpl();
		colspan = 2;
		MFormTag formParent = null;
		
		if(getParent() instanceof MFormTag)
		{
			formParent = (MFormTag)getParent();
		}
		else if(getParent().getParent() instanceof MFormTag)
		{
			formParent = (MFormTag)getParent().getParent();
		}
		if(null!=formParent)
		{
			dataSource=formParent.getDataSource();
		}
		
		return EVAL_BODY_INCLUDE;
	}

	public void release()
	{
		super.release();
		name = null;
		domID = null;
		impl = null;
		dataSource = null;
	}

	public void setColspan(int colspan)
	{
		this.colspan = colspan;
	}

	public void setNextTagFollowed(boolean nextTagFollowed)
	{
		this.nextTagFollowed = nextTagFollowed;
	}

	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void addChild(MImpl child) throws JspException
	{
		this.impl.addChild(child);
	}

	public List<MImpl> getChildren() throws JspException
	{
		return this.impl.getChildren();
	}

}
