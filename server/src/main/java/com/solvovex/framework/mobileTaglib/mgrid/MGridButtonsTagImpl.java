/*
 * Holds the settings of one button column and renders them as a JavaScript constructor call.
 * toJSON extends the base column JSON with body alignment, width, fixed-width and hidden flags.
 * genJS wraps that JSON together with each added picture button's own genJS output. As an
 * MGridColumnI, it is collected by the columns container, which calls genJS when it renders.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class MGridButtonsTagImpl extends MGridColumnElement implements MGridColumnI{
	private static final long serialVersionUID = 1L;
	
	protected String bodyAlign;//单元格内容对齐方式
	protected String width;//列宽度
	protected boolean widthFixed;//列宽度是否是固定宽度
	private boolean hidden;//列是否隐藏
	
	private ArrayList<MGridPicButtonTagImpl> gridButtonArr = new ArrayList<MGridPicButtonTagImpl>();
	
	public String genJS() throws JspException{
		try{
			StringBuffer buf = new StringBuffer();
			// Buttons follow the JSON in the order they were added. With two buttons the output is
			// "new MGridButtons({...},<button1 JS>,<button2 JS>)".
			buf.append("new MGridButtons("+toJSON());
			if(gridButtonArr!=null){
				for(int i=0;i<gridButtonArr.size(); i++){
					MGridPicButtonTagImpl colImpl =  gridButtonArr.get(i);
					buf.append(","+colImpl.genJS());
				}
			}
			buf.append(")");
			return buf.toString();
		}catch(Exception ex){
			// Any failure, including JSON errors from toJSON, is rethrown as a JspException that
			// keeps the original message and cause.
			throw new JspException(ex.getMessage(), ex);
		}
	}	

	public void addPicButton(MGridPicButtonTagImpl colImpl){
		gridButtonArr.add(colImpl);
	}

	/*
	 * (non-Javadoc)
	 * @see com.solvovex.framework.mobileTaglib.mgrid.MGridColumnElement#toJSON()
	 */
	public String toJSON() throws Exception {
		String colJSON = super.toJSON();
		// The base class returns a string, so it is parsed back into an object before the extra
		// keys are added to it.
		JSONObject colJSONObj = new JSONObject(colJSON);

		colJSONObj.put("bodyAlign", this.bodyAlign);
		colJSONObj.put("width", width);
		colJSONObj.put("widthFixed", widthFixed);
		colJSONObj.put("hidden", hidden);

		return colJSONObj.toString();
	}

	public String getHead() throws JspException{
		return head;
	}
	public String getName() throws JspException{
		return name;
	}
	public boolean getRequired() throws JspException{
		return false;
	}
	/**
	 * This always returns 0, whatever the width string holds. The string width reaches the client
	 * only through toJSON.
	 */
	public int getWidth() throws JspException{
		return 0;
	}

	public void setAlign(String bodyAlign) {
		this.bodyAlign = bodyAlign;
	}
	/**
	 * 设置单元格内容宽度
	 * @param width
	 */
	public void setWidth(String width) {
		this.width = width;
	}
	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}

}
