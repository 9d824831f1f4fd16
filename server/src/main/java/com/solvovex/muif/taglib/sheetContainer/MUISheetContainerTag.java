/*
 * Builds a sheet-container node for a JSP page and attaches it to the enclosing tag. doStartTag
 * creates the MUISheetContainerTagImpl node and resolves the four margins, and nested tags add
 * their nodes to it while the body runs. doEndTag copies the size and margin settings onto the
 * node, hands it to the parent and resets all fields. Any failure while ending is reported through
 * JspExceptionHandler and rethrown as a JspException.
 */
package com.solvovex.muif.taglib.sheetContainer;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUISheetContainerTag extends BodyTagSupport implements MUISTagI{
	private static final long serialVersionUID = 1L;
	private String name = null;
	private String height = null;
	private String width = null;
	private String domID = null;
	private MUISheetContainerTagImpl impl = null;
	
	/**
	 * The value -1 marks a margin as unset, so the shorthand margin or a default of 0 can fill it
	 * in.
	 */
	private int margin = -1;
	private int marginTop = -1;
	private int marginRight = -1;
	private int marginBottom = -1;
	private int marginLeft = -1;
	private int minHeight = 0;			//面板的最小高度

	public int doStartTag() throws JspException {
		domID = "mui_sheetcontainer_"+StringUtil.getUUID();
		if(name==null || "".equals(name)){
			name = domID;
		}
		
		impl = new MUISheetContainerTagImpl();
		// Each side keeps its own value if set, otherwise takes margin, otherwise 0. For example,
		// margin=5 with marginLeft=3 gives top, right and bottom 5 and left 3.
		if(marginTop==-1){
			marginTop = margin==-1?0:margin;
		}
		
		if(marginRight==-1){
			marginRight = margin==-1?0:margin;
		}
		
		if(marginBottom==-1){
			marginBottom = margin==-1?0:margin;
		}
		
		if(marginLeft==-1){
			marginLeft = margin==-1?0:margin;
		}
		
		// Only explicit negative values reach this check, for example margin=-2 with no side set.
		if(marginLeft<0 || marginTop<0 || marginRight<0 || marginBottom<0){
			throw new JspException("对名为【"+name+"】的标签【"+this.getClass().getName()+"】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
		}
		// The body is buffered and not written out by this tag, but nested tags still run and
		// attach their nodes.
		return EVAL_BODY_BUFFERED; 
	}

	public int doAfterBody() throws JspException {
		return SKIP_BODY;	//返回SKIP_BODY 以执行doEndTag()方法
	}

	public int doEndTag() throws JspException {
		try{
			impl.setName(name);
			impl.setHeight(height);
			impl.setWidth(width);
			impl.setDomID(domID);
			impl.setMarginBottom(marginBottom);
			impl.setMarginLeft(marginLeft);
			impl.setMarginRight(marginRight);
			impl.setMarginTop(marginTop);
			impl.setMinHeight(minHeight);
			
			// A height such as "120px" loses its last two characters and becomes a fixed content
			// height of 120, while an empty height leaves height mode 2. A non-numeric value makes
			// parseInt throw.
			if(height!=null && !"".equals(height)){
				if(height.indexOf("px")>-1){
		    		height = height.substring(0,height.length()-2);
		    	}
				impl.setHeightMode(0);
				impl.setFixContentHeight(Integer.parseInt(height));
			}else{
				impl.setHeightMode(2);
			}
			
			// Width follows the same rules as height, so "300px" becomes a fixed content width of
			// 300.
			if(width!=null && !"".equals(width)){
				if(width.indexOf("px")>-1){
					width = width.substring(0,width.length()-2);
		    	}
				impl.setWidthMode(0);
				impl.setFixContentWidth(Integer.parseInt(width));
			}else{
				impl.setWidthMode(2);
			}
			
			impl.setTagType(4);
			
			MUISTagI _parent = (MUISTagI) getParent();
			if (_parent == null)
				throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			_parent.addChild(impl);
			
			release();
			return EVAL_PAGE;
		}catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}
	}

	public void release() {
		super.release();
		
		this.name = null;
		this.height = null;
		this.width = null;
		this.domID = null;
		this.impl = null;
		this.margin = -1;
		this.marginTop = -1;
		this.marginRight = -1;
		this.marginBottom = -1;
		this.marginLeft = -1;
		this.minHeight = 0;
	}

	public void addChild(MUISImpl child) throws JspException {
		this.impl.addChild(child);
	}

	public List<MUISImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}


	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}

	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}
}
