/*
 * JSP body tag that builds one MUTPButtonsTagImpl for each use and attaches it to the enclosing
 * MTagI when the tag closes. doStartTag settles domID, name and colspan and creates the impl.
 * Nested tags then add themselves to it through addChild. doEndTag copies every attribute onto the
 * impl, registers it with the parent and resets the fields through release. The impl only exists
 * from doStartTag onward, so addChild and getChildren depend on that call order.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class MUTPButtonsTag  extends BodyTagSupport implements MTagI
{

    private static final long serialVersionUID = 1L;
	
    private MUTPButtonsTagImpl impl;
    
    /**
     * Defaults that release restores after each use, so a pooled instance does not leak attribute
     * values into the next tag.
     */
    private String align = "center";

    private int colspan=0;
    
    private boolean nextTagFollowed = false;
    
    private String domID=null;
    
    private String name=null;
    
    private boolean hidden=false;
    
    @Override
    public int doEndTag() throws JspException
    {
        this.impl.setAlign(align);
        this.impl.setDomID(domID);
        this.impl.setName(this.name);
        this.impl.setNextTagFollowed(this.nextTagFollowed);
        this.impl.setColspan(this.colspan);
        this.impl.setHidden(hidden);
        // Hidden buttons get zero modes and zero fixed sizes. Visible ones get height mode 1 and
        // width mode 2 and keep the impl's existing fixed sizes.
        if(hidden){
            this.impl.setHeightMode(0);
            this.impl.setFixContentHeight(0);
            this.impl.setWidthMode(0);
            this.impl.setFixContentWidth(0);
        }
        else{
            this.impl.setHeightMode(1);
            this.impl.setWidthMode(2);
        }
        this.impl.setTagType(1);
        // The parent must implement MTagI, or the cast fails. Without any enclosing tag, a
        // JspException stops the page.
        MTagI parentTag = (MTagI) this.getParent();
        if (parentTag == null)
        {
            throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
        }
        else
        {
            parentTag.addChild(this.impl);
        }
        // Runs after the values have been copied into impl, leaving the fields at their defaults
        // for the next use.
        release();
        return super.doEndTag();
    }

    @Override
    public int doStartTag() throws JspException
    {
        // Keeps a domID passed as an attribute, because setters run before doStartTag.
        if(this.domID == null || "".equals(this.domID)){
            this.domID = "dw_mutpbuttons_"+StringUtil.getUUID();
        }
        // A fresh impl each time, so children from an earlier use of this instance are not kept.
        this.impl=new MUTPButtonsTagImpl();
        if(this.name==null||"".equals(this.name)){
            // Without a name attribute, the name equals the domID, such as "dw_mutpbuttons_" plus
            // a UUID.
            this.name=domID;
        }
        // Assigned after the attribute setters, so the impl receives colspan 2, or 0 when hidden.
        this.colspan=2;
        if(hidden){
            this.colspan=0;
        }
        return Tag.EVAL_BODY_INCLUDE;
    }
    
    @Override
    public void release(){
        super.release();
        
        this.align = "center";
        this.colspan=0;
        this.nextTagFollowed = false;
        this.domID=null;
        this.name=null;
        this.hidden=false;
    }
    
    public void setAlign(String align){
        this.align = align;
    }
    
    public void setColspan(int colspan)
    {
        this.colspan = colspan;
    }

    public void setNextTagFollowed(boolean nextTagFollowed)
    {
        this.nextTagFollowed = nextTagFollowed;
    }
    
    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public void addChild(MImpl child) throws JspException
    {
        this.impl.addChild(child);
    }
    
    @Override
    public List<MImpl> getChildren() throws JspException
    {
        return this.impl.getChildren();
    }
    
    public void setHidden(boolean hidden){
        this.hidden=hidden;
    }
    
}
