/*
 * A JSP body tag that builds a panel layout element. Attributes set by the container are collected
 * in fields. doStartTag creates a PanelTagImpl, resolves border and margin defaults and, in the
 * "ext" theme, works out the panel's nesting level and whether it must be wrapped. doEndTag copies
 * every attribute onto the impl, derives the height and width modes, and passes the impl, or a
 * fieldset element that wraps it, to the parent STagI. release then resets the fields, so impl
 * exists only between doStartTag and doEndTag, the span in which addChild and getChildren can be
 * called.
 */
package com.solvovex.framework.taglib.layout;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.FieldSet.FieldSetTag;
import com.solvovex.framework.taglib.FieldSet.FieldSetTagImpl;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.body.BodyTag;
import com.solvovex.framework.taglib.tab.TabPageTag;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * define panel tag
 */

public class PanelTag extends BodyTagSupport implements STagI{
	private static final long serialVersionUID = 1L;
	/**
	 * Created in doStartTag and nulled by release; addChild and getChildren dereference it, so
	 * they need an open start/end span.
	 */
	private PanelTagImpl impl = null;
	/**
	 * True only in the ext theme for a titled panel whose level was below 2; doEndTag then wraps
	 * impl in a fieldset.
	 */
	private boolean transferFlag;
	
	
	/**
	 * 对应标签属性
	 */
	@BizSceneTagAttr 
	private String name = null;
	
	/**
	 * 标题，该标题在Ext主题模式下有效，Ext主题模式下有标题的Panel可能被包进一个fieldSet
	 */
	private String title = null;
	
	@BizSceneTagAttr
	private String height = null;
	
	@BizSceneTagAttr
	private String width = null;
	
	/**
	 * 内容区是否显示左边框
	 */
	@BizSceneTagAttr
	private boolean leftBorder = false;
	
	/**
	 * 内容区是否显示右边框
	 */
	@BizSceneTagAttr
	private boolean rightBorder = false;
	
	/**
	 * 内容区是否显示上边框
	 */
	@BizSceneTagAttr
	private boolean topBorder = false;
	
	/**
	 * 内容区是否显示底边框
	 */
	@BizSceneTagAttr
	private boolean bottomBorder = false;
	
	/**
	 * Panel的外边距，如果存在，那么top、left、right、bottom四个边即缺省为此值，除非设定了各自值
	 * 注意：此属性的赋值必须为整形，可以缺省，缺省时各边为0
	 */
	@BizSceneTagAttr
	private int margin = -1;
	
	/**
	 * Panel的上边距。如果不设定，即缺省为0
	 * 注意：此属性的赋值必须为整型，也可忽略，默认为0
	 */
	@BizSceneTagAttr
	private int marginTop = -1;
	
	/**
	 * Panel的右边距。如果不设定，即缺省为0
	 * 注意：此属性的赋值必须为整形，也可忽略，默认为0
	 */
	@BizSceneTagAttr
	private int marginRight = -1;
	
	/**
	 * Panel的底边距。如果不设定，即缺省为0
	 * 注意：此属性的赋值必须为整形，也可忽略，默认为0
	 */
	@BizSceneTagAttr
	private int marginBottom = -1;

	/**
	 * Panel的左边距。如果不设定，即缺省为0
	 * 注意：此属性的赋值必须为整形，也可忽略，默认为0
	 */
	@BizSceneTagAttr
	private int marginLeft = -1;
	
	/**
	 * 对应的HTML元素的ID属性，不可见
	 */
	private String domID = null;
	
	@BizSceneTagAttr
	private boolean hidden=false;
	
	@BizSceneTagAttr
	private String backgroundImage=null;
	
	@BizSceneTagAttr
	private String backgroundColor=null;
	
	@BizSceneTagAttr
	private int minHeight = 0;
	
	@BizSceneTagAttr
	private int minWidth = 0;
	
	/**
	 * 在EXT主题模式运行方式下，panel有时表现成fieldSet类似，这是level就是内层fieldSet的层数标记
	 */
	private int level = 0;
	
