/*
 * Acts as the JSP form tag. During the start tag it resolves margins, minimum width and a
 * generated DOM id, and it creates a FormTagImpl that child tags fill through addChild while the
 * body runs. At the end tag it copies the attributes, plus any DataStore found under dataSource,
 * onto that impl and attaches it to the parent tag. Under the ext theme, a leading form title can
 * instead make the form the child of a new FieldSetTagImpl that carries the title as its label.
 * Fields are reset by release after each end tag, so a reused instance starts from the defaults.
 */
package com.solvovex.framework.taglib.sform;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.FieldSet.FieldSetTag;
import com.solvovex.framework.taglib.FieldSet.FieldSetTagImpl;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.body.BodyTag;
import com.solvovex.framework.taglib.layout.PanelTag;
import com.solvovex.framework.taglib.sform.widgets.FormTitleTagImpl;
import com.solvovex.framework.taglib.sform.widgets.NextLineTagImpl;
import com.solvovex.framework.taglib.tab.TabPageTag;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * 
 * <p>
 * <br>
 * <br>
 * <b>功能：</b> form标签.
 * <br>
 *         form标签的实现类是FormTagImpl, 本标签其实是FormTagImpl的代理.
 */
public class FormTag extends BodyTagSupport implements STagI {
	private static final long serialVersionUID = 1L;//serialVersionUID字段作用是：对于可序列化的类，如果没有明确声明一个serialVersionUID字段，该类依赖的运行时环境会基于本类的各个方面为它产生一个值。然而这样产生的值对于不同的JAVA编译器可能会不同，结果会引起可序列化类不兼容的问题。

	// 标签属性.
	@BizSceneTagAttr
	private String name = null;
	
	@BizSceneTagAttr
	private String dataSource = null;
	
	@BizSceneTagAttr
	private String action = null;
	
	@BizSceneTagAttr
	private int colCount = 6;

	private String domID = null;

	private FormTagImpl impl = null;
	
	@BizSceneTagAttr
	private boolean hidden = false;
	
	/**
	 * Shared fallback for any side margin that is still -1 at the start tag; if margin is itself
	 * -1, that side becomes 0.
	 */
	@BizSceneTagAttr
	private int margin = 0;
	
	/**
	 * -1 means not set. Top and bottom start at -1 and so take margin, while left and right start
	 * at 10 and keep that value unless set to -1; e.g. margin=5 gives top 5, right 10, bottom 5,
	 * left 10.
	 */
	@BizSceneTagAttr
	private int marginTop = -1;
	
	@BizSceneTagAttr
	private int marginRight = 10;
	
	@BizSceneTagAttr
	private int marginBottom = -1;
	
	@BizSceneTagAttr
	private int marginLeft = 10;
	
	@BizSceneTagAttr
	private int minWidth = -1;
	
	/**
	 * Only used when the ext theme wraps the form in a field set.
	 */
	private boolean expandable = true;
	
	private String widthScale = "1:2";

