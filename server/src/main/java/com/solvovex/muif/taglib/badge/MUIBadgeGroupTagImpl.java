/*
 * Renders a badge group from its child impls: badge titles first, then as many badges as fit the
 * grid, plus a "more" badge whose popup menu lists the rest. The column count comes from the
 * content width and maxColSpan, and capacity is columns times maxRowSpan. When the badges exceed
 * capacity, one slot goes to the "more" badge. genHTML must run before genJS, because genJS reuses
 * the "more" badge that genHTML configures. The popup-menu JS is pushed to the parent through
 * addAfterInitJS.
 */
package com.solvovex.muif.taglib.badge;

import com.solvovex.muif.taglib.MUISImpl;

import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MUI徽章组标签的实现类。
 */
public class MUIBadgeGroupTagImpl extends MUISImpl {

	private static final int BADGE_HEIGHT = 100;
	private static final int BADGE_TITLE_HEIGHT = 40;
    
	private String name;
    private boolean hidden;
    private int maxRowSpan ;
	private int maxColSpan ;
	private String moreBtnIconId ;
	private String domID ;
	/**
	 * genHTML replaces this whenever badges overflow; the instance made in init has no name, value
	 * or click handler.
	 */
	private MUIBadgeTagImpl moreBadgeImpl;


    public void init() throws JspException {
    	this.moreBadgeImpl = new MUIBadgeTagImpl();
	}


	public String genHTML() throws JspException {
		List<MUISImpl> childs = this.getChildren();

		StringBuffer html = new StringBuffer();
		html.append("<div class=\"dw-mui-badge-group\" id=\""+this.domID+"\" name=\""+this.name+"\" >") ;
		for (MUISImpl impl : childs) {
			if (impl instanceof MUIBadgeTitleTagImpl){
				html.append(impl.genHTML());
			}
		}
		int width = this.genBadgeTagWidth();
		// Countdown of badges still allowed, so badges beyond the display count are skipped in
		// child order.
		int badgeNum = this.genDisplayBadgeNum();
		html.append("	<div class=\"dw-mui-badges-container\">");
		html.append("		<ul class=\"dw-mui-badges\">");
		for (MUISImpl impl : childs) {
			if (impl instanceof MUIBadgeTagImpl && badgeNum > 0){
				html.append("<li class=\"dw-mui-badge-container\" style=\"width: "+width+"px\" >");
				html.append(impl.genHTML());
				html.append("</li>");
				badgeNum --;
			}
		}
		//需要生成更多的按钮
		if(this.genDisplayBadgeNum() < this.genBadgeNum()){
			this.moreBadgeImpl = new MUIBadgeTagImpl();
			this.moreBadgeImpl.setName("dw_mui_badge_more");
			this.moreBadgeImpl.setValue("更多");
			this.moreBadgeImpl.setIconId(moreBtnIconId);
			this.moreBadgeImpl.setOnclick("mui_badge_more_open_menu()");
			html.append("<li class=\"dw-mui-badge-container\" style=\"width: "+width+"px\" >");
			html.append(this.moreBadgeImpl.genHTML());
			html.append("</li>");
		}
		html.append("		</ul>");
		html.append("	</div>");
		
		html.append("</div>") ;
		return html.toString();
	}

	public String genJS() throws JspException {
		// The popup function is registered on every call, even when nothing overflows; in that
		// case its menu list is empty.
		this.addAfterInitJS(this.genMoreBadgeOnclickJs());
		StringBuffer js = new StringBuffer();
		js.append("(function(){");
        js.append("		return new MUIBadgeGroup(");
        js.append(toJSON());
        for(int i = 0 ; i < this.getChildren().size(); i ++){
        	MUISImpl impl = this.getChildren().get(i);
        	if(impl instanceof MUIBadgeTitleTagImpl){
        		String str = impl.genJS();
        		if(str != null && !"".equals(str)){
        			js.append("," + str);
        		}
        	}
        }
		int badgeNum = this.genDisplayBadgeNum();
        for(MUISImpl impl : this.getChildren()){
        	if(impl instanceof MUIBadgeTagImpl && badgeNum > 0){
        		String str = impl.genJS();
        		if(str != null && !"".equals(str)){
        			js.append("," + str);
        		}
        		badgeNum --;
        	}
        }
        
      //需要生成更多的按钮菜单
  		if(this.genDisplayBadgeNum() < this.genBadgeNum()){
  			// Uses the "more" badge configured in genHTML; this overflow test matches the one used
  			// there.
  			js.append(","+this.moreBadgeImpl.genJS());
  		}
		js.append("		);");
		js.append("}())");
		return js.toString();
	}


