/*
 * JSP body tag that gathers switch attributes, copies them onto a MUISwitchTagImpl and registers
 * that object with the enclosing tag. doStartTag creates the impl and a generated domID, using the
 * domID as the name when none was given, and lets the body run so nested tags can add children
 * through addChild. doEndTag copies the attributes onto the impl, attaches it to the parent and
 * then resets every field through release. addChild and getChildren rely on impl, which is only
 * non-null between these two calls.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUISwitchTag extends BodyTagSupport implements MUISTagI
{

	private static final long serialVersionUID = 1L;
	
	private String name=null;
	private boolean value=false;
	private String labelValue=null;
	private boolean hidden=false;
	private String backgroundColor=null;
	private boolean readonly=false;  
	private String onchange=null;
	private String invalidMessage=null;
	
	private String domID=null;
	private MUISwitchTagImpl impl=null;
	
	/**
	 * The domID is regenerated on each start, so any value given through setDomID is overwritten
	 * here.
	 */
	public int doStartTag() throws JspException
	{
        //运行时必须要有domID，因此默认通过UUID生成。
        this.domID="__dw_mui_mform_switch"+StringUtil.getUUID();
        impl=new MUISwitchTagImpl();
		//对没有设置name属性的默认使用domID作为name
		if(name==null||name.equals(""))
		{
			// With no name set, the name becomes the domID, that is __dw_mui_mform_switch followed
			// by what StringUtil.getUUID returns.
			name=this.domID;	
		}
		
		// The raw attribute is replaced by the result of LabelValueUtil.getLabelValue, and this
		// happens even when it is null.
		labelValue=LabelValueUtil.getLabelValue(labelValue);
		// EVAL_BODY_INCLUDE runs the body, so nested tags can reach this tag through addChild
		// before doEndTag.
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException
	{
        impl.setName(name);
        impl.setValue(value);
		impl.setLabelValue(labelValue);
        impl.setHidden(hidden);
        impl.setBackgroundColor(backgroundColor);
        impl.setReadonly(readonly);
        impl.setOnchange(onchange);
        impl.setInvalidMessage(invalidMessage);
        impl.setDomID(domID);
        
        // The parent must implement MUISTagI: a parent of another type throws ClassCastException,
        // and a missing parent throws the JspException below.
        MUISTagI parent=(MUISTagI)getParent();
        if(parent==null)
        {
        	throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
        }

        // The impl is handed to the parent before release clears the impl field, so the parent
        // keeps its own reference.
        parent.addChild(impl);
        //释放标签资源
        release();
		return super.doEndTag();
	}
	
	/**
	 * Puts every field back to its declared default so that a reused tag instance starts from the
	 * defaults; doEndTag calls it as well as the container.
	 */
	public void release()
	{
		super.release();
		
		name=null;
		value=false;
		labelValue=null;
		hidden=false;
		backgroundColor=null;
		readonly=false;    
		onchange=null;
		invalidMessage=null;
		
		domID=null;
		impl=null;
	}
	
	@Override
	public void addChild(MUISImpl sImpl) throws JspException
	{
		// impl is null before doStartTag and after doEndTag, so a call outside that window throws
		// NullPointerException.
		impl.addChild(sImpl);
	}
	
	@Override
	public List<MUISImpl> getChildren() throws JspException
	{
		return impl.getChildren();
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setValue(boolean value)
	{
		this.value=value;
	}

	public void setLabelValue(String labelValue)
	{
		this.labelValue = labelValue;
	}
	
	public void setHidden(boolean hidden)
	{
		this.hidden=hidden;
	}
	
	public void setBackgroundColor(String backgroundColor)
	{
		this.backgroundColor=backgroundColor;
	}

	public void setReadonly(boolean readonly)
	{
		this.readonly=readonly;
	}

	public void setOnchange(String onchange)
	{
		this.onchange = onchange;
	}
	
	public void setInvalidMessage(String invalidMessage)
	{
		this.invalidMessage = invalidMessage;
	}
	
	public void setDomID(String domID)
	{
		this.domID=domID;
	}
}
