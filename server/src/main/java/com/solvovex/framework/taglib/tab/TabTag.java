/*
 * Turns a JSP tab tag into a TabTagImpl and attaches it to the enclosing tag. The constructor and
 * release set theme-dependent margin defaults. doStartTag resolves each side's margin, using -1 to
 * mean not set, and rejects negative results. doEndTag copies the resolved values onto the impl.
 * It also chooses a fixed-height mode when a height is given, links the impl to the parent STagI
 * and resets the tag.
 */
package com.solvovex.framework.taglib.tab;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Tab 组件TagExt
 */
public class TabTag extends BodyTagSupport implements STagI {
	
	private static final long serialVersionUID = 1L;
	
	@BizSceneTagAttr
	private String name = null;
	
	private String domID = null;
	
	private TabTagImpl impl = null;
	
	@BizSceneTagAttr
	private String height = null ;
	
	/**
	 * The shared fallback margin; each side that is still -1 takes this value, or 0 when it is
	 * also -1.
	 */
	@BizSceneTagAttr
	//外边距
	private int margin = -1;
	
	/** 外边距上  -1表示没有指定 */
	@BizSceneTagAttr
	private int marginTop = -1;
	
	/** 外边距右 默认主题为 -1 扩展主题 10 */
	@BizSceneTagAttr
	private int marginRight;
	
	/** 外边距下 默认主题为 -1 扩展主题 10*/
	@BizSceneTagAttr
	private int marginBottom;
	
	/** 外边距左 默认主题为 -1 扩展主题 10*/
	@BizSceneTagAttr
	private int marginLeft;
	@BizSceneTagAttr
	//最小高度
	private int minHeight;
	
	/**
	 * Under a theme that is neither default nor ext, the right, bottom and left margins stay at 0.
	 * doStartTag then treats them as explicitly set, so margin does not apply to them.
	 */
	public TabTag() {
		if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
			this.marginRight = -1;
			this.marginBottom = -1;
			this.marginLeft = -1;
		}else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
			this.marginRight = 10;
			this.marginBottom = 10;
			this.marginLeft = 10;
		}
		//默认最小60
		this.minHeight = 60;
	}

	public int doStartTag() throws JspException {
		impl = new TabTagImpl();
		domID = "dw_tab_" + StringUtil.getUUID();
		
		if(name == null || "".equals(name)){
			name = domID;
		}

		
		// Example: margin="5" with no other margin attributes gives top 5. Under the default
		// theme, right, bottom and left also become 5. Under ext they keep their preset 10.
		if(marginTop == -1){
			if(margin == -1){
				marginTop = 0;
			}else{
				marginTop = margin;
			}
		}

		if(marginRight == -1){
			if(margin == -1){
				marginRight = 0;
			}else{
				marginRight = margin;
			}
		}
		
		if(marginBottom == -1){
			if(margin == -1){
				marginBottom = 0;
			}else{
				marginBottom = margin;
			}
		}
		
		if(marginLeft == -1){
			if(margin == -1){
				marginLeft = 0;
			}else{
				marginLeft = margin;
			}
		}
		
		// Only values below zero reach this check. An unset side was already replaced, so a value
		// such as margin="-3" is what triggers the error.
		if(marginLeft < 0
			|| marginTop < 0
			|| marginRight < 0
			|| marginBottom < 0){
			throw new JspException("对名为【" + this.name + "】的标签【" + this.getClass().getName() + "】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
		}
		
		return EVAL_BODY_INCLUDE;
	}

	
	public int doEndTag() throws JspException {
		impl.setName(this.name);
		impl.setDomID(this.domID);
		impl.setHeight(this.height);
		impl.setMarginBottom(this.marginBottom);
		impl.setMarginLeft(this.marginLeft);
		impl.setMarginRight(this.marginRight);
		impl.setMarginTop(this.marginTop);
		impl.setMinHeight(this.minHeight);
		
		impl.setTagType(3);
		
		// Example: "300px" loses its last two characters and becomes 300, which is used as a fixed
		// content height with height mode 0. An empty height keeps mode 2.
		if(this.height != null && !"".equals(this.height)){
			if(this.height.indexOf("px") > -1){
				this.height = this.height.substring(0, this.height.length()-2);
			}
			//固定高度
			impl.setHeightMode(0);
			
			// Text that is not an integer after the strip, such as "50%", makes Integer.parseInt
			// throw NumberFormatException out of doEndTag.
			impl.setFixContentHeight(Integer.parseInt(this.height));//设置高度
		}else{
			impl.setHeightMode(2);
		}
		
		impl.setWidthMode(2);
		
		//将当前标签信息的tagImpl加入到父标签中
		STagI parent = (STagI) this.getParent();
		if (parent == null) {
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parent.addChild(impl);
		impl.attachBizSceneTagInfo(this);

		release();
		
		return EVAL_PAGE;
	}

	/**
	 * Must restore the same theme-dependent defaults as the constructor, so a reused instance
	 * resolves margins the same way as a new one.
	 */
	public void release() {
		super.release();
		name = null;
		domID = null;
		impl = null;
		height = null ;
		margin=-1;
		marginTop = -1;
		if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
			this.marginRight = -1;
			this.marginBottom = -1;
			this.marginLeft = -1;
		}else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
			this.marginRight = 10;
			this.marginBottom = 10;
			this.marginLeft = 10;
		}
		this.minHeight=60;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeight(String height) {
		this.height = height;
	}
	
	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}

	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	/**
	 * Sets only the fallback margin; explicit per-side values still take priority in doStartTag.
	 */
	public void setMargin(int margin) {
		this.margin = margin;
	}
	
	public void addChild(SImpl child) throws JspException {
		this.impl.addChild(child);
	}


	public List<SImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}
	
	/**
	 * @param minHeight to set minHeight
	 */
	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

}
