/*
 * Holds one lane container's settings and renders it for the client. genHTML gives a placeholder
 * div sized in pixels, for use inside another component. __genHTML gives a full-size div for when
 * the tag prints it directly. genJS wraps toJSON in a script that builds a client LaneContainer.
 * Neither HTML method includes lanes; the markup is only a shell. After-init scripts are forwarded
 * to the parent, so a container whose getParent is null cannot accept them.
 */
package com.solvovex.framework.mobileTaglib.mlaneContainer;

import com.solvovex.framework.mobileTaglib.MImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

/**
 * 泳道容器。控制若干泳道的切换和内容更新。
 */
public class MLaneContainerTagImpl extends MImpl {

	/**
	 * Reported by calculateHeight as this container's own height.
	 */
	private final int MIN_HEIGHT = 40;// 在手机上切换器默认高度为40个像素
	// 在jsp页面上对应的字段。
	private String name = null; // 在页面上的名称
	private String domID = null; // 如果在js中想明确的引用这个对象，可以使用它。
	/**
	 * Kept as written in the JSP, e.g. 300px, since the tag sets it before removing the px suffix.
	 */
	private String height = null; // 这是在jsp页面上可能指定的高度值（没有，则是null）
	private String width = null; // 这是在jsp页面上可能指定的宽度值（没有，则是null）
	private boolean showLaneSwitcher = false;

	public MLaneContainerTagImpl() {
		super();
	}

	/**
	 * 获取jsp页面上指定的高度
	 */
	public String getHeight() {
		return height;
	}

	/**
	 * 获取jsp页面上指定的宽度
	 */
	public String getWidth() {
		return width;
	}

	/********************************** 实现MImpl中方法 ************************************/

	/**
	 * 生成html页面代码，给客户端正式调用
	 */
	@Override
	public String genHTML() throws JspException {
		StringBuffer stringBuf = new StringBuffer();
		// 规定自己的范围
		stringBuf.append("<div ");
		// 自己在DOM中的ID
		stringBuf.append("id=\"" + domID + "\" ");
		// 对应的页面name属性。在页面传值等，对应的url中方便使用
		stringBuf.append(" name=\"" + name + "\"");

		stringBuf.append(" \tstyle=\"");
		stringBuf.append("height:" + getContentHeight() + "px; ");
		stringBuf.append("width:" + getContentWidth() + "px;");
		// 显示类型为0时，将主元素规定为inline-block
		if (getDisplayType() == 0) {
			// Display type 0 makes the div inline-block so it flows beside neighbouring elements.
			stringBuf
					.append("display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;");
		}
		stringBuf.append("\" ");
		// 将需要生成的class
		stringBuf.append("     class=\"dw-lanecontainer\">");
		// 只生成空壳，不含内容
		stringBuf.append(" </div>");

		return stringBuf.toString();
	}

	/**
	 * 生成html页面代码，在没有父元素时直接输出到页面。其中不含任何内容，只是把占位置的html框架生成出来即可。
	 */
	public String __genHTML() throws JspException {
		StringBuffer stringBuf = new StringBuffer();
		// 规定自己的范围
		stringBuf.append("<div ");
		// 自己在DOM中的ID
		stringBuf.append("id=\"" + domID + "\" ");
		// 对应的页面name属性。在页面传值等，对应的url中方便使用
		stringBuf.append("name=\"" + name + "\"");

		// 将宽度、高度都设为100%
		stringBuf.append(" \tstyle=\"height:100%;width:100%;\"");
		// 将需要生成的class
		stringBuf.append("     class=\"dw-lanecontainer\">");
		// 只生成空壳，不含内容
		stringBuf.append(" </div>");

		return stringBuf.toString();
	}

	/**
	 * 生成创建泳道容器对象的js代码。
	 */
	@Override
	public String genJS() throws JspException {
		String returnValue = "";
		StringBuffer stringBuf = new StringBuffer();

		stringBuf.append("(function(){");

		// The script is an expression that evaluates to the new LaneContainer, so a parent can
		// pass it on as an argument.
		stringBuf.append("\t \treturn\tnew LaneContainer(");
		// 生成自己的参数和属性

		stringBuf.append(this.toJSON());

		stringBuf.append("\t\t);");
		stringBuf.append("}())");
		returnValue = stringBuf.toString();
		return returnValue;
	}

	@Override
	public String toJSON() throws JspException {
		try {
			// Starts from the base class JSON and adds identity and switcher flag; any failure,
			// including parsing, becomes a JspException.
			String jsonStr = super.toJSON();
			JSONObject result = new JSONObject(jsonStr);
			result.put("domID", domID);
			result.put("name", name);
			result.put("showLaneSwitcher", showLaneSwitcher);
			// 标识标签类型
			result.put("tagType", 4);
			return result.toString();
		} catch (Exception oE) {
			// 处理异常
			throw new JspException(oE);
		}
	}

	/********************************** 为tag类提供的方法 ************************************/

	public void setName(String name) {
		this.name = name;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public boolean isShowLaneSwitcher() {
		return showLaneSwitcher;
	}

	public void setShowLaneSwitcher(boolean showLaneSwitcher) {
		this.showLaneSwitcher = showLaneSwitcher;
	}

	@Override
	public void addAfterInitJS(String js) throws JspException {
		// 将此执行代码，归入自己的父单位。
		MImpl parent = getParent();
		// Throws when getParent returns null, so the script is never silently dropped.
		if (parent == null)
			throw new JspException("解析【LaneContainerTagImpl】时，找不到父元素。");
		parent.addAfterInitJS(js);
	}

	@Override
	public int calculateHeight() throws JspException {
		// 取默认的最小高度
		return MIN_HEIGHT;
	}

	@Override
	public int calculateWidth() throws JspException {
		int widthValue = 10;
		return widthValue;
	}

	@Override
	public void init() throws JspException {

	}

}
