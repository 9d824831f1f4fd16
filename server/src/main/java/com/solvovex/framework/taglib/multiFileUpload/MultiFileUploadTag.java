/*
 * JSP tag handler for a multi-file upload control that gathers its attributes, then passes them to
 * a MultiFileUploadTagImpl owned by the enclosing tag. doStartTag fixes a UUID-based domID,
 * defaults name to it, resolves the label and creates the impl; the body is evaluated once and
 * doAfterBody stops any repeat. doEndTag copies every attribute plus the session id onto the impl,
 * turns height into a height mode, requires a parent tag and gives it the impl, then release
 * restores the declared defaults.
 */
package com.solvovex.framework.taglib.multiFileUpload;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 提供多文件批量上传的标签语法糖
 */
public class MultiFileUploadTag extends BodyTagSupport implements STagI
{
	private static final long serialVersionUID = 1L;
	private String domID = null;
	/*控件的名字，由开发者标注，用于代码里找到该控件的JS对象*/
	@BizSceneTagAttr
	private String name = null;
	/*控件的标签名字*/
	@BizSceneTagAttr
	private String labelValue = null;
	/*用于指定上传文件的服务器端路径*/
	@BizSceneTagAttr
	private String action = null;
	/*属性用于设置选择文件后是否自动上传，默认是false。*/
	@BizSceneTagAttr
	private boolean autoUpload = false;
	/*属性用于设置允许上传的文件类型，默认是所有文件类型。*/
	@BizSceneTagAttr
	private String fileTypes = "*.*";
	
	/*'fit'表示自适应*/
	@BizSceneTagAttr
	private String height = "fit";
	
	/*文件大小的最大值，默认 10MB。*/
	@BizSceneTagAttr
	private String fileSizeLimit = "10MB";
	/*用于设置是否显示上传按钮，默认显示。*/
	@BizSceneTagAttr
	private boolean showUploadButton = true;
	/*用于设置是否显示暂停按钮，默认显示。*/
	@BizSceneTagAttr
	private boolean showSuspendButton = true;
	/*用于设置是否显示取消按钮，默认显示。*/
	@BizSceneTagAttr
	private boolean showCancelButton = true;
	/*用于设置点击取消按钮后的回调函数，默认为 null。*/
	@BizSceneTagAttr
	private String onCanceled = null;
	/*用于设置所有文件都上传完毕后的回调函数，默认为 null。*/
	@BizSceneTagAttr
	private String onAllFileUploadSuccess = null;
	/*用于设置每上传完成一个文件时的回调函数，默认为 null。*/
	@BizSceneTagAttr
	private String onEachFileUploadSuccess = null;
	/*用于设置选择文件时的回调函数。默认为 null*/
	@BizSceneTagAttr
	private String onEachFileSelected = null;
	
	private MultiFileUploadTagImpl impl = null;
	/**
	 * Children are discarded: nested tags calling addChild add nothing to the upload control, and
	 * getChildren returns null.
	 */
	@Override
	public void addChild(SImpl child) throws JspException
	{
	}

