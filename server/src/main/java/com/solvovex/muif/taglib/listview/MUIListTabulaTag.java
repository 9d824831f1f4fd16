/*
 * JSP tag handler for the tabula unit of a list view, a container handled like the list panel but
 * with tag type 2. doStartTag creates the MUIListTabulaTagImpl so that nested tags can add
 * children through addChild while the body runs. doEndTag parses height and width into layout
 * modes, calls init on the impl once all children are in, and registers it with the enclosing
 * MUISTagI tag. release at the end of doEndTag drops the impl and the attributes.
 */
package com.solvovex.muif.taglib.listview;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUIListTabulaTag extends BodyTagSupport implements MUISTagI{

	private static final long serialVersionUID = 1L;
	private String name=null;
	private String height=null;
	private String width=null;
	private String domID=null;
	
	private MUIListTabulaTagImpl impl=null;
	
	public int doStartTag() throws JspException {
		// The generated id, mui_listview_ plus a UUID, also serves as the name when none or an
		// empty one was given.
		domID="mui_listview_"+StringUtil.getUUID();
		
		if(name==null||"".equals(name)){
			name=domID;
		}
		
		impl=new MUIListTabulaTagImpl();
		return BodyTagSupport.EVAL_BODY_BUFFERED;
	}
	
	public int doEndTag() throws JspException {
		impl.setDomID(domID);
		impl.setName(name);
		impl.setHeight(height);
		impl.setWidth(width);
		impl.setTagType(2);
		
		// Same height rules as the panel: "fit" gives mode 1, and missing or empty gives mode 2.
		// Otherwise "80px" is cut to "80" and becomes fixed content height 80 with mode 0. A
		// non-numeric remainder makes Integer.parseInt throw NumberFormatException.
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
		
		// Width uses the same three cases, e.g. an empty width attribute gives width mode 2 and no
		// fixed content width.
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
		
		// init must run here, after the body. Nested tags end before this one and have already
		// added their impls, which init now walks to set their display type.
		impl.init();
		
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
		// This only works while impl exists, from doStartTag until release clears it.
		impl.addChild(child);
	}


	public List<MUISImpl> getChildren() throws JspException {
		return impl.getChildren();
	}
}
