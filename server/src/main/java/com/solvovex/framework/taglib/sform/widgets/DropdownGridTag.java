/*
 * JSP tag that collects the attributes of one dropdown grid field and hands them, as a
 * DropdownGridTagImpl, to its enclosing STagI tag. The container calls the setters first, then
 * doStartTag, which assigns a fresh DOM id, creates the impl and settles colspan. doEndTag copies
 * every attribute onto the impl, adds it to the parent and then calls release before returning.
 * The tag takes no child components of its own.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 下拉表格标签对应的类。
 */

public class DropdownGridTag extends BodyTagSupport implements STagI {
	private static final long serialVersionUID = 1L;
	
	//~ 实例变量=============================================================================================
	
	private String fillMapping            = null;;  
	private String jsAfterFill            = null;
	private String domID                  = null;
	/**
	 * Created in doStartTag and handed to the parent in doEndTag, so doEndTag depends on
	 * doStartTag having run first.
	 */
	private DropdownGridTagImpl impl               = null;
	private String align                  = null;
	private String fontColor              = null;
	private boolean bold                  = false; 
	private String backgroundColor        = null; 
	private boolean underline             = false; 
	private boolean oblique               = false;
	private String value                  = null; 
	private String onclick                = null;
	private String onkeydown              = null;
	private String ondblclick             = null;
	private String labelValue             = null;
	private boolean hidden                = false;
	private boolean required              = false;
	private boolean readonly              = false; 
	/**
	 * Zero or less lets doStartTag choose the value.
	 */
	private int colspan                   = 0;
	private boolean nextTagFollowed       = false;
	private boolean widthFixed            = false;
	private int width                     = 0;
	private String title                  = null;
	private String name                   = null;
	private String ddgridDataName         = null;
	/**
	 * These four default to the empty string rather than null, which is what the impl receives
	 * when the attribute is omitted.
	 */
	private String visiableColNames       = "";
	private String searchableColNames     = "";
    private String widthConfig            = "";
    private String patentId               = "";
    private String invalideMessage;

	public DropdownGridTag(){
		super();
	}

