/*
 * JSP tag for a list title. On close it copies its own title attributes and the inherited style
 * into a new ListTitleTagImpl, passes its domID along and adds the model to the enclosing list. It
 * then records its annotated attributes. The four extra fields carry @BizSceneTagAttr, so they are
 * captured together with the five inherited ones.
 */
package com.solvovex.apps.process.taglib.businessQuery;

import com.solvovex.apps.process.taglib.btilist.BTListTag;
import com.solvovex.apps.process.taglib.worklist.WorklistTag;
import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.jsp.JspException;

public class ListTitleTag extends AlarmTypeElement 
{
	private static final long serialVersionUID = 1L;
	
	private ListTitleTagImpl impl;
	  
	@BizSceneTagAttr
	private boolean refreshIconVisible=true;
	@BizSceneTagAttr
	private boolean participatePI=false;
	@BizSceneTagAttr
	private String backgroundColor=null;	
	@BizSceneTagAttr
	private String value=null;
	    	
	public ListTitleTag() 
	{
		super();
		domID=StringUtil.getUUID();
	}

	public int doStartTag() throws JspException 
	{
		// Replaces the id set in the constructor with a ListTitle_-prefixed one for each use;
		// setDomID passes this id to the model.
		domID="ListTitle_"+StringUtil.getUUID();
		impl = new ListTitleTagImpl();
		return EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException 
	{
		impl.setRefreshIconVisible(refreshIconVisible); 
		impl.setBackgroundColor(backgroundColor);
		impl.setFontColor(fontColor);
		impl.setBold(bold); 
		impl.setUnderline(underline);
		impl.setOblique(oblique);
		impl.setParticipatePI(participatePI);
		impl.setValue(value);
		impl.setDomID(domID);
		

	    if(getParent() instanceof BusinessListTag)
			((BusinessListTag)getParent()).addColumn(impl);
		else if(getParent() instanceof BTListTag)
			((BTListTag)getParent()).addColumn(impl);
		else if(getParent() instanceof WorklistTag)
			((WorklistTag)getParent()).addColumn(impl);
		else
			throw new JspException("【ListTitle】标签 没有嵌套在【Businesslist或Worklist或BTListTag或Worklist】标签下，请检查JSP代码!");
	    		
		// Runs before release, so the recorded values are the ones just set on the page.
		impl.attachBizSceneTagInfo(this);
		
		release();	
		return super.doEndTag();
	}

	/**
	 * Resets the title fields after the inherited ones, restoring the defaults declared above.
	 */
	public void release()
	{
		super.release();
		refreshIconVisible=true;
		participatePI=false;
		backgroundColor=null;
	    value=null;
	}
	

	public void setRefreshIconVisible(boolean refreshIconVisible)
	{
		this.refreshIconVisible = refreshIconVisible;
	}

	public void setBackgroundColor(String backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}

	public void setParticipatePI(boolean participatePI)
	{
		this.participatePI = participatePI;
	}
}
