/*
 * Renders the title strip of a grid as a JSP tag. Attribute values are collected on the tag and
 * the label value is resolved in doStartTag. In doEndTag the values are copied into a new
 * GridTitleTagImpl, which is registered on the enclosing GridTag and whose HTML is written to the
 * page. Tags nested in the body attach their implementations through addChild, which forwards to
 * that impl. The impl therefore exists only between doStartTag and doEndTag. doEndTag finishes by
 * calling release(), which restores every attribute default.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * 输出gridTag顶部一个标题，默认情况下，只显示边框内侧三边，也就是不显示gridTag上边框，表格上侧不显示为孤立横线
 * <pre>
 *  -----------------------------------------------------------------------------------------
 *  Attribute name      (set)get[JavaTag属性名]/set[JavaScript属性名] 默认值       说明
 *  -----------------------------------------------------------------------------------------
 *  value                            String                 标题值，<br>国际化，默认使用el表达式${}格式以区别国际化和非国际化数据，<br>建议国际化时，使用国际化标签赋值，如${ZAB004}
 *  fontColor                        String    #3A3A3A      标题文字颜色，接受输入css支持的所有颜色值类型
 *  backgroundColor                  String    #F2F2F2      标题背景色，接受输入css支持的所有颜色值类型
 *  bold                             boolean   true         标题字体是否粗体
 *  oblique                          boolean   false        标题字体是否斜体
 *  iconId                           String    tag_grid_title 标题前面图标的ID
 *  -----------------------------------------------------------------------------------------
 *                                                      
 *  ▇ < 标题文字显示区域 > <上面实心矩形区域>(跟DataWindow一样，默认情况下，隐藏上面的横线)                                                                                                            ▒
 *  &nbsp ____________________________________________________________________________________________________________
 *  ▒  Col1Title      Col2Title      Col3Title      Col4Title                                                      ▒
 * 
 * </pre>
 */
public class GridTitleTag extends BodyTagSupport implements STagI{
	private static final long serialVersionUID = 1L;
	/**
	 * Fields marked BizSceneTagAttr are the tag's settable attributes. Their initial values here
	 * must stay identical to the ones restored in release(), or a reused handler would start from
	 * different defaults.
	 */
	@BizSceneTagAttr
	private String value = null;
	@BizSceneTagAttr
	private String fontColor = "#3a3a3a";
	@BizSceneTagAttr
	private String backgroundColor = "#f2f2f2";
	@BizSceneTagAttr
	private boolean bold = true;
	@BizSceneTagAttr
	private boolean oblique = false;

	private String domID = null;
	private GridTitleTagImpl impl = null;
	@BizSceneTagAttr
	private String iconId = "tag_grid_title";  //标题前面图标的ID
	
	@Override
	public int doStartTag() throws JspException{
		// A new UUID is generated on every doStartTag, so each rendered title gets a distinct DOM
		// id even when the handler instance is reused.
		domID = StringUtil.getUUID();
		impl = new GridTitleTagImpl();
		
		// The value is resolved through LabelValueUtil before the body runs. Every later use,
		// including the error message below, sees the resolved label rather than the raw attribute
		// text.
		value = LabelValueUtil.getLabelValue(value);
		
	    // The body is evaluated straight into the page without buffering. This lets nested tags
	    // run and call addChild while impl is set.
	    return Tag.EVAL_BODY_INCLUDE;
	}
	
	@Override
	public int doEndTag() throws JspException{
		try{
			impl.setBackgroundColor(backgroundColor);
			impl.setBold(bold);
			impl.setFontColor(fontColor);
			impl.setOblique(oblique);
			impl.setValue(value);
			impl.setDomID(domID);	
			impl.setIconId(iconId);
			
			// The check runs after the setters but before anything is written. If the immediate
			// parent is not a GridTag, even when a GridTag encloses it further out, the
			// JspException escapes the IOException catch and nothing is output.
			if(!(this.getParent() instanceof GridTag))
				throw(new JspException("<gridTitle value=\""+value+"\" ....>必须直接嵌套在<grid>标签中使用！请检查JSP代码!"));
			
	    	((GridTag)getParent()).setTitle(impl);
	    	
	    	pageContext.getOut().write(impl.genHTML());
		}catch(IOException e){
			throw(new JspException(e));
		}
		
		// This must run before release(), because release() sets impl to null.
		this.impl.attachBizSceneTagInfo(this);//将标签与其实现类关联
		
		release();
		
		return super.doEndTag();
	}
	
	@Override
	public void release(){
		super.release();
		
		value = null;
		fontColor = "#3a3a3a";
		backgroundColor = "#f2f2f2";
		bold = true;
		oblique = false;
		domID = null;
		impl = null;		
		iconId = "tag_grid_title";
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void setOblique(boolean oblique) {
		this.oblique = oblique;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	@Override
	public void addChild(SImpl impl) throws JspException {
		this.impl.addChild(impl);
	}

	@Override
	public List<SImpl> getChildren() throws JspException {
		return impl.getChildren();
	}

	public List<FormElementImplI> getChildTag() {
		return null;
	}
}