	public int doStartTag() throws JspException{
		// A new UUID on each start makes the id unique per rendering and replaces any value given
		// through setDomID.
		domID = "__dw_sform_lovInput_"+ StringUtil.getUUID();
		impl = new DropdownGridTagImpl();
		// Example: with colspan unset (0), a field with labelValue gets 2 and one without gets 1;
		// an explicit colspan of 1 together with labelValue fails the check below.
		if (colspan <= 0){
			if(labelValue == null){
				colspan = 1;
			}else{
				colspan = 2;
			}
		}
		if(labelValue != null && colspan <= 1){
			throw new JspException("标签【"+name+"】配置了labelValue时，colspan属性必须大于1，"
					+ "当前colspan值为【"+colspan+"】,请检查!");
		}
		// Hidden fields take no columns, whatever was computed above.
		if(hidden==true){
			colspan=0;
		}
        // The checks above use the raw labelValue; only afterwards is it replaced by
        // LabelValueUtil's result.
        labelValue = LabelValueUtil.getLabelValue(labelValue);
		// The body is evaluated and written straight to the output, without buffering by this tag.
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException{
		impl.setAlign(align);
		impl.setBackgroundColor(backgroundColor);
		impl.setBold(bold);
		impl.setColspan(colspan);
		impl.setDomID(domID);
		impl.setFontColor(fontColor);
		impl.setHidden(hidden);
		impl.setLabelValue(labelValue);
		impl.setName(name);
		impl.setNextTagFollowed(nextTagFollowed);
		impl.setOblique(oblique);
		impl.setOnclick(onclick);
		impl.setOndblclick(ondblclick);
		impl.setOnkeydown(onkeydown);
		impl.setReadonly(readonly);
		impl.setRequired(required);
		impl.setTitle(title);
		impl.setUnderline(underline);
		impl.setValue(value);
		impl.setWidth(width);
		impl.setWidthFixed(widthFixed);
		impl.setFillMapping(fillMapping);
		impl.setJsAfterFill(jsAfterFill);
		impl.setDdgridDataName(ddgridDataName);
		impl.setVisiableColNames(visiableColNames);
		impl.setSearchableColNames(searchableColNames);
        impl.setWidthConfig(widthConfig);
        impl.setPatentId(patentId);
        impl.setInvalideMessage(invalideMessage);
		
		// The parent must implement STagI; a null parent means the tag is not nested inside the
		// page's body tag.
		STagI parent = (STagI) getParent();
		
		if (null == parent){
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}else{
			parent.addChild(impl);
		}

		// release runs only after every value has been copied to impl, and the impl stays
		// referenced by the parent though this tag drops it.
		release();
		return super.doEndTag();
	}

	/**
	 * Resets the attribute fields it names to their declared defaults so the instance can serve
	 * another tag occurrence; it is called from doEndTag as well as by the container.
	 */
	public void release(){
		super.release();
		
		fillMapping            = null;
		jsAfterFill            = null;
		domID                  = null;
		impl                   = null;
		align                  = null;
		fontColor              = null;
		bold                   = false; 
		backgroundColor        = null; 
		underline              = false; 
		oblique                = false;
		value                  = null; 
		onclick                = null;
		onkeydown              = null;
		ondblclick             = null;
		labelValue             = null;
		hidden                 = false;
		required               = false;
		readonly               = false; 
		colspan                = 0;
		nextTagFollowed        = false;
		widthFixed             = false;
		width                  = 0;
		title                  = null;
		name                   = null;
		ddgridDataName         = null;
		visiableColNames       = "";
		searchableColNames     = "";
        widthConfig            = "";
	}
	
	//~ 注入函数============================================================================================
	@Override
	public void addChild(SImpl impl) throws JspException {
		// Nested components are ignored, so nothing inside this tag becomes a child of the grid
		// field.
		return;
	}
	@Override
	public List<SImpl> getChildren() throws JspException {
		// Returns null rather than an empty list, so callers must check for it.
		return null;
	}

	/**
	 * Attribute setters, called by the JSP container from the tag's attributes before doStartTag.
	 */
	public void setFillMapping(String fillMapping){
		this.fillMapping = fillMapping;
	}
	public void setJsAfterFill(String jsAfterFill){
		this.jsAfterFill = jsAfterFill;
	}
	public void setAlign(String align){
		this.align = align;
	}
	public void setFontColor(String fontColor){
		this.fontColor = fontColor;
	}
	public void setBold(boolean bold){
		this.bold = bold;
	}
	public void setBackgroundColor(String backgroundColor){
		this.backgroundColor = backgroundColor;
	}
	public void setUnderline(boolean underline){
		this.underline = underline;
	}
	public void setOblique(boolean oblique){
		this.oblique = oblique;
	}
	public void setValue(String value){
		this.value = value;
	}
	public void setOnclick(String onclick){
		this.onclick = onclick;
	}
	public void setOnkeydown(String onkeydown){
		this.onkeydown = onkeydown;
	}
	public void setOndblclick(String ondblclick){
		this.ondblclick = ondblclick;
	}
	public void setLabelValue(String labelValue){
		this.labelValue = labelValue;
	}
	public void setHidden(boolean hidden){
		this.hidden = hidden;
	}
	public void setRequired(boolean required){
		this.required = required;
	}
	public void setReadonly(boolean readonly){
		this.readonly = readonly;
	}
	public void setColspan(int colspan){
		this.colspan = colspan;
	}
	public void setNextTagFollowed(boolean nextTagFollowed){
		this.nextTagFollowed = nextTagFollowed;
	}
	public void setWidthFixed(boolean widthFixed){
		this.widthFixed = widthFixed;
	}
	public void setWidth(int width){
		this.width = width;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public void setDomID(String domID){
		this.domID = domID;
	}
	public void setName(String name){
		this.name = name;
	}
	public String getDdgridDataName() {
		return ddgridDataName;
	}
	public void setDdgridDataName(String ddgridDataName) {
		this.ddgridDataName = ddgridDataName;
	}
	public String getVisiableColNames() {
		return visiableColNames;
	}
	public void setVisiableColNames(String visiableColNames) {
		this.visiableColNames = visiableColNames;
	}
	public String getSearchableColNames() {
		return searchableColNames;
	}
	public void setSearchableColNames(String searchableColNames) {
		this.searchableColNames = searchableColNames;
	}
	public boolean isWidthFixed() {
		return widthFixed;
	}
	public String getWidthConfig() {
		return widthConfig;
	}
	public void setWidthConfig(String widthConfig) {
		this.widthConfig = widthConfig;
	}
    public String getPatentId() {
		return patentId;
	}
	public void setPatentId(String patentId) {
		this.patentId = patentId;
	}
	
	public void setInvalideMessage(String invalideMessage) {
		this.invalideMessage = invalideMessage;
	}
}