	public String toJSON() throws JspException {
		try {
			JSONObject jsonObject = new JSONObject(super.toJSON());
			jsonObject.put("name", this.name);
			jsonObject.put("hidden", this.hidden);
			jsonObject.put("maxRowSpan", this.maxRowSpan);
			jsonObject.put("maxColSpan", this.maxColSpan);
			jsonObject.put("moreBtnIconId", this.moreBtnIconId);
			jsonObject.put("domID", this.domID);
			return jsonObject.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}
	
	@Override
	public void addAfterInitJS(String js) throws JspException {
		// JS is passed up to the parent impl, and a group without a parent fails with
		// JspException.
		MUISImpl parent = this.getParent();
		if(parent == null){
			throw new JspException("解析【MenuBarTagImpl】时，找不到父元素。");
		}
		parent.addAfterInitJS(js);
	}
	
	public int calculateHeight() throws JspException {
		int height = 0;
		for (MUISImpl impl : getChildren()) {
			if(impl instanceof MUIBadgeTitleTagImpl){
				height += BADGE_TITLE_HEIGHT;
			}
		}
		int badgeNum = this.genBadgeNum();
		int colSpan = this.genBadgeColSpan();
		
		// Rows are badges divided by columns, rounded up, then capped at maxRowSpan. For example,
		// 10 badges in 4 columns give 3 rows, capped to 2 when maxRowSpan is 2, so the height is
		// 200 plus 40 per title. maxColSpan must be at least 1, since the column count is a
		// divisor.
		int rest = badgeNum % colSpan;
		int detaHeight =  (badgeNum / colSpan);
		if(rest != 0){
			detaHeight ++;
		}
		if (detaHeight>maxRowSpan) {
			detaHeight=maxRowSpan;
		}
		return height + detaHeight*BADGE_HEIGHT;
	}
	
	public int calculateWidth() throws JspException {
		int width = this.getBoxWidth() - this.getMarginLeft() - this.getMarginRight()
				   - this.getPaddingLeft() - this.getPaddingRight();
		return width;
	}

	
	
	/**
	 * 计算badge标签宽度
	 * @return
	 * @throws JspException 
	 */
	private int genBadgeTagWidth() throws JspException{
		int width = this.getBoxWidth() - this.getMarginLeft() - this.getMarginRight()
				  - this.getPaddingLeft() - this.getPaddingRight();
		// Integer division per column, e.g. 900 / 4 = 225 px.
		int tagWidth = width / this.genBadgeColSpan();
		return tagWidth;
	}

	/**
	 * 计算列数
	 * @return
	 */
	private int genBadgeColSpan(){
		int width = this.getBoxWidth() - this.getMarginLeft() - this.getMarginRight()
				  - this.getPaddingLeft() - this.getPaddingRight();
		int colSpan = 0;
		// Widths below 800 give 3 columns, below 1000 give 4, and otherwise 5; maxColSpan then
		// caps the result.
		if(width < 800){
			colSpan = 3;//列数
		}else if(width < 1000){
			colSpan = 4;
		}else{
			colSpan = 5;
		}
		if(colSpan >= this.maxColSpan)
			colSpan = this.maxColSpan;
		return colSpan;
	}

	/**
	 * 计算显示的主按钮个数
	 * @return
	 * @throws JspException 
	 */	
	private int genDisplayBadgeNum() throws JspException {
		List<MUISImpl> childs = this.getChildren();
		int colSpan = this.genBadgeColSpan();
		int badgeNum = 0;
		for (MUISImpl impl : childs) {
			if(impl instanceof MUIBadgeTagImpl){
				badgeNum ++;
			}
		}
		// When badges exceed the grid, one slot is held back for the "more" badge. A set of badges
		// that exactly fills the grid shows all of them and adds no "more" badge.
		if(badgeNum > colSpan * this.maxRowSpan){
			return colSpan * this.maxRowSpan - 1;
		}else{
			return badgeNum;
		}
	}

	/**
	 * 计算按钮个数
	 * @return
	 * @throws JspException 
	 */
	private int genBadgeNum() throws JspException {
		List<MUISImpl> childs = this.getChildren();
		int badgeNum = 0;
		for (MUISImpl impl : childs) {
			if(impl instanceof MUIBadgeTagImpl){
				badgeNum ++;
			}
		}
		return badgeNum;
	}

	
	/**
	 * 【更多】按钮点击JS
	 * @return
	 * @throws JspException 
	 */
	private String genMoreBadgeOnclickJs() throws JspException {
		StringBuffer js =  new StringBuffer();
		js.append("mui_badge_more_open_menu = function(){");
		js.append("	showPopMenu([");
		int badgeNum = this.genBadgeNum();//按钮数
		int displayNum = this.genDisplayBadgeNum();//显示数
		int menuItemNum = badgeNum - displayNum;
		// Walks the children from the end, so the menu holds the overflowed badges in reverse
		// order: with 10 badges and 7 shown, it lists badges 10, 9 and 8.
		for (int i = this.getChildren().size() - 1; i > -1; i--) {
			MUISImpl impl = this.getChildren().get(i);
			if(impl instanceof MUIBadgeTagImpl  && menuItemNum > 0){
				MUIBadgeTagImpl tagImpl =  (MUIBadgeTagImpl)impl;
				String value = tagImpl.getValue();
				String onclick = tagImpl.getOnclick();
				String iconId = tagImpl.getIconId();
				// A missing icon becomes a single space, a missing value becomes an empty string,
				// and a missing or empty onclick gives a null action.
				if(iconId == null){
					iconId = " ";
				}
				js.append("{");
				js.append("iconid:\"" + iconId + "\",");
				js.append("value:\"" + (value == null ? "" : value) + "\",");
				if(onclick != null && !onclick.equalsIgnoreCase("")){
					js.append("action:function(){"+ onclick + ";}");
				}else{
					js.append("action:null");
				}
				js.append("}");
				// A comma follows each item except the last, since the counter reaches 0 only
				// after the final item.
				if(--menuItemNum != 0){
					js.append(",");
				}
			}
		}
		js.append("])");
		js.append("};");
		return js.toString();
	}
	        
    public void setName(java.lang.String name) {
        this.name = name;
    }
    
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    
    public void setMaxRowSpan(int maxRowSpan) {
		this.maxRowSpan = maxRowSpan;
	}
    
    public void setMaxColSpan(int maxColSpan) {
		this.maxColSpan = maxColSpan;
	}
    
    public void setMoreBtnIconId(String moreBtnIconId) {
		this.moreBtnIconId = moreBtnIconId;
	}
    
    public void setDomID(String domID) {
		this.domID = domID;
	}
}
