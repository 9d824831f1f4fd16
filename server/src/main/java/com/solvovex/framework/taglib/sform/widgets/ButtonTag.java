/*
 * JSP tag for a form button. doStartTag creates a fresh ButtonTagImpl and a generated DOM id.
 * doEndTag checks the user's function permission, copies the attributes onto the impl and resolves
 * the caption and level. It then adds the impl to the parent tag. release clears every field
 * afterwards, so a reused tag instance starts from defaults, and nested tags reach the impl
 * through addChild.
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

public class ButtonTag extends BodyTagSupport implements STagI {
	private static final long serialVersionUID = 1L;
	@BizSceneTagAttr
    private boolean widthFixed = false;
	@BizSceneTagAttr
    private String value = null;
	/**
	 * 辅助按钮的图标
	 */
	@BizSceneTagAttr
    private String assistIcon = null;
	/**
	 * 辅助按钮的提示文字
	 */
	@BizSceneTagAttr
    private String assistTip = null;
	/**
	 * 辅助按钮的点击事件，如果配置了assistJSAction，就不需要配置metrialForPDID。
	 */
	@BizSceneTagAttr
    private String assistJSAction = null;
	/**
	 * 材料代码，启用PDID材料支持时显示辅助按钮；如果配置了metrialForPDID，就不需要配置assistJSAction。
	 */
	@BizSceneTagAttr
    private String metrialForPDID = null;
    
	
    /**
     * Set in doStartTag to dw_button_ plus a UUID, so each rendered button gets its own element
     * id.
     */
    private String domID = null;
    
    
    /**
     * Lives from doStartTag until release; addChild and getChildren delegate to it, so they only
     * work while a tag use is in progress.
     */
    private ButtonTagImpl impl = null;
    @BizSceneTagAttr
    private boolean disabled = false;
    @BizSceneTagAttr
    private boolean bold = false;
    @BizSceneTagAttr
    private String onclick = null;
    @BizSceneTagAttr
    private String title = null;
    @BizSceneTagAttr
    private String functionId = null;
    @BizSceneTagAttr
    private int width = 0;
    @BizSceneTagAttr
    private String name = null;
    

    private boolean reset = false;
    
	/**
	 * 字体颜色
	 */
	@BizSceneTagAttr
	private String fontColor = null;
	
	/**
	 * Shortcut text such as ctrl+s; ButtonTagImpl turns it into key codes and throws on an unknown
	 * key.
	 */
	private String assistKey = null;// 快捷键

    public int doStartTag() throws JspException {
        domID = "dw_button_" + StringUtil.getUUID();
        impl = new ButtonTagImpl();
        // A missing or empty name falls back to the generated DOM id, so the anchor's name
        // attribute is always set.
        if (name == null || "".equals(name)) {
        	name = domID;
        }
        
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        try {
        	// When a function id is given and the session user lacks that function, the tag is
        	// reset and the page continues without adding the button, so it does not render at
        	// all.
        	if(this.functionId !=null && !"".equals(this.functionId)){
        		HttpServletRequest request =(HttpServletRequest)this.pageContext.getRequest();
            	if(!SessionUtil.getUser(request).hasFunction(this.functionId)){//没有权限
            		this.release();
            		return EVAL_PAGE;
            	}
        	}
        	
        	impl.setAssistKey(assistKey);
    		
    		impl.setFontColor(fontColor);
			impl.setBold(bold);
            impl.setDisabled(disabled);
            impl.setDomID(domID);
            impl.setName(name);
            impl.setOnclick(onclick);
            impl.setTitle(title);
            // The attribute is a key passed to LabelValueUtil; its result becomes the caption, and
            // a null result gives an empty caption rather than the raw key.
            if(LabelValueUtil.getLabelValue(value)!=null){
            	value = LabelValueUtil.getLabelValue(value);
            }
            else{
            	value = "";
            }
            impl.setValue(value);
            impl.setWidth(width);
            impl.setWidthFixed(widthFixed);
            impl.setAssistJSAction(assistJSAction);
            impl.setAssistIcon(assistIcon);
            impl.setAssistTip(assistTip);
            impl.setMetrialForPDID(metrialForPDID);
        	// Buttons inside a ButtonsTag take its level; standalone buttons use level 3.
        	if (getParent() instanceof ButtonsTag) {
        		impl.setLevel(((ButtonsTag)getParent()).getLevel());
        	}
        	else{
        		impl.setLevel(3);
        	}
        	impl.setReset(reset);

            STagI tag = (STagI) getParent();

            if (tag == null) {
                throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
            }

            tag.addChild(impl);
        } catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext,e);
			throw new JspException(e);
        } 
        
        // Must run before release, which nulls impl.
        impl.attachBizSceneTagInfo(this);
        release();
        return super.doEndTag();
    }

    public void release() {
    	// Calls the parent release first, then puts each field back to its declared default.
    	super.release();
        this.widthFixed = false;
        this.value = null;
    	this.assistIcon = null;
    	this.assistTip = null;
    	this.assistJSAction = null;
    	this.metrialForPDID = null;
        
    	
        this.domID = null;
        
        
        this.impl = null;
        this.disabled = false;
        this.onclick = null;
        this.title = null;
        this.functionId = null;
        this.width = 0;
        this.name = null;
        

        this.reset = false;
        
		this.bold = false;
		this.fontColor = null;
		this.assistKey = null;
        
    }
    
    public void setWidthFixed(boolean widthFixed){
		this.widthFixed = widthFixed;
	}
    
    public void setValue(String value){
		this.value = value;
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

	public boolean isReset() {
		return reset;
	}
	
	public void setBold(boolean bold){
		this.bold = bold;
	}
	
	public void setFontColor(String fontColor){
		this.fontColor = fontColor;
	}
	
	public void setAssistKey(String assistKey){
		this.assistKey = assistKey;
	}
	
	public void setReset(boolean reset) {
		this.reset = reset;
	}
	
    /**
     * Nested tags add their impls to the button's impl, which ButtonTagImpl renders as the context
     * menu and as extra script arguments.
     */
    public void addChild(SImpl impl) throws JspException {
        this.impl.addChild(impl);
    }

    public List<SImpl> getChildren() throws JspException {
        return this.impl.getChildren();
    }

}
