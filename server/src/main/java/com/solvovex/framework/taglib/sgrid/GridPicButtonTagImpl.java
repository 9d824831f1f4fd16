/*
 * Holds one icon button's settings and renders them as script text. genJS wraps toJSON in "\t\tnew
 * GridPicButton(...)". toJSON writes the six button fields and, only when scene logging is
 * enabled, the three scene-log fields. attachBizSceneTagInfo fills those scene-log fields from the
 * tag handler that configured this object.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.BizSceneLoggerConstant;
import com.solvovex.framework.bizscene.BizSceneUtil;
import com.solvovex.framework.exception.AppException;

import javax.servlet.jsp.tagext.TagSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * grid标签的图标按钮类
 */
public class GridPicButtonTagImpl {
	protected boolean disabled;
	private String iconCls;
	private String iconPath;
	protected String onclick;
	private String iconId;
	private String title;

	/** 场景日志业务标签属性 **/
	private JSONObject bizSceneTagAttrs;

	/** 场景日志业务标签名称 **/
	private String bizSceneTagName;

	/** 场景日志业务标签刷新类型 **/
	private String bizSceneDataRefreshType;

	public GridPicButtonTagImpl() {
		// Starts with an empty object, so scene-log output has an attrs object even if
		// attachBizSceneTagInfo never runs or fails on its first call.
		bizSceneTagAttrs = new JSONObject();
	}

	public String genJS() throws JSONException {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\t\tnew GridPicButton(" + toJSON() + ")");
		return buffer.toString();
	}

	public String toJSON() throws JSONException {
		JSONObject jsonObj = new JSONObject();
		// With org.json, putting a null value removes the key, so unset onclick, iconCls,
		// iconPath, iconId or title are simply absent from the output.
		jsonObj.put("onclick", onclick);
		jsonObj.put("iconCls", iconCls);
		jsonObj.put("disabled", disabled);
		jsonObj.put("iconPath", iconPath);
		jsonObj.put("iconId", iconId);
		jsonObj.put("title", title);

		/** 场景日志属性 **/
		if (BizSceneLoggerConstant.BIZ_SCENE_LOG_ENABLE) {
			jsonObj.put("bizSceneTagName", this.bizSceneTagName);
			jsonObj.put("bizSceneTagAttrs", this.bizSceneTagAttrs);
			jsonObj.put("bizSceneDataRefreshType", this.bizSceneDataRefreshType);
		}

		return jsonObj.toString();
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public void addTitleButton() {

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 将业务标签相关属性设置到实现类 用于场景日志记录 不需要抛出异常 标签生效并不影响业务
	 * 
	 * @param tagInstance
	 */
	public void attachBizSceneTagInfo(TagSupport tagInstance) {
		// Only AppException is caught, and other runtime exceptions propagate. Assignments that
		// succeeded before a failure stay, so the three fields can end up partly filled.
		try {
			this.bizSceneTagAttrs = BizSceneUtil
					.genBizsceneTagAttrsByTagInstance(tagInstance);
			this.bizSceneTagName = BizSceneUtil
					.genBizSceneTagNameByTagInstance(tagInstance);
			this.bizSceneDataRefreshType = BizSceneUtil
					.genBizSceneTagDataRefreshTypeByTagInstance(tagInstance);
		} catch (AppException e) {
			// 记录一下异常信息.
			e.printStackTrace();
		}
	}

}
