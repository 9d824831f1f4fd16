/*
 * JSP tag for a sheet container. doStartTag assigns a unique DOM id and resolves the margins, and
 * nested tags attach their implementations through addChild while the body runs. doEndTag then
 * copies every attribute onto a SheetContainerTagImpl. If the enclosing tag is an STagI, the impl
 * is added to it as a child; otherwise the tag prints the container's HTML and script itself.
 * release then resets every field, so a reused instance starts again from the defaults.
 */
package com.solvovex.framework.taglib.sheetContainer;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SheetContainerTag extends BodyTagSupport implements STagI {

	private static final long serialVersionUID = 1L;
    @BizSceneTagAttr
	private String name = null;
    @BizSceneTagAttr
	private String height = null;
    
    @BizSceneTagAttr
	private String width = null;
    private String domID = null;
    private SheetContainerTagImpl impl = null;
    /**
     * A value of -1 on any margin field means "not set", and release restores that value.
     */
    @BizSceneTagAttr
    private int margin= -1;
    @BizSceneTagAttr
    private int marginTop= -1;
    @BizSceneTagAttr
    private int marginRight= -1;
    @BizSceneTagAttr
    private int marginBottom= -1;
    @BizSceneTagAttr
    private int marginLeft= -1;
    @BizSceneTagAttr
    private int minHeight= 0;
	@Override
	public int doAfterBody() throws JspException {
		return SKIP_BODY;
	}

	@Override
	public int doStartTag() throws JspException {
		// A fresh id for each use of the tag; it also serves as the name when none is given.
		this.domID = "dw_sheetcontainer_" + StringUtil.getUUID();
		if (name == null || "".equals(name)) {
			name = domID;
		}
		
		// Created here because addChild calls from nested tags arrive before doEndTag and delegate
		// to this object.
		impl = new SheetContainerTagImpl();
		// Each side uses its own value if set, else the shared margin, else 0. For example,
		// margin=5 with marginTop=8 gives 8 on top and 5 on the other three sides.
		if(marginTop == -1){
			if(margin == -1){
				marginTop = 0;
			}else{
				marginTop = margin;
			}
		}
		if(marginRight == -1){
			if(margin == -1){
				marginRight = 0;
			}else{
				marginRight = margin;
			}
		}
		if(marginBottom == -1){
			if(margin == -1){
				marginBottom = 0;
			}else{
				marginBottom = margin;
			}
		}
		if(marginLeft == -1){
			if(margin == -1){
				marginLeft = 0;
			}else{
				marginLeft = margin;
			}
		}
		// Only -1 counts as unset, so any other negative value is rejected here, including one
		// inherited from margin.
		if(marginLeft<0||marginTop<0||marginRight<0||marginBottom<0){
			throw new JspException("对名为【"+name+"】的标签【"+this.getClass().getName()+"】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
		}
		return EVAL_BODY_BUFFERED;
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			impl.setName(this.name);
			impl.setHeight(this.height);
			impl.setWidth(this.width);
			impl.setDomID(this.domID);
			impl.setMarginBottom(marginBottom);
			impl.setMarginLeft(marginLeft);
			impl.setMarginRight(marginRight);
			impl.setMarginTop(marginTop);
			impl.setMinHeight(minHeight);
			
			// 高度模式：0 为固定，2 为自适应
			if (height == null || "".equals(height)) {
				impl.setHeightMode(2);
			} else {
				// A "px" suffix is dropped by cutting the last two characters, so "120px" becomes
				// 120. A non-numeric value such as "50%" makes parseInt throw, which fails the
				// tag.
				if (height.indexOf("px") > -1) {
					height = height.substring(0, height.length() - 2);
				}
				impl.setHeightMode(0);
				
				impl.setFixContentHeight(Integer.parseInt(height));
			}

			
			// 宽度模式：0 为固定，2 为自适应
			if (width == null || "".equals(width)) {
				impl.setWidthMode(2);
			} else {
				if (width.indexOf("px") > -1) {
					width = width.substring(0, width.length() - 2);
				}
				impl.setWidthMode(0);
				impl.setFixContentWidth(Integer.parseInt(width));
			}
			impl.setTagType(4);
			// When nested in a framework tag, the parent collects this impl. At top level the
			// markup and a deferred script are printed directly, using the plain div from
			// __genHTML rather than the sized panel from genHTML.
			STagI parent = getParent() instanceof STagI ? (STagI) getParent() : null;
			if (parent != null) {
				parent.addChild(impl);
			} else {
				pageContext.getOut().println(impl.__genHTML());
				pageContext.getOut().println("<script type=\"text/javascript\" defer=\"defer\">");
				pageContext.getOut().println(impl.genJS());
				pageContext.getOut().println("</script>");
			}
			// Runs after output while impl is still set; the release call that follows clears it.
			impl.attachBizSceneTagInfo(this);
			release();
			return EVAL_PAGE;
		} catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}
	}

	@Override
	public void release() {
		super.release();
		name = null;
		height = null;
		width = null;
		domID = null;
		impl = null;
		
		margin= -1;
		marginTop= -1;
		marginRight= -1;
		marginBottom= -1;
		marginLeft= -1;
		minHeight= 0;
	}

	@Override
	public void addChild(SImpl impl) throws JspException {
		this.impl.addChild(impl);
	}

	@Override
	public List<SImpl> getChildren() throws JspException {
		return impl.getChildren();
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

	public void setImpl(SheetContainerTagImpl impl) {
		this.impl = impl;
	}

	public void setMarginTop(int paddingTop) {
		this.marginTop = paddingTop;
	}

	public void setMarginRight(int paddingRight) {
		this.marginRight = paddingRight;
	}

	public void setMarginBottom(int paddingBottom) {
		this.marginBottom = paddingBottom;
	}

	public void setMarginLeft(int paddingLeft) {
		this.marginLeft = paddingLeft;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

}
