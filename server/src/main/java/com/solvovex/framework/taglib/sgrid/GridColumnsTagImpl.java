/*
 * Collects the frozen-column and width settings plus the ordered list of column implementations
 * for one columns block, and renders them as a JavaScript constructor call. GridColumnsTag fills
 * it, and genJS() combines this object's JSON with each column's own genJS() output in insertion
 * order.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.BizSceneLoggerConstant;
import com.solvovex.framework.bizscene.BizSceneUtil;
import com.solvovex.framework.exception.AppException;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SGRID标签类<BR>
 */
public class GridColumnsTagImpl
{

	/** 属性: 栏位宽度自定义信息*/
	private String widthConfig;

	/** 属性: 被冻结到的栏位名 */
	private String frozenToColumn;

	/**
	 * Holds the columns in the order their tags closed; genJS emits them in this order.
	 */
	private ArrayList<GridColumnI> gridColumnArr = new ArrayList<GridColumnI>();

	/** 业务场景上RD团队tag name **/
	private String bizSceneTagName;
	
	/** 业务场景上RD团队tag 结构化属性数据 **/
	private JSONObject	bizSceneTagAttrs = new JSONObject();
	
	private String bizSceneDataRefreshType;// 业务场景上RD团队外部请求页面数据更新的方式

	
	/**
	 * Builds "\t\tnew GridColumns(<json>,<col1>,<col2>)", or just "\t\tnew GridColumns(<json>)"
	 * when no column was added. A JSONException is rethrown as JspException.
	 */
	public String genJS() throws JspException
	{
		try
		{
			StringBuffer retString = new StringBuffer();
			retString.append("\t\tnew GridColumns(");
			retString.append(toJSON());
			if (gridColumnArr != null)
			{
				for (int i = 0; i < gridColumnArr.size(); i++)
				{
					retString.append("," + gridColumnArr.get(i).genJS());
				}
			}
			retString.append(")");
			return retString.toString();
		}
		catch (JSONException e)
		{
			throw new JspException(e);
		}
	}

	/**
	 * A null setting is dropped by org.json's put, so an unset frozenToColumn produces no key at
	 * all. The business-scene keys are added only when logging is enabled.
	 */
	public String toJSON() throws JSONException
	{
		JSONObject retObj = new JSONObject();
		retObj.put("frozenToColumn", this.frozenToColumn);
		retObj.put("widthConfig", this.widthConfig);
		
		if(BizSceneLoggerConstant.BIZ_SCENE_LOG_ENABLE) {
			retObj.put("bizSceneTagName", this.bizSceneTagName);
			retObj.put("bizSceneTagAttrs", this.bizSceneTagAttrs);
			retObj.put("bizSceneDataRefreshType", this.bizSceneDataRefreshType);
			
		}
		
		
		return retObj.toString();
	}

	/**
	 * Returns the live list, so changes a caller makes alter what genJS emits.
	 */
	public ArrayList<GridColumnI> getGridColumnArr()
	{
		return gridColumnArr;
	}

	public void addColumn(GridColumnI column)
	{
		this.gridColumnArr.add(column);
	}

	public void setFrozenToColumn(String frozenToColumn)
	{
		this.frozenToColumn = frozenToColumn;
	}

	public void setWidthConfig(String widthConfig)
	{
		this.widthConfig = widthConfig;
	}

	/**
	 * Behaves the same as the GridColumnElement version: on AppException the stack trace is
	 * printed and processing continues.
	 */
	public void attachBizSceneTagInfo(TagSupport tag) {

		try {
			this.bizSceneTagAttrs = BizSceneUtil.genBizsceneTagAttrsByTagInstance(tag);
			this.bizSceneTagName = BizSceneUtil.genBizSceneTagNameByTagInstance(tag);
			this.bizSceneDataRefreshType = BizSceneUtil.genBizSceneTagDataRefreshTypeByTagInstance(tag);
			
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
