/*
 * Lays out a group of tiles. genHTML first writes every MUILatticeTitleTagImpl child, then places
 * every MUILatticeTagImpl child in a list item of equal width: three per row when the inner width
 * is under 1000, four per row otherwise. calculateHeight uses the same split to estimate height as
 * 40 per title plus 100 per row. genJS passes toJSON and every child's non-empty init script to a
 * MUILatticeGroup constructor. Inner width is the box width less horizontal margins and padding.
 */
package com.solvovex.muif.taglib.lattice;

import com.solvovex.muif.taglib.MUISImpl;

import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUILatticeGroupTagImpl extends MUISImpl {

	// 宽度小于此值时每行显示3个格局，否则4个
	private static final int	DIVIDE_SCREEN_WIDTH		= 1000;

	// 每个格局高度100px
	private static final int	LATICE_HEIGHT			= 100;

	// 每个标题高度40
	private static final int	LATTICE_TITLE_HEIGHT	= 40;

	// 标签名称
	private String				name;

	// 是否隐藏
	private boolean				hidden;

	private String				domID;

	/**
	 * @Title: genHTTML
	 * @Description: 将控件生成html代码
	 * @return: String
	 * @throws JspException
	 */
	@Override
	public String genHTML() throws JspException {
		StringBuffer html = new StringBuffer();

		html.append("<div class=\"dw-mui-lattice-group\" id=\"" + domID + "\" name=\"" + name + "\" >");
		// 将类型为MUILatticeTitleTagImpl的子标签实现对象添加至数据格局
		List<MUISImpl> children = getChildren();
		// Children of other types are skipped in both loops, and titles always render above the
		// tile list whatever order they were added in.
		for (MUISImpl child : children) {
			if (!(child instanceof MUILatticeTitleTagImpl)) {
				continue;
			}
			html.append(child.genHTML());
		}

		// 宽度不小于1000时每行4列，否则每行3列，等宽平分
		int latticeWidth;
		int width = getBoxWidth() - getMarginLeft() - getMarginRight() - getPaddingLeft() - getPaddingRight();
		if (width < DIVIDE_SCREEN_WIDTH) {
			// 三列每行
			latticeWidth = width / 3;
		} else {
			// 4列，等宽平分
			latticeWidth = width / 4;
		}

		html.append("\t<div class=\"dw-mui-lattices-container\">");
		html.append("\t\t<ul class=\"dw-mui-lattices\">");

		// 将类型为MUILatticeTagImpl的子标签实现对象添加至数据格局
		for (MUISImpl child : children) {
			if (! (child instanceof MUILatticeTagImpl)) {
				continue;
			}
			// Each tile's list item carries the computed width inline, so every tile in the group
			// gets the same width.
			html.append("<li class=\"dw-mui-lattice-container\" style=\"width: " + latticeWidth + "px\" >");
			html.append(child.genHTML());
			html.append("</li>");
		}

		html.append("\t\t</ul>");
		html.append("\t</div>");

		html.append("</div>");

		return html.toString();
	}

	/**
	 * @Title: genJS
	 * @Description: 生成初始化js
	 * @return: String
	 * @throws JspException
	 */
	@Override
	public String genJS() throws JspException {
		StringBuffer js = new StringBuffer();

		js.append("(function(){");
		js.append("\t\treturn new MUILatticeGroup(");
		js.append(toJSON());
		// 获取子标签实现中的初始化js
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
			// 填充属性至属性json
			jsonObj = new JSONObject(super.toJSON());

			// 填充控件自定义属性
			jsonObj.put("name", name);
			jsonObj.put("hidden", hidden);
			jsonObj.put("domID", domID);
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
	public void addAfterInitJS(String js) throws JspException {
		// 不实现此方法
	}

	@Override
	public int calculateHeight() throws JspException {
		// 内容高度的计算
		int height = 0;

		List<MUISImpl> children = getChildren();

		// 格局个数
		int latticeNum = children.size();

		// 标题高度累计值
		int tileHeight = 0;
		for (MUISImpl child : children) {
			if (! (child instanceof MUILatticeTitleTagImpl)) {
				continue;
			}
			// 累计标题高度
			tileHeight += LATTICE_TITLE_HEIGHT;
			// 剔除标题个数
			latticeNum = latticeNum - 1;
		}

		// 宽度不小于1000时每行4列，否则每行3列
		int row;
		int width = getBoxWidth() - getMarginLeft() - getMarginRight() - getPaddingLeft() - getPaddingRight();
		if (width < DIVIDE_SCREEN_WIDTH) {
			// 三列每行.附加一行，防止除的行数不足
			row = (latticeNum / 3) + 1;
		} else {
			// 4列每行
			row = (latticeNum / 4) + 1;
		}

		// 格局高度累计
		int titilesHeight = row * LATICE_HEIGHT;

		// For example, 2 titles and 3 rows give 80 + 300 = 380.
		height = tileHeight + titilesHeight;

		return height;
	}

	@Override
	public int calculateWidth() throws JspException {
		// 宽度为盒宽度减去外边距和内边距
		return getBoxWidth() - getMarginLeft() - getMarginRight() - getPaddingLeft() - getPaddingRight();
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

}
