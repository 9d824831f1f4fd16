/*
 * JSP tag handler for a grid column that holds buttons. It gathers the column's attributes and
 * lets nested tags add picture buttons and pop-up menus. At its end it hands a filled
 * GridButtonsTagImpl to the enclosing GridColumnsTag. doStartTag creates the object that
 * addPicButton and addPopMenu write to, so those calls work only between the tag's start and end.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.util.LabelValueUtil;

import javax.servlet.jsp.JspException;

public class GridButtonsTag extends GridColumnElement{
	
	private static final long serialVersionUID = 1L;
	
	@BizSceneTagAttr
	protected String	bodyAlign = "left";
	
	
	@BizSceneTagAttr
	protected String	width = "160";
	
	@BizSceneTagAttr
	protected boolean	widthFixed = false;
	
    @BizSceneTagAttr
    private boolean hidden=false;
	
	private GridButtonsTagImpl impl = null;
	
	/**
	 * A missing tailAlign falls back to the body alignment, and the header text passes through
	 * LabelValueUtil before the nested tags run.
	 */
	public int doStartTag() throws JspException {
		impl = new GridButtonsTagImpl();
		
		if(head == null){
			head = "";
		}
		if(tailAlign == null){
			tailAlign = bodyAlign;
		}
		
		head = LabelValueUtil.getLabelValue(head);
		
		return EVAL_BODY_INCLUDE;
	}
	
	

	/**
	 * Attributes are copied to impl before release resets them. A parent other than GridColumnsTag
	 * ends the tag with a JspException naming the column.
	 */
	public int doEndTag() throws JspException {
		
		impl.setHead(head);
		impl.setName(name);
		impl.setTail(tail);
		impl.setTailAlign(tailAlign);
		impl.setAlign(bodyAlign);
		impl.setHeadBold(headBold);
		impl.setHeadFontColor(headFontColor);
		impl.setHeadOblique(headOblique);
		impl.setTailBold(tailBold);
		
		impl.setTailFontColor(tailFontColor);
		impl.setTailOblique(tailOblique);
		impl.setWidth(width);
		impl.setWidthFixed(widthFixed);
        impl.setHidden(hidden);
		
		if(getParent() instanceof GridColumnsTag) {   
			((GridColumnsTag)getParent()).addColumn(impl);
        }else{
        	throw new JspException("名称为【"+name+"】的【gridButtons】标签 没有嵌套在【gridColumns】标签下，请检查JSP代码!");
        }
		impl.attachBizSceneTagInfo(this);
		
		release();
		return super.doEndTag();
	}
	

	
	public void addPicButton(GridPicButtonTagImpl impl){
		this.impl.addPicButton(impl);
	}

	public void addPopMenu(GridPopMenuI impl){
		this.impl.addPopMenu(impl);
	}

	public void release() {
		super.release();
		bodyAlign = "left";
		width = "160";
		widthFixed = false;
		impl = null;
        hidden = false;
	}


	/**
	 * setAlign and setBodyAlign both write the same field.
	 */
	public void setAlign(String bodyAlign) {
		this.bodyAlign = bodyAlign;
	}
	public void setBodyAlign(String bodyAlign) {
		this.bodyAlign = bodyAlign;
	}
	
	public void setWidth(String width) {
		this.width = width;
	}


	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}

	
	
}
