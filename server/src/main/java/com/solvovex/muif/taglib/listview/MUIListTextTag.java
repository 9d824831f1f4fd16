/*
 * JSP tag handler for one text line inside a list view. It renders nothing itself and only
 * configures a MUIListTextTagImpl that it hands to the enclosing tag. doStartTag gives the tag a
 * fresh DOM id and a new implementation object. The container then calls the attribute setters. In
 * doEndTag the fontSize and lineHeight keywords become pixel numbers, all attributes are copied
 * across, and the implementation is attached through the parent's addChild. release then puts
 * every attribute back to its default for the next use.
 */
package com.solvovex.muif.taglib.listview;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * ListText标签对应的类
 * 这个标签不作为容器标签，也不负责生成HTML代码。
 */
public class MUIListTextTag extends BodyTagSupport implements MUISTagI {

	private static final long serialVersionUID = 1L;

	////////////////////////////////////////////////////////////////////////本标签对应的实现类实例///////////////////////////////////////////////////////////////////////
	private MUIListTextTagImpl impl;
	
	///////////////////////////////////////////////////////////////////本标签的唯一标识符///////////////////////////////////////////////////////////////////
	//唯一标识符用来唯一确定本标签（在一个页面上的本标签的通用名字）
	
	///////////////////////////////////////////////////////////////////定义本标签的默认字号///////////////////////////////////////////////////////////////////	
	private final int SMALL_FONTSIZE = 12;
	/**
	 * Pixel font sizes that doEndTag picks from: small gives 12, medium 14 and large 16. The
	 * chosen value reaches the implementation as finalFontSize.
	 */
	private final int MEDIUM_FONTSIZE = 14;
	private final int LARGE_FONTSIZE = 16;
	
	/**
	 * Pixel line heights for the lineHeight keywords: normal gives 30 and tight gives 20.
	 */
	private final int NORMAL_LIENHEIGHT = 30;
	private final int TIGHT_LINGHEIGHT = 20;
	
	///////////////////////////////////////////////////////////////////本标签对应的JSP中的属性///////////////////////////////////////////////////////////////////
	private String name;
	/**
	 * Not a JSP attribute: doStartTag overwrites it on every use with a new generated id.
	 */
	private String domID;
	private boolean hidden;
	private String fontSize;
	private String fontColor;
	private boolean fontBold;
	private boolean fontOblique;
	private boolean fontUnderline;
	private String lineHeight;
	/**
	 * Passed to the implementation as given, with no range check; the default is 1.
	 */
	private int maxRowspan;	
	private String onclick;
	
	/**
	 * 本标签对应的构造函数
	 */
	public MUIListTextTag(){
		super();
		
		// Same defaults as release(), so a new instance and a reused one start alike.
		name=null;
		domID=null;
		hidden=false;
		fontSize="medium";
		fontColor=null;
		fontBold=false;
		fontOblique=false;
		fontUnderline=false;
		lineHeight="normal";
		maxRowspan=1;
		onclick=null;
	}
	
	/**
	 * 本标签使用的开始标签时触发的函数
	 */
	@Override
	public int doStartTag () throws JspException {
		// Regenerated per tag use, so two list texts on one page never share an id.
		domID = "mui_listtext_" + StringUtil.getUUID();
		
		//如果name是null或""，则将其设置成domID
		if(name == null || "".equals(name)){
			// A missing or empty name falls back to the generated id, so the JSON always carries a
			// non-empty name.
			name = domID;
		}
		
		//创建本标签对应的实现类的实例
		impl = new MUIListTextTagImpl();

		return EVAL_BODY_BUFFERED;
	}
		
