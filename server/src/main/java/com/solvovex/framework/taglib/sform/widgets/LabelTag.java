/*
 * JSP tag handler for a text label inside a form. Attributes arrive through the setters.
 * doStartTag assigns a new DOM id and a new LabelTagImpl. doEndTag copies every attribute into
 * that impl, applies spacing for the current theme and hands the impl to the enclosing STagI
 * parent, which renders it later. Before returning, the tag resets its own fields so the handler
 * instance carries no attribute into its next use.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class LabelTag extends BodyTagSupport implements STagI
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * 默认主题下标签的上边距
	 */
	private final int CSS_MARGIN_TOP = 12;
	
	@BizSceneTagAttr
	private String align=null;

	@BizSceneTagAttr
	private String fontColor=null;

	@BizSceneTagAttr
	private boolean bold=false;
 
	@BizSceneTagAttr
	private String backgroundColor=null;

	@BizSceneTagAttr
	private boolean underline=false;

	@BizSceneTagAttr
	private String value=null;

	@BizSceneTagAttr
	private boolean oblique=false;

	@BizSceneTagAttr
	private boolean nextTagFollowed=true;

	/**
	 * Normally generated in doStartTag rather than set from the page; it becomes the id attribute
	 * of the rendered div.
	 */
	private String domID=null;

	/**
	 * Created in doStartTag and filled in doEndTag, so doEndTag relies on doStartTag having run on
	 * the same instance.
	 */
	private LabelTagImpl impl=null;

	@BizSceneTagAttr
	private int colspan=0;

	@BizSceneTagAttr
	private boolean widthFixed=false;

	@BizSceneTagAttr
	private int width=0;

	@BizSceneTagAttr
	private String title=null;

	@BizSceneTagAttr
	private String name=null;

	/**
	 * Starts the tag with nextTagFollowed false, which is the same state that release leaves
	 * behind, rather than the field initializer's true.
	 */
	public LabelTag(){
		nextTagFollowed=false;
		widthFixed=false;
		width=0;
		title=null;
		name=null;
		domID=null;
	}
	@Override
	public int doStartTag() throws JspException {
		// The random UUID suffix keeps ids distinct when one page holds many labels.
		this.domID = "__dw_sform_label_" + StringUtil.getUUID();
		impl=new LabelTagImpl();
		// A null value becomes a single space, so the impl always receives some text.
		if(value==null)
			this.value=" ";
		// The body is written to the page output, but addChild ignores any child impls it
		// produces.
		return BodyTagSupport.EVAL_BODY_INCLUDE;
	}
	@Override
	public int doEndTag() throws JspException {
		// colspan 0 means unset (or reset by release) and is treated as one column.
		if(colspan==0)colspan=1;
		impl.setColspan(colspan);
		impl.setAlign(align);
		impl.setBackgroundColor(backgroundColor);
		impl.setBold(bold);
		impl.setFontColor(fontColor);
		impl.setName(name);
		impl.setNextTagFollowed(nextTagFollowed);
		impl.setOblique(oblique);
		impl.setTitle(title);
		impl.setUnderline(underline);
		// The raw value is passed through LabelValueUtil before it reaches the impl.
		impl.setValue(LabelValueUtil.getLabelValue(value));
		impl.setWidth(width);
		impl.setWidthFixed(widthFixed);
		impl.setDomID(domID);
		impl.setHeightMode(2);//设置高度Fixed
		impl.setWidthMode(2);//设置宽度Fixed
		impl.setTagType(1);//设置标签类型为填写型

		// Spacing depends on the global theme name; any theme other than default or ext leaves the
		// impl's spacing untouched.
		if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){//默认主题 
			impl.setMarginTop(CSS_MARGIN_TOP);
		}else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
			impl.setMarginBottom(5);
			impl.setMarginTop(5);
			impl.setPaddingLeft(10);
			impl.setPaddingRight(10);
		}

		// 将impl和标签自身属性实体进行关联
		impl.attachBizSceneTagInfo(this);

		// The parent must implement STagI or the cast throws; a null parent means the label sits
		// outside any container tag.
		STagI parent=(STagI) this.getParent();
		if(parent!=null){
			parent.addChild(impl);
		}else
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		// Clears every attribute now that the impl holds its own values; the impl reference itself
		// is dropped too.
		this.release();
		return super.doEndTag();
	}
	@Override
	public void release() {
		super.release();
		align=null;
		fontColor=null;
		bold=false;
		backgroundColor=null;
		underline=false;
		value=null;
		oblique=false;
		nextTagFollowed=true;
		impl=null;
		colspan=0;
		nextTagFollowed=false;
		widthFixed=false;
		width=0;
		title=null;
		name=null;
		domID=null;
	}
	/**
	 * A label has no child elements, so null is returned and addChild below does nothing.
	 */
	@Override
	public List<SImpl> getChildren() throws JspException {
		return null;
	}
	@Override
	public void addChild(SImpl impl) throws JspException {
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	public void setBold(boolean bold) {
		this.bold = bold;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public void setUnderline(boolean underline) {
		this.underline = underline;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setOblique(boolean oblique) {
		this.oblique = oblique;
	}
	public void setColspan(int colspan) {
		this.colspan = colspan;
	}
	public void setNextTagFollowed(boolean nextTagFollowed) {
		this.nextTagFollowed = nextTagFollowed;
	}
	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDomID(String domID) {
		this.domID = domID;
	}
	public void setName(String name) {
		this.name = name;
	}

}
