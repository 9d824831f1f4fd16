/*
 * Server-side model of the multi-file upload control, filled by MultiFileUploadTag and rendered by
 * its parent. genHTML builds an outer container div carrying size, margins and display rules, and
 * inside it a div with a label, four button divs and an empty queue div, all with ids derived from
 * domID; genJS returns an expression that constructs MultiFileUpload from toJSON, which layers
 * every setting and the session id onto the inherited JSON. addAfterInitJS only forwards script to
 * the parent and fails without one.
 */
package com.solvovex.framework.taglib.multiFileUpload;

import com.solvovex.framework.taglib.SImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiFileUploadTagImpl extends SImpl
{
	private String domID;
	/*控件的名字，由开发者标注，用于代码里找到该控件的JS对象*/
	private String name;
	/*控件的标签名字*/
	private String labelValue;
	/*用于指定上传文件的服务器端路径*/
	private String action;
	/*属性用于设置选择文件后是否自动上传*/
	private boolean autoUpload;
	/*属性用于设置允许上传的文件类型*/
	private String fileTypes;
	
	/*'fit'表示自适应*/
	private String height;
	
	/*文件大小的最大值*/
	private String fileSizeLimit;
	/*用于设置是否显示上传按钮*/
	private boolean showUploadButton;
	/*用于设置是否显示暂停按钮*/
	private boolean showSuspendButton;
	/*用于设置是否显示取消按钮*/
	private boolean showCancelButton;
	/*用于设置点击取消按钮后的回调函数*/
	private String onCanceled;
	/*用于设置所有文件都上传完毕后的回调函数*/
	private String onAllFileUploadSuccess;
	/*用于设置每上传完成一个文件时的回调函数*/
	private String onEachFileUploadSuccess;
	/*用于设置选择文件时的回调函数*/
	private String onEachFileSelected;
	
	/**
	 * Session id taken from the page when the tag ends; it is only written into the JSON.
	 */
	private String jsessionid;
	
	@Override
	public int calculateHeight() throws JspException
	{
		return 0;
	}

	@Override
	public int calculateWidth() throws JspException
	{
		return 300;
	}

	@Override
	public String genHTML() throws JspException
	{
		StringBuffer html = new StringBuffer();
		// Display type 0 adds inline-block styling, where the starred and \0-suffixed declarations
		// are forms only older Internet Explorer reads; isHidden appends display:none after it,
		// and since the later declaration wins, a hidden control stays hidden whatever its display
		// type.
		html.append("<div id=\"" + domID + "_Container\" style=\"height:" + getContentHeight() + "px;width:" + getContentWidth() + "px;" + "margin-top:" + getMarginTop() + "px;margin-right:" + getMarginRight() + "px;margin-bottom:" + getMarginBottom() + "px;margin-left:" + getMarginLeft() + "px;" + (this.getDisplayType() == 0 ? "display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;" : "")+ (this.isHidden() ? "display:none;" : "") + "\">");
		html.append("<div id=\"" + domID + "\" name=\"" + name + "\" class=\"dw_multifileupload\">");
		{//二级div，内沿div
			html.append("<div class=\"header\">");
			{//三级div，页头div
				// The tag turns a null label into an empty string before it reaches here, so the
				// header never shows the text null.
				html.append("<div class=\"text\">" + labelValue + "</div>");
				// Only the select button div gets an id, domID plus _widget; the other buttons
				// carry class names alone.
				html.append("<div class=\"selectBtn\" id=\"" + domID + "_widget\">选择文件</div>");
				html.append("<div class=\"uploadBtn\">开始上传</div>");
				html.append("<div class=\"suspendBtn\">全部暂停</div>");
				html.append("<div class=\"cancelBtn\">全部取消</div>");
			}
			html.append("</div>");
			
			// The queue div is 57 pixels shorter than the content height (21 + 25 + 11): a content
			// height of 200 gives 143px, and a content height under 57 gives a negative height.
			html.append("<div id=\"" + domID + "_queue\" style=\"height:" + (getContentHeight() - ( 21 + 25) - 11) + "px;\">");// 文件队列div，高度扣除页头与内边距
			html.append("</div>");
		}
		html.append("</div>");//结束内沿div
		
		html.append("</div>");
		return html.toString();
	}
	
	public String genJS() throws JspException
	{
		StringBuffer js = new StringBuffer();
		// The script is an immediately invoked function expression with no trailing semicolon, so
		// the caller receives the new MultiFileUpload instance as the value of an expression.
		js.append("(function(){");
		{
			js.append("\t\treturn new MultiFileUpload(" + this.toJSON() + ");");
		}
		js.append("}())");
		return js.toString();
	}
	@Override
	public void init() throws JspException
	{
	}
	@Override
	public String toJSON() throws JspException
	{
		try
		{
			// Settings go on top of the inherited JSON, so a key of the same name set by SImpl is
			// overwritten here; org.json drops keys put with a null value, so unset callbacks and
			// action are left out rather than sent as null.
			JSONObject jo = new JSONObject(super.toJSON());
			jo.put("domID", domID);
			jo.put("name", name);
			jo.put("labelValue", labelValue);
			jo.put("action", action);
			jo.put("autoUpload", autoUpload);
			jo.put("fileTypes", fileTypes);
			jo.put("height", height);
			jo.put("fileSizeLimit", fileSizeLimit);
			jo.put("showUploadButton", showUploadButton);
			jo.put("showSuspendButton", showSuspendButton);
			jo.put("showCancelButton", showCancelButton);
			jo.put("onCanceled", onCanceled);
			jo.put("onAllFileUploadSuccess", onAllFileUploadSuccess);
			jo.put("onEachFileUploadSuccess", onEachFileUploadSuccess);
			jo.put("onEachFileSelected", onEachFileSelected);
			jo.put("jsessionid", jsessionid);
			return jo.toString();
		}
		catch (JSONException e)
		{
			throw new JspException(e);
		}
	}
	public String getDomID()
	{
		return domID;
	}
	public void setDomID(String domID)
	{
		this.domID = domID;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getLabelValue()
	{
		return labelValue;
	}
	public void setLabelValue(String labelValue)
	{
		this.labelValue = labelValue;
	}
	public String getAction()
	{
		return action;
	}
	public void setAction(String action)
	{
		this.action = action;
	}
	public boolean isAutoUpload()
	{
		return autoUpload;
	}
	public void setAutoUpload(boolean autoUpload)
	{
		this.autoUpload = autoUpload;
	}
	public String getFileTypes()
	{
		return fileTypes;
	}
	public void setFileTypes(String fileTypes)
	{
		this.fileTypes = fileTypes;
	}
	public String getHeight()
	{
		return height;
	}
	public void setHeight(String height)
	{
		this.height = height;
	}
	public String getFileSizeLimit()
	{
		return fileSizeLimit;
	}
	public void setFileSizeLimit(String fileSizeLimit)
	{
		this.fileSizeLimit = fileSizeLimit;
	}
	public boolean isShowUploadButton()
	{
		return showUploadButton;
	}
	public void setShowUploadButton(boolean showUploadButton)
	{
		this.showUploadButton = showUploadButton;
	}
	public boolean isShowSuspendButton()
	{
		return showSuspendButton;
	}
	public void setShowSuspendButton(boolean showSuspendButton)
	{
		this.showSuspendButton = showSuspendButton;
	}
	public boolean isShowCancelButton()
	{
		return showCancelButton;
	}
	public void setShowCancelButton(boolean showCancelButton)
	{
		this.showCancelButton = showCancelButton;
	}
	public String getOnCanceled()
	{
		return onCanceled;
	}
	public void setOnCanceled(String onCanceled)
	{
		this.onCanceled = onCanceled;
	}
	public String getOnAllFileUploadSuccess()
	{
		return onAllFileUploadSuccess;
	}
	public void setOnAllFileUploadSuccess(String onAllFileUploadSuccess)
	{
		this.onAllFileUploadSuccess = onAllFileUploadSuccess;
	}
	public String getOnEachFileUploadSuccess()
	{
		return onEachFileUploadSuccess;
	}
	public void setOnEachFileUploadSuccess(String onEachFileUploadSuccess)
	{
		this.onEachFileUploadSuccess = onEachFileUploadSuccess;
	}
	public String getOnEachFileSelected()
	{
		return onEachFileSelected;
	}
	public void setOnEachFileSelected(String onEachFileSelected)
	{
		this.onEachFileSelected = onEachFileSelected;
	}
	public String getJsessionid()
	{
		return jsessionid;
	}
	public void setJsessionid(String jsessionid)
	{
		this.jsessionid = jsessionid;
	}
	@Override
	public void addAfterInitJS(String js) throws JspException
	{
		SImpl parent = getParent();
		// Script queued here is forwarded to the parent; a missing parent throws instead of
		// silently dropping it.
		if(parent == null)
		{
			throw new JspException("解析【MultiFileUploadTagImpl】时，找不到父元素。");
		}
		parent.addAfterInitJS(js);
	}

}
