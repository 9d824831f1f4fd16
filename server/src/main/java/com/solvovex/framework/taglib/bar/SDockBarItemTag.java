/*
 * Handles a dock bar item tag that must be nested directly inside a dock bar tag. At start it
 * builds a DOM id and turns a null title into an empty one. At end it copies its attributes into a
 * new SDockBarItemTagImpl, records the annotated attributes on it, and passes it to the enclosing
 * SDockBarTag through addBarItem. That call depends on the parent's impl already existing, which
 * the parent's doStartTag creates before its body is evaluated. Fields are reset after each
 * successful use, so a reused tag instance starts from defaults.
 */
package com.solvovex.framework.taglib.bar;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SDockBarItemTag extends BodyTagSupport{
    private static final long serialVersionUID = 1L;
	@BizSceneTagAttr
    private String name=null;
    @BizSceneTagAttr
    private String title=null;
    @BizSceneTagAttr
    private String url=null;
    @BizSceneTagAttr
    private String onSelect=null;
    @BizSceneTagAttr
    private String onUnSelect=null;
    private String domID=null;
    @BizSceneTagAttr
    private boolean closeable=false;
    
    public int doStartTag() throws JspException {  
    	try{
    		// The DOM id is the name followed by a fresh UUID, so two items with the same name
    		// still get different ids.
    		domID=name+StringUtil.getUUID();
    		// A null title becomes "", so the generated JSON keeps a title key; org.json drops
    		// keys whose value is null.
    		if(title==null || "".equals(title))
    			title="";
    	}catch(Exception e){
    		// Failures go to the shared handler with the page context first, then are rethrown
    		// wrapped.
    		JspExceptionHandler.HandleJspException(this.pageContext,e);
    		throw new JspException("解析标签<dw:dockBarItem>时出现异常",e);
    	}
        return EVAL_BODY_INCLUDE;  
    } 
    
    public int doEndTag() throws JspException {  
    	try{
    		SDockBarItemTagImpl impl = new SDockBarItemTagImpl();
	        impl.setDomID(domID);
	        impl.setName(name);
	        impl.setTitle(title);
	        impl.setUrl(url);
	        impl.setOnSelect(onSelect);
	        impl.setOnUnSelect(onUnSelect);
	        impl.setCloseable(closeable);
	        // Reads this tag's annotated fields reflectively, so it must run before release at the
	        // end of this method clears them.
	        impl.attachBizSceneTagInfo(this);
	        // Only a direct SDockBarTag parent is accepted; any other parent, including none,
	        // fails.
	        if(this.getParent() instanceof SDockBarTag){
	            SDockBarTag dockBarTag=(SDockBarTag)this.getParent();
	            dockBarTag.addBarItem(impl);
	        }else{
	        	// Thrown inside the try, so the catch below reports it and wraps it again.
	        	throw new JspException("名称为【"+name+"】的【dockBarItem】标签 没有嵌套在【dockBar】标签下，请检查JSP代码!");
	        }
    	}catch(Exception e){
    		JspExceptionHandler.HandleJspException(this.pageContext,e);
    		throw new JspException("解析标签<dw:dockBarItem>时出现异常",e);
    	}
    	// Reached only on success; after an exception the fields keep their values.
    	release();
        return EVAL_PAGE;  
    } 
    
    public void release(){
		this.name=null;
    	this.title=null;
    	this.url=null;
    	this.onSelect=null;
    	this.onUnSelect=null;
        this.domID=null;
        this.closeable=false;
    }

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setOnSelect(String onSelect) {
		this.onSelect = onSelect;
	}

	public void setOnUnSelect(String onUnSelect) {
		this.onUnSelect = onUnSelect;
	}
	
	public void setCloseable(boolean closeable) {
		this.closeable = closeable;
	}
}
