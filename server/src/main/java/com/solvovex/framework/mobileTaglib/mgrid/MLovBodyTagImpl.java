/*
 * Builds the body of an LOV popup. genHTML emits a sized container with a hidden block carrying
 * jspPath and callStack, followed by the HTML of each child. genJS emits a script that creates the
 * client LayoutPanel, with the children's scripts as extra arguments. Both first ask isSingleBack
 * whether the query returned one row that matches the request. If so, no list is drawn, and a
 * queued script hands that row straight back through getRES().closeRES. The setters must run
 * before rendering, because both outputs read these fields.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MLovBodyTagImpl extends MImpl {
	/**
	 * Read by MLovTableTag: when false, a click on a grid row triggers the return action.
	 */
	private boolean haveLovButtons;

	/**
	 * Name of the global function that genJS defines on window, and that the table tag may bind to
	 * row clicks.
	 */
	private String returnAction;
	private String domID;
	private String dataWindowName;

	/**
	 * Scripts queued by addAfterInitJS, in call order; genAfterInitJS joins them.
	 */
	private ArrayList<String> afterInitFun = new ArrayList<String>();

	/**
	 * Comma-separated pairs of the form queryProp:lovProp, e.g. code:CODE,name:NAME, each
	 * comparing a request parameter with a column of the result row.
	 */
	private String autoFillCondition;

	private MGridTagImpl lovImpl;

	private DataStore lovDS;

	private DataObject queryParamsDO;

	private String jspPath;
	private String callStackJson;

	/**
	 * True only when lovDS has exactly one row, queryParamsDO is set and some pair in
	 * autoFillCondition matches; a request lacking a listed parameter raises AppException rather
	 * than giving false. Example: with code:CODE, request code=A01 and row CODE=A01, the first
	 * pair matches and true is returned; with A02 the loop goes on and ends with false.
	 */
	private boolean isSingleBack() throws AppException {
		if (lovDS != null && lovDS.rowCount() == 1 && queryParamsDO != null) {
			// 只有在查询条件中配置了autoFillCondition的情况下,才有可能存在单行回填功能
			if (autoFillCondition != null && !"".equals(autoFillCondition)) {
				String[] conditions = autoFillCondition.split(",");
				for (int i = 0; i < conditions.length; i++) {
					String condition = conditions[i];
					// Each entry needs a colon: the text before it names the request parameter and
					// the text after it names the lovDS column.
					String queryProp = condition.split(":")[0];
					String lovProp = condition.split(":")[1];

					// 只要满足一个条件，就单行回填，不再继续判断下去
					if (!queryParamsDO.containsKey(queryProp))
						throw new AppException("单行回填出错：openLOV的请求中，不包含关键字为【" + queryProp
								+ "】的参数，请检查!");

					boolean allMatch = false;
					try {
						String curConditionColumnValue = queryParamsDO
								.getString(queryProp);

						// Row 0 is the only row, since rowCount was checked to be 1.
						String curSelectedValue = lovDS.getString(0, lovProp);

						allMatch = curConditionColumnValue
								.equals(curSelectedValue);
						if (allMatch)
							return true;
					} catch (AppException oE) {
						throw new AppException("单行回填解析出错", oE);
					}
				}
			}
		}
		return false;
	}

	@Override
	public String genHTML() throws JspException {
		try {
			// In the single-row case no markup is produced; an AppException from the check is only
			// printed, and the normal list is rendered.
			if (isSingleBack()) {
				return "";
			}
		} catch (AppException pE) {
			pE.printStackTrace();
		}
		StringBuffer resultBuf = new StringBuffer();
		// Pixel size comes from the content size computed by the base class; domID is also sent to
		// the client by toJSON.
		resultBuf.append("<div id=\"" + domID + "\" " + "class=\"dw-body\" "
				+ "style=\"width:" + getContentWidth() + "px; height:"
				+ getContentHeight() + "px;\"" + "_frame_refreshable>");
		resultBuf.append("<div id=\"callStackTraceInfo_" + domID
				+ "\" style=\"display:none;\">");
		resultBuf.append("<div id=\"jspPath\">" + getJspPath() + "</div>");
		resultBuf.append("<div id=\"callStack\">" + getCallStackJson()
				+ "</div>");
		resultBuf.append("</div>");

		for (int i = 0; i < getChildren().size(); i++) {
			MImpl curImpl = getChildren().get(i);
			String curHTML = curImpl.genHTML();

			// Children that produce no HTML add nothing.
			if (curHTML != null && !"".equals(curHTML))
				resultBuf.append(curHTML);
		}
		resultBuf.append("</div>");
		return resultBuf.toString();
	}

	@Override
	public int calculateHeight() throws JspException {
		return 0;
	}

	@Override
	public int calculateWidth() throws JspException {
		return 10;
	}

	@Override
	public String genJS() throws JspException {
		try {
			// The same check as in genHTML, so both methods take the same branch for the same
			// data.
			if (isSingleBack()) {
				// 单行回填时不显示列表页面，直接把唯一一行数据回填并关闭
				String curRowDataJSON = lovDS.toJSON();

				StringBuffer resultBuf = new StringBuffer();
				resultBuf.append("(function(){"
						+ "\t\t"
						+ "\t\tvar rawObj = "
						+ curRowDataJSON
						+ ";\t\t\t "
						+ "\t\tvar map = new HashMap();\t\t\t"
						+ "\t\tfor(var key in rawObj[0]){\t\t\t"
						+ "\t\t\tmap.put(key, rawObj[0][key]);\t"
						+ "\t\t}\t\t\t\t\t\t\t\t\t" +

						"\t\tgetRES().closeRES(map);\t\t\t\t"
						+ "}());");
				// The script copies each field of rawObj[0] into a HashMap for closeRES; it is
				// queued, and the empty return leaves no LayoutPanel in the parent's script.
				addAfterInitJS(resultBuf.toString());
				return "";
			}

			StringBuffer resultBuf = new StringBuffer();
			resultBuf.append("(function(){");

			resultBuf.append("\t\t;(function(){");
			// Defines window[returnAction]: it reads the current row of the grid named
			// dataWindowName, copies its fields into a HashMap and closes the popup with it; a
			// falsy current row closes with no value, and a missing grid returns null.
			resultBuf.append("\t\t\twindow." + returnAction + " = function(){");
			resultBuf.append("\t\t\t\ttry{");
			resultBuf.append("\t\t\t\t\tvar lovTableObj = getObject('"
					+ dataWindowName + "');");
			resultBuf.append("\t\t\t\t\tif(!lovTableObj){");
			resultBuf.append("\t\t\t\t\t\treturn null;");
			resultBuf.append("\t\t\t\t\t}");
			resultBuf
					.append("\t\t\t\t\tvar curRowNum = lovTableObj.getCurrentRow();");
			resultBuf.append("\t\t\t\t\tif(!curRowNum){");
			resultBuf.append("\t\t\t\t\t\tgetRES().closeRES();");
			resultBuf.append("\t\t\t\t\t\treturn;");
			resultBuf.append("\t\t\t\t\t}");
			resultBuf
					.append("\t\t\t\t\tvar curRowData = lovTableObj.getRowData(curRowNum);");
			resultBuf.append("\t\t\t\t\tvar key = null;");
			resultBuf.append("\t\t\t\t\tvar map = new HashMap();");
			resultBuf.append("\t\t\t\t\tfor(key in curRowData){");
			resultBuf
					.append("\t\t\t\t\t\tmap.put(key, curRowData[key]);");
			resultBuf.append("\t\t\t\t\t}");
			resultBuf.append("\t\t\t\t\tgetRES().closeRES(map);");
			resultBuf.append("\t\t\t\t}catch(oE){");
			resultBuf
					.append("\t\t\t\t\tException.handler('LovBody处理回填时出错', oE);");
			resultBuf.append("\t\t\t\t}");
			resultBuf.append("\t\t\t} ");
			resultBuf.append("\t\t}());");

			// The panel receives this body's JSON first, then each child's non-empty script as a
			// further argument.
			resultBuf.append("\t\treturn new LayoutPanel(");
			resultBuf.append(this.toJSON());
			for (int i = 0; i < getChildren().size(); i++) {
				MImpl curImpl = getChildren().get(i);
				String wdtAfterInitJS = curImpl.genJS();
				if (wdtAfterInitJS == null || "".equals(wdtAfterInitJS))
					continue;
				resultBuf.append("," + wdtAfterInitJS);
			}
			resultBuf.append("\t\t);");
			resultBuf.append("}())");

			return resultBuf.toString();
		} catch (Exception oE) {
			throw new JspException(oE);
		}
	}

	@Override
	public String toJSON() throws JspException {
		try {
			// Adds domID and dataWindowName to the base JSON so the client panel can find its
			// element and its grid.
			String jsonStr = super.toJSON();
			JSONObject result = new JSONObject(jsonStr);
			result.put("domID", domID);
			result.put("dataWindowName", dataWindowName);
			return result.toString();
		} catch (JSONException oE) {
			throw new JspException(oE);
		}
	}

	/**
	 * Wraps every queued script in one immediately run function, each prefixed by a semicolon so a
	 * script lacking one does not merge with the next; an empty queue yields an empty function
	 * call.
	 */
	public String genAfterInitJS() throws JspException {
		StringBuffer resultBuf = new StringBuffer();
		resultBuf.append(";(function(){");
		for (int i = 0; i < afterInitFun.size(); i++) {
			resultBuf.append(";" + afterInitFun.get(i));
		}
		resultBuf.append("}());");
		return resultBuf.toString();
	}

	public boolean isHaveLovButtons() {
		return haveLovButtons;
	}

	public void setHaveLovButtons(boolean haveLovButtons) {
		this.haveLovButtons = haveLovButtons;
	}

	public String getReturnAction() {
		return returnAction;
	}

	public void setReturnAction(String returnAction) {
		this.returnAction = returnAction;
	}

	public String getDataWindowName() {
		return dataWindowName;
	}

	public void setDataWindowName(String dataWindowName) {
		this.dataWindowName = dataWindowName;
	}

	public String getDomID() {
		return domID;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	/**
	 * Keeps the script here instead of passing it to a parent; genAfterInitJS emits the queue.
	 */
	@Override
	public void addAfterInitJS(String pJS) throws JspException {
		afterInitFun.add(pJS);
	}

	public String getAutoFillCondition() {
		return autoFillCondition;
	}

	public void setAutoFillCondition(String autoFillCondition) {
		this.autoFillCondition = autoFillCondition;
	}

	@Override
	public void init() throws JspException {

	}

	public void setQueryParamsDO(DataObject queryParamsDO) {
		this.queryParamsDO = queryParamsDO;
	}

	public void setLovDS(DataStore lovDS) {
		this.lovDS = lovDS;
	}

	public void setLovImpl(MGridTagImpl lovImpl) {
		this.lovImpl = lovImpl;
	}

	public void setJspPath(String jspPath) {
		this.jspPath = jspPath;
	}

	public String getJspPath() {
		return jspPath;
	}

	public void setCallStackJson(String callStackJson) {
		this.callStackJson = callStackJson;
	}

	public String getCallStackJson() {
		return callStackJson;
	}
}
