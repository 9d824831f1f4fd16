/*
 * JSP tag for a text button with an optional assist button. doStartTag makes sure domID and name
 * exist and creates the impl; child tags in the body are added to that impl. doEndTag first checks
 * functionId against the session user. A user without that function gets no button. Otherwise
 * every attribute is copied to the impl, the caption is resolved through LabelValueUtil, and the
 * impl is added to the enclosing tag. Any failure goes to JspExceptionHandler and is then thrown
 * again as a JspException.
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

public class MUTPButtonTag extends BodyTagSupport  implements MTagI{

	private static final long serialVersionUID = 1L;
	
	//按钮外观属性
	private boolean widthFixed = false;// 按钮宽度固定
	private String value = null;//标题
	//按钮辅助功能按钮
	private String assistIcon = null;//辅助按钮样式，与css样式类同名
	private String assistTip = null;  //辅助功能提示信息
	private String assistJSAction = null;//辅助按钮功能调用的js方法名
	/**
	 * Forwarded to the impl, whose assist button also depends on
	 * STagNames.PDID_MATERIAL_SUPPORTED.
	 */
	private String metrialForPDID = null;//主集PDID
	
	//按钮通用属性
	private String domID=null;	//标签的id	
	/**
	 * Exists only between doStartTag and release; addChild and getChildren depend on it.
	 */
	private MUTPButtonTagImpl impl=null;	//标签实现类
	private boolean disabled = false ;//标签是否禁用。
	private String onclick = null ;//单击事件
	private String title = null ;//更多显示信息
	private String functionId = null ;
	/**
	 * 0 is the default and is passed to the impl unchanged.
	 */
	private int width = 0 ;//按钮显示的总宽度
	private String name = null ;
	private String backgroundColor = null ;
	private String fontColor = null ;
	
	public int doStartTag() throws JspException {
		// domID is new per use unless set. name falls back to it when null or empty.
		if(this.domID == null || "".equals(this.domID)){
			this.domID="dw_mutpbutton_"+StringUtil.getUUID();
		}
		this.impl=new MUTPButtonTagImpl();
		if(this.name == null || "".equals(this.name)) {
			this.name = this.domID ;
		}
		
		return EVAL_BODY_INCLUDE;
	}
	
	/**
	 * Copies the attributes and registers the impl with the parent. Body children have already
	 * been added to the impl by this point.
	 */
	public int doEndTag() throws JspException {
		try {
			//扩展权限控制。
			if(this.functionId != null && !"".equals(this.functionId)
					&& !SessionUtil.getUser((HttpServletRequest)pageContext.getRequest()).hasFunction(this.functionId)){
				// The check runs only when functionId is non-empty. On denial, state is cleared
				// and the parent never receives the impl, so neither the button nor its children
				// are rendered.
				release() ;
				return EVAL_PAGE ;
			}
			
			this.impl.setDisabled(this.disabled);
			this.impl.setDomID(this.domID);
			this.impl.setName(this.name);
			this.impl.setOnclick(this.onclick);
			this.impl.setTitle(this.title);
			// LabelValueUtil is called twice; a null result becomes "", so the caption the impl
			// writes into its HTML and JSON is never null.
			this.value = LabelValueUtil.getLabelValue(this.value) == null ? "" : LabelValueUtil.getLabelValue(this.value) ;  
			this.impl.setValue(this.value);
			this.impl.setWidth(this.width) ;
			this.impl.setWidthFixed(this.widthFixed);
			this.impl.setAssistJSAction(assistJSAction);
			this.impl.setAssistIcon(assistIcon);
			this.impl.setAssistTip(assistTip);
			this.impl.setMetrialForPDID(metrialForPDID);
			
			this.impl.setBackgroundColor(this.backgroundColor) ;
			this.impl.setFontColor(this.fontColor) ;
			
			// The enclosing tag must implement MTagI; having no parent is reported as a missing
			// body tag.
			MTagI parent = (MTagI)this.getParent();
			if (parent == null) throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			parent.addChild(this.impl);
			
		}catch(Exception e) {
			// The handler gets the page context and the original exception before it is wrapped. A
			// JspException raised above, such as a missing parent, ends up nested inside the new
			// one.
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}
		// Reached only when no exception occurred, because the catch always throws.
		this.release();
		
		// Control returns to the rest of the page, as it does on the denied path.
		return super.doEndTag();
	}
	
	/**
	 * Resets every field to its declared default, so a reused handler does not carry over any
	 * attribute from a previous use.
	 */
	public void release(){
		super.release();
		this.widthFixed = false ;
		this.value = null ;
		this.assistIcon = null ;
		this.assistTip = null ;
		this.assistJSAction = null ;
		this.metrialForPDID = null ;
		this.domID = null ;
		this.impl = null ;
		this.disabled = false ;
		this.onclick = null ;
		this.title = null ;
		this.functionId = null ;
		this.width = 0 ;
		this.name = null ;
		this.backgroundColor = null ;
		this.fontColor = null ;
	}
	
	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed ;
	}
	
	public void setValue(String value){
		this.value=value;
	}
	
	public void setAssistJSAction(String assistJSAction){
		this.assistJSAction = assistJSAction;
	}
	
	public void setAssistIcon(String assistIcon){
		this.assistIcon = assistIcon;
	}
	
	public void setAssistTip(String assistTip){
		this.assistTip = assistTip;
	}
	
	public void setMetrialForPDID(String metrialForPDID){
		this.metrialForPDID=metrialForPDID;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled ;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setTitle(String title) {
		this.title = title ;
	}
	
	public void setFunctionId(String functionId) {
		this.functionId = functionId ;
	}
	
	public void setWidth(int width) {
		this.width = width ;
	}
	
	public void setDomID(String domID){
		this.domID=domID;
	}
	
	public void setName(String name){
		this.name = name ;
	}
	
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor ;
	}
	
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor ;
	}
	
	
	/**
	 * Child tags in the body land here; their HTML later becomes the impl's contextmenu entry.
	 */
	public void addChild(MImpl impl) throws JspException {
		this.impl.addChild(impl);
	}

	public List<MImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}

}
