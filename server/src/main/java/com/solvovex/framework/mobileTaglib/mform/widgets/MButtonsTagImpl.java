/*
 * Render model for a button group. It builds a scroll container holding each child button's HTML,
 * a JS factory that passes its JSON and every child's JS to a client-side MButtons constructor,
 * and a height estimate. The estimate is based on how the button labels wrap across a given width.
 * toJSON adds only align to the colspan container JSON. calculateHeight feeds the box width into
 * calculateElementHeight.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MobileThemeNames;
import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;
import com.solvovex.framework.mobileTaglib.mform.MFormUtil;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MButtonsTagImpl extends MAdjustableColspanContainerElement implements MFormElementImplI {
	private String align;

	public String genHTML() throws JspException {
		if (getChildren().size() == 0) {
			return ""; //对于空的标签，生成物理的标签毫无意义
		}

		StringBuffer sb = new StringBuffer();
		// The container is set to display:none when the group is hidden or its box height is 0.
		sb.append("<div id=\"" + domID + "_container" + "\" style=\""+ "height:"+getContentHeight()+"px;width:"+getContentWidth()+"px;overflow:auto;position:relative;" + "display:" + (!isHidden()&&getBoxHeight()!=0 ? "" : "none") + ";\">"); //获取内容高度和宽度，用作控制滚动条
		sb.append("\t\t<div id=\"" + domID + "\" name=\"" + name
				+ "\" class=\"dw-mbuttons\" style=\"text-align:" + align
				+ ";\">");
		for (int i = 0; i < this.getChildren().size(); i++) {
			MImpl tmpImpl = this.getChildren().get(i);
			String tmpHTML = tmpImpl.genHTML();
			// Children that render nothing, such as buttons with no markup, are skipped rather
			// than leaving empty entries.
			if (tmpHTML == null || "".equals(tmpHTML)) {
				continue;
			}

			sb.append(tmpHTML);
		}
		sb.append("\t\t</div>");
		sb.append("</div>");
		return sb.toString();
	}

	public String genJS() throws JspException {
		try {
			// The cast assumes the children list is an ArrayList. Any failure here or in a child
			// is rewrapped with the group's name. The output has the form (function(){ return new
			// MButtons({json},childJS1,childJS2); }()), and children with empty JS are left out.
			ArrayList<MImpl> children = (ArrayList<MImpl>) this.getChildren();
			StringBuffer sb = new StringBuffer();
			sb.append("(function(){");
			sb.append("\t\treturn new MButtons(");
			sb.append(toJSON());
			for (int i = 0; i < children.size(); i++) {
				MImpl tagi = children.get(i);
				String s = tagi.genJS();
				if (s == null || "".equals(s)) {
					continue;
				}
				sb.append("," + s);
			}
			sb.append("\t\t);");
			sb.append("}())");
			return sb.toString();
		} catch (Exception e) {
			throw new JspException("生成标签【mbuttons:" + name + "】属性JSON数据时出错！",
					e);
		}
	}

	public String toJSON() throws JspException {
		try {
			String superStr = super.toJSON();
			JSONObject obj = new JSONObject(superStr);
			obj.put("align", align);
			return obj.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	@Override
	public int getItemColspan() {
		return colspan;
	}

	@Override
	public boolean getNextFollowed() {
		return nextTagFollowed;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	@Override
	public void setItemColspan(int colspan) {
		this.colspan = colspan;
	}
	
	@Override
	public int calculateHeight()throws JspException {
		return calculateElementHeight(this.getBoxWidth());
	}	
	@Override
    public int calculateWidth() throws JspException {
		// A fixed width of 300 is reported whatever the children are.
		return 300;
	}
	
	 
	public int calculateElementSumWidth()throws JspException{
		if(isHidden()){
			return 0;
		}			
		return 0 ;
	}	
	
	@Override
	public int calculateElementHeight(int width)throws JspException{
        if(isHidden()){
		    return 0;
	    }	

		ArrayList<MImpl> childs = (ArrayList<MImpl>) this.getChildren();
		int  childCount = childs.size();

		if(childCount ==0){
			return 0 ;
		}

		// Example with width 200 and three buttons of itemWidth 100: the first fits (sum 100,
		// remain 96). The second does not (sum 100+96+100=296, remain 100). The third fits (sum
		// 396). That gives lineCount 2 and, for the default theme, height 2*(40+5)+6=96.
		int eleWidthRemain =  width - 4;//去掉边框以及左右内边距各2像素
		int itemWidth = 0;
		int sumWidth = 0;
		int height = 0;
		boolean hasOneItemOutWidth = false;    //是否有某一个Item宽度超过容器宽度
		for(int i = 0; i< childCount;i++){
			MImpl t = childs.get(i);
			// A child that is not an MButtonTagImpl reuses the previous itemWidth, or 0 when it is
			// first.
			if(t instanceof MButtonTagImpl){
				MButtonTagImpl button = (MButtonTagImpl) t ;
				// Label width plus 32 px: 10+10 padding, 1+1 border and 5+5 margin.
				itemWidth = MFormUtil.getLabelNeedWidth(button.getValue())+10+10+1+1 +5+5; //缺省内边距10	两边边框1个像素 再增加左右边距各5像素
			}
			
			// The check is against the full width, not the remaining space. One oversized button
			// adds 3 px to the final height.
			if(itemWidth>width){
				hasOneItemOutWidth = true;
			}
			if(eleWidthRemain>=itemWidth){
				sumWidth += itemWidth;
				eleWidthRemain -= itemWidth;
			}else{
				// A button that does not fit counts the leftover space of the current line as used
				// and starts a new line. The sum therefore grows in whole filled lines.
				sumWidth += eleWidthRemain +itemWidth;
				eleWidthRemain = width - itemWidth ;
			}
		}
		
		int singleLineHeight = 35;
		if(MobileThemeNames.THEME_TYPE.equalsIgnoreCase("blueLine") ||
		MobileThemeNames.THEME_TYPE.equalsIgnoreCase("redLine") ){
		   singleLineHeight = 50; //线条风格的行高更大
		}
		singleLineHeight+=5;	   //增加外边距
		// Ceiling division: for example, a sum of 396 at width 200 gives 1 line plus 1 for the
		// remainder, so 2. A width of 0 makes this throw ArithmeticException.
		int lineCount = sumWidth/width + (sumWidth%width!=0 ?1 : 0);
		// Each line takes the theme line height plus 5, and 3+3 is added once for the whole group.
		height = lineCount * (singleLineHeight+5) +3+3;
		height = hasOneItemOutWidth ?  height+3 :height ;
		return height;			
	}	
	/**
	 * The group holds no value of its own, so any assigned value is dropped.
	 */
	@Override
	public void setValue(String value) {
		 	
	}	
	@Override
	public void init() throws JspException {
	
	}	
}
