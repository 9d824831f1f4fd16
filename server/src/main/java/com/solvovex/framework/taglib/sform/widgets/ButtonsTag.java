/*
 * JSP body tag that builds a ButtonsTagImpl for a group of buttons and hands it to the enclosing
 * tag. doStartTag creates the implementation and a random DOM id, and defaults the name to that
 * id. It also fills in colspan and level from the enclosing tag when they were left at zero. While
 * the body runs, nested tags add their implementations through addChild. doEndTag copies the
 * attributes onto the implementation, sets its size modes by hidden, registers it with the parent
 * and then resets this tag's fields, so a reused handler starts from the defaults.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.sform.FormTag;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ButtonsTag extends BodyTagSupport implements STagI{
	
	private static final long serialVersionUID = 1L;
	
	@BizSceneTagAttr
       	private String align = "right";
    @BizSceneTagAttr
       	private int colspan = 0;
    @BizSceneTagAttr
       	private boolean nextTagFollowed = false;   //若nextTagFollowed＝FALSE, 则表示下一列需换行
       	private String domID = null;
       	
    @BizSceneTagAttr
	private String name = null;
    @BizSceneTagAttr
    private boolean hidden = false;
	
	/**
	 * 0 means not set; doStartTag replaces it with 2 or 3 depending on the parent tag.
	 */
	private int level = 0;
	/**
	 * Created fresh in every doStartTag; addChild and getChildren delegate to it, so doStartTag
	 * must have run before nested tags call them.
	 */
	private ButtonsTagImpl impl;
	
	

	public int doEndTag() throws JspException{
		impl.setAlign(align);
		impl.setDomID(domID);
		impl.setName(name);	
		impl.setNextTagFollowed(nextTagFollowed);
		impl.setColspan(colspan);
		
		impl.setHidden(hidden);
		impl.setLevel(level);
		// A hidden group gets every size mode and fixed content size set to 0; a visible group
		// gets height mode 1 and width mode 2.
		if(hidden){
			impl.setHeightMode(0);
			impl.setFixContentHeight(0);
			impl.setWidthMode(0);
			impl.setFixContentWidth(0);
		}else{
			impl.setHeightMode(1);
			impl.setWidthMode(2);
		}		
		impl.setTagType(1);
		
		// The parent must implement STagI; with no parent at all the page fails with a
		// JspException.
		STagI p = (STagI) this.getParent();
		if( p == null ) throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		p.addChild(impl);
		this.impl.attachBizSceneTagInfo(this);
 		// Resetting is done only after the implementation has received every attribute value, so
 		// clearing the fields here does not change what gets rendered.
 		this.release();
		return super.doEndTag();
	}
	
	public int doStartTag() throws JspException{
		// Each start tag draws a new id, so two button groups on one page do not share a DOM id.
		this.domID = "dw_buttons_" + StringUtil.getUUID();
		this.impl = new ButtonsTagImpl();

		if(this.name==null||"".equals(this.name)){
			this.name = this.domID;
		}
		 // Forcing colspan to 0 sends hidden groups into the branch below, so inside a form they
		 // still take the form's full column count.
		 if(this.hidden){
			this.colspan = 0;
		 }
		
		// Colspan 0 means unset: directly inside a form the group spans all of the form's columns
		// (a 3-column form gives colspan 3), and inside a collapsible block it uses the column
		// count of the grandparent form. Under any other parent it stays 0.
		if(colspan==0){
			if ( this.getParent() instanceof FormTag)
			{
				this.colspan = ((FormTag)this.getParent()).getColCount();
			}
			else if( this.getParent() instanceof CollapsibleBlockTag ){
				this.colspan = ((FormTag)this.getParent().getParent()).getColCount();
			}
		}
		
		// Directly inside a form or a cell the group defaults to level 2.
		if( this.level == 0 ){
		    if( (this.getParent() instanceof FormTag)||(this.getParent() instanceof CellTag) )
		    {
		    	this.level = 2;
		    }
		    else{
		    	//若情况无法判定则按照level=3（迷你按钮）处理
		    	this.level = 3;
		    }
		}
		
		// EVAL_BODY_INCLUDE evaluates the body in place, so the nested button tags run and add
		// themselves to this tag's implementation.
		return EVAL_BODY_INCLUDE;
	}
	
	/**
	 * Restores every attribute to its declared default; impl is left in place and is replaced at
	 * the next doStartTag.
	 */
	public void release(){
		super.release();
       	align = "right";
       	colspan = 0;   
       	nextTagFollowed = false;
       	domID = null;
       	name = null;
       	this.hidden = false;
	    level = 0;
	}
	
	public void setAlign( String align ){
		this.align = align;
	}
	
	public void setColspan( int colspan ){
		this.colspan = colspan;
	}
	
	public void setNextTagFollowed( boolean nextTagFollowed ){
		this.nextTagFollowed = nextTagFollowed;
	}
	
	public void setDomID( String domID ){
		this.domID = domID;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void addChild(SImpl impl) throws JspException {
		this.impl.addChild(impl);	
	}

	public List<SImpl> getChildren() throws JspException {
		return impl.getChildren();
	}


	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
