/*
 * Builds a fieldset layout component from a JSP custom tag and hands it to the enclosing tag.
 * doStartTag creates a FieldSetTagImpl and a generated DOM id. The body then runs, so nested tags
 * attach their components through addChild. doEndTag copies the tag attributes onto the impl,
 * works out the nesting level from the ancestor tags and adds the impl to its parent. release
 * restores every attribute default, so a reused handler instance starts from defaults.
 */
package com.solvovex.framework.taglib.FieldSet;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.body.BodyTag;
import com.solvovex.framework.taglib.layout.PanelTag;
import com.solvovex.framework.taglib.tab.TabTag;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class FieldSetTag extends BodyTagSupport implements STagI
{
	private static final long serialVersionUID = 1L;
	/**
	 * Created in doStartTag and dropped in release; addChild and getChildren forward to it, so
	 * they only work while the tag is open.
	 */
	private FieldSetTagImpl impl = null;
	private String name = null;
	private int marginTop = 10;
	private int marginRight = 10;
	private int marginBottom = 10;
	private int marginLeft = 10;
	private String domID = null;
	private boolean hidden = false;
	private String labelValue = "";
	private boolean expandable = true;
	/**
	 * Nesting depth, 1 or 2 after doEndTag; it selects the title bar style in the generated HTML.
	 */
	private int level = 1;
	private int minHeight = 50;
	
	@Override
	public int doStartTag() throws JspException
	{
		try
		{
			// The impl must exist before the body is evaluated, because child tags call addChild
			// on this tag during the body.
			this.impl = new FieldSetTagImpl();
			/**
			 * 初始化参数
			 */
			this.domID = "dw_fieldSet_" + StringUtil.getUUID();
			// An absent or empty name falls back to the generated DOM id, so the impl always
			// receives a name.
			if(name == null || "".equals(name))
			{
				this.name = this.domID;
			}
			/**
			 * 给内部组件进行赋值
			 */
			impl.setBorderLeft(1);
			impl.setBorderRight(1);
			impl.setBorderTop(1);
			impl.setBorderBottom(1);
			impl.setMinHeight(minHeight);			
		}
		catch (Exception e)
		{
            JspExceptionHandler.HandleJspException(pageContext, e); 
            throw new JspException(e);
		}		
		// Body content is included directly, so nested tags run and register their components with
		// this tag.
		return Tag.EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException
	{
		impl.setName(name);		
		impl.setDomID(domID);		
		impl.setMarginBottom(marginBottom);
		impl.setMarginLeft(marginLeft);
		impl.setMarginRight(marginRight);
		impl.setMarginTop(marginTop);
		impl.setHidden(hidden);
		impl.setExpandable(expandable);
		impl.setLabelValue(labelValue);
		impl.setHasTag(true);
		// A hidden fieldset gets mode 0 and a zero fixed content size on both axes; a visible one
		// uses height mode 1 and width mode 2.
		if(hidden == true)
		{
			impl.setHeightMode(0);
			impl.setFixContentHeight(0);
			impl.setWidthMode(0);
			impl.setFixContentWidth(0);
		}
		else
		{
			impl.setHeightMode(1);
			impl.setWidthMode(2);			
		}
		impl.setTagType(6);
		
		// No parent means there is no enclosing body tag, and that is rejected before any level
		// work.
		STagI parent = (STagI)this.getParent();
		if(parent==null)
		{
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}

		// Walks up to the nearest FieldSetTag, PanelTag or BodyTag and takes its level. An
		// enclosing FieldSetTag is still open at this point, so its level is the value it held
		// before its own doEndTag ran.
		int tempLevel = 0;
		Tag parentTag = this.getParent();
		while(parentTag!= null)
		{
			if(parentTag instanceof FieldSetTag)
			{
				tempLevel = ((FieldSetTag)parentTag).getLevel();
				break;
			}
			if(parentTag instanceof PanelTag)
			{
				tempLevel = ((PanelTag)parentTag).getLevel();
				break;
			}
			if(parentTag instanceof BodyTag)
			{
				tempLevel = ((BodyTag)parentTag).getLevel();
				break;
			}
			parentTag = parentTag.getParent();
		}
		Tag inTab = this.getParent();
		// With no such ancestor, being inside a TabTag counts as level 1, so the fieldset ends up
		// at level 2; with neither, it stays at level 1.
		if(tempLevel == 0)
		{
			while(inTab != null)
			{
				if(inTab instanceof TabTag)
				{
					tempLevel = 1;
					break;
				}
				inTab = inTab.getParent();
			}
		}
		// A nearest level of 2 is rejected; otherwise the level is one deeper, e.g. an ancestor at
		// level 1 gives 2.
		if(tempLevel == 2)
		{
			throw new JspException("FieldSet标签最多只能嵌套两层");
		}
		else
		{
			this.level = tempLevel + 1;
		}
		impl.setLevel(this.level);
		// inTab is a TabTag here in two cases: the ancestor search found one, or the direct parent
		// is a TabTag. In either case the left and right margins are dropped.
		if(inTab instanceof TabTag) 
		{
			impl.setMarginLeft(0);
			impl.setMarginRight(0);
		}
		// The impl is handed to the parent only after all its children were added during the body.
		parent.addChild(impl);
		

		// Resets the handler so the next use of this instance starts from the default attributes.
		this.release();
		return Tag.EVAL_PAGE;
	}
	
	public void release()
	{		
		super.release();
		impl = null;
        this.name = null;	
        this.marginTop = 10;
        this.marginRight = 10;
        this.marginBottom = 10;
        this.marginLeft = 10;
        this.domID = null;
        this.hidden = false;
        this.labelValue = "";
        this.expandable = true;
        this.minHeight = 50;
        this.level = 1;
	}

	@Override
	public void addChild(SImpl impl) throws JspException
	{
		this.impl.addChild(impl);
	}

	@Override
	public List<SImpl> getChildren() throws JspException
	{
		return this.impl.getChildren();
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}
	
	public void setMarginTop(int marginTop)
	{
		this.marginTop = marginTop;
	}


	public void setMarginRight(int marginRight)
	{
		this.marginRight = marginRight;
	}


	public void setMarginBottom(int marginBottom)
	{
		this.marginBottom = marginBottom;
	}


	public void setMarginLeft(int marginLeft)
	{
		this.marginLeft = marginLeft;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public void setLabelValue(String labelValue)
	{
		this.labelValue = labelValue;
	}
	
	public boolean isExpandable()
	{
		return expandable;
	}

	public void setExpandable(boolean expandable)
	{
		this.expandable = expandable;
	}	
	
	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public int getMinHeight()
	{
		return minHeight;
	}

	public void setMinHeight(int minHeight)
	{
		this.minHeight = minHeight;
	}

	/**
	 * Returns SKIP_BODY, so the body is evaluated only once.
	 */
	public int doAfterBody() throws JspException
	{
		return 0;
	}
	
}
