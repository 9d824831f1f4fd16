/*
 * A JSP body tag that collects child widgets into a TitleButtonsTagImpl and hands that impl to the
 * enclosing tag. doStartTag creates the impl and a UUID-based domID, and uses that id as the name
 * when none is given. Child tags in the body then register through addChild, which forwards to the
 * impl, so addChild works only between doStartTag and doEndTag. doEndTag sets fixed layout values,
 * attaches the impl to the parent tag and clears all state.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class TitleButtonsTag extends BodyTagSupport implements STagI
{
	private static final long serialVersionUID = 1L;

	@BizSceneTagAttr
    private String name = null;
    
    private String domID = null;
    
    private TitleButtonsTagImpl impl = null;
    
    public int doStartTag() throws JspException
    {
        domID = "dw_titlebuttons_" + StringUtil.getUUID();
        impl = new TitleButtonsTagImpl();
        
        if(null == name || "".equalsIgnoreCase(name)){
        	name = domID;
        }
        
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
    	impl.setDomID(domID);
    	impl.setName(name);
    	impl.setHeightMode(0);
    	//无用数据
    	impl.setFixContentHeight(0);
    	impl.setTagType(1);
    	impl.setWidthMode(0);
    	//无用数据
    	impl.setFixContentWidth(0);
        
        //添加到父元素
    	STagI parent=(STagI) getParent();
		// The parent must implement STagI, and a null parent means the tag is not nested inside
		// the page body tag.
		if (parent == null)
		{
			throw new JspException(
					"JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parent.addChild(impl);
		impl.attachBizSceneTagInfo(this);
		release();
		return EVAL_PAGE;
    }

    public void release()
    {
        super.release();
        name = null;
        domID = null;
        impl = null;
    }

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void addChild(SImpl impl) throws JspException {
		
		this.impl.addChild(impl);
		
	}

	@Override
	public List<SImpl> getChildren() throws JspException {
		return impl.getChildren();
	}
    
}
