/*
 * JSP tag handler for a panel unit of a list view that can hold other list elements. doStartTag
 * creates the MUIListPanelTagImpl before the body runs, so nested tags that call addChild on this
 * handler land in that impl. doEndTag then turns the height and width attributes into layout modes
 * and fixed sizes and hands the impl to the enclosing MUISTagI tag. release, run at the end of
 * doEndTag, drops the impl and the attributes.
 */
package com.solvovex.muif.taglib.listview;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 列表视图MUI_ListView的ListPanel单元。<br>
 */
public class MUIListPanelTag extends BodyTagSupport implements MUISTagI{
	private static final long serialVersionUID = 1L;
	private String name=null;
	private String height=null;
	private String width=null;
	private String domID=null;
	
	private MUIListPanelTagImpl impl=null;
	
	public int doStartTag() throws JspException {
		domID="mui_listview_"+StringUtil.getUUID();
		
		if(name==null||"".equals(name)){
			name=domID;
		}
		
		impl=new MUIListPanelTagImpl();
		return BodyTagSupport.EVAL_BODY_BUFFERED;
	}
	
	public int doEndTag() throws JspException {
		impl.setDomID(domID);
		impl.setName(name);
		// The raw attribute strings, such as "120px" or "fit", go into the impl before the parsing
		// below changes the local copies.
		impl.setHeight(height);
		impl.setWidth(width);
		impl.setTagType(0);
		
		// Height rules: "fit" gives mode 1, and null or empty gives mode 2. Any other value gives
		// mode 0 with a fixed content height. For example, "120px" is cut to "120" and stored as
		// 120. A value that is not a number after cutting makes Integer.parseInt throw
		// NumberFormatException.
		if("fit".equals(height)){
			impl.setHeightMode(1);
		}else if(height==null||"".equals(height)){
			impl.setHeightMode(2);
		}else{
			if(height.indexOf("px")>-1){
				height=height.substring(0,height.length()-2);
			}
			impl.setHeightMode(0);
			impl.setFixContentHeight(Integer.parseInt(height));
		}
		
		// Width follows the same rules: "fit" gives width mode 1, a blank value gives mode 2, and
		// "300px" gives mode 0 with a fixed content width of 300.
		if("fit".equals(width)){
			impl.setWidthMode(1);
		}else if(width==null||"".equals(width)){
			impl.setWidthMode(2);
		}else{
			if(width.indexOf("px")>-1){
				width=width.substring(0,width.length()-2);
			}
			impl.setWidthMode(0);
			impl.setFixContentWidth(Integer.parseInt(width));
		}
		
		MUISTagI parent = (MUISTagI)getParent();
		if(parent==null){
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parent.addChild(impl);
		
		this.release();
		
		return BodyTagSupport.EVAL_PAGE;
	}
	
	public void release() {
		super.release();
		
		name=null;
		height=null;
		width=null;
		domID=null;
		impl=null;
	}

//**************setters for Attributes**********************************************************************************************//
	public void setName(String name) {
		this.name = name;
	}


	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	
	/*****************MUISTagI********************/
	public void addChild(MUISImpl child) throws JspException {
		// Delegates to the impl created in doStartTag. Children can therefore only be added
		// between doStartTag and the release at the end of doEndTag, while impl is not null.
		impl.addChild(child);
	}


	public List<MUISImpl> getChildren() throws JspException {
		return impl.getChildren();
	}


}