	/**
	 * Read only when building the wrapping fieldset; release restores true.
	 */
	private boolean expandable = true;

	public int doStartTag() throws JspException {
		try{
			impl = new PanelTagImpl();
			// Each invocation gets a fresh UUID-based DOM id, and an unnamed panel takes that id
			// as its name.
			domID = "dw_panel_" + StringUtil.getUUID();
			
			if(name == null || "".equals(name))
				name = domID;
			
			// Each enabled border flag gives the impl a border width of 5; doEndTag also copies
			// the raw flags.
			if(leftBorder)
				impl.setBorderLeft(5);
			
			if(rightBorder)
				impl.setBorderRight(5);
					
			if(topBorder)
				impl.setBorderTop(5);

			if(bottomBorder)
				impl.setBorderBottom(5);
			
			/*
			 * 如果单独给上下左右时，即和缺省margin属性矛盾，单独给的优先
			 */
			if(marginTop == -1){
				// -1 means "not set". Example: margin=8, marginTop=2 gives top 2 and right, bottom
				// and left 8; with neither set, every side becomes 0.
				if(margin == -1)
					marginTop = 0;
				else
					marginTop = margin;
			}
				
			if(marginRight == -1){
				if(margin == -1)
					marginRight = 0;
				else
					marginRight = margin;
			}
				
			if(marginBottom == -1){
				if(margin == -1)
					marginBottom = 0;
				else
					marginBottom = margin;
			}
				
			if(marginLeft == -1){
				if(margin == -1)
					marginLeft = 0;
				else
					marginLeft = margin;
			}
				
			// After defaulting, only explicit negatives reach this check. For example, margin=-5
			// fills the unset sides with -5 and triggers the exception.
			if(marginLeft < 0 || marginTop < 0 || marginRight < 0 || marginBottom < 0)
				throw new JspException("对名为【" + name + "】的标签【" + getClass().getName() + "】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
			
			if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
				// A panel without a title is never wrapped and keeps level 0.
				if(title==null){
					transferFlag = false;
					return EVAL_BODY_INCLUDE;
				}

				/*
				 * 从标签parent向上找fieldSet、panel或body标签，如果找到，取该标签的level。
				 */
				Tag p = getParent();
				// The nearest FieldSetTag, PanelTag or BodyTag ancestor supplies the level, and
				// the walk stops at the first match.
				while (p != null) {
					if (p instanceof FieldSetTag) {
						FieldSetTag p1 = (FieldSetTag) p;
						this.level = p1.getLevel();
						break;
					}
					if (p instanceof PanelTag) {
						PanelTag p1 = (PanelTag) p;
						this.level = p1.getLevel();
						break;
					}
					if (p instanceof BodyTag) {
						BodyTag p1 = (BodyTag) p;
						this.level = p1.getLevel();
						break;
					}
					p = p.getParent();
				}
				/*
				 * level仍为0时，再从parent向上找TabPageTag对象，如果找到则level为1
				 */
				
				if (this.getLevel() == 0) {
					// Reached only when no such ancestor gave a nonzero level; any TabPageTag
					// ancestor then makes the level 1.
					p = getParent();
					while (p != null && this.title != null) {
						if (p instanceof TabPageTag) {
							this.setLevel(1);
							break;
						}
						p = p.getParent();
					}
				}

				// Level is incremented so that nested tags read the new depth. Example: a parent
				// fieldset at level 1 makes this panel wrap and become level 2, so a titled panel
				// inside it reads 2 and is not wrapped.
				if(getLevel() < 2){
					transferFlag=true;
					this.setLevel(getLevel() + 1);
					return EVAL_BODY_INCLUDE;
				}else{
					transferFlag=false;
					return EVAL_BODY_INCLUDE;
				}
			}
				
			return EVAL_BODY_INCLUDE;
		
		}catch(Exception e){
			// The handler gets the page context first; the wrapped rethrow still makes the
			// container abort the tag.
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}
	}

	public int doAfterBody() throws JspException
	{
		// The body has already been included once by EVAL_BODY_INCLUDE, and this stops any repeat.
		return SKIP_BODY;		
	}

