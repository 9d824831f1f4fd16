/*
 * Implements a JSP body tag for a layout panel. Attribute setters fill the fields. doStartTag
 * creates an MPanelTagImpl, assigns a generated DOM id and resolves margins, and nested tags
 * attach their own implementations to it through addChild while the body is included once.
 * doEndTag copies the settings onto that implementation, turns the height and width strings into
 * size modes, and hands it to the enclosing MTagI tag. It then resets the fields so a reused
 * instance starts clean.
 */
package com.solvovex.framework.mobileTaglib.mlayout;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MPanelTag extends BodyTagSupport implements MTagI
{
	private static final long	serialVersionUID	= 1L;
	/**
	 * Created in doStartTag and filled in doEndTag; addChild and getChildren delegate to it.
	 */
	private MPanelTagImpl		impl				= null;	
	private String				name				= null;
	private String				height				= null;
	private String				width				= null;
	private boolean 			leftBorder            = false;
	private boolean 			rightBorder            = false;
	private boolean	 			topBorder            = false;
	private boolean	 			bottomBorder            = false;
	/**
	 * -1 marks an unset margin; doStartTag replaces each unset side with margin, or with 0 when
	 * margin is unset too.
	 */
	private int				 	margin                  =-1;
	private int				 	marginTop            	=-1;
	private int				 	marginRight             =-1;
	private int				 	marginBottom            =-1;
	private int				 	marginLeft              =-1;
	private String				domID               = null;
	private boolean 			hidden                 = false;
	private String		        backgroundImage     		= null;
	private String 				backgroundColor = null; 
	private int 				minHeight = 0; 
	private int 				minWidth = 0; 

	/**
	 * Returning 0 (SKIP_BODY) ends body processing after one pass.
	 */
	public int doAfterBody() throws JspException
	{
		return 0;
	}

	public int doStartTag() throws JspException
	{
		try
		{
			impl = new MPanelTagImpl();
			
			// Generated afresh on every start, and also used as the name when none was given.
			domID = "dw_panel_"+StringUtil.getUUID();
			
			if ( this.name == null || "".equals(name) ) {
				this.name = domID;
			}
			// Each flagged side gets a border width of 5 on the implementation.
			if ( leftBorder){
				this.impl.setBorderLeft(5);
			}
			if ( rightBorder){
				this.impl.setBorderRight(5);
			}
			if ( topBorder){
				this.impl.setBorderTop(5);
			}
			if ( bottomBorder){
				this.impl.setBorderBottom(5);
			}
			// A side's own value wins over margin: margin=8 with marginTop=2 gives top 2 and 8 on
			// the other sides; with nothing set all four sides become 0.
			if(marginTop == -1){
				if ( margin == -1 ){
					marginTop = 0;
				}
				else{
					marginTop = margin;
				}
			}
			
			if(marginRight == -1){
				if ( margin == -1 ){
					marginRight = 0;
				}
				else{
					marginRight = margin;
				}
			}
			if(marginBottom == -1){
				if ( margin == -1 ){
					marginBottom = 0;
				}
				else{
					marginBottom = margin;
				}
			}
			
			if(marginLeft == -1){
				if ( margin == -1 ){
					marginLeft = 0;
				}
				else{
					marginLeft = margin;
				}
			}
			
			// Only explicitly given negatives reach this check, since the -1 defaults have been
			// replaced; for example margin=-5 alone makes every side -5 and fails.
			if ( marginLeft < 0 || marginTop<0 || marginRight<0 || marginBottom<0){
				throw new JspException("对名为【"+this.name+"】的标签【"+this.getClass().getName()+"】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
			}
		
			return super.EVAL_BODY_INCLUDE;
		}
		catch (Exception e)
		{
			// Every failure, including the margin error above, is reported against the page and
			// then rethrown wrapped.
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}
	}

	public int doEndTag() throws JspException
	{
		this.impl.setName(this.name);
		this.impl.setDomID(domID);
		this.impl.setHeight(height);
		this.impl.setWidth(width);
		this.impl.setLeftBorder(leftBorder);
		this.impl.setRightBorder(rightBorder);
		this.impl.setTopBorder(topBorder);
		this.impl.setBottomBorder(bottomBorder);
		this.impl.setMarginBottom(marginBottom);
		this.impl.setMarginLeft(marginLeft);
		this.impl.setMarginRight(marginRight);
		this.impl.setMarginTop(marginTop);
		
		this.impl.setHidden(hidden);	
		this.impl.setBackgroundImage(backgroundImage);	
		
		this.impl.setBackgroundColor(backgroundColor);
		this.impl.setMinHeight(minHeight);
		this.impl.setMinWidth(minWidth);
		
		// Hidden panels get fixed mode with zero content height and width, whatever height and
		// width say.
		if (hidden){
			this.impl.setHeightMode(0);
			this.impl.setFixContentHeight(0);
			this.impl.setWidthMode(0);
			this.impl.setFixContentWidth(0);
		}else{
			// Height mode is 1 for "auto" in any letter case, 2 when blank, and 0 for a fixed
			// value; width uses only modes 2 and 0.
			if("auto".equalsIgnoreCase(height)){
				impl.setHeightMode(1);
			}else if(height == null || "".equals(height)){
				this.impl.setHeightMode(2);
			}else{
				
				// Any "px" in the value drops the last two characters, so "120px" becomes 120;
				// text that is still not an integer makes parseInt throw.
				if(height.indexOf("px")>-1){
					height = height.substring(0,height.length() -2);
				}
				this.impl.setHeightMode(0);
				this.impl.setFixContentHeight(Integer.parseInt(height));	
				
			}
			
			if(width == null || "".equals(width)){
				this.impl.setWidthMode(2);
			}else{
				
				if(width.indexOf("px")>-1){
					width = width.substring(0,width.length() -2);
				}
				
				this.impl.setWidthMode(0);			
				this.impl.setFixContentWidth(Integer.parseInt(width));				

			}
		}
		
		this.impl.setTagType(0);

		// The enclosing tag must implement MTagI; a panel with no enclosing tag at all raises a
		// JspException.
		MTagI parent = (MTagI)this.getParent();
		if (parent == null)
		{
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parent.addChild(this.impl);	
		
		// The parent already holds impl, so clearing the fields here only resets this instance for
		// reuse.
		release();

		return super.EVAL_PAGE;
	}
	
	public void release() 
	{
		super.release();
		impl = null;
		name = null;
		height = null;
		minHeight = 0; 
		width = null;
		minWidth = 0;
		leftBorder = false;
		rightBorder = false;
		topBorder = false;
		bottomBorder = false;
		// Restoring -1 matters because doStartTag treats it as unset.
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
	
	
	public void setName(String name){
		this.name = name;
	}
	public void setHeight(String height){
		this.height = height;
	}
	public void setHidden(boolean hidden){
		this.hidden = hidden;
	}
	public void setLeftBorder(boolean leftBorder){
		this.leftBorder = leftBorder;
	}
	public void setRightBorder(boolean rightBorder){
		this.rightBorder = rightBorder;
	}
	public void setTopBorder(boolean topBorder){
		this.topBorder = topBorder;
	}
	public void setBottomBorder(boolean bottomBorder){
		this.bottomBorder = bottomBorder;
	}
	
	public void setWidth(String width){
		this.width = width;
	}
	public void setBackgroundImage(String backgroundImage){
		this.backgroundImage = backgroundImage;
	}
	public void setMarginTop(int marginTop){
		this.marginTop = marginTop;
	}
	
	public void setMarginRight(int marginRight){
		this.marginRight = marginRight;
	}
	public void setMarginBottom(int marginBottom){
		this.marginBottom = marginBottom;
	}
	public void setMarginLeft(int marginLeft){
		this.marginLeft = marginLeft;
	}
	public void setMargin(int margin){
		this.margin = margin;
	}
	public void setMinWidth(int minWidth){
		this.minWidth = minWidth;
	}
	public void setBackgroundColor(String backgroundColor){
		this.backgroundColor = backgroundColor;
	}
	public void setMinHeight(int minHeight){
		this.minHeight = minHeight;
	}
	public boolean isHidden(){
		return hidden;
	}
	/**
	 * Nested tags call this while the body runs, attaching their implementations to impl.
	 */
	@Override
	public void addChild(MImpl mImpl) throws JspException {
		this.impl.addChild(mImpl);
	}

	@Override
	public List<MImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}
}
