/*
 * Serves as the common base of popup-menu entries, and extends BodyTagSupport so entry handlers
 * can act as tags. Column and grid impls store entries of this type and call genJS on each to
 * build their menu list. toJSON supplies the scene-log keys that subclasses parse and extend.
 * attachBizSceneTagInfo copies scene-log info from the configuring tag.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.BizSceneLoggerConstant;
import com.solvovex.framework.bizscene.BizSceneUtil;
import com.solvovex.framework.exception.AppException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import org.json.JSONObject;

/**
 * 弹出按钮标签体的实现类,用于定义显示在弹出按钮中的内容,标签体只能是弹出按钮相关标签,配置弹出按钮
 */
public class GridPopMenuI extends BodyTagSupport {
	private static final long serialVersionUID = 1L;
	/** 场景日志业务标签属性 **/
	private JSONObject bizSceneTagAttrs;

	/** 场景日志业务标签名称 **/
	private String bizSceneTagName;

	/** 场景日志业务标签刷新类型 **/
	private String bizSceneDataRefreshType;

	public GridPopMenuI() {
		// 填充标签默认属性值。
		this.bizSceneTagAttrs = new JSONObject();
	}

	public String genJS() throws JspException {
		// Subclasses override this; an instance used as is contributes the text "null" when
		// appended into a column's menu list.
		return null;
	}

	/**
	 * With logging disabled the result is "{}", which subclasses parse and add their own keys to.
	 */
	public String toJSON() throws Exception {
		JSONObject jsonObj = new JSONObject();

		/** 场景日志属性 **/
		if (BizSceneLoggerConstant.BIZ_SCENE_LOG_ENABLE) {
			jsonObj.put("bizSceneTagName", this.bizSceneTagName);
			jsonObj.put("bizSceneTagAttrs", this.bizSceneTagAttrs);
			jsonObj.put("bizSceneDataRefreshType", this.bizSceneDataRefreshType);
		}

		return jsonObj.toString();
	}

	/**
	 * 将业务标签相关属性设置到实现类 用于场景日志记录 不需要抛出异常 标签生效并不影响业务
	 * 
	 * @param tagInstance
	 */
	public void attachBizSceneTagInfo(TagSupport tagInstance) {
		// Only AppException is caught; if a later call fails, the earlier assignments remain.
		try {
			this.bizSceneTagAttrs = BizSceneUtil.genBizsceneTagAttrsByTagInstance(tagInstance);
			this.bizSceneTagName = BizSceneUtil.genBizSceneTagNameByTagInstance(tagInstance);
			this.bizSceneDataRefreshType = BizSceneUtil
					.genBizSceneTagDataRefreshTypeByTagInstance(tagInstance);
		} catch (AppException e) {
			// 记录一下异常信息.
			e.printStackTrace();
		}
	}

}
