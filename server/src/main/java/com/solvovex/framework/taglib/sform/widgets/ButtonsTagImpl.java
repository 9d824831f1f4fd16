/*
 * Renders a group of buttons as HTML and as client script, and estimates how much room the group
 * needs in the form layout. genHTML and genJS both walk the children in order and skip any child
 * whose output is null or empty. The HTML is wrapped in a sized container div. The script passes
 * this element's JSON, then each child's script, to an SButtons constructor. Output and size both
 * branch on ThemeNames.THEME_TYPE, with separate rules for the default and ext themes; widths are
 * estimated from label text and wrapped into lines to get a height.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.taglib.sform.FormTagImpl;
import com.solvovex.framework.taglib.sform.FormUtil;
import com.solvovex.framework.taglib.theme.ThemeNames;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class ButtonsTagImpl extends AdjustableColspanContainerElement implements FormElementImplI 
{		
	/**
	 * Set by ButtonsTag, whose default is right; genHTML compares it against right and left and
	 * also writes it out as the CSS text-align value.
	 */
	private String align;

	public String genHTML() throws JspException
	{	
		int i;
		StringBuffer sb = new StringBuffer();
		
		// An empty group renders nothing at all, not even the container div, under either theme.
		if( this.getChildren().size() == 0 )
		{
			return "";
		}
		
		// A theme other than default or ext runs neither branch and yields an empty string.
		if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
			String rightStyle = "";
			// Extra margins apply only when the group sits directly in a form or collapsible
			// block: right alignment gets a 20px left margin, left alignment 10px on each side,
			// and any other value gets none.
			if( (this.getParent() instanceof FormTagImpl)||(this.getParent() instanceof CollapsibleBlockTagImpl) )
			{
				if( align.equalsIgnoreCase("right"))
				{
					rightStyle = "margin: 0px 0px 11px 20px;";
				}
				else if( align.equalsIgnoreCase("left"))
				{
					rightStyle = "margin: 0px 10px 11px 10px;";
				}
			}
			
			// The container is sized from the content height and width, and is hidden with
			// display:none when the element is hidden or its box height is 0.
			sb.append("<div id=\""+domID+"_container\" style=\"height:"+getContentHeight()+"px;"+"width:"+getContentWidth()+"px;"+"overflow:auto;position:relative;display:"+((isHidden() || getBoxHeight()==0)?"none":"")+";\">");
			sb.append( "\t\t<div id=\"" + domID + "\"" + " name=\"" + name + "\" class=\"dw-buttons\" style=\"text-align:" + align + "; "+rightStyle+"\">" );
			
			 for( i = 0; i < this.getChildren().size(); i++ )
			 {
				 SImpl tag = this.getChildren().get(i);
				 String html = tag.genHTML();
				 if( html == null || "".equals(html) )
				 {
					 continue;
				 }
				 sb.append( html );
				
			 }
			 
			 sb.append( "\t\t</div>" );
			 sb.append("</div>");
		}else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
			String rightStyle = "";
			// In the ext theme the margin rule is reversed: groups directly in a form or
			// collapsible block get no extra margin, and every other group gets 10px on each side.
			if( (this.getParent() instanceof FormTagImpl)||(this.getParent() instanceof CollapsibleBlockTagImpl) )
			{
				rightStyle = "";
			}
			else{
				rightStyle = "margin: 0px 10px 0px 10px;";
			}
			
			sb.append("<div id=\""+domID+"_container\" style=\"height:"+getContentHeight()+"px;"+"width:"+getContentWidth()+"px;"+"overflow:auto;position:relative;display:"+((isHidden() || getBoxHeight()==0)?"none":"")+";\">");
			sb.append( "\t\t<div id=\"" + domID + "\"" + " name=\"" + name + "\" class=\"dw-buttons-ext\" style=\"text-align:" + align + "; "+rightStyle+"\">" );
			
			 for( i = 0; i < this.getChildren().size(); i++ )
			 {
				 SImpl tag = this.getChildren().get(i);
				 String html = tag.genHTML();
				 if( html == null || "".equals(html) )
				 {
					 continue;
				 }
				 sb.append( html );
				
			 }
			 
			 sb.append( "\t\t</div>" );
			 sb.append("</div>");
		}
		 
		return sb.toString();
	}
	
	
	/**
	 * 产生JS代码
	 */
	public String genJS() throws JspException{
		try{
			// The cast requires getChildren to return an ArrayList; any exception in this block is
			// rewrapped in a JspException that names the group.
			ArrayList<SImpl> children = (ArrayList<SImpl>) this.getChildren();
			
			StringBuffer sb = new StringBuffer();
			
			sb.append( "(function(){" );
			
			// Builds an immediately invoked function that returns new SButtons(json, child1,
			// child2, ...), with each child's script appended after a comma as a further
			// constructor argument.
			sb.append( "\t\treturn new SButtons(");
			sb.append( this.toJSON());
			
			for (int i = 0; i < children.size(); i++) {
				SImpl tag = children.get(i);
				String js = tag.genJS();
				if( js == null || "".equals(js) )
				{
					continue;
				}
				sb.append( "," + js );
			}
			sb.append( "\t\t" + ");" );
			sb.append( "}())" );
			return sb.toString();
		}catch(Exception e){
				throw new JspException("生成标签【buttons:"+this.name+"】属性JSON数据时出错！", e);
		}
	}
	
	/**
	 * Adds align and level to the base element's JSON by parsing the base string and serialising
	 * it again.
	 */
	public String toJSON() throws JspException{
		try{
			String jsonStr = super.toJSON();
			JSONObject myJSON = new JSONObject(jsonStr);
			myJSON.put("align", this.align);
			myJSON.put("level", this.level);
			return myJSON.toString();
		}catch(JSONException e){
			throw new JspException(e);
		}
	}
		
	
	/**
	 * 标签属性初始化
	 */
	public void init() throws JspException {
		
	} 

	/**
	 * return 元素项所占的列数
	 */
	public int getItemColspan() {
		return colspan;
	}

	/**
	 * return 表单中所标签项在表格布局时，其后面元素是否是紧跟着的，非垂直排列的
	 */
	public boolean getNextFollowed() {
		return nextTagFollowed;
	}

	/**
	 * return 标签name值
	 */
	public String getName() {
		return name;
	}
	
	public void setAlign(String align){
		this.align = align;
	}

	private int level;
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * 不作实现
	 * param value 表单项值
	 */
	public void setValue(String value) {
		
	}

	public void setItemColspan(int colspan){
		this.colspan = colspan;
	}

	/**
	 * The height depends on the box width, so the box width must already be set when this is
	 * called.
	 */
	public int calculateHeight() throws JspException {
		return calculateElementHeight(this.getBoxWidth());
	}
	
	/**
	 * Width if all buttons sit on one line. A normal button counts as its label width plus 32, a
	 * picture button as 32, and a smaller button as its label width plus 17. The total then gets a
	 * net extra 10px. Example: two normal buttons whose labels need 40 and 60px give 72 + 92 + 10
	 * = 174.
	 */
	public int calculateElementSumWidth() throws JspException{
		if(this.isHidden())
			return 0;
		ArrayList<SImpl> children = (ArrayList<SImpl>) this.getChildren();
		
		if( children.size() == 0 )			//自身内容为0时
		{
			return 0;
		}
		int sumWidth = 0;
		int itemWidth = 0;
		for (int i = 0; i < children.size(); i++) {
			if(children.get(i) instanceof ButtonTagImpl)
			{
				itemWidth = FormUtil.getLabelNeedWidth(((ButtonTagImpl)children.get(i)).getValue())+10 +10 + 10 + 1 + 1;	
			}
			else if(children.get(i) instanceof PicButtonTagImpl)
			{
				itemWidth = 32;	
			}
			else if(children.get(i) instanceof SmallerButtonTagImpl)
			{
				itemWidth = FormUtil.getLabelNeedWidth(((SmallerButtonTagImpl)children.get(i)).getValue())+5+5+5+1+1;
			}
			sumWidth += itemWidth;
		}
		sumWidth += 20;
		sumWidth -= 10;
		
		return sumWidth;
	}
	
	/**
	 * Wraps the buttons into lines that fit within the width minus a 20px right margin, then turns
	 * the line count into a pixel height.
	 */
	public int calculateElementHeight(int width) throws JspException {
		if(this.isHidden())
			return 0;
		ArrayList<SImpl> children = (ArrayList<SImpl>) getChildren();
		if( children.size() == 0 )			//自身内容为0时
		{
			return 0;
		}
		int elementHeight = 0;
		if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
			int rightMargin = 20; 		//button容器充当form右边的空间
			int otherWidth = 10 +10+10+1+1; //button自动添加的padding+border的宽度
			int smallerOtherWidth = 5+5+5+1+1; //SmallerButton自动添加的padding+border的宽度
			int rightEmptySpace = width - rightMargin;
			int avaible_width = rightEmptySpace;
			int totalWidth = 0;
			int itemWidth = 0;
			boolean hasBig = false;
			for (int i = 0; i < children.size(); i++) {
				if(children.get(i) instanceof ButtonTagImpl)
				{
					itemWidth = FormUtil.getLabelNeedWidth(((ButtonTagImpl)children.get(i)).getValue())+otherWidth;
				}
				else if(children.get(i) instanceof PicButtonTagImpl)
				{
					itemWidth = 32;	
				}
				else if(children.get(i) instanceof SmallerButtonTagImpl)
				{
					itemWidth = FormUtil.getLabelNeedWidth(((SmallerButtonTagImpl)children.get(i)).getValue())+smallerOtherWidth;	
				}
				
				if(itemWidth > avaible_width){
					hasBig = true;
				}
				// A button that fits uses up space on the current line. A button that does not fit
				// counts the rest of the line as used, and the new line keeps avaible_width minus
				// its own width. Example: width 220 gives 200 per line; buttons of 120 and 100
				// make totalWidth 120, then 80 + 100 = 300, with 100 left.
				if(rightEmptySpace>=itemWidth){
					totalWidth += itemWidth;
					rightEmptySpace -= itemWidth;
				}else{
					totalWidth +=  rightEmptySpace + itemWidth;
					rightEmptySpace = avaible_width - itemWidth;	//换行后右边空闲的宽度为可用宽度减去序号i的元素的宽度
				}
			}
			// Dividing the used width by the line width and rounding up gives the line count; in
			// the example, 300 / 200 rounds up to 2 lines.
			int lineCount = totalWidth/avaible_width;
			if(totalWidth%avaible_width != 0){
				lineCount++;		//有余数时多占一行
			}
			
			int lineHeight = 37;			//行高
			// Inside a form or collapsible block each line is 37px plus 11px in total, so 2 lines
			// give 85; elsewhere 10px is added instead of 11.
			if((this.getParent() instanceof FormTagImpl)||(this.getParent() instanceof CollapsibleBlockTagImpl)){
				elementHeight = lineHeight*lineCount + 11;
			}else{
				elementHeight = lineHeight*lineCount + 5+5;
			}
			
			//处理宽度不够的情况
			if(hasBig == true){
				// Added once, however many buttons are wider than a whole line.
				elementHeight += 17;
			}
			

		}else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
			int rightMargin = 20; 		//button容器充当form右边的空间
			int splitWidth  = 10;    	//两个button间隔10px
			int otherWidth = 10 +10+10+1+1; //button自动添加的padding+border的宽度
			int smallerOtherWidth = 5+5+5+1+1; //SmallerButton自动添加的padding+border的宽度
			int rightEmptySpace = width - rightMargin;
			int avaible_width = rightEmptySpace;
			int totalWidth = 0;
			int itemWidth = 0;
			boolean hasBig = false;
			for (int i = 0; i < children.size(); i++) {
				if(children.get(i) instanceof ButtonTagImpl)
				{
					// In the ext theme a normal button's width depends on level: level 1 takes its
					// label plus 56, and levels 2 and 3 take their label plus 32.
					if(level == 1){
						itemWidth = 22+22+FormUtil.getLabelNeedWidth(((ButtonTagImpl)children.get(i)).getValue())+splitWidth	+1+1;
					}else if(level == 2 || level == 3){
						itemWidth = FormUtil.getLabelNeedWidth(((ButtonTagImpl)children.get(i)).getValue())+otherWidth;
					}
				}
				else if(children.get(i) instanceof PicButtonTagImpl)
				{
					itemWidth = 32;	
				}
				else if(children.get(i) instanceof SmallerButtonTagImpl)
				{
					itemWidth = FormUtil.getLabelNeedWidth(((SmallerButtonTagImpl)children.get(i)).getValue())+smallerOtherWidth;	
				}
				
				if(itemWidth > avaible_width){
					hasBig = true;
				}
				if(rightEmptySpace>=itemWidth){
					totalWidth += itemWidth;
					rightEmptySpace -= itemWidth;
				}else{
					totalWidth +=  rightEmptySpace + itemWidth;
					rightEmptySpace = avaible_width - itemWidth;	//换行后右边空闲的宽度为可用宽度减去序号i的元素的宽度
				}
			}
			int lineCount = totalWidth/avaible_width;
			if(totalWidth%avaible_width != 0){
				lineCount++;		//有余数时多占一行
			}
			// Lines are 40, 36 or 32px for levels 1 to 3. Any other level gives 0, which leaves
			// only the 17px oversize allowance in the result.
			int lineHeight=0;
			if(level==1){
				lineHeight=40;
			}else if(level==2){
				lineHeight=36;
			}else if(level==3){
				lineHeight=32;
			}
			elementHeight = lineHeight*lineCount;
			//处理宽度不够的情况
			if(hasBig == true){
				elementHeight += 17;
			}
		}
		
		return elementHeight;
	}

    /**
     * A fixed 300 whatever the content; the content-based estimate is calculateElementSumWidth.
     */
    public int calculateWidth() throws JspException{
    	return 300;
    }
}
