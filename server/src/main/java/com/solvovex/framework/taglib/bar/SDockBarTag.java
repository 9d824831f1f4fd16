/*
 * Handles the outer dock bar tag. At start it assigns a DOM id, fills in a missing name, checks
 * autoCloseMode, and creates an SDockBarTagImpl that nested item tags add to while the body is
 * evaluated. At end it fills in the impl's settings and fixed layout values, attaches the impl to
 * the enclosing STagI parent, records the annotated attributes, and resets itself. addChild and
 * getChildren are forwarded to the impl, so other tags can nest inside it as children.
 */
package com.solvovex.framework.taglib.bar;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SDockBarTag extends BodyTagSupport implements STagI{
	/**
	 * These are the only two accepted autoCloseMode values; laziest is the default and is restored
	 * by release.
	 */
	private static final String AUTOCLOSEMODE_LAZIEST="laziest";
	private static final String AUTOCLOSEMODE_UNCLOSED="unclosed";
    private static final long serialVersionUID = 1L;
	@BizSceneTagAttr
    private String name=null;
    @BizSceneTagAttr
    private String container=null; 
    private String domID=null;
    @BizSceneTagAttr
    private String align=null;
    private SDockBarTagImpl impl=null;
    @BizSceneTagAttr
    private String autoCloseMode=AUTOCLOSEMODE_LAZIEST;
    @BizSceneTagAttr
    private int maxItemCount=0;
    
    public int doStartTag() throws JspException {  
    	try{
    		this.domID="dw_dockbar_"+StringUtil.getUUID();
        	// A missing or empty name falls back to the DOM id, so the script's getObject(name)
        	// lookup still has a key.
        	if(name==null||"".equals(name)){
        		name=this.domID;
        	}
    		if("".equals(maxItemCount)){
    			maxItemCount=0;
    		}
    		// The comparison is case-sensitive, so "Laziest" is rejected; a null mode throws
    		// NullPointerException, which the catch wraps.
    		if(! (autoCloseMode.equals(AUTOCLOSEMODE_LAZIEST)||autoCloseMode.equals(AUTOCLOSEMODE_UNCLOSED) ) ){
    			throw new JspException("dockBar标签属性autoCloseMode的值必须为'laziest'或 'unclosed'!");
    		}    		
	    	// Must exist before the body runs, because nested items call addBarItem on it.
	    	impl=new SDockBarTagImpl();
	    	return EVAL_BODY_INCLUDE;
    	}catch(Exception e){
    		JspExceptionHandler.HandleJspException(this.pageContext,e);
    		throw new JspException("解析标签<dw:dockBar>时出现异常",e);
    	}
    } 
    
    public int doEndTag() throws JspException {  
    	try{
    		impl.setDomID(domID);
        	impl.setName(name); 
        	impl.setBarSheetContainer(container); 
	        impl.setAlign(align);
	        impl.setAutoCloseMode(autoCloseMode);
	        
	        // These layout values are the same constants for every dock bar, not tag attributes.
	        impl.setHeightMode(0);
	        impl.setFixContentHeight(46);
	        impl.setTagType(1);
	        impl.setWidthMode(2);
	        impl.setMaxItemCount(maxItemCount);
	        
	        // A parent that is not an STagI fails the cast and is wrapped below; a null parent
	        // passes the cast and is rejected explicitly.
	        STagI parent=(STagI)this.getParent();
	        if(parent==null){
	        	throw new JspException("JSP中必须含使用body作为顶级标签，请检查。");
	        }
	        parent.addChild(impl);
    	}catch(Exception e){
    		JspExceptionHandler.HandleJspException(this.pageContext,e);
    		throw new JspException("解析标签<dw:dockBar>时出现异常",e);
    	}
    	// Must run before release, which clears the annotated fields it reads and sets impl to
    	// null.
    	impl.attachBizSceneTagInfo(this);
    	release(); 
        return EVAL_PAGE;  
    } 
    
    public void release(){
    	super.release();
    	this.name=null;
        this.align=null;
        this.container=null;
        this.domID=null;
        this.impl=null;
        this.autoCloseMode=AUTOCLOSEMODE_LAZIEST;
        this.maxItemCount=0;
    }

	public void addBarItem(SDockBarItemTagImpl impl){
    	this.impl.addBarItem(impl);
    }

	public void setName(String name) {
		this.name = name;
	}

	public void setContainer(String container) {
		this.container = container;
	}

	@Override
	public void addChild(SImpl impl) throws JspException {
		this.impl.addChild(impl);
	}

	@Override
	public List<SImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}

	public void setAlign(String align) {
		this.align = align;
	}
	
	public void setAutoCloseMode(String autoCloseMode) {
		this.autoCloseMode = autoCloseMode;
	}

	public int getMaxItemCount() {
		return maxItemCount;
	}

	public void setMaxItemCount(int maxItemCount) {
		this.maxItemCount = maxItemCount;
	}
}
