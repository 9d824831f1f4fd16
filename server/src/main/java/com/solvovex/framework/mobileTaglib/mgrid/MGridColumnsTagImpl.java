/*
 * Holds the frozen-column name, the width configuration and the ordered list of column objects for
 * one grid. genJS renders them as "new MGridColumns(<settings JSON>, <column JS>, ...)". Each
 * column contributes its own genJS output, in the order addColumn received them.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MGridColumnsTagImpl {
	
	private String frozenToColumn;//栏位冻结到的列名
	private String widthConfig;
	
	private ArrayList<MGridColumnI> gridColumnArr = new ArrayList<MGridColumnI>();//列集合
	
	public MGridColumnsTagImpl(){
	}
	
	public String genJS() throws JspException {
		try{
			StringBuffer buf = new StringBuffer();
			// The two leading tabs only indent the generated script.
			buf.append("\t\tnew MGridColumns(");
			buf.append(this.toJSON());
			if(gridColumnArr!=null){
				for(int i=0;i<gridColumnArr.size(); i++){
					MGridColumnI colImpl =  gridColumnArr.get(i);
					buf.append(","+colImpl.genJS());
				}
			}
			buf.append(")");
			return buf.toString();
		}catch(JSONException ex){
			// Only JSON errors are wrapped here. A JspException from a column's genJS passes
			// through unchanged.
			throw new JspException(ex);
		}
	}

	public String toJSON() throws JSONException{
		JSONObject colsJSONObj = new JSONObject();
		// A null frozenToColumn or widthConfig leaves that key out of the JSON, since org.json
		// drops null values on put.
		colsJSONObj.put("frozenToColumn", this.frozenToColumn);
		colsJSONObj.put("widthConfig", this.widthConfig);
		
		return colsJSONObj.toString();
	}
		
	/**
	 * Returns the live list, so changes made by a caller alter what genJS renders.
	 */
	public ArrayList<MGridColumnI> getGridColumnArr() {
		return gridColumnArr;
	}
	public void addColumn(MGridColumnI column){
		gridColumnArr.add(column);
	}
	


	public void setFrozenToColumn(String frozenToColumn) {
		this.frozenToColumn = frozenToColumn;
	}

	public void setWidthConfig(String widthConfig) {
		this.widthConfig = widthConfig;
	}
	
}
