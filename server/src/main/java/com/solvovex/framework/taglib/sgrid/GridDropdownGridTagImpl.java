/*
 * Column implementation for a dropdown-grid cell, rendered by GridColumnsTagImpl. It reuses the
 * base column JSON, adds the dropdown-grid settings, and wraps the result and the collected pop
 * menus in a GridDropdownGrid JavaScript constructor call. GridDropdownGridTag fills its fields
 * through the setters at tag end, and the GridColumnI getters expose head, name, width and
 * required to callers.
 */
package com.solvovex.framework.taglib.sgrid;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

/**
 * 表格列：下拉表格的实现类</BR>
 */
public class GridDropdownGridTagImpl extends GridTextElement implements GridColumnI
{

	private static final long	serialVersionUID	= 1L;

	private String				fillMapping;

	private String				jsAfterFill;

	private String				ddgridDataName;

	private String				visiableColNames;

	private String				searchableColNames;

	private String				widthConfig;

	private String				patentId;

	private String              tabFn;
	
	
	/** 原始的下拉数据源,key和value合在一起 */
	private LinkedHashMap		codeMap;

	/**
	 * Holds the menus in the order they were added; genJS wraps them in a ColMenu call even when
	 * the list is empty.
	 */
	private ArrayList<GridPopMenuI> gridPopMenu =  new ArrayList<GridPopMenuI>();
	
	/**
	 * codeMap is only stored and returned here; neither toJSON nor genJS reads it.
	 */
	public LinkedHashMap getCodeMap()
	{
		return codeMap;
	}

	public void setCodeMap(LinkedHashMap codeMap)
	{
		this.codeMap = codeMap;
	}

	/**
	 * Worked example with menus M1 and M2: "new GridDropdownGrid(<json>\t\t, new ColMenu(
	 * \tM1\t\t,M2\t\t)\t\t)". With no menus, the ColMenu call is still emitted with an empty
	 * argument list. Any exception is rethrown as JspException with its message kept.
	 */
	@Override
	public String genJS() throws JspException
	{
		try
		{
			StringBuffer retString = new StringBuffer();
			retString.append("new GridDropdownGrid(" + this.toJSON());
			if(gridPopMenu != null)
			{
				retString.append("\t\t, new ColMenu( \t");
				for(int i = 0 ; i < gridPopMenu.size() ; i++)
				{
					if(i==0)
					{
					retString.append(gridPopMenu.get(i).genJS());
					}
					else
					{
						retString.append("\t\t," + gridPopMenu.get(i).genJS());
					}
				}
				retString.append("\t\t)\t\t");
				
				
			}
			retString.append(")");
			return retString.toString();
		}
		catch (Exception e)
		{
			throw new JspException(e.getMessage(), e);
		}
	}

	@Override
	public String toJSON() throws Exception
	{
		// Re-parses the parent's JSON string and adds the dropdown-grid keys. Null values, such as
		// an unset fillMapping, are dropped by org.json, while the tag's empty-string defaults
		// arrive here and are kept as "".
		String str = super.toJSON();
		JSONObject retObj = new JSONObject(str);
		retObj.put("fillMapping", this.fillMapping);
		retObj.put("jsAfterFill", this.jsAfterFill);
		retObj.put("ddgridDataName", this.ddgridDataName);
		retObj.put("visiableColNames", this.visiableColNames);
		retObj.put("searchableColNames", this.searchableColNames);
		retObj.put("widthConfig", this.widthConfig);
		retObj.put("patentId", this.patentId);
		retObj.put("tabFn", this.tabFn);
		return retObj.toString();
	}

	@Override
	public void addPopMenu(GridPopMenuI menu)
	{
		this.gridPopMenu.add(menu);
	}

	@Override
	public String getHead() throws JspException
	{
		return this.head;
	}

	@Override
	public String getName() throws JspException
	{
		return this.name;
	}

	@Override
	public int getWidth() throws JspException
	{
		// width is parsed as a decimal integer, so a value such as "120px", or a null width,
		// throws NumberFormatException.
		return Integer.parseInt(this.width);
	}

	@Override
	public boolean getRequired() throws JspException
	{

		return this.required;
	}

	public String getFillMapping()
	{
		return fillMapping;
	}

	public void setFillMapping(String fillMapping)
	{
		this.fillMapping = fillMapping;
	}

	public String getJsAfterFill()
	{
		return jsAfterFill;
	}

	public void setJsAfterFill(String jsAfterFill)
	{
		this.jsAfterFill = jsAfterFill;
	}

	public String getDdgridDataName()
	{
		return ddgridDataName;
	}

	public void setDdgridDataName(String ddgridDataName)
	{
		this.ddgridDataName = ddgridDataName;
	}

	public String getVisiableColNames()
	{
		return visiableColNames;
	}

	public void setVisiableColNames(String visiableColNames)
	{
		this.visiableColNames = visiableColNames;
	}

	public String getSearchableColNames()
	{
		return searchableColNames;
	}

	public void setSearchableColNames(String searchableColNames)
	{
		this.searchableColNames = searchableColNames;
	}

	public String getWidthConfig()
	{
		return widthConfig;
	}

	public void setWidthConfig(String widthConfig)
	{
		this.widthConfig = widthConfig;
	}

	public String getPatentId()
	{
		return patentId;
	}

	public void setPatentId(String patentId)
	{
		this.patentId = patentId;
	}
	
	public String getTabFn()
	{
		return tabFn;
	}
	
	public void setTabFn(String tabFn)
	{
		this.tabFn = tabFn;
	}

}
