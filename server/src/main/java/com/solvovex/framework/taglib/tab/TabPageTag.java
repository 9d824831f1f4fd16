/*
 * Builds the model for one tab page from JSP tag attributes and hands it to the enclosing tag.
 * doStartTag fills in defaults and creates a fresh TabPageTagImpl and grid-name list. Nested tags
 * then use addChild and addGrid to add to them while the body is evaluated. doEndTag copies every
 * attribute onto the impl, fixes its layout modes and attaches it to the parent STagI. It then
 * clears the tag for reuse.
 */
package com.solvovex.framework.taglib.tab;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class TabPageTag extends TagSupport implements STagI{
	private static final long serialVersionUID = 1L;
	
	@BizSceneTagAttr
	protected String name = null;
	
	@BizSceneTagAttr
	protected String labelValue = null;
	
	@BizSceneTagAttr
	protected String defaultDisplay = "false";
    
    @BizSceneTagAttr
    protected String  labelColor = null  ;
    
    @BizSceneTagAttr
    protected String onclick = "";
    
    @BizSceneTagAttr
    protected boolean hidden = false;
    
    /**
     * Grid names collected through addGrid while the body runs. The list is passed to the impl, so
     * the impl still holds it after release nulls this field.
     */
    private ArrayList<String> gridList = null ;
    private TabPageTagImpl impl = null;
    protected String domID = "";
    private int tabHeadTextMinWidth = 60;
    
    @BizSceneTagAttr
	private String monTags = null;
    
    private String assistKey = null;
    
	public int doStartTag() throws JspException {
		// Each tag occurrence gets a new id, and name falls back to this id when it is not given.
		this.domID = "dw_tabpage_" + StringUtil.getUUID();
		if(this.name == null || "".equals(this.name)){
			name = this.domID;
		}
		// An empty label becomes the HTML non-breaking-space entity, so the tab head is not left
		// blank; it is then resolved by LabelValueUtil like any other label.
		if(this.labelValue == null || "".equals(this.labelValue)){
			this.labelValue = "&nbsp;";
		}
		
		impl = new TabPageTagImpl();
		gridList = new ArrayList<String>();
		labelValue = LabelValueUtil.getLabelValue(labelValue);
		
		// The body must be included, because nested tags call addChild and addGrid, and these work
		// only while impl and gridList exist.
		return EVAL_BODY_INCLUDE;
	}

	
	public int doEndTag() throws JspException {
		try {
			
			impl.setName(this.name);
			impl.setLabelValue(this.labelValue);
			impl.setDefaultDisplay(this.defaultDisplay);
			impl.setLabelColor(this.labelColor);
			impl.setOnclick(this.onclick);
			impl.setHidden(this.hidden);
			impl.setGridList(this.gridList);
			impl.setDomID(this.domID);
			impl.setTabHeadTextMinWidth(this.tabHeadTextMinWidth);
			impl.setmonTags(this.monTags);
			impl.setAssistKey(this.assistKey);
			
			//EXT主题模式才用到如下布局信息
			if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
				impl.setBorderLeft(1);
				impl.setBorderRight(1);
				impl.setBorderBottom(1);
			}
			
			impl.setHeightMode(2);
			impl.setTagType(0);
			impl.setWidthMode(2);
			
			//将当前标签信息的tagImpl加入到父标签中
 			STagI parent = (STagI) this.getParent();
			if (parent == null) {
				throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			}
			parent.addChild(impl);
			impl.attachBizSceneTagInfo(this);
			
			// Clearing state here is safe because the impl already holds copies of the attribute
			// values and a reference to gridList.
			release();
  		} catch (Exception e) {
  			// Every failure is first reported against the current pageContext and then rethrown
  			// wrapped as a JspException.
  			JspExceptionHandler.HandleJspException(pageContext, e);
  			throw new JspException(e);
  		}
		
		return EVAL_PAGE;
	}

	/**
	 * Restores each field to its declared initial value, so a reused tag instance does not inherit
	 * attributes from its last use. When a new attribute is added, its reset must be added here
	 * too.
	 */
	public void release() {
		super.release();
		name = null;
		labelValue = null;
		defaultDisplay = "false";
		labelColor = null  ;
		onclick = "";
		hidden = false;
		gridList = null ;
		impl = null;
		domID = "";
		tabHeadTextMinWidth = 60;
		monTags=null;
		assistKey = null;
	}

	
	/**
	 * This only works between doStartTag and doEndTag, because impl is null outside that window.
	 */
	public void addChild(SImpl child) throws JspException {
		this.impl.addChild(child);
	}


	public List<SImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}
	
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabelValue() {
		return labelValue;
	}

	public void setLabelValue(String labelValue) {
		this.labelValue = labelValue;
	}
	
	

	public String getLabelColor() {
		return labelColor;
	}

	public void setLabelColor(String labelColor) {
		this.labelColor = labelColor;
	}

	public String getDefaultDisplay() {
		return defaultDisplay;
	}

	public void setDefaultDisplay(String defaultDisplay) {
		this.defaultDisplay = defaultDisplay;
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	
	public String getmonTags()
	{
		return monTags;
	}
	
	public void setmonTags(String monTags) {
		this.monTags=monTags;
	}

	public void setHidden(boolean hidden) {
		this.hidden=hidden;
	}
	
	public void setTabHeadTextMinWidth(int tabHeadTextMinWidth)
	{
    	this.tabHeadTextMinWidth=tabHeadTextMinWidth;
    	
	}

	/**
	 * Like addChild, this needs gridList, which exists only between doStartTag and doEndTag.
	 */
	public void addGrid(String gridName) {
		this.gridList.add(gridName);
	}
	
	public void setAssistKey(String assistKey){
		this.assistKey = assistKey;
	}
}
