/*
 * JSP tag that captures its body as raw HTML and hands it to an HTMLTagImpl, which it attaches to
 * the enclosing STagI tag. doStartTag creates the impl and a generated DOM id. doEndTag fills the
 * impl with the name, height mode and body text, then release clears all state.
 */
package com.solvovex.framework.taglib.html;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
   * HTML标签解析类，用于放置用户自定义的html片断。
   *
  */
public class HTMLTag extends BodyTagSupport implements STagI {
  
	private static final long serialVersionUID = 1L;
	@BizSceneTagAttr
	   private String name = null;
 
	@BizSceneTagAttr
		private String height = null;

	private String domID = null;

	private HTMLTagImpl impl = null;

	public int doStartTag()
			throws JspException {
		// A missing or blank name falls back to this id, that is "dw_diy_" followed by a fresh
		// UUID.
		domID ="dw_diy_"+StringUtil.getUUID();
		if (name == null || "".equals(name)) {
			name = domID;
		}
		impl=new HTMLTagImpl();
		// Buffered evaluation lets doEndTag read the whole body through getBodyContent.
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException {
		impl.setName(name);
		impl.setDomID(domID);
		impl.setHeight(height);
		if(getBodyContent()!=null)
			impl.setInnerHTML(getBodyContent().getString());
		impl.setTagType(1);

		//-----------------------解析标签高度：start------------------
		//height="fit"
		if("fit".equals(height)){
			impl.setHeightMode(2);
		}else if(height==null||"".equals(height)){
			impl.setHeightMode(2);
		}else{
			// Any "px" drops the last two characters, so "300px" becomes 300; a value that is
			// still not an integer makes parseInt throw NumberFormatException.
			if(height.indexOf("px")>-1){
				height=height.substring(0,height.length()-2);
			}
			impl.setHeightMode(0);
			impl.setFixContentHeight(Integer.parseInt(height));
		}
		//-----------------------解析标签高度：end------------------

		impl.setWidthMode(2);

		STagI parent = (STagI) this.getParent();
		if (parent == null) {
			throw new JspException(
					"JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		
		parent.addChild(impl);
		impl.attachBizSceneTagInfo(this);
		// Resets the handler so a reused instance starts its next use with no leftover name,
		// height or impl.
		release();
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
		name = null;
		this.height=null;
		domID=null;
		impl=null;
	}

	public void addChild(SImpl impl)throws JspException {
	
	}

	@Override
	public List<SImpl> getChildren()throws JspException {
		return null;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * Works only between doStartTag and doEndTag, because impl is null before the first and after
	 * release.
	 */
	public void setInnerHTML(String innerHTML) {
		impl.setInnerHTML(innerHTML);
	}

}
