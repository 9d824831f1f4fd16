/*
 * JSP body tag that collects nested elements into a MUTPButtonsContainerTagImpl and hands that
 * impl to the enclosing tag when it closes. doStartTag fills in a generated domID and a name, sets
 * the colspan and creates a fresh impl. While the body runs, nested tags reach that impl through
 * addChild. doEndTag copies the attribute fields onto the impl, registers it with the parent MTagI
 * and then resets the fields through release. Because of this order, addChild and getChildren only
 * work between doStartTag and doEndTag.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class MUTPButtonsContainerTag  extends BodyTagSupport implements MTagI
{

    private static final long serialVersionUID = 1L;
	
    private MUTPButtonsContainerTagImpl impl;
    
    /**
     * Attribute fields; release restores each one to the default shown here, so a reused tag
     * instance does not keep values from its previous use.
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
        // A hidden container gets zero modes and zero fixed content sizes. A visible one gets
        // height mode 1 and width mode 2 and keeps whatever fixed sizes the impl already holds.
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
        // The parent must implement MTagI, or this cast throws ClassCastException. A null parent,
        // meaning there is no enclosing tag, makes the page fail with a JspException.
        MTagI parentTag = (MTagI) this.getParent();
        if (parentTag == null)
        {
            throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
        }
        else
        {
            parentTag.addChild(this.impl);
        }
        // Clears the attribute fields only after they have been copied into impl, so the next use
        // of this instance starts from defaults.
        release();
        return super.doEndTag();
    }

    @Override
    public int doStartTag() throws JspException
    {
        // A new id is made when no domID is passed as an attribute.
        // Attribute setters run before doStartTag.
        if(this.domID == null || "".equals(this.domID)){
            this.domID = "dw_mutpbuttonscontainer_"+StringUtil.getUUID();
        }
        // A new impl for each use of the tag, so children added during an earlier use are not
        // carried over.
        this.impl=new MUTPButtonsContainerTagImpl();
        // The name falls back to the domID, for example a generated "dw_mutpbuttonscontainer_"
        // followed by a UUID.
        if(this.name==null||"".equals(this.name)){
            this.name=domID;
        }
        // Colspan is assigned here, after the attribute setters have run. The value the impl
        // receives is therefore 2, or 0 when hidden.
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

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }
    
}
