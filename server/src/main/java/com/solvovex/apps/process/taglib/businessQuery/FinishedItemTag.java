/*
 * JSP tag for a finished-item entry. On open it creates a FinishedItemTagImpl and defaults the
 * icon to wf_finished. On close it copies the style attributes into that model and adds the model
 * to the enclosing business, BT or work list.
 */
package com.solvovex.apps.process.taglib.businessQuery;

import com.solvovex.apps.process.taglib.btilist.BTListTag;
import com.solvovex.apps.process.taglib.worklist.WorklistTag;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.jsp.JspException;

public class FinishedItemTag extends AlarmTypeElement 
{
	private static final long serialVersionUID = 1L;
	private FinishedItemTagImpl impl;
	
	public int doStartTag() throws JspException 
	{
		domID="FinishedItem_"+StringUtil.getUUID();
		impl = new FinishedItemTagImpl();
		if(iconId==null||"".equals(iconId))
		{
			this.iconId="wf_finished";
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
			throw new JspException("【FinishedItemTag】标签 没有嵌套在【Businesslist或Worklist或BTListTag或Worklist】标签下，请检查JSP代码!");		
			
		// Reset before returning, so a reused instance starts from the defaults.
		release();		
		return super.doEndTag();
	}
	public void release()
	{
		super.release();
	}
}
