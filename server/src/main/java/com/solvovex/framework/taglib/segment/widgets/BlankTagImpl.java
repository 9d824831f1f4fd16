/*
 * Layout element for an empty spacer. It renders an empty div and a `SegmentBlank` JavaScript
 * object carrying its colspan. getFMatrixArry in SegmentTagImpl skips these elements when
 * numbering, yet they still take columns and height in the layout.
 */
package com.solvovex.framework.taglib.segment.widgets;

import com.solvovex.framework.taglib.segment.SegmentElement;
import com.solvovex.framework.taglib.segment.SegmentElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class BlankTagImpl extends SegmentElement implements SegmentElementImplI{

	private int	colspan;
	

 
	@Override
	public void init() throws JspException {
	}

	@Override
	public String genHTML() throws JspException 
	{
		return "<div class=\"dw-segment-blank\"></div>";
	}


	@Override
	public String genJS() throws JspException 
	{

		try
		{
			StringBuffer jsBuffer = new StringBuffer();
			
			jsBuffer.append("(function(){");
			jsBuffer.append("		return new SegmentBlank(");
			jsBuffer.append(this.toJSON());
			jsBuffer.append("		);");
			jsBuffer.append("}())");
	
			return jsBuffer.toString();
			
		} catch(Exception e) {
			throw new JspException("生成标签【nextLine】属性JSON数据时出错！",e);
		}
	}
	
	@Override
	public String toJSON() throws JspException
	{
		try 
		{
			String json = super.toJSON();
			JSONObject jo = new JSONObject(json);
			jo.put("colspan",colspan);
			return jo.toString();
		} catch (JSONException e) 
		{
			throw new JspException(e);
		}
	}

	@Override
	public int getItemColspan() 
	{
		return colspan;
	}

	public void setColspan(int colspan) 
	{
		this.colspan = colspan;
	}

	@Override
	public void setItemColspan(int itemColspan) 
	{
		// Writes the same field as setColspan, so when SegmentTagImpl clamps the span, the colspan
		// emitted in the JSON changes too.
		this.colspan = itemColspan;
	}

	@Override
	public int calculateHeight() throws JspException {
		
		// Returns 0 here, while the segment's row-height calculation uses calculateElementHeight
		// instead.
		return 0;
	}

	@Override
	public void setValue(String value) {
 
		
	}

	@Override
	public boolean getNextFollowed() {
		 
		return false;
	}

	@Override
	public String getName() {
 
		return null;
	}

	@Override
	public int calculateElementWidth() throws JspException {
		return 0;
	}

	@Override
	public int calculateElementHeight(int width) throws JspException {
		 
		// A fixed 40 pixels whatever the width, so a row that contains a blank is at least 40
		// high.
		return 40;
	}
	 

}
