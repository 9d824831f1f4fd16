/*
 * JSP tag for a business list. It gathers layout and refresh attributes and resolves margins when
 * the tag opens. On close it copies everything into a BusinessListTagImpl and hands that to the
 * enclosing STagI parent. Nested item tags call addColumn and nested components call addChild, and
 * both go straight to the current impl, so they must run between doStartTag and doEndTag.
 */
package com.solvovex.apps.process.taglib.businessQuery;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class BusinessListTag extends BodyTagSupport  implements STagI
{
	private static final long serialVersionUID = 1L;
	private String name ="";
	private String columnCount = "1";  //纵跨列数默认为1
	private String height;	  
	private String refreshInterval="10";//刷新间隔默认为10
	private String refreshIconVisible="true";//刷新图标可见
	private String refreshCallBackFn=null;//刷新数据后回调函数
	private String domID=StringUtil.getUUID();
	
	private BusinessListTagImpl impl=new BusinessListTagImpl();
	/**
	 * -1 marks a margin as unset; doStartTag replaces unset sides before it validates them.
	 */
	private int margin=-1;
	private int marginTop=-1;
	private int marginRight=-1;
	private int marginBottom=-1;
	private int marginLeft=-1;

	public int doStartTag() throws JspException
	{
		// Each unset side takes margin, or 0 when margin is also unset. Example: margin=5 and
		// marginTop=10 give top 10 and right, bottom and left 5; nothing set gives all 0.
		if(marginTop==-1)
			marginTop=margin==-1?0:margin;
		if(marginRight==-1)
			marginRight=margin==-1?0:margin;
		if(marginBottom==-1)
			marginBottom=margin==-1?0:margin;
		if(marginLeft==-1)
			marginLeft=margin==-1?0:margin;
		
		// Any other negative value fails here, including a negative margin passed on to unset
		// sides.
		if(marginLeft<0||marginTop<0||marginRight<0||marginBottom<0)
			throw new JspException("对名为【"+name+"】的标签【"+this.getClass().getName()+"】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
		
		// 1 is EVAL_BODY_INCLUDE, so the child tags in the body are evaluated and can add
		// themselves to this list.
		return 1;	
	}
	
	public int doAfterBody() throws JspException 
	{
		
		return SKIP_BODY;
	}
	
	public int doEndTag() throws JspException 
	{
		impl.setName(name);
		impl.setColumnCount(columnCount);
		impl.setHeight(height);
		impl.setRefreshInterval(refreshInterval);
		impl.setRefreshIconVisible(refreshIconVisible);
		impl.setRefreshCallBackFn(refreshCallBackFn);
		impl.setDomID(domID);
		impl.setMarginBottom(marginBottom);
		impl.setMarginLeft(marginLeft);
		impl.setMarginRight(marginRight);
		impl.setMarginTop(marginTop);
		// fit, an empty height and a missing height all select mode 2; any other value becomes a
		// fixed content height in mode 0.
		if("fit".equals(height))
			impl.setHeightMode(2);
		else if(height==null||"".equals(height))
			impl.setHeightMode(2);
		else
		{
			// When px appears, the last two characters are dropped, so 120px becomes 120 before
			// parsing. A value that is still not a number makes parseInt throw
			// NumberFormatException.
			if(height.indexOf("px")>-1)
			{
				height=height.substring(0,height.length()-2);
			}
			impl.setHeightMode(0);
			impl.setFixContentHeight(Integer.parseInt(height));
		}
		impl.setTagType(1);
		impl.setWidthMode(2);
		// The parent is the tag that will render this list. A null parent is reported as a missing
		// body tag.
		STagI p = (STagI)getParent();
		
	    if (p == null)
	    {
	    	throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");

	    }

	    p.addChild(impl);//把该列表加入到父标签中
	    
	    // Resetting here gives the next use a new impl, so later attribute setters do not change
	    // the model already handed to the parent.
	    this.release();
		return EVAL_PAGE;
	}
	public void release()
	{
		super.release();
		name ="";
		columnCount = "1";  //纵跨列数默认为1
		refreshIconVisible="true";//刷新图标可见
		refreshInterval="10";//刷新间隔默认为10
		domID=StringUtil.getUUID();
		impl=new BusinessListTagImpl();
		margin=-1;
		marginTop=-1;
		marginRight=-1;
		marginBottom=-1;
		marginLeft=-1;
	}
	
	public void addColumn(AlarmTypeI m)
	{
		impl.addColumn(m);
	}
	public void setName(String name)
	{
		this.name = name;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}	
	
	//字段为纵跨列数
	public void setColumnCount(String columnCount)
	{
		this.columnCount = columnCount;
	}
	public void setRefreshIconVisible(String refreshIconVisible)
	{
		this.refreshIconVisible = refreshIconVisible;
	}
	public void setRefreshInterval(String refreshInterval)
	{
		this.refreshInterval = refreshInterval;
	}
	public void setRefreshCallBackFn(String refreshCallBackFn)
	{
		this.refreshCallBackFn = refreshCallBackFn;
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

	public void addChild(SImpl t) throws JspException
	{
		impl.addChild(t);
		
	}

	public List<SImpl> getChildren() throws JspException
	{
		return impl.getChildren();
	}
	
}
