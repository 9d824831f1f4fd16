/*
 * Turns panel attributes into a MUIPanelTagImpl node and attaches it to the enclosing component
 * tag. doStartTag creates the node, generates its DOM id, applies border widths and resolves the
 * four margins. Child tags in the body add themselves through addChild, which forwards to that
 * node, so the node must exist before the body runs. doEndTag copies every attribute into the
 * node, sets its size modes, hands it to the parent and calls release so a reused instance starts
 * clean.
 */
package com.solvovex.muif.taglib.panel;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUIPanelTag extends BodyTagSupport implements MUISTagI
{
	private static final long serialVersionUID = 1L;
	private MUIPanelTagImpl impl = null;
	private String name = null;
	private String height = null;
	private String width = null;
	private boolean leftBorder = false;
	private boolean rightBorder = false;
	private boolean topBorder = false;
	private boolean bottomBorder = false;
	/**
	 * -1 means not given; doStartTag resolves each side from margin, or 0.
	 */
	private int margin = -1;
	private int marginTop = -1;
	private int marginRight = -1;
	private int marginBottom = -1;
	private int marginLeft = -1;

	private String domID = null;
	private boolean hidden = false;

	private String backgroundImage = null;
	private String backgroundColor = null;
	private int minHeight = 0;
	private int minWidth  = 0;
	
	public int doStartTag() throws JspException
	{
		try
		{
			impl = new MUIPanelTagImpl();
			
			// A new id is generated on each use, and a missing or empty name takes that same
			// value.
			domID = "mui_panel_"+StringUtil.getUUID();
			if(name==null || "".equals(name))
				name = domID;
			
			// These inherited border widths of 5 are separate from the boolean flags copied in
			// doEndTag, which only choose CSS classes in the HTML.
			if(leftBorder)
				impl.setBorderLeft(5);
			if(rightBorder)
				impl.setBorderRight(5);
			if(topBorder)
				impl.setBorderTop(5);
			if(bottomBorder)
				impl.setBorderBottom(5);
			// A per-side value wins over margin: margin=8 with marginTop=2 gives top 2 and the
			// other sides 8, and with neither set every side is 0.
			if(marginTop==-1)
			{
				if(margin == -1)
					marginTop = 0;
				else
					marginTop = margin;				
			}
			if(marginRight==-1)
			{
				if(margin == -1)
					marginRight = 0;
				else
					marginRight = margin;				
			}
			if(marginBottom==-1)
			{
				if(margin == -1)
					marginBottom = 0;
				else
					marginBottom = margin;				
			}
			if(marginLeft==-1)
			{
				if(margin == -1)
					marginLeft = 0;
				else
					marginLeft = margin;				
			}
			
			// Only explicit negatives other than -1 reach here, e.g. marginLeft=-2, or margin=-3
			// with no per-side value.
			if(marginLeft < 0 || marginTop < 0 || marginRight < 0 || marginBottom < 0)
				throw new JspException("对名为【"+this.name+"】的标签【"+this.getClass().getName()+"】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
			
			return EVAL_BODY_INCLUDE;
		}
		catch(Exception e)
		{
			// Reports the error through the page context, including the negative-margin exception
			// above, before rethrowing it wrapped.
			JspExceptionHandler.HandleJspException(pageContext,e);
			throw new JspException(e);
		}
	}

	public int doAfterBody() throws JspException
	{
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException
	{
		// The body has run by now, so children are already in impl; height and width go in as
		// written, before any px suffix is stripped below.
		impl.setName(name);
		impl.setDomID(domID);
		impl.setHeight(height);
		impl.setWidth(width);
		impl.setLeftBorder(leftBorder);
		impl.setRightBorder(rightBorder);
		impl.setTopBorder(topBorder);
		impl.setBottomBorder(bottomBorder);
		impl.setMarginBottom(marginBottom);
		impl.setMarginLeft(marginLeft);
		impl.setMarginRight(marginRight);
		impl.setMarginTop(marginTop);
		impl.setHidden(hidden);
		impl.setBackgroundImage(backgroundImage);
		impl.setBackgroundColor(backgroundColor);
		impl.setMinHeight(minHeight);
		impl.setMinWidth(minWidth);
		if(hidden)
		{
			impl.setHeightMode(0);
			impl.setFixContentHeight(0);
			impl.setWidthMode(0);
			impl.setFixContentWidth(0);
		}
		else
		{
			// size modes: 0 fixed, 1 "auto", 2 unset
			if("auto".equalsIgnoreCase(this.height))
				impl.setHeightMode(1);
			else
				if(this.height==null||"".equals(this.height))
					impl.setHeightMode(2);
			else
			{
				// Drops the last two characters when px appears anywhere: "120px" becomes "120"
				// and parses to 120, while other non-numeric text makes parseInt throw.
				if(this.height.indexOf("px")>-1)
					this.height = this.height.substring(0,this.height.length()-2);
				impl.setHeightMode(0);
				impl.setFixContentHeight(Integer.parseInt(this.height));
			}
			
			// Width has no auto case: a non-empty value is always parsed as pixels, and null or
			// empty gives mode 2.
			if(this.width!=null && !"".equals(this.width))
			{
				if(this.width.indexOf("px")>-1)
					this.width = this.width.substring(0,this.width.length()-2);
				impl.setWidthMode(0);
				impl.setFixContentWidth(Integer.parseInt(this.width));
			}
			else
				impl.setWidthMode(2);
		}
		impl.setTagType(0);
		
		// The enclosing tag must implement MUISTagI; a null parent is reported as a missing body
		// tag.
		MUISTagI parent = (MUISTagI)getParent();
		if(parent == null)
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");

		parent.addChild(impl);
		// Clears the attributes and the impl reference after the node is handed over, so nothing
		// carries into the next use.
		release();
		return EVAL_PAGE;
	}

	public void release()
	{
		super.release();
		impl = null;
		name = null;
		height = null;
		minHeight = 0;
		width = null;
		minWidth  = 0;
		leftBorder = false;
		rightBorder = false;
		topBorder = false;
		bottomBorder = false;
		margin = -1;
		marginTop = -1;
		marginRight = -1;
		marginBottom = -1;
		marginLeft = -1;
		domID = null;
		hidden = false;
		backgroundImage = null;
		backgroundColor = null;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}
	
	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public void setLeftBorder(boolean leftBorder)
	{
		this.leftBorder = leftBorder;
	}

	public void setRightBorder(boolean rightBorder)
	{
		this.rightBorder = rightBorder;
	}

	public void setTopBorder(boolean topBorder)
	{
		this.topBorder = topBorder;
	}

	public void setBottomBorder(boolean bottomBorder)
	{
		this.bottomBorder = bottomBorder;
	}


	public void setWidth(String width)
	{
		this.width = width;
	}

	public void setBackgroundImage(String backgroundImage)
	{
		this.backgroundImage = backgroundImage;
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

	public void setMargin(int margin)
	{
		this.margin = margin;
	}

	public void setMinWidth(int minWidth)
	{
		this.minWidth = minWidth;
	}

	public void setBackgroundColor(String backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}
	
	public void setMinHeight(int minHeight)
	{
		this.minHeight = minHeight;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	/**
	 * Nested tags call this during body evaluation, which only works between doStartTag and
	 * doEndTag while impl is non-null.
	 */
	@Override
	public void addChild(MUISImpl c) throws JspException
	{
		impl.addChild(c);
	}

	@Override
	public List<MUISImpl> getChildren() throws JspException
	{
		return impl.getChildren();
	}

	
}