	public int doEndTag() throws JspException {

		/*
		 * 设置各个属性
		 */
		
		impl.setName(name);
		impl.setDomID(domID);
		impl.setHeight(height);
		impl.setWidth(width);
		impl.setLeftBorder(leftBorder);
		impl.setRightBorder(rightBorder);
		impl.setTopBorder(topBorder);
		impl.setBottomBorder(bottomBorder);
		impl.setMarginBottom(this.marginBottom);
		impl.setMarginLeft(this.marginLeft);
		impl.setMarginRight(this.marginRight);
		impl.setMarginTop(this.marginTop);
		impl.setHidden(this.hidden);
		impl.setBackgroundImage(this.backgroundImage);
		impl.setBackgroundColor(this.backgroundColor);
		impl.setMinHeight(this.minHeight);
		impl.setMinWidth(this.minWidth);
		
		// 高宽模式：0为固定，1为自动，2为填充
		if(this.hidden)
		{
			impl.setHeightMode(0);
			impl.setFixContentHeight(0);
			impl.setWidthMode(0);
			impl.setFixContentWidth(0);
		}else
		{
			// Height modes: "auto" gives 1; null or empty gives 2 (fill); anything else is fixed.
			// Example: "120px" drops its last two characters to "120", giving mode 0 and fixed
			// height 120. A non-numeric value throws NumberFormatException, which this method does
			// not catch.
			if("auto".equalsIgnoreCase(height))
				impl.setHeightMode(1);
			else{
				if (null == height || "".equals(height))
					impl.setHeightMode(2);
				else {
					//去掉px后缀，按整数处理
					if(height.indexOf("px")>-1)
						height = height.substring(0, height.length()-2);
					impl.setHeightMode(0);
					impl.setFixContentHeight(Integer.parseInt(height));
				}
			}
			
			// Width has no "auto" case, so only an empty value, or an integer with an optional px
			// suffix, avoids a NumberFormatException.
			if (null == width || "".equals(width))
				impl.setWidthMode(2);
			else {
				//去掉px后缀，按整数处理
				if(width.indexOf("px")>-1)
					width = width.substring(0, width.length()-2);
				impl.setWidthMode(0);
				impl.setFixContentWidth(Integer.parseInt(width));
			}
			
			
		}
		
		impl.setTagType(0);
		
		// The cast requires an enclosing tag that implements STagI; a null parent means the panel
		// has no enclosing tag at all.
		STagI parent = (STagI) getParent();
		if (parent == null)
		{
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		
		// In the default theme the panel goes straight to its parent. A theme value other than
		// "default" or "ext" adds it nowhere.
		if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
			parent.addChild(impl);
		}else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
		//在EXT模式下，有title且层数未超限的panel外面包一个fieldset
			if(!this.transferFlag){
				parent.addChild(impl);
			}else{
				// The wrapper has border width 1 on every side, margins of 10, minimum height 40,
				// the title as its label and this panel's already incremented level.
				FieldSetTagImpl fieldImpl = new FieldSetTagImpl();
				
				String id =  "dw_fieldSet_" + StringUtil.getUUID();
					
					fieldImpl.setBorderLeft(1);
					fieldImpl.setBorderRight(1);
					fieldImpl.setBorderTop(1);
					fieldImpl.setBorderBottom(1);
					fieldImpl.setName(id);
					fieldImpl.setDomID(id);
					fieldImpl.setMarginBottom(10);
					fieldImpl.setMarginLeft(10);
					fieldImpl.setMarginRight(10);
					fieldImpl.setMarginTop(10);
					fieldImpl.setHidden(this.hidden);
					fieldImpl.setExpandable(this.expandable);
					fieldImpl.setLevel(level);
					fieldImpl.setLabelValue(this.title);
					fieldImpl.setMinHeight(40);
					fieldImpl.setHasTag(false);
					
					// A hidden wrapper gets zero sizes. Otherwise the fieldset fills (mode 2) only
					// in a dimension where the panel fills, and is auto (mode 1) elsewhere, so a
					// fixed-size panel gets an auto-sized fieldset.
					if(this.hidden){
						fieldImpl.setHeightMode(0);
						fieldImpl.setFixContentHeight(0);
						fieldImpl.setWidthMode(0);
						fieldImpl.setFixContentWidth(0);
					}else
					{
						/*
						 * 如果panel为填充的，其fieldset也是填充的，否则fieldset为自动。
						 */
						if (impl.getHeightMode() != 2)
							fieldImpl.setHeightMode(1);
						else
							fieldImpl.setHeightMode(2);
						if (impl.getWidthMode() != 2)
							fieldImpl.setWidthMode(1);
						else
							fieldImpl.setWidthMode(2);

					}
					
			        // Only a direct TabPageTag parent removes the wrapper's horizontal margins.
			        if(this.getParent() instanceof TabPageTag){
			        	fieldImpl.setMarginLeft(0);
			        	fieldImpl.setMarginRight(0);
			        }
					
					fieldImpl.setTagType(6);
					
					//panel作为fieldSet的子元素
					fieldImpl.addChild(this.impl);
					
					// The parent receives the fieldset, with the panel as its only child added
					// here.
					parent.addChild(fieldImpl);
				
			}
		}
		
