/*
 * Renders a group of buttons and lays them out. genHTML wraps each child's HTML in an aligned
 * container. genJS builds an immediately invoked function that constructs an MUIButtonGroup from
 * this object's JSON followed by each child's JavaScript as further arguments. calculateHeight
 * estimates the number of rows by packing the children's widths into the available width. The tag
 * handler adds the children before these methods run.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;

import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIButtonGroupTagImpl extends MUITextElement implements MUIFormElementImplI{

        private String align;//对齐方式：left、 center、 right
        private String domID; //当前组件在页面中的id
            
	    /**
	     * 获得标签完整HTML代码
	     */
		public String genHTML() throws JspException {

			StringBuffer sb = new StringBuffer();
			
			// The outer container gets display:none when the group is hidden or its box height is
			// 0; otherwise display is left empty.
			sb.append("<div id=\"" + this.domID + "_container\" " +
						"style=\"overflow:auto;position:relative;" +
								"display:" + ((isHidden() || (this.getBoxHeight() == 0)) ? "none" : "") + ";\">");
			
			sb.append("\t\t<div id=\"" + this.domID + "\" " +
							"class=\"dw-mui-button-group\" " +
							"style=\"text-align:" + this.align + ";\">");
			// If a child throws while rendering, the exception is printed and the remaining
			// children are skipped, but the closing div tags below are still appended.
			try {
				List<MUISImpl> children = this.getChildren();
				for (int i = 0; i < children.size(); i++) {
					MUISImpl impl = children.get(i);
					sb.append(impl.genHTML());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			sb.append("\t\t</div>");
			sb.append("</div>");
			return sb.toString();

		}

	
	   /**
	     * 获得标签JS代码
	     */
		public String genJS() throws JspException {
			
			try {
				List<MUISImpl> children = this.getChildren();
				String json = null;
				String tmp = null;
				StringBuffer sb = new StringBuffer();
				// The function wrapper returns the new object, so the string can be used directly
				// as an expression, for example (function(){ return new MUIButtonGroup({...},new
				// MUIButton({...}),new MUIButton({...})); }()).
				sb.append("(function(){");
				sb.append("\t\treturn new MUIButtonGroup(");//构造的js直接执行返回对象，无需再次 new 。
				json = this.toJSON();
				sb.append(json);

				for (int i = 0; i < children.size(); i++) {
					MUISImpl impl = children.get(i);
					tmp = impl.genJS();
					// A child whose JavaScript is null or empty is skipped, so the call never gets
					// an empty argument such as ",,".
					if (tmp == null || "".equals(tmp)) {
						continue;
					}
					sb.append("," + tmp);
				}
				
				sb.append("\t\t);");
				sb.append("}())");
				return sb.toString();
			} catch (Exception e) {
				throw new JspException("生成标签【MUIButtonGroup】属性JSON数据时出错！",e);
			}
			
		}
		

		/**
		 * Adds align and hidden to the parent's JSON; both are put after the parent's keys, so
		 * they override any keys of the same name.
		 */
		public String toJSON() throws JspException {
			try {
				String json = super.toJSON();
				
				JSONObject jobj = new JSONObject(json);
				jobj.put("align",this.align);
				jobj.put("hidden",this.hidden);		
				return jobj.toString();
			} catch (JSONException e) {
				throw new JspException(e);
			}
		}

		 /**
	     * 设置标签的显示与隐藏
	     * hidden true为隐藏，false为显示
	     */
		public void setHidden(boolean hidden) {
			this.hidden = hidden;
		}
		
		/**
		 * 获取标签显示与隐藏
		 */
		public boolean isHidden() {
			return this.hidden;
		}   
		
	    /**
	     * 设置标签在页面中的domID。
	     * @param domID
	     */
		public void setDomID(String domID) {
			this.domID = domID;
		}
		
	    /**
	     * 设置对齐方式
	     * @param align
	     */
		public void setAlign(String align) {
			this.align = align;
		}
		/**
		 * 计算 buttongroup组件高度：
		 * 按可用宽度依次排布子标签，放不下时换行，行数乘以每行高度36。
		 */
	    public int calculateHeight() throws JspException{     
	    	// The available width is the box width minus padding and margins. Example: width 200
	    	// and three children of width 80 give running totals 80 and 160, then 240, which
	    	// exceeds 200. That starts a new row with total 80 and count 1. After the loop the
	    	// leftover 80 adds a row, giving count 2 and height 72. With no children the result is
	    	// 0.
	    	int width = this.getBoxWidth()-this.getPaddingLeft()-this.getPaddingRight()-this.getMarginLeft()-this.getMarginRight();
	    	
	    	int count = 0;
	    	int btnwidths = 0;
	    	Iterator it = this.getChildren().iterator();
	    	while(it.hasNext()) {
	    		MUISImpl child = (MUISImpl)it.next();
	    		btnwidths += child.calculateWidth();
	    		
	    		if(btnwidths > width) {
	    			btnwidths = child.calculateWidth();
	    			count ++;
	    		}
	    	}
	    	if(btnwidths > 0) {
	    		count ++;
	    	}
	    	return count*36; 
	    }

	    public int calculateWidth() throws JspException{     
	    	// Uses the same formula as the available width in calculateHeight, so the group always
	    	// takes the full inner width.
	    	return this.getBoxWidth()-this.getPaddingLeft()-this.getPaddingRight()-this.getMarginLeft()-this.getMarginRight();
	    }
		
		// MUIFormElementImplI 接口实现
		public String getName() {
			return null;
		}

		public String getValueWidthScale() {
			return null;
		}

		public String getLabelWidthScale() {
			return null;
		}

		public void setValueWidthScale(String valueWidthScale) {
		}
		
		public void setLabelWidthScale(String labelWidthScale) {
		}
	
		public void addAfterInitJS(String str) throws JspException {
		}
		
		/**
		 * The width argument is ignored; the height comes from the row packing in calculateHeight.
		 */
		public int calculateElementHeight(int width) throws JspException{
			return this.calculateHeight();            
		}
		
		public void init() throws JspException {
		}
}
