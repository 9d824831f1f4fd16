/*
 * Renders a small button as a JSP body tag and registers a SmallerButtonTagImpl with the enclosing
 * STagI parent. doStartTag creates the DOM id and impl and falls back to that id as the name;
 * nested tags reach the impl through addChild while the body runs. doEndTag can drop the button
 * entirely when the user lacks functionId, otherwise it resolves the label text, copies the
 * attributes and hands the impl to the parent before calling release.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SmallerButtonTag extends BodyTagSupport implements STagI{
	private static final long serialVersionUID = 1L;
	@BizSceneTagAttr
	private boolean widthFixed=false;
	@BizSceneTagAttr
	private String value=null;
	@BizSceneTagAttr
	private String assistIcon=null;
	@BizSceneTagAttr
	private String assistTip=null;
	@BizSceneTagAttr
	private String assistJSAction=null;
	@BizSceneTagAttr
	private String metrialForPDID=null;
	/**
	 * Generated per tag use with a UUID suffix; it also serves as the name when none is given.
	 */
	private String domID=null;
	private SmallerButtonTagImpl impl=null;
	@BizSceneTagAttr
	private boolean disabled=false;
	@BizSceneTagAttr
	private String onclick=null;
	@BizSceneTagAttr
	private String title=null;
	@BizSceneTagAttr
	private String functionId=null;
	@BizSceneTagAttr
	private int width=0;
	@BizSceneTagAttr
	private String name=null;
	/**
	 * Creates the impl before the body is evaluated, because nested tags add their children to it
	 * through addChild.
	 */
	public int doStartTag() throws JspException {
		domID="dw_smallerbutton_"+StringUtil.getUUID();
		impl=new SmallerButtonTagImpl();
		if(name==null || "".equals(name))
		{
			name=domID;
		}
		return EVAL_BODY_INCLUDE;
	}
	public int doEndTag() throws JspException {
		try {
			// A null or empty functionId skips the permission check; when the current user lacks
			// that function, the button is never added to the parent and the rest of the page
			// still renders.
			if (functionId!= null && !"".equals(functionId)) {
				HttpServletRequest request = (HttpServletRequest) pageContext
						.getRequest();
				if (!SessionUtil.getUser(request).hasFunction(functionId)) {
					release();
					return EVAL_PAGE;
				}
			}
			
			this.impl.setDisabled(disabled);
			this.impl.setDomID(domID);
			this.impl.setName(name);
			this.impl.setOnclick(onclick);
			this.impl.setTitle(title);
			// The label is resolved through LabelValueUtil, and a null result becomes an empty
			// string, which is also written back to the field.
			String valueStr="";
			if(LabelValueUtil.getLabelValue(value)!=null){
				valueStr=LabelValueUtil.getLabelValue(value);
			}
			this.value=valueStr;
			this.impl.setValue(valueStr);
			this.impl.setWidth(width);
			this.impl.setWidthFixed(widthFixed);
			this.impl.setAssistJSAction(assistJSAction);
			this.impl.setAssistIcon(assistIcon);
			this.impl.setAssistTip(assistTip);
			this.impl.setMetrialForPDID(metrialForPDID);
			STagI parent = (STagI) getParent();
			if (parent == null)
				throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			parent.addChild(impl);
		} catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}
		// Reached only when the impl was added to the parent, because the permission-denied path
		// returns earlier.
		this.impl.attachBizSceneTagInfo(this);
		release();
		return super.doEndTag();
	}

	public void release() {
		super.release();
		widthFixed=false;
		value=null;
		assistIcon=null;
		assistTip=null;
		assistJSAction=null;
		metrialForPDID=null;
		domID=null;
		impl=null;
		disabled=false;
		onclick=null;
		title=null;
		functionId=null;
		width=0;
		name=null;
	}
	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setAssistJSAction(String assistJSAction) {
		this.assistJSAction = assistJSAction;
	}
	public void setAssistIcon(String assistIcon) {
		this.assistIcon = assistIcon;
	}
	public void setAssistTip(String assistTip) {
		this.assistTip = assistTip;
	}
	public void setMetrialForPDID(String metrialForPDID) {
		this.metrialForPDID = metrialForPDID;
	}
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setDomID(String domID) {
		this.domID = domID;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Delegates to the impl, so it only works between doStartTag and release; at other times impl
	 * is null.
	 */
	@Override
	public void addChild(SImpl impl) throws JspException {
		this.impl.addChild(impl);
		
	}
	@Override
	public List<SImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}
}
