/*
 * Backs a JSP body tag that builds one button. doStartTag fixes the DOM id and name and creates
 * the MButtonTagImpl. Nested tags then attach their impls to it through addChild during the body.
 * doEndTag checks the user's function permission, copies every attribute into the impl, resolves
 * the display text through LabelValueUtil, and hands the impl to the enclosing MTagI. After that
 * it releases, so the instance can be reused.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MButtonTag extends BodyTagSupport implements MTagI{
	private static final long serialVersionUID = 1L;
	private boolean widthFixed = false;
	private String value = null ;
	private String assistIcon = null;
	private String assistTip = null;
	private String assistJSAction = null ;
	private String metrialForPDID = null;
	private String domID = null ;
	private MButtonTagImpl impl = null;
	private boolean disabled = false ;
	private String onclick = null ;
	private String title = null ;
	private String functionId = null ;
	private int width = 0 ;
	private String name = null ;
	private String backgroundColor = null ;
	private String fontColor = null ;
	
	public int doStartTag() throws JspException {
		// A missing or empty domID gets a new UUID-based id. A missing or empty name falls back to it.
		if(domID == null || "".equals(domID)){
			domID =  "dw_mbutton_" + StringUtil.getUUID();
		}
		// A fresh impl per start tag gives nested tags a place to attach children. addChild and
		// getChildren rely on it and only work until release sets it to null.
		impl = new MButtonTagImpl();
		if(name == null || "".equals(name)){
			name = domID;
		}
		// Including the body lets nested tags run with this tag as their parent.
		return EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException {
		try {
			//根据功能ID的有无以及是否拥有权限来决定本标签显示与否
			if(functionId != null && !"".equals(functionId)){
				// A user without the function gets no button. The impl, together with any children
				// collected in the body, is never handed to the parent, and the page just
				// continues.
				if(!SessionUtil.getUser((HttpServletRequest) pageContext.getRequest()).hasFunction(functionId)){
					release();
					return EVAL_PAGE ;
				}
			}
			
			impl.setDisabled(this.disabled);
			impl.setDomID(this.domID);
			impl.setName(this.name);
			impl.setOnclick(this.onclick);
			impl.setTitle(this.title);
			
			// A null lookup result becomes an empty string, so genHTML never appends the literal
			// text "null" as the button label.
			String globalValue = LabelValueUtil.getLabelValue(this.value);
			if( globalValue  != null){
				globalValue = LabelValueUtil.getLabelValue(this.value);
			}else{
				globalValue = "";
			}
			// The resolved text also replaces the raw value on the tag, but only until release
			// runs below.
			this.value =  globalValue;
			
			impl.setValue(globalValue);
			impl.setWidth(this.width);
			impl.setWidthFixed(this.widthFixed);	
			
			impl.setAssistJSAction(assistJSAction);
			impl.setAssistIcon(assistIcon);
			impl.setAssistTip(assistTip);
			impl.setMetrialForPDID(metrialForPDID);
			impl.setBackgroundColor(backgroundColor);
			impl.setFontColor(fontColor);
			// A parent that is not an MTagI causes a ClassCastException. Like the null-parent
			// JspException, it is caught below.
			MTagI  p = (MTagI)getParent();
			if(p==null)
				throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			p.addChild(impl);			
			
		} catch (Exception e) {
			// The handler sees the page context and the cause before the exception is wrapped
			// again. The release below runs only when the button was attached successfully.
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}
		// Released only after the parent owns the impl, so clearing the impl reference here does
		// not lose the button.
		release();
		return super.doEndTag();
	}
	
	/**
	 * Every field goes back to its declared default so a pooled tag instance never carries
	 * attributes into its next use.
	 */
	public void release(){
		super.release();
		widthFixed = false;
		value = null;
		assistIcon = null;
		assistTip = null;
		assistJSAction = null ;
		metrialForPDID = null;
		domID = null;
		impl = null;
		disabled = false ;
		onclick = null ;
		title = null ;	
		functionId = null;
		width = 0 ;
		name = null ;
		backgroundColor = null ;
		fontColor = null ;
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
	
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	/**
	 * Called by nested tags while the body is evaluated, which is after doStartTag created the
	 * impl and before doEndTag releases it.
	 */
	public void addChild(MImpl c) throws JspException {
		this.impl.addChild(c);
	}

	public List<MImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}	
}
