/*
 * JSP tag handler for a normal item inside a list tag. doStartTag gives it a unique domID, a fresh
 * NormalItemTagImpl and the default wf_normal icon. doEndTag copies the style attributes onto that
 * impl and registers it with the enclosing BusinessListTag, BTListTag or WorklistTag.
 */
package com.solvovex.apps.process.taglib.businessQuery;

import com.solvovex.apps.process.taglib.btilist.BTListTag;
import com.solvovex.apps.process.taglib.worklist.WorklistTag;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class NormalItemTag extends AlarmTypeElement {

	private static final long serialVersionUID = 1L;

	
	private NormalItemTagImpl impl;

	public int doStartTag() throws JspException {
		domID = "NormalItem_" + StringUtil.getUUID();
		impl = new NormalItemTagImpl();
		if(iconId == null || "".equals(iconId)) {
			iconId = "wf_normal";
		}
		return BodyTagSupport.EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		impl.setIconId(iconId);
		impl.setFontColor(fontColor);
		impl.setBold(bold);
		impl.setUnderline(underline);
		impl.setOblique(oblique);
		// Only the direct parent tag is tested, so a null parent or any other tag type ends in the
		// exception.
		if(getParent() instanceof BusinessListTag) {
			((BusinessListTag)getParent()).addColumn(impl);
		} else if(getParent() instanceof BTListTag) {
			((BTListTag)getParent()).addColumn(impl);
		} else if(getParent() instanceof WorklistTag) {
			((WorklistTag)getParent()).addColumn(impl);
		}else{
			throw new JspException("【NormalItemTag】标签 没有嵌套在【Businesslist或Worklist或BTListTag或Worklist】标签下，请检查JSP代码!");
		}
		impl.attachBizSceneTagInfo(this);
		// release runs after the impl has received its values and been registered, so anything it
		// resets on this tag no longer reaches that impl.
		release();
		return super.doEndTag();
	}

	public void release() {
		super.release();
	}

}
