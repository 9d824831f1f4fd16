/*
 * Renders the mobile form and the script that initialises it. Before rendering, genHTML copies
 * values from a single-row DataStore into each child element whose name matches a column. It then
 * emits a container div holding a multipart form whose table has one row per child. genJS wraps
 * toJSON and each child's script into an MForm constructor call. calculateHeight and
 * calculateWidth give the layout sizes, and addAfterInitJS forwards scripts up the parent chain.
 */
package com.solvovex.framework.mobileTaglib.mform;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.util.DataFormat;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.util.Date;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MFormTagImpl extends MImpl {
	private String domID;
	private String dataSource;
	private DataStore data;
	private String name;
	private String action;
	private int colCount;
	private int labelValueWidth;

	@Override
	public String genHTML() throws JspException {
		/**
		 * 解析数据源
		 * 
		 * 数据源中存在1个DataObject的情况下才进行解析，多于1行时报错
		 **/
		if (data != null) {
			try {
				// Only zero or one row is accepted; this error is itself re-wrapped by the catch
				// below.
				if (data.rowCount() > 1) {
					throw new JspException("传入【Form】标签【" + name + "】的数据源【" + dataSource + "】存在多于1行数据，请检查!");
				} else if (data.rowCount() > 0) {
					DataObject dataObj = data.getRow(0);
					for (int i = 0; i < this.getChildren().size(); i++) {
						// Every child must implement MFormElementImplI, because the cast applies
						// to every child, including ones without a name.
						MFormElementImplI impl = (MFormElementImplI) (this.getChildren().get(i));
						String field = impl.getName();
						if (field != null && !"".equals(field) && dataObj.containsKey(impl.getName())) {
							Object obj = dataObj.getObject(impl.getName());
							String value = null;
							// Null and empty-string values reach the child as null. Children whose
							// name is not a key in the row keep their current value.
							if (obj != null && !"".equals(obj)) {
								value = (obj instanceof Date) ? DataFormat.formatValue(obj, "yyyyMMddHHmmss") : ((obj instanceof Integer) ? ("" + obj) : obj.toString());
							}
							impl.setValue(value);
						}
					}
				}
			} catch (Exception e) {
				throw new JspException("解析MForm标签【" + name + "】的数据源出错！", e);
			}
		}

		//生成HTML时，通过div定位

		StringBuffer buf = new StringBuffer();

		String actionStr = "";

		if (action != null && !"".equals(action)) {
			actionStr = action;
		}

		//为了实现对齐，div需要设置display: inline-block;
		//为了兼容IE6-7，需要添加两个属性 *display:inline; zoom:1
		//为了兼容IE8，添加vertical-align:bottom;vertical-align:baseline\0
		buf.append("<div style=\"width:" + this.getContentWidth() + "px; height:"
				+ this.getContentHeight() + "px; position:relative;"
				+ ((this.getDisplayType() == 0) ? ("display:inline-block;"
						+ "*display:inline;"
						+ "zoom:1;"
						+ "vertical-align:bottom;"
						+ "vertical-align:baseline\\0;") : "")
				+ "margin-top:" + this.getMarginTop() + "px;"
				+ "margin-right:" + this.getMarginRight() + "px;"
				+ "margin-bottom:" + this.getMarginBottom() + "px;"
				+ "margin-left:" + this.getMarginLeft() + "px;"
				+ (this.isHidden() ? "display:none;" : "") + "\" id=\"" + domID + "_container\">"
				+ "							");

		buf.append("		<div id=\"" + domID
				+ "\" name=\"" + name
				+ "\" class=\"dw-mform\">   ");
		// onsubmit returns false so the browser never posts the form on its own.
		buf.append("			<form id=\"" + domID + "_mform\" method=\"post\" enctype=\"multipart/form-data\" action=\"" + actionStr + "\" onsubmit=\"return false\">");
		buf.append("				<table class=\"dw-mform-table\">							");

		//表头
		buf.append("					<thead>													");
		buf.append("						<tr>												");

		// One empty header cell per column gives the table its column count, and each child's
		// colspan is measured against it.
		for (int i = 0; i < this.colCount; i++) {

			buf.append("						<th></th>										");
		}
		buf.append("						</tr>												");
		buf.append("					</thead>												");

		buf.append("					<tbody>													");

		//表体
		for (int i = 0; i < this.getChildren().size(); i++) {

			MFormElementImplI impl = (MFormElementImplI) (this.getChildren().get(i));

			int elementColspan = impl.getItemColspan();

			buf.append("					<tr>");
			// A colspan of 0 keeps the cell in the markup but hides it.
			buf.append("						<td colspan=\"" + elementColspan + "\" "
					+ ((elementColspan == 0) ? "style=\"display:none;\"" : "") + ">");

			// The child's HTML is generated after its value has been set above, so pre-filled
			// values show up in the markup.
			buf.append(((MImpl) impl).genHTML());

			buf.append("						</td>											");
			buf.append("					</tr>												");

		}
		buf.append("					</tbody>												");

		//表尾，留空

		buf.append("				</table>													");
		buf.append("		    </form>															");
		buf.append("	    </div>																");
		buf.append("</div>");

		return buf.toString();
	}

	@Override
	public String genJS() throws JspException {
		try {
			StringBuffer buf = new StringBuffer();

			buf.append("(function(){");
			// The output has the form new MForm(formJSON, child1JS, ...), wrapped in a function
			// that is called immediately; children with empty script are left out.
			buf.append("		return new MForm(");
			buf.append(this.toJSON());

			for (int i = 0; i < this.getChildren().size(); i++) {
				MImpl impl = this.getChildren().get(i);
				String JS = impl.genJS();
				if (JS != null && !"".equals(JS)) {
					buf.append("," + impl.genJS());
				}
			}

			buf.append("		);");
			buf.append("}())");

			return buf.toString();
		} catch (Exception e) {
			throw new JspException("生成标签【mform:" + name + "】属性JSON数据时出错！", e);
		}
	}

	//获取当前标签属性的JSON字符串
	@Override
	public String toJSON() throws JspException {
		try {
			// The fields added below overwrite any keys of the same name that come from the base
			// JSON.
			JSONObject json = new JSONObject(super.toJSON());

			//业务属性
			json.put("name", name);
			json.put("domID", domID);
			json.put("action", action);

			json.put("dataSource", dataSource);

			json.put("colCount", colCount);

			json.put("labelValueWidth", labelValueWidth);

			return json.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	//计算表单高度
	@Override
	public int calculateHeight() throws JspException {
		//容器宽度（去除容器内外边距的宽度）
		int width = this.getBoxWidth() - this.getMarginLeft() - this.getMarginRight();

		//累加各子元素的高度
		int boxHeight = 0;
		// Each child gets the box width minus the left and right margins. For example, a box of
		// 300 with margins of 5 and 5 passes 290.
		for (int i = 0; i < this.getChildren().size(); i++) {
			int height = ((MFormElementImplI) this.getChildren().get(i)).calculateElementHeight(width);
			boxHeight += height;
		}

		//额外增加1px
		boxHeight += 1;

		// The total is the sum of the child heights plus 1; with no children it is 1.
		return boxHeight;
	}

	@Override
	public int calculateWidth() throws JspException {
		//按照每列60px计算
		return colCount * 60;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setColCount(int colCount) {
		this.colCount = colCount;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setData(DataStore data) {
		this.data = data;
	}

	@Override
	public void init() throws JspException {
		//无需特殊处理
	}

	public int getLabelValueWidth() {
		return labelValueWidth;
	}

	public void setLabelValueWidth(int labelValueWidth) {
		this.labelValueWidth = labelValueWidth;
	}

	@Override
	public void addAfterInitJS(String js) throws JspException {
		//递归到父元素
		MImpl parent = this.getParent();
		// Scripts added after initialisation are passed up to the root; a form without a parent
		// cannot place them.
		if (parent == null) {
			throw new JspException("解析【MFormTagImpl】时，找不到父元素。");
		}
		parent.addAfterInitJS(js);
	}
}
