/*
 * JSP tag handler for a checkbox column of the grid. doStartTag checks the attributes and creates
 * a GridCheckboxTagImpl. Nested pop-up menu tags reach that object through addPopMenu while the
 * body is evaluated. doEndTag copies each attribute onto it and registers it with the enclosing
 * GridColumnsTag. release then restores every attribute to its declared default and drops the
 * implementation, clearing the handler before its next use.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.util.LabelValueUtil;

import javax.servlet.jsp.JspException;

/**
 * S-grid标签中的checkbox列配置
 */
public class GridCheckboxTag extends GridColumnElement{

    private static final long serialVersionUID = 1L;

	@BizSceneTagAttr
    protected boolean required = false;
    
    @BizSceneTagAttr
    protected boolean hidden = false;

    @BizSceneTagAttr
    protected boolean readonly = false;

    @BizSceneTagAttr
    protected String width = "160";

    @BizSceneTagAttr
    protected boolean widthFixed = false;
    
    @BizSceneTagAttr
    protected String onclick = null;

    @BizSceneTagAttr
    protected String ondblclick = null;
    
    @BizSceneTagAttr
    protected String onkeydown = null;
    
    @BizSceneTagAttr
    protected String onchange = null;
    
    @BizSceneTagAttr
    protected String onblur = null;

    @BizSceneTagAttr
    protected String onfocus = null;
    
    @BizSceneTagAttr
    protected String actionAfterBatchSet = null;
    
    @BizSceneTagAttr
    protected boolean batchSet = false;
    
    /**
     * Created in doStartTag, filled and handed to the parent in doEndTag, and set back to null by
     * release.
     */
    private GridCheckboxTagImpl impl = null;
    
    
    /**
     * @throws JspException
     */
    public int doStartTag() throws JspException {
        impl = new GridCheckboxTagImpl();
        
        if(head == null){
        	head = "";
        }
        
        if(name == null || "".equals(name)){
            throw new JspException("GridCheckbox标签的name属性不能为空，请检查!");
        }
        
        if(tailAlign == null){
        	tailAlign = "left";
        }
        
        if(actionAfterBatchSet!=null && actionAfterBatchSet.indexOf("(")!=-1){
            throw new JspException("gridCheckbox标签actionAfterBatchSet配置的事件应该是函数名,不应该带括号,请改正！");
        }
        
        head = LabelValueUtil.getLabelValue(head);
        
        return EVAL_BODY_INCLUDE;
    }
    
    /**
     * Each attribute, including the batch-set settings, is copied before anything else. A parent
     * other than GridColumnsTag ends the tag with a JspException naming the column. The tag info
     * is attached before release, because release resets the attributes it would read.
     */
    public int doEndTag() throws JspException {
        
        impl.setHead(head);
        impl.setHidden(hidden);
        impl.setName(name);
        impl.setOnblur(onblur);
        impl.setOnchange(onchange);
        impl.setOnclick(onclick);
        impl.setOndblclick(ondblclick);
        impl.setOnfocus(onfocus);
        impl.setOnkeydown(onkeydown);
        impl.setReadonly(readonly);
        impl.setRequired(required);
        impl.setTail(tail);
        impl.setTailAlign(tailAlign);
        impl.setWidth(width);
        impl.setWidthFixed(widthFixed);
        impl.setHeadBold(headBold);
        impl.setHeadFontColor(headFontColor);
        impl.setHeadOblique(headOblique); 
        impl.setTailBold(tailBold);
        impl.setTailFontColor(tailFontColor);
        impl.setTailOblique(tailOblique); 
        impl.setBatchSet(batchSet);
        impl.setActionAfterBatchSet(actionAfterBatchSet);
        
        if(getParent() instanceof GridColumnsTag) {   
        	((GridColumnsTag)getParent()).addColumn(impl);
        }else{
        	throw new JspException("名称为【"+name+"】的【gridCheckbox】标签 没有嵌套在【gridColumns】标签下，请检查JSP代码!");
        }
        
        impl.attachBizSceneTagInfo(this);
        
        release();
        return super.doEndTag();
    }

    /**
     * Resets each attribute to the value given at its declaration and drops impl, so addPopMenu
     * must not be called after the end tag.
     */
    public void release() {
        super.release();
        required = false;
        hidden = false;
        readonly = false;
        width = "160";
        widthFixed = false;
        onclick = null;
        ondblclick = null;
        onkeydown = null;
        onchange = null;
        onblur = null;
        onfocus = null;
        actionAfterBatchSet = null;
        batchSet = false;
        impl = null;
    }

    
    /**
     * Forwards to the implementation created in doStartTag; before that, impl is null.
     */
    public void addPopMenu(GridPopMenuI impl){
		this.impl.addPopMenu(impl);
	}

	public void setRequired(boolean required) {
        this.required = required;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setWidthFixed(boolean widthFixed) {
        this.widthFixed = widthFixed;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public void setOndblclick(String ondblclick) {
        this.ondblclick = ondblclick;
    }

    public void setOnkeydown(String onkeydown) {
        this.onkeydown = onkeydown;
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }

    public void setOnfocus(String onfocus) {
        this.onfocus = onfocus;
    }

    /**
     * An implementation set here is replaced by the next doStartTag.
     */
    public void setImpl(GridCheckboxTagImpl impl) {
        this.impl = impl;
    }

    public void setActionAfterBatchSet(String actionAfterBatchSet) {
        this.actionAfterBatchSet = actionAfterBatchSet;
    }

    public void setBatchSet(boolean batchSet) {
        this.batchSet = batchSet;
    }
}
