/*
 * JSP tag handler for a single link button: it gathers the tag's attributes, builds a
 * LinkButtonTagImpl and hands it to the enclosing tag. doStartTag creates the impl and a unique
 * DOM id. doEndTag fills the impl and attaches it to the parent, unless a functionId the current
 * user lacks hides the button. release resets every field to its default after each use, so one
 * handler instance can serve the next occurrence of the tag.
 */
package com.solvovex.framework.taglib.segment.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class LinkButtonTag extends BodyTagSupport implements STagI
{

    private static final long serialVersionUID = 1L;


    /*
     * 属性列表
     */
    @BizSceneTagAttr
	private String  name             = null;
    @BizSceneTagAttr
	private String  value            = null;
    @BizSceneTagAttr
	private String  tip              = null;
    @BizSceneTagAttr
    private String  onclick          = null;
    @BizSceneTagAttr
	private String  assistIcon       = null;
    @BizSceneTagAttr
	private String  assistTip        = null;
    @BizSceneTagAttr
	private String  assistJSAction   = null;
    @BizSceneTagAttr
	private String  metrialForPDID   = null;
	//假设该链接按钮有functionId,但是当前用户对此functionId没有权限，则不显示此链接按钮
    @BizSceneTagAttr
	private String  functionId       = null;

	// ----- 以上属性是从JSP读取的 -----

	// 此链接按钮对应的DOM对象的ID
	private String     domID = null;

	// 此标签对应的实现对象
	private LinkButtonTagImpl impl = null;

	// 此链接按钮占用的列数
	private int            colspan = 1;

	@Override
    public int doStartTag() throws JspException
	{
		// Each occurrence gets a fresh UUID-based id, which also serves as the name when none was
		// given.
		domID = "linkButton_" + StringUtil.getUUID();
		impl = new LinkButtonTagImpl();
		if (name == null || "".equals(name))
		{
			name = domID;
		}

		// The value is resolved through LabelValueUtil here, before doEndTag copies it into the
		// impl.
		value = LabelValueUtil.getLabelValue(value);

		return EVAL_BODY_INCLUDE;
	}

	@Override
    public int doEndTag() throws JspException
    {
		try
		{
			// When a non-empty functionId is set and the user lacks it, the handler resets itself
			// and returns before the impl is filled or added to the parent, so the button is not
			// rendered.
			if (functionId != null && !"".equals(functionId))
			{
				if (!SessionUtil.getUser((HttpServletRequest) this.pageContext.getRequest()).hasFunction(functionId))
				{
					this.release();
					return EVAL_PAGE;
				}
			}

			impl.setAssistIcon(assistIcon);
			impl.setAssistJSAction(assistJSAction);
			impl.setAssistTip(assistTip);
			impl.setDomID(domID);
			impl.setMetrialForPDID(metrialForPDID);
			impl.setName(name);
			impl.setOnclick(onclick);
			impl.setTip(tip);
			impl.setValue(value);
			impl.setColspan(colspan);

            // The parent must implement STagI; a missing parent is reported as a missing body tag.
            STagI pImpl = (STagI) getParent();
            if(pImpl==null){
                throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
            }
            pImpl.addChild(impl);
			
		}
		catch (Exception e)
		{
			// The exception goes to JspExceptionHandler with the page context first, and is then
			// rethrown wrapped.
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("解析标签<dw:linkButton>时出现异常", e);
		}
        // Runs only on the normal path, after the impl is attached; the release that follows drops
        // this handler's reference to the impl.
        impl.attachBizSceneTagInfo(this);
		release();
        return super.doEndTag();
    }
    
    /*
     * 此方法将相关的成员变量恢复到初始状态
     */
    @Override
    public void release()
    {
		super.release();

		name = null;
		value = null;
		tip = null;
		onclick = null;
		assistIcon = null;
		assistTip = null;
		assistJSAction = null;
		metrialForPDID = null;
		functionId = null;

		domID = null;

		impl = null;

		colspan = 1;
    }

    /*
     * 属性相关的set方法
     */
	public void setName(
        String string)
    {
        name = string;
    }

	public void setValue(
        String string)
    {
        value = string;
    }

	public void setTip(
        String string)
    {
        tip = string;
    }

    public void setOnclick(
            String onclick)
    {
        this.onclick = onclick;
    }

	public void setAssistIcon(
        String string)
    {
        assistIcon = string;
    }

	public void setAssistTip(
        String string)
    {
        assistTip = string;
    }

	public void setAssistJSAction(
        String string)
    {
        assistJSAction = string;
    }

	public void setMetrialForPDID(
        String string)
    {
        metrialForPDID = string;
    }

	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	public void setImpl(LinkButtonTagImpl impl)
	{
		this.impl = impl;
	}

	public void setFunctionId(
			String functionId)
	{
		this.functionId = functionId;
	}

	// 设置此链接按钮占用的列数
	public void setColspan(int colspan)
	{
		this.colspan = colspan;
	}

    /**
     * A link button takes no children: addChild ignores them and getChildren returns null.
     */
    @Override
    public void addChild(SImpl child) throws JspException
    {
        // do nothing.
    }

    @Override
    public List<SImpl> getChildren() throws JspException
    {
        return null;
    }
}
