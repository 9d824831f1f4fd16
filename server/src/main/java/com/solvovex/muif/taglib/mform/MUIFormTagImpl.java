/*
 * Renders a form whose children must all implement MUIFormElementImplI. When data is set, genHTML
 * first binds its single row onto the children by matching element names to row keys. It then
 * writes a container div, a form and one table row per child. genJS wraps a MUIForm constructor
 * call whose arguments are this form's JSON followed by each child's script.
 */
package com.solvovex.muif.taglib.mform;

import com.solvovex.framework.util.DataFormat;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.widgets.MUICheckboxTagImpl;
import com.solvovex.muif.taglib.mform.widgets.MUISwitchTagImpl;

import java.util.Date;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIFormTagImpl extends MUISImpl 
{
	private DataStore data;
	private String widthScale;
	private String labelWidthScale;
	private String valueWidthScale;
	private String dataSource;
	private String domID;
	private String name;
	
	public String genHTML() throws JspException 
	{
		
		// Binding runs before the table is built below, so each child's genHTML already sees its
		// value; with no DataStore this step is skipped.
		if(this.data != null)
		{
			try
			{
				// More than one row is an error. Zero rows leave every element without a value set
				// here.
				if(this.data.rowCount() > 1)
				{
					throw new JspException("传入【MUIForm】标签【"+this.name+"】的数据源【"+this.dataSource+"】存在多于1行数据，请检查!");
				}
				
				if(this.data.rowCount() > 0)
				{
					DataObject row = this.data.getRow(0);
					for(int i = 0; i < this.getChildren().size(); i++)
					{
						// Each child is cast to MUIFormElementImplI, so a child of another type
						// raises ClassCastException, which the catch below turns into a
						// JspException.
						MUIFormElementImplI elementImpl = (MUIFormElementImplI)this.getChildren().get(i);
						String name = elementImpl.getName();
						// Elements with no name, or whose name is not a row key, keep the value
						// they already have.
						if(name != null && !"".equals(name) && row.containsKey(elementImpl.getName())) //通过元素的name属性绑定数据
						{
							// Checkboxes and switches accept only a Boolean; any other type,
							// including null, throws.
							if(elementImpl instanceof MUICheckboxTagImpl)//复选框
							{
								Object obj = row.getObject(elementImpl.getName());
								if(obj instanceof Boolean)
								{
									((MUICheckboxTagImpl) elementImpl).setValue((boolean) obj);
								}
								else
								{
									throw new JspException("Checkbox的数据源类型为boolean！请检查");
								}	
							}
							else if(elementImpl instanceof MUISwitchTagImpl)//switch
							{
								Object obj = row.getObject(elementImpl.getName());
								if(obj instanceof Boolean)
								{
									((MUISwitchTagImpl) elementImpl).setValue((boolean) obj);
								}
								else
								{
									throw new JspException("switch的数据源类型为boolean！请检查");
								}	
							}
							else//非复选框,非switch
							{
								Object obj = row.getObject(elementImpl.getName());
								String value = null;
								// Null and empty values reach setValue as null.
								if(obj != null && !"".equals(obj))
								{
									if (obj instanceof Date)
									{
										// Dates use yyyyMMddHHmmss, the same pattern
										// MUIFormController sends when it refreshes a form.
										value = DataFormat.formatValue(obj, "yyyyMMddHHmmss");
									}
									else if(obj instanceof Integer)
									{
										value = obj + "";
									}
									else
									{
										value = obj.toString();
									}
								}
								elementImpl.setValue(value);
							}
							
						}
					}
				}
			}
			catch(Exception e)
			{
				// Any failure while binding, including the row-count and type errors above, is
				// rewrapped with the form's name and keeps the original as its cause.
				throw new JspException("解析MUIForm标签【"+this.name+"】的数据源出错！", e);
			}
		}
		
		StringBuffer html = new StringBuffer();
		// The outer div carries the size and margins. Display type 0 adds inline-block styling
		// with old-browser fallbacks, and hidden adds display:none. With the 1px side margins from
		// MUIFormTag, the style ends in margin-left:1px.
		html.append("<div style=\"width:" + getContentWidth()+ "px; height:" + getContentHeight() + "px; position:relative;"+(getDisplayType()==0?"display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;":"")+""+"margin-top:"+this.getMarginTop()+"px;margin-right:"+this.getMarginRight()+"px;margin-bottom:"+this.getMarginBottom()+"px;margin-left:"+this.getMarginLeft()+"px;"+(this.isHidden()?"display:none;":"")+"\" id=\"" + this.domID + "_container\">\t\t\t\t\t\t\t");							
		html.append("\t\t<div id=\"" + this.domID + "\" name=\"" + this.name + "\" class=\"dw-mui-mform\">   ");
		// onsubmit returns false, so pressing Enter or a submit button does not make the browser
		// post the form.
		html.append("\t\t\t<form id=\"" + this.domID + "_mform\" method=\"post\" enctype=\"multipart/form-data\"  onsubmit=\"return false\">");									
		html.append("\t\t\t\t<table class=\"dw-mui-mform-table\">\t\t\t\t\t\t\t");
		html.append("\t\t\t\t\t<thead>\t\t\t\t\t\t\t\t\t\t\t\t\t");
		html.append("\t\t\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t");
		html.append("\t\t\t\t\t\t\t<th></th>\t\t\t\t\t\t\t\t\t\t");
		html.append("\t\t\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t");
		html.append("\t\t\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t");
		html.append("\t\t\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
													
		for(int i = 0; i < this.getChildren().size(); i++)
		{
			MUIFormElementImplI elementImpl = (MUIFormElementImplI)this.getChildren().get(i);
			boolean hidden=elementImpl.isHidden();
			html.append("\t\t\t\t\t<tr>");
			// A hidden element still gets its row, but its cell is styled display:none.
			html.append("\t\t\t\t\t\t<td  "+(hidden?"style=\"display:none;\"":"")+">");
			html.append(((MUISImpl)elementImpl).genHTML());		
			html.append("\t\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t");
			html.append("\t\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t");
		}	
		
		html.append("\t\t\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t");
		html.append("\t\t\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t");
		html.append("\t\t    </form>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		html.append("\t    </div>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		html.append("</div>");
		return html.toString();
	}

	public String genJS() throws JspException 
	{
		try
		{
			StringBuffer js=new StringBuffer();
			// The call is wrapped in an immediately invoked function, so the whole script is a
			// single expression that returns the new MUIForm.
			js.append("(function(){");
			js.append("\t\treturn new MUIForm(");
			js.append(this.toJSON());
			for(int i=0;i<getChildren().size();i++)
			{
				MUISImpl child=getChildren().get(i);	
				
				String childJS=child.genJS();
				// Children whose script is null or empty add no argument, so the constructor
				// receives the form JSON and then only the non-empty child scripts, in child
				// order.
				if(childJS!=null&&!"".equals(childJS))
					js.append(","+child.genJS());
			}
			js.append("\t\t);");
			js.append("}())");
			return js.toString();
		}catch(Exception e)
		{
			throw new JspException("生成标签【MUIform:"+this.name+"】属性JSON数据时出错！",e);
		}
	}

	public String toJSON()throws JspException 
	{
		try {
			// The base JSON is parsed and extended, so name, domID and dataSource replace any base
			// keys of the same name.
			String srcJSON=super.toJSON();
			JSONObject json=new JSONObject(srcJSON);
			json.put("name", this.name);
			json.put("domID",this.domID);
			json.put("dataSource", this.dataSource);
			return json.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	public void init() throws JspException 
	{
		// A widthScale that has been set leaves the label and value scales unset here.
		if(this.widthScale==null)
		{
			this.setLabelWidthScale("30%");
			this.setValueWidthScale("70%");
		}
	}

	public int calculateHeight() throws JspException
	{
		// The width left for the elements is the box width minus the side margins; for example,
		// 300 - 1 - 1 = 298 with the margins MUIFormTag sets.
		int widthCount = getBoxWidth() - getMarginLeft() - getMarginRight();
		int height=0;
		for(int i = 0; i < getChildren().size(); i++)
		{
			MUIFormElementImplI elementImpl = (MUIFormElementImplI)this.getChildren().get(i);
			height += elementImpl.calculateElementHeight(widthCount);
		}
		// One pixel is added to the sum of the element heights; for example, children of 40 and 60
		// give 101.
		height++;
		return height;
	}

	public int calculateWidth() throws JspException
	{
		int width=60;
		return width;
	}
	
	/**
	 * After-init scripts are passed up to the parent impl; a form with no parent impl throws.
	 */
	public void addAfterInitJS(String js) throws JspException 
	{
		MUISImpl parent=this.getParent();
		if(parent==null)
			throw new JspException("解析【MUIFormTagImpl】时，找不到父元素。");
		else
			parent.addAfterInitJS(js);	
	}
	
	public void setName(String name)
	{
		this.name = name;
	}

	public void setDataSource(String dataSource)
	{
		this.dataSource = dataSource;
	}

	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	public void setData(DataStore data)
	{
		this.data = data;
	}
	
	public void setWidthScale(String widthScale)
	{
		this.widthScale = widthScale;
	}

	public String getWidthScale()
	{
		return this.widthScale;
	}
	
	public void setLabelWidthScale(String labelWidthScale)
	{
		this.labelWidthScale = labelWidthScale;
	}

	public String getLabelWidthScale()
	{
		return this.labelWidthScale;
	}
	
	public void setValueWidthScale(String valueWidthScale)
	{
		this.valueWidthScale = valueWidthScale;
	}

	public String getValueWidthScale()
	{
		return this.valueWidthScale;
	}
	

}
