/*
 * Renders a cell as a one-row HTML table with one td per child, and emits client script that
 * creates an SCell with this cell's JSON followed by the children's scripts. Before rendering,
 * genHTML fills the children from the first row of the data store. Each child whose name is a
 * column of that row gets the value as a string. The height is a fixed 42.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.util.DataFormat;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.util.ArrayList;
import java.util.Date;

import javax.servlet.jsp.JspException;

/**
 * CellTag 对应的标签实现
 */

public class CellTagImpl extends AdjustableColspanContainerElement implements FormElementImplI {
		
	//数据源
	private DataStore data = new DataStore();
		
	/**
	 * 产生HTML代码
	 */
	public String genHTML() throws JspException {
		ArrayList<SImpl> children = (ArrayList<SImpl>) this.getChildren();
		
    	if(data != null){
    		try {
    			// At most one row is accepted. Two or more rows throw a JspException, which the
    			// catch below wraps again under the parse error message.
    			if (data.rowCount()>1){
    				throw new JspException( "Cell标签【" + this.name + "】的数据源格式错误！" );
    			}
				if(data.rowCount()>0){
					DataObject row = data.getRow(0);
					for( int i = 0; i < children.size(); i++ ){
						// Every child must implement FormElementImplI; the cast is what lets the
						// loop read its name and set its value.
						FormElementImplI e = (FormElementImplI) children.get(i);
						String dataName = e.getName();
						if (dataName != null && !"".equals(dataName) && row.containsKey(e.getName())){
							Object v = row.getObject(e.getName());
							String value = null;
							// Dates are formatted as yyyyMMddHHmmss and other values use their
							// string form; a null or empty value is passed on as null.
							if (v != null && !"".equals(v)) {
								if (v instanceof Date) {
									value = DataFormat.formatValue(
											v,
											"yyyyMMddHHmmss");
								} else if (v instanceof Integer) {
									value = (v + "");
								} else {
									value = v.toString();
								}
							}
							e.setValue(value);
						}
					}					
				}
				
			} catch (Exception e) {
				throw new JspException( "解析Cell标签【" + this.name + "】的数据源出错！", e);
			}
    	}
				
		StringBuffer sb = new StringBuffer();
		
		sb.append("<table id=\""+domID+"\" name=\""+this.name+"\" class=\"dw-sform-cell\" >");
		for(int i = 0 ; i < children.size(); i++){
			SImpl child = children.get(i);
			
			// Hidden children are still rendered, inside a td with display:none, so their markup
			// stays in the page.
			if(child.isHidden())
			{
				sb.append("<td class=\"dw-sform-cell-item\" style=\"vertical-align:middle;display:none;\">");
				
				String html = child.genHTML();
				if( html != null && !"".equals(html) )
				{
					sb.append( html );
				}
				
				sb.append("</td>");
			}
			else
			{
				sb.append("<td class=\"dw-sform-cell-item\" style=\"vertical-align:middle;\">");
				
				String html = child.genHTML();
				if( html != null && !"".equals(html) )
				{
					sb.append( html );
				}
				
				sb.append("</td>");
			}
			
		}
		
		sb.append("</table>");
		
		return sb.toString();
	}

	
	/**
	 * 产生JS代码
	 */
	public String genJS() throws JspException{
		try{
			ArrayList<SImpl> children = (ArrayList<SImpl>) this.getChildren();
			
			StringBuffer sb = new StringBuffer();
			
			sb.append( "new SCell(");
			sb.append( this.toJSON() );
			for (int i = 0; i < children.size(); i++) {
				SImpl tag = children.get(i);
				String js = tag.genJS();
				if( js == null || "".equals(js) )
				{
					continue;
				}
				sb.append( "," + tag.genJS() );
			}
			sb.append( ")" );
			return sb.toString();
		}catch(Exception e){
				throw new JspException("生成标签【cell:"+this.name+"】属性JSON数据时出错！", e);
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
		return this.colspan;
	}

	/**
	 * return 表单中所标签项在表格布局时，其后面元素是否是紧跟着的，非垂直排列的
	 */
	public boolean getNextFollowed() {
		return this.nextTagFollowed;
	}

	/**
	 * return 标签name值
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 不作实现
	 * param value 表单项值
	 */
	public void setValue(String value) {
		
	}

	/**
	 * 设置表单项所占列数
	 * param colspan
	 */
	public void setItemColspan(int colspan){
		this.colspan = colspan;
	}

	/**
	 * Returns 42 whatever the width or the number of children.
	 */
	public int calculateElementHeight(int width) throws JspException{
		int height=42;
		return height;
	}

	public void setData(DataStore data) {
		this.data = data;
	}

}
