/*
 * A JSP body tag that collects a multi-select tree's attributes and turns them into a
 * MultiSelectTreeTagImpl attached to the enclosing tag. doStartTag creates the impl and a fresh
 * DOM id and resolves the margins. Nested tags then add children through addChild, which forwards
 * them to the impl. doEndTag copies every attribute to the impl, sets fixed paddings and the
 * sizing modes, hands the impl to the parent STagI, and calls release so a reused tag instance
 * starts over.
 */
package com.solvovex.framework.taglib.multiselecttree;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 树型控件标签
 */
public class MultiSelectTreeTag extends BodyTagSupport implements STagI {

	private static final long serialVersionUID = 1L;
	private String treeName = "";
	private String domID = null;//页面上div的id(唯一)，js中可用
	private String showIcon = "true";
	private boolean singlePath = true;
	private boolean isExpandRoot = true;
	private String leafSheetContainer = "";
	private boolean readonly = false;
    private MultiSelectTreeTagImpl impl = null;
    private boolean hidden = false;
    /**
     * The value -1 means "not set"; doStartTag replaces it with the shared margin or with 0.
     */
    private int margin = -1, marginTop = -1, marginRight = -1, marginBottom = -1, marginLeft = -1;//位置调整属性

	public int doStartTag() throws JspException 
	{
		impl = new MultiSelectTreeTagImpl();
		// A new id is made on every use; the page cannot set this field.
		domID = StringUtil.getUUID();
		// With margin=10 and marginTop=3 the sides become 3/10/10/10; with nothing set they are
		// all 0.
		if (marginTop == -1) {
			if (margin == -1) marginTop = 0;
			else marginTop = margin;
		}
		if (marginRight == -1) {
			if (margin == -1) marginRight = 0;
			else marginRight = margin;
		}
		if (marginBottom == -1) {
			if (margin == -1) marginBottom = 0;
			else marginBottom = margin;
		}
		if (marginLeft == -1) {
			if (margin == -1) marginLeft = 0;
			else marginLeft = margin;
		}
		// 校验外边距属性是否为负数
		if (marginLeft < 0 || marginTop < 0 || marginRight < 0 || marginBottom < 0) 
		{
			throw new JspException("对名为【" + treeName + "】的标签【" + getClass().getName()+ "】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
		}
		// The body is evaluated, and nested tags call addChild, which needs the impl created
		// above.
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException 
	{
		// This relies on doStartTag having created impl; called without it, every setter here
		// would throw a NullPointerException.
		impl.setDomID(domID);
		impl.setShowIcon(showIcon);
		impl.setSinglePath(singlePath);
		impl.setTreeName(treeName);
		impl.setIsExpandRoot(isExpandRoot);
		impl.setLeafSheetContainer(leafSheetContainer);
        impl.setReadonly(readonly);
        //隐藏属性
        impl.setHidden(hidden);
        //外边距
		impl.setMarginBottom(marginBottom);
		impl.setMarginLeft(marginLeft);
		impl.setMarginRight(marginRight);
		impl.setMarginTop(marginTop);
        //内边距默认均为5
		impl.setPaddingBottom(5);
		impl.setPaddingLeft(5);
		impl.setPaddingRight(5);
		impl.setPaddingTop(5);
        // 隐藏的树尺寸固定为0，否则高宽自适应
        if (hidden) 
        {
            impl.setHeightMode(0);
            impl.setFixContentHeight(0);
            impl.setWidthMode(0);
            impl.setFixContentWidth(0);
        }
        else
        {
            impl.setHeightMode(2);
            impl.setWidthMode(2);
        }
        impl.setTagType(1);
		// A parent that is not an STagI causes a ClassCastException; a missing parent causes the
		// JspException below.
		STagI pstag = (STagI)this.getParent();
		if(pstag !=null)
        	pstag.addChild(impl);
        else
        	throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		// Resetting after the handoff leaves the parent holding the impl while this instance drops
		// its own reference.
		this.release();
		return EVAL_PAGE;
	}
	/**
	 * Restores the same defaults as the field initializers, so a pooled instance behaves like a
	 * new one.
	 */
	public void release() 
	{
		super.release();
		treeName = "";
		domID = null;
		showIcon = "true";
		singlePath = true;
		isExpandRoot = true;
		leafSheetContainer = "";
		readonly = false;
		impl = null;
		hidden = false;
		margin = -1;
		marginTop = -1; 
		marginRight = -1;
		marginBottom = -1;
		marginLeft = -1;
	}
	public void setTreeName(String treeName) 
	{
		this.treeName = treeName;
	}
	public void setShowIcon(String showIcon) 
	{
		this.showIcon = showIcon;
	}
	public void setSinglePath(boolean singlePath) 
	{
		this.singlePath = singlePath;
	}
	public void setIsExpandRoot(boolean isExpandRoot) 
	{
		this.isExpandRoot = isExpandRoot;
	}
	public void setLeafSheetContainer(String leafSheetContainer) 
	{
		this.leafSheetContainer = leafSheetContainer;
	}
    public void setReadonly(boolean readonly)
    {
        this.readonly = readonly;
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
	/**
	 * Valid only between doStartTag and doEndTag; at any other time impl is null.
	 */
	@Override
	public void addChild(SImpl impl) throws JspException 
	{
		this.impl.addChild(impl);
	}
	@Override
	public List<SImpl> getChildren() throws JspException 
	{
		return impl.getChildren();
	}
    /**
     * 设置是否隐藏
     * @param hidden
     */
    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }	

}