		// Must run before release, which nulls impl and the attribute fields that this call reads
		// from the tag.
		impl.attachBizSceneTagInfo(this);
		
		// Resetting here lets a reused handler start from defaults. transferFlag is not reset, but
		// every ext-theme path through doStartTag assigns it before doEndTag reads it.
		release();
		
		return EVAL_PAGE;
		
	}
	/**
	 * Margins go back to the -1 "not set" sentinel, which doStartTag's defaulting depends on; the
	 * minimum sizes go back to 0.
	 */
	public void release(){
		
		super.release();
		
		impl = null;
		
		name = null;
		
		this.title = null;
		
		height = null;
		
		this.minHeight = 0;
		
		width = null;
		
		this.minWidth = 0;
		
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
		
		this.backgroundImage = null;
		
		this.backgroundColor=null;
		
		this.level = 0;
		this.expandable = true;
		
	}
	
	public void addChild(SImpl impl) throws JspException
	{
		// Children are collected on the panel impl, so in a wrapped panel they end up inside the
		// fieldset as well.
		this.impl.addChild(impl);
	}
	
	public List<SImpl> getChildren() throws JspException
	{
		return impl.getChildren();
	}
	

	public void setName(String name) {
		this.name = name;
	}
	
	public void setHeight(String height) {
		this.height = height;
	}
	

	/**
	 * 指定该容器是否是可以是不可见的
	 * @param hidden
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	/**
	 * 
	 * @param leftBorder 边框左边放线开关
	 */
	public void setLeftBorder(boolean leftBorder) {
		this.leftBorder = leftBorder;
	}
	
	/**
	 * 
	 * @param rightBorder 边框右边放线开关
	 */
	public void setRightBorder(boolean rightBorder) {
		this.rightBorder = rightBorder;
	}

	/**
	 * 
	 * @param topBorder 边框上边放线开关
	 */
	public void setTopBorder(boolean topBorder) {
		this.topBorder = topBorder;
	}
	
	/**
	 * 
	 * @param bottomBorder 边框下边放线开关
	 */
	public void setBottomBorder(boolean bottomBorder) {
		this.bottomBorder = bottomBorder;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public void setMarginTop(int top) {
		this.marginTop = top;
	}

	public void setMarginRight(int right) {
		this.marginRight = right;
	}

	public void setMarginBottom(int bottom) {
		this.marginBottom = bottom;
	}

	public void setMarginLeft(int left) {
		this.marginLeft = left;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}


	public boolean isHidden()
	{
		return this.hidden;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public int getLevel()
	{
		// Nested tags read this during their own doStartTag. For a wrapped panel it already holds
		// the incremented value.
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public boolean isExpandable()
	{
		return expandable;
	}

	public void setExpandable(boolean expandable)
	{
		this.expandable = expandable;
	}
	
	
}