	@Override
	public int doStartTag() throws JspException
	{
		this.domID = "dw_multiFileUpload_" + StringUtil.getUUID();
		if(name == null || "".equals(name))
		{
			this.name = domID;
		}
		
		String lv = LabelValueUtil.getLabelValue(this.labelValue);
		// A null label would otherwise print as the text null in the header div that genHTML
		// builds.
		this.labelValue = (lv == null ? "" : lv);//标题为 null 时设为空字符串
		
		impl = new MultiFileUploadTagImpl();
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException
	{
		// The session id is read from the page's session when the tag ends and is only carried
		// into the control's JSON by the impl.
		impl.setJsessionid(this.pageContext.getSession().getId());
		impl.setDomID(domID);
		impl.setName(name);
		impl.setLabelValue(labelValue);
		impl.setAction(action);
		impl.setAutoUpload(autoUpload);
		impl.setFileTypes(fileTypes);
		impl.setHeight(height);
		impl.setFileSizeLimit(fileSizeLimit);
		impl.setShowCancelButton(showCancelButton);
		impl.setShowSuspendButton(showSuspendButton);
		impl.setShowUploadButton(showUploadButton);
		impl.setOnAllFileUploadSuccess(onAllFileUploadSuccess);
		impl.setOnCanceled(onCanceled);
		impl.setOnEachFileSelected(onEachFileSelected);
		impl.setOnEachFileUploadSuccess(onEachFileUploadSuccess);
		
		// 'fit', null and empty all select height mode 2; any other value must be a whole number
		// of pixels, with or without a px suffix.
		if("fit".equals(height))
		{
			impl.setHeightMode(2);
		}
		else
		{
			if(height == null || "".equals(height))
			{
				impl.setHeightMode(2);
			}
			else
			{
				// For example "120px" becomes "120" and sets a fixed content height of 120; the
				// last two characters are dropped, so the suffix has to end the string, and a
				// value that still is not an integer makes parseInt throw NumberFormatException.
				if(height.indexOf("px") > -1)
				{
					height = height.substring(0, height.length() - 2);
				}
				impl.setHeightMode(0);
				impl.setFixContentHeight(Integer.parseInt(height));
			}
		}
		impl.setTagType(1);
		impl.setWidthMode(2);
		
		// A missing enclosing tag stops the page with a JspException, so this control cannot
		// render on its own as the menu bar can.
		STagI parent  = (STagI) getParent();
		if(parent == null)
		{
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parent.addChild(impl);
		this.impl.attachBizSceneTagInfo(this);
		// attachBizSceneTagInfo has to run before release, which sets impl to null.
		this.release();
		return EVAL_PAGE;
	}
	
	@Override
	public int doAfterBody() throws JspException
	{
		return SKIP_BODY;
	}
	
	@Override
	public void release()
	{
		super.release();
		domID = null;
		name = null;
		labelValue = null;
		action = null;
		// These reset values repeat the field initializers; change both together so an omitted
		// attribute gets the same default on a reused handler.
		autoUpload = false;
		fileTypes = "*.*";
		height = "fit";
		fileSizeLimit = "10MB";
		showUploadButton = true;
		showSuspendButton = true;
		showCancelButton = true;
		onCanceled = null;
		onAllFileUploadSuccess = null;
		onEachFileUploadSuccess = null;
		onEachFileSelected = null;
		impl = null;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setLabelValue(String labelValue)
	{
		this.labelValue = labelValue;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public void setAutoUpload(boolean autoUpload)
	{
		this.autoUpload = autoUpload;
	}

	public void setFileTypes(String fileTypes)
	{
		this.fileTypes = fileTypes;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}

	public void setShowUploadButton(boolean showUploadButton)
	{
		this.showUploadButton = showUploadButton;
	}

	public void setShowSuspendButton(boolean showSuspendButton)
	{
		this.showSuspendButton = showSuspendButton;
	}

	public void setShowCancelButton(boolean showCancelButton)
	{
		this.showCancelButton = showCancelButton;
	}

	public void setOnCanceled(String onCanceled)
	{
		this.onCanceled = onCanceled;
	}

	public void setOnAllFileUploadSuccess(String onAllFileUploadSuccess)
	{
		this.onAllFileUploadSuccess = onAllFileUploadSuccess;
	}

	public void setOnEachFileUploadSuccess(String onEachFileUploadSuccess)
	{
		this.onEachFileUploadSuccess = onEachFileUploadSuccess;
	}

	public void setOnEachFileSelected(String onEachFileSelected)
	{
		this.onEachFileSelected = onEachFileSelected;
	}

	public void setFileSizeLimit(String fileSizeLimit)
	{
		this.fileSizeLimit = fileSizeLimit;
	}

	@Override
	public List<SImpl> getChildren() throws JspException
	{
		return null;
	}
}