	/**
	 * 创建关联的FormTagImpl对象, 并初始化所有成员
	 */
	public int doStartTag() throws JspException {
		// A fresh UUID on each use keeps the DOM id unique on the page, and it also serves as the
		// name when none, or an empty one, is given.
		domID = "__dw_sform_form_" + StringUtil.getUUID();
		if (name==null||"".equals(name)) {
			name = domID;
		}
		if("".equals(widthScale)||widthScale==null){
			widthScale = "1:2";
		}
		// Created before the body is evaluated, because child tags add their widgets through
		// addChild, which delegates to impl.
		impl = new FormTagImpl();
		// Each side set to -1 falls back to margin, or to 0 when margin is -1 too, so after these
		// four blocks no side is still -1.
		if(marginTop==-1){
			if(margin==-1){
				marginTop = 0;
			}else{
				marginTop = margin;
			}
		}
		if(marginRight==-1){
			if(margin==-1){
				marginRight = 0;
			}else{
				marginRight = margin;
			}
		}
		if(marginBottom==-1){
			if(margin==-1){
				marginBottom = 0;
			}else{
				marginBottom = margin;
			}
		}
		if(marginLeft==-1){
			if(margin==-1){
				marginLeft = 0;
			}else{
				marginLeft = margin;
			}
		}
		// Only values below -1, or a negative margin copied in, fail here; e.g. marginTop=-3
		// throws, and so does margin=-2 with marginTop unset.
		if(marginLeft<0||marginTop<0||marginRight<0||marginBottom<0){
			throw new JspException("对名为【"+this.name+"】的标签【"+this.getClass().getName()+"】指定的外边距属性不能为负值，请检查标签属性是否配置正确!"); 
		}
		// -1 means not set, and it becomes 150 pixels' worth of the impl's minimum width value.
		if(minWidth==-1){
			minWidth = 150;
		}
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * 释放表单,同时将FormTagImpl加入到访问链中.
	 */
	public int doEndTag() throws JspException {
		try {

			//设置Form属性
			impl.setAction(action);
			impl.setColCount(colCount);
			impl.setDataSource(dataSource);
			impl.setDomID(domID);
			impl.setMarginBottom(marginBottom);
			impl.setMarginLeft(marginLeft);
			impl.setMarginRight(marginRight);
			impl.setMarginTop(marginTop);
			impl.setName(name);
			impl.setMinWidth(minWidth);
			DataStore ds = null;
			// findAttribute searches page, request, session and application scope in turn. A
			// missing attribute, or anything that is not a DataStore, sets data to null, while an
			// empty or null dataSource leaves data unset.
			if(dataSource !=null && !"".equals(dataSource)){
			   Object object =  pageContext.findAttribute(dataSource);
				if(object instanceof DataStore){
					ds = (DataStore)object;
				}
				impl.setData(ds);
			}
			impl.setHidden(hidden);
			
			if(hidden){
				//如果需要隐发表，应该不输出任HTML
				impl.setHeightMode(0);
				impl.setFixContentHeight(0);
				impl.setWidthMode(0);
				impl.setFixContentWidth(0);	
			}else{
				impl.setHeightMode(1);
				impl.setWidthMode(2);
			}
			impl.setTagType(1);
			impl.attachBizSceneTagInfo(this);
			
			// The cast expects the enclosing tag to implement STagI; a form with no enclosing tag
			// is rejected.
			STagI p=(STagI)getParent();
			if(p==null){
				throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			}
			
			if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
				p.addChild(impl);
			}else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){

				/*******************************在ext主题下处理第一个FormTitleTagImpl****************************************/
				SImpl title = null;
				// Hidden children are skipped, so title ends up as the first visible child, or
				// null if there are no visible children.
				int i = 0;
				while(i < impl.getChildren().size()){
					if (impl.getChildren().get(i).isHidden()) {
						i ++;
						continue;
					} else {
						title = impl.getChildren().get(i);
						//找到后如果是FormTitleTagImpl，则删除，让其显示在FieldSet中
						if(title instanceof FormTitleTagImpl){
							impl.getChildren().remove(i);
						}
						break;
					}
				}
				
				Tag fieldSetAndPanelParentTag = this.getParent();
				int level1 = 0;
				
				//查找嵌套情况中最近的FieldSet或面板的level值，并赋给fieldset
				while (fieldSetAndPanelParentTag!=null&&title!=null&&title instanceof FormTitleTagImpl) {
					if (fieldSetAndPanelParentTag instanceof FieldSetTag) {
						level1 = ((FieldSetTag)fieldSetAndPanelParentTag).getLevel();
						break;
					}else if (fieldSetAndPanelParentTag instanceof PanelTag) {
						level1 = ((PanelTag)fieldSetAndPanelParentTag).getLevel();
						break;
					}else if (fieldSetAndPanelParentTag instanceof BodyTag) {
						level1 = ((BodyTag)fieldSetAndPanelParentTag).getLevel();
						break;
					}
					fieldSetAndPanelParentTag = fieldSetAndPanelParentTag.getParent();
				}
				
				//未找到level时，若form位于TabPage中，则level按1处理
				Tag fieldSetAndPanelParentTag1 = this.getParent();
				// A TabPageTag ancestor is consulted only when the search above left level1 at 0;
				// e.g. a form in a tab page with no level found gets level 1, and its field set
				// gets level 2.
				if (level1 == 0) {
					while (fieldSetAndPanelParentTag1!=null&&title!=null&&title instanceof FormTitleTagImpl) {
						if (fieldSetAndPanelParentTag1 instanceof TabPageTag) {
							level1 = 1;
							break;
						}
						fieldSetAndPanelParentTag1 = fieldSetAndPanelParentTag1.getParent();
					}
				}
				
				// At level 2 no field set is added; otherwise the new field set sits one level
				// below the enclosing container, e.g. a panel at level 1 gives a field set at
				// level 2.
				if(title instanceof FormTitleTagImpl&&level1!=2){
				
					String fieldSetLabel = ((FormTitleTagImpl)title).getValue();
					
					/*******************************在ext主题下处理FormTitleTagImpl****************************************/
					//把FormTitleTagImpl对象替换成NextLineTagImpl
					for(int index = 0;index<impl.getChildren().size();index++){
						if(impl.getChildren().get(index) instanceof FormTitleTagImpl){
							impl.getChildren().set(index, new NextLineTagImpl());
						}
					}
					
					//在ext主题下，需要把form放到FieldSet里面
					FieldSetTagImpl  fieldSet = new FieldSetTagImpl();
					// This local name shadows the form's name field; the same generated string
					// becomes both the field set's name and its DOM id.
					String name = "dw_fieldSet_" + StringUtil.getUUID();
					fieldSet.setBorderLeft(1); //设置其默认的边框样式为单线框
					fieldSet.setBorderRight(1);
					fieldSet.setBorderTop(1);
					fieldSet.setBorderBottom(1);
					
					
					fieldSet.setName(name);
					fieldSet.setDomID(name);
					fieldSet.setMarginBottom(10);
					fieldSet.setMarginLeft(10);
					fieldSet.setMarginRight(10);
					fieldSet.setMarginTop(10);
					
					fieldSet.setHidden(hidden);
					fieldSet.setExpandable(expandable);
					fieldSet.setLevel(level1 + 1);
					fieldSet.setLabelValue(fieldSetLabel);
					fieldSet.setMinHeight(40);
					fieldSet.setHasTag(false);
					
					//如果需要隐发表，应该不输出任HTML
					if(hidden){
						fieldSet.setHeightMode(0);
						fieldSet.setFixContentHeight(0);
						fieldSet.setWidthMode(0);
						fieldSet.setFixContentWidth(0);
					}else{
						fieldSet.setHeightMode(1);
						fieldSet.setWidthMode(2);
					}
					// Only a direct TabPageTag parent drops the side margins; a tab page further
					// up the tree keeps the margins of 10.
					if(this.getParent() instanceof TabPageTag){
						fieldSet.setMarginLeft(0);
						fieldSet.setMarginRight(0);
					}
					
					fieldSet.setTagType(6);
					
					// The field set, not the form, is added to the parent, so the form renders
					// inside it.
					fieldSet.addChild(impl);
					
					p.addChild(fieldSet);
					
				}else{
					//如果不需要把from放入fieldSet中的情况，也要把FormTitleTagImpl对象替换成NextLineTagImpl
					for(int index = 0;index<impl.getChildren().size();index++){
						if(impl.getChildren().get(index) instanceof FormTitleTagImpl){
							impl.getChildren().set(index, new NextLineTagImpl());
						}
					}
					
					p.addChild(impl);
				}
			}
			
			// Resets every attribute before returning, so a pooled tag instance starts from the
			// defaults on its next use; the parent already holds impl at this point.
			release();
			return super.doEndTag();
		} catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}
	}

	/** 重置标签属性. */
	public void release() {
		name = null;
		dataSource = null;
		action = null;
		colCount = 6;
		marginLeft = 10;
		marginRight = 15;
		domID = null;
		impl = null;
		hidden = false;
		margin = 0;
		marginTop = -1;
		marginRight = 10;
		marginBottom = -1;
		marginLeft = 10;
		minWidth = -1;
		expandable = true;
		widthScale="1:2";
	}

	/**
	 * Usable only between doStartTag and release, while impl is set; the body's child tags call it
	 * to add their widgets.
	 */
	public void addChild(SImpl s) throws JspException {
		this.impl.addChild(s);
	}

	public List<SImpl> getChildren() throws JspException {
		return impl.getChildren();
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setColCount(int colCount) {
		this.colCount = colCount;
	}

	public int getColCount() {
		return colCount;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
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
	
	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public boolean isExpandable() {
		return expandable;
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	public String getWidthScale() {
		return widthScale;
	}

	public void setWidthScale(String widthScale) {
		this.widthScale = widthScale;
	}
	
	
}
