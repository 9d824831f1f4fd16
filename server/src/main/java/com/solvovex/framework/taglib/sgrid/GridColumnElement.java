/*
 * Holds the display attributes shared by grid column tags (header text and style, footer text,
 * alignment and style, the bound variable name and a per-instance DOM id) and serializes them to a
 * JSON string. Header colour and boldness get theme-dependent defaults in the constructor and
 * again in release(), so a pooled tag starts each use from the same state. Subclasses fill the
 * fields through the JSP setters, may copy business-scene tag data in through
 * attachBizSceneTagInfo, and extend toJSON() with their own keys.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.BizSceneLoggerConstant;
import com.solvovex.framework.bizscene.BizSceneUtil;
import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import org.json.JSONObject;

/**
 * 文字</BR>
 * 隐藏域</BR>
 * 文本框</BR>
 * 数字框</BR>
 * 电子邮件框</BR>
 * 下拉框</BR>
 * 下拉对话框</BR>
 * 网址框</BR>
 * 日期框</BR>
 * 文本域框</BR>
 */
public class GridColumnElement extends BodyTagSupport
{

	private static final long serialVersionUID = 1L;

	/** 业务场景上RD团队tag name **/
	private String bizSceneTagName;
	
	/** 业务场景上RD团队tag 结构化属性数据 **/
	private JSONObject	bizSceneTagAttrs = new JSONObject();
	
	/**
	 * Like the two fields above, this is set only by attachBizSceneTagInfo and written by toJSON()
	 * only while BizSceneLoggerConstant.BIZ_SCENE_LOG_ENABLE is true.
	 */
	private String bizSceneDataRefreshType;// 业务场景上RD团队外部请求页面数据更新的方式


	/** 属性: 栏位头显示信息 */
	@BizSceneTagAttr  protected String head = null;

	/** 属性: 绑定的变量名 */
	@BizSceneTagAttr protected String name = null;

	@BizSceneTagAttr protected boolean headOblique = false;

	@BizSceneTagAttr protected String  headFontColor;

	@BizSceneTagAttr protected boolean headBold;

	@BizSceneTagAttr protected String  tail;

	@BizSceneTagAttr protected String  tailAlign;

	@BizSceneTagAttr protected boolean tailBold;

	@BizSceneTagAttr protected boolean tailOblique;

	@BizSceneTagAttr protected String  tailFontColor;

	/**
	 * Generated with StringUtil.getUUID() in the constructor and again in release(), so each use
	 * of a pooled instance gets a new id; no setter exists for it.
	 */
	protected String domID;// 在页面中的唯一标志


	public GridColumnElement()
	{
		super();

		// Themes other than default and ext leave headFontColor null and headBold false; for
		// example, THEME_TYPE "ext" gives white, non-bold headers.
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
		{
			headFontColor = "#5e86b8";
			headBold = true;
		}
		else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
		{
			headFontColor = "#FFFFFF";
			headBold = false;
		}
		tail = null;
		tailAlign = null;
		tailBold = false;
		tailOblique = false;
		tailFontColor = null;

		domID = StringUtil.getUUID();
	}

	/**
	 * Restores the constructor's state, including the theme defaults and a fresh domID, before
	 * delegating to BodyTagSupport.release(). The header style fields are nulled first, so an
	 * unrecognised theme still ends with a null colour and non-bold headers.
	 */
	@Override
	public void release()
	{
		head = null;
		name = null;

		headOblique = false;
		headFontColor = null;
		headBold = false;
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
		{
			headFontColor = "#5e86b8";
			headBold = true;
		}
		else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
		{
			headFontColor = "#FFFFFF";
			headBold = false;
		}
		tail = null;
		tailAlign = null;
		tailBold = false;
		tailOblique = false;
		tailFontColor = null;

		domID = StringUtil.getUUID();

		super.release();
	}

	public String toJSON() throws Exception
	{
		// org.json's put removes the key when the value is null, so unset string attributes such
		// as tail or tailFontColor are absent from the output rather than written as null.
		JSONObject retObj = new JSONObject();
		retObj.put("head", LabelValueUtil.getLabelValue(head));
		// name must be set before this call, because a null name makes toLowerCase() throw
		// NullPointerException. The value is lowercased, so "UserName" is emitted as "username".
		retObj.put("name", name.toLowerCase());
		retObj.put("headBold", this.headBold);
		retObj.put("headOblique", this.headOblique);
		retObj.put("headFontColor", this.headFontColor);

		retObj.put("tailBold", this.tailBold);
		retObj.put("tailOblique", this.tailOblique);
		retObj.put("tailFontColor", this.tailFontColor);

		retObj.put("tail", this.tail);
		retObj.put("tailAlign", this.tailAlign);

		retObj.put("domID", this.domID);
		
		
		if(BizSceneLoggerConstant.BIZ_SCENE_LOG_ENABLE) {
			retObj.put("bizSceneTagName", this.bizSceneTagName);
			retObj.put("bizSceneTagAttrs", this.bizSceneTagAttrs);
			retObj.put("bizSceneDataRefreshType", this.bizSceneDataRefreshType);
		}
		
		return retObj.toString();
	}

	public void setHead(String head)
	{
		this.head = head;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setTail(String tail)
	{
		this.tail = tail;
	}

	public void setTailAlign(String tailAlign)
	{
		this.tailAlign = tailAlign;
	}

	public String getTail()
	{
		return tail;
	}

	public void setHeadBold(boolean headBold)
	{
		this.headBold = headBold;
	}

	public void setHeadOblique(boolean headOblique)
	{
		this.headOblique = headOblique;
	}

	public void setHeadFontColor(String headFontColor)
	{
		this.headFontColor = headFontColor;
	}

	public void setTailBold(boolean tailBold)
	{
		this.tailBold = tailBold;
	}

	public void setTailOblique(boolean tailOblique)
	{
		this.tailOblique = tailOblique;
	}

	public void setTailFontColor(String tailFontColor)
	{
		this.tailFontColor = tailFontColor;
	}
	
	/**
	 * Copies the tag name, the structured attributes and the refresh type computed from the given
	 * tag instance. On AppException the trace is printed and execution continues: fields assigned
	 * before the failing call keep their new values, and the rest keep their old ones.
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

	/**
	 * Does nothing here; GridDropdownGridTag, GridDropdownGridTagImpl and GridDropdownTag override
	 * it to collect pop menus.
	 */
	public void addPopMenu(GridPopMenuI menu)
	{

	}

}
