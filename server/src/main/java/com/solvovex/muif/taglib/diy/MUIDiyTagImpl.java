/*
 * Rendering side of the custom-content container. genHTML writes a div with id, name and a size
 * taken from the inherited content-size getters, with the body markup inside. genJS emits an
 * immediately invoked function that builds a MUIDiy from toJSON plus each child's own init script.
 * toJSON extends the base JSON with domID, the raw height text and name. calculateWidth fixes the
 * width at 200 while calculateHeight returns 0, and scripts passed to addAfterInitJS are forwarded
 * to the parent impl.
 */
package com.solvovex.muif.taglib.diy;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIDiyTagImpl extends MUISImpl {

	// 容器名称
	private String	name;

	// 容器高度
	private String	height;

	private String	domID;

	// innerHTML值，内部为自定义标签内容
	private String	innerHTML;

	/**
	 * diy组件以div元素包裹标签体内容.
	 */
	@Override
	public String genHTML() throws JspException {
		StringBuffer html = new StringBuffer();

		// Display type 0 adds inline-block styling together with legacy-browser hack variants; any
		// other type adds no display rule.
		html.append("<div class=\"mui-diy\" id=\"" + domID + "\" name=\"" + name + "\" style=\"" +
				"width:" + getContentWidth() + "px; height:" + getContentHeight() + "px;" +
				(this.getDisplayType() == 0 ?
						"display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;" :
						"") + "\">");

		// innerHTML不为空，则添加进去
		if (innerHTML != null && !"".equals(innerHTML)) {
			// The body markup is appended unchanged, so it becomes raw markup inside the div.
			html.append(this.innerHTML);
		}

		html.append("</div>");

		return html.toString();
	}

	/**
	 * 生成初始化js.
	 */
	@Override
	public String genJS() throws JspException {
		StringBuffer js = new StringBuffer();

		js.append("(function(){");
		js.append("\t\treturn new MUIDiy(");
		js.append(toJSON());
		// 获取子标签实现的js初始化列表
		for (int i = 0; i < getChildren().size(); i++) {
			MUISImpl impl = getChildren().get(i);
			String jsPop = impl.genJS();
			if (jsPop != null && !"".equals(jsPop)) {
				js.append("," + jsPop);
			}
		}
		js.append("\t\t);");
		js.append("}())");

		return js.toString();
	}

	@Override
	public String toJSON() throws JspException {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(super.toJSON());

			// 填充控件自定义属性
			jsonObj.put("domID", domID);
			jsonObj.put("height", height);
			jsonObj.put("name", name);
		} catch (JSONException e) {
			throw new JspException(e);
		}

		return jsonObj.toString();
	}

	@Override
	public void init() throws JspException {
		// 不实现此方法
	}

	@Override
	public int calculateHeight() throws JspException {
		// 不实现此方法
		return 0;
	}

	@Override
	public int calculateWidth() throws JspException {
		// 宽度统一200px
		return 200;
	}

	@Override
	public void addAfterInitJS(String js) throws JspException {
		// 初始化js交由父元素添加
		MUISImpl parent = this.getParent();
		// Without a parent there is nowhere to pass the script, so the call fails with a
		// JspException.
		if (parent == null) {
			throw new JspException("\u89e3\u6790\u3010MUIDiyTagImpl\u3011\u65f6\uff0c\u627e\u4e0d\u5230\u7236\u5143\u7d20\u3002");
		}

		parent.addAfterInitJS(js);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getDomID() {
		return domID;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public String getInnerHTML() {
		return innerHTML;
	}

	public void setInnerHTML(String innerHTML) {
		this.innerHTML = innerHTML;
	}

}
