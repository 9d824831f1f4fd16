/*
 * JSP tag for an exceeded-item entry. On open it creates a fresh ExceedItemTagImpl and defaults
 * the icon to wf_exceed. On close it copies the style attributes into that model, adds it to an
 * enclosing business, BT or work list, and records its annotated attributes.
 */
package com.solvovex.apps.process.taglib.businessQuery;

import com.solvovex.apps.process.taglib.btilist.BTListTag;
import com.solvovex.apps.process.taglib.worklist.WorklistTag;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.jsp.JspException;

public class ExceedItemTag extends AlarmTypeElement 
{
	private static final long serialVersionUID = 1L;
	
	private ExceedItemTagImpl impl;
	
	
	public int doStartTag() throws JspException 
	{
		// A prefixed new id for each use of the tag.
		domID="ExceedItem_"+StringUtil.getUUID();
		impl = new ExceedItemTagImpl();
		if(iconId==null||"".equals(iconId))
		{
			this.iconId="wf_exceed";
		}
		return EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException 
	{
		impl.setIconId(iconId); 
		impl.setFontColor(fontColor);
		impl.setBold(bold); 
		impl.setUnderline(underline);
		impl.setOblique(oblique);
		// Parents are checked in this order; any other parent, including none, raises
		// JspException.
		if(getParent() instanceof BusinessListTag)
			((BusinessListTag)getParent()).addColumn(impl);
		else if(getParent() instanceof BTListTag)
			((BTListTag)getParent()).addColumn(impl);
		else if(getParent() instanceof WorklistTag)
			((WorklistTag)getParent()).addColumn(impl);
		else
			throw new JspException("【ExceedItemTag】标签 没有嵌套在【Businesslist或Worklist或BTListTag或Worklist】标签下，请检查JSP代码!");
		
		
		// Must run before release, which resets the fields this reads.
		impl.attachBizSceneTagInfo(this);
		
		release();
		
		return super.doEndTag();
	}

	public void release()
	{
		super.release();
	}
	
	
}