	/**
	 * 本标签使用的结束标签时触发的函数
	 */
	@Override
	public int doEndTag() throws JspException {
		///////////////////////////////////////首先对字号、行间距进行验证//////////////////////////////////////
		//取值不在有效范围内时抛出异常
		if(fontSize.equalsIgnoreCase("small")) {
			// Matching ignores case, so "Large" gives 16. Any other value, including an empty
			// string, throws before the implementation is attached to the parent.
			impl.setFinalFontSize(SMALL_FONTSIZE);
		}else if(fontSize.equalsIgnoreCase("medium")) {
			impl.setFinalFontSize(MEDIUM_FONTSIZE);
		}else if(fontSize.equalsIgnoreCase("large")) {
			impl.setFinalFontSize(LARGE_FONTSIZE);
		}else {
			throw new JspException("ListText标签的fontSize属性值只能为【small】或【medium】或【large】，请检查。");
		}
		
		// Same check for lineHeight: "TIGHT" gives 20, and anything other than normal or tight
		// aborts the tag.
		if(lineHeight.equalsIgnoreCase("normal")) {
			impl.setFinalLineHeight(NORMAL_LIENHEIGHT);
		}else if(lineHeight.equalsIgnoreCase("tight")) {
			impl.setFinalLineHeight(TIGHT_LINGHEIGHT);
		}else {
			throw new JspException("ListText标签的lineHeight属性值只能为【normal】或【tight】，请检查。");
		}
		
		///////////////////////////////////////把JSP中配置的属性设置给实现类//////////////////////////////////////
		impl.setDomID(domID);
		impl.setName(name);
		impl.setHidden(hidden);
		impl.setOnclick(onclick);
		impl.setLineHeight(lineHeight);
		impl.setMaxRowspan(maxRowspan);
		impl.setFontSize(fontSize);
		impl.setFontBold(fontBold);
		impl.setFontColor(fontColor);
		impl.setFontOblique(fontOblique);
		impl.setFontUnderline(fontUnderline);
		// The 3px left and right padding is subtracted in calculateListViewSImplWidth, so a 200px
		// box leaves a dispatch width of 194.
		impl.setPaddingLeft(3);
		impl.setPaddingRight(3);
		//普通标签
		impl.setTagType(1);
		//宽度流动
		impl.setWidthMode(2);
		impl.setHeightMode(1);
		
		//在doEndTag()函数中，获取到该标签的父标签
		MUISTagI parentTag = (MUISTagI)this.getParent();
		// getParent is cast to MUISTagI, so the enclosing tag must implement that interface. With
		// no enclosing tag at all, this check stops the page.
		if(parentTag == null){
			//没有父标签，说明当前JSP页面中缺少body标签
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		//把本标签对应的实现类添加为父标签的子元素
		parentTag.addChild((MUISImpl) impl);
		
		// Resets attributes at the end of each use. impl itself is not cleared here; the next
		// doStartTag replaces it.
		release();
		return EVAL_PAGE;
	}

	/**
	 * A list text accepts no children; anything added here is discarded.
	 */
	@Override
	public void addChild(MUISImpl child) throws JspException{
		
	}
	
	/**
	 * Returns null rather than an empty list, so callers must check before iterating.
	 */
	@Override
	public List<MUISImpl> getChildren() throws JspException{
		return null;
	}
	
	/**
	 * Release the resources
	 */
	@Override
	public void release() {
		super.release();
		name=null;
		domID=null;
		hidden=false;
		fontSize="medium";
		fontColor=null;
		fontBold=false;
		fontOblique=false;
		fontUnderline=false;
		lineHeight="normal";
		maxRowspan=1;	
		onclick=null;
	}
	
	/////////////////////////////////属性列表：带有set方法的属性//////////////////////////////////////
	
	/**
	 * 设置<code>name</code>属性值的方法，需要由TAGLIB引擎进行调用
	 * @param name  名称属性值
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 设置<code>hidden</code>属性值的方法，需要由TAGLIB引擎进行调用
	 * @param hidden  布尔属性值
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	/**
	 * 行间距：正常normal，紧凑tight
	 * @param lineHeight 行间距：正常normal，紧凑tight
	 */
	public void setLineHeight(String lineHeight) {
		this.lineHeight = lineHeight;
	}
	
	/**
	 * 最多显示几行
	 * @param maxRowspan 最多显示几行
	 */
	public void setMaxRowspan(int maxRowspan) {
		this.maxRowspan = maxRowspan;
	}
	
	/**
	 * 设置<code>fontBold</code>属性值的方法，需要由TAGLIB引擎进行调用,字体加粗
	 * @param fontBold  布尔属性值
	 */
	public void setFontBold(boolean fontBold) {
		this.fontBold = fontBold;
	}
	
	/**
	 * 字体颜色，十六进制如#ff0000
	 * @param fontColor 字体颜色，十六进制如#ff0000
	 */
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	
	/**
	 * 设置<code>fontOblique</code>属性值的方法，需要由TAGLIB引擎进行调用，字体斜体
	 * @param fontOblique  布尔属性值
	 */
	public void setFontOblique(boolean fontOblique) {
		this.fontOblique = fontOblique;
	}
	/**
	 * 字号大小：small小号，medium中，large大号
	 * @param fontSize  字号大小：small小号，medium中，large大号
	 */
	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
	/**
	 * 设置<code>fontUnderline</code>属性值的方法，需要由TAGLIB引擎进行调用,加下划线
	 * @param fontUnderline  布尔属性值
	 */
	public void setFontUnderline(boolean fontUnderline) {
		this.fontUnderline = fontUnderline;
	}	
	/**
	 * 设置onclick类型的属性
	 * @param onclick 设置onclick类型的属性
	 */
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
}
