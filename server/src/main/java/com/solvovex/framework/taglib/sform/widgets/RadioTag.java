/*
 * Renders a radio group as a JSP body tag: it gathers the tag attributes, builds the option map
 * and hands a filled RadioTagImpl to the enclosing STagI parent. doStartTag creates a fresh DOM id
 * and impl, loads the options from ApplicationUtil's code map, from a DataStore found in the page
 * scopes, or from an inline "value:text" list, and settles colspan from labelValue and hidden.
 * doEndTag copies every attribute into the impl, derives a width scale from an enclosing FormTag
 * when a label is shown, adds the impl to the parent and then calls release. Both methods share
 * the impl, codeMap, labelValue and colspan fields, so doStartTag must run before doEndTag.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.sform.FormTag;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.ApplicationUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class RadioTag extends BodyTagSupport implements STagI{
	private static final long serialVersionUID = 1L;
	@BizSceneTagAttr
	private String invalideMessage;
	@BizSceneTagAttr
	private int countPerRow=3;
	/**
	 * Regenerated in doStartTag with a UUID suffix, so each rendered radio group gets its own DOM
	 * id even when the container reuses this handler.
	 */
	private String domID=null;
	/**
	 * Created in doStartTag, filled in doEndTag and cleared by release, so doEndTag relies on
	 * doStartTag having run first for the same tag use.
	 */
	private RadioTagImpl impl=null;
	@BizSceneTagAttr
	private String code=null;
	@BizSceneTagAttr
	private String dsCode=null;
	@BizSceneTagAttr
	private String prefix=null;
	@BizSceneTagAttr
	private String arrayCode=null;
	@BizSceneTagAttr
	private String onclick=null;
	@BizSceneTagAttr
	private String onkeydown=null;
	@BizSceneTagAttr
	private String onchange=null;
	@BizSceneTagAttr
	private String onblur=null;
	@BizSceneTagAttr
	private String onfocus=null;
	@BizSceneTagAttr
	private String ondblclick=null;
	@BizSceneTagAttr
	private String value = null;
	@BizSceneTagAttr
	private String labelValue =null;
	@BizSceneTagAttr
	private String fontColor=null;
	@BizSceneTagAttr
	private String backgroundColor=null;
	@BizSceneTagAttr
	private boolean hidden=false;
	@BizSceneTagAttr
	private boolean required=false;
	@BizSceneTagAttr
	private boolean readonly=false;
	@BizSceneTagAttr
	private boolean bold=false;
	@BizSceneTagAttr
	private boolean underline=false;
	@BizSceneTagAttr
	private boolean oblique=false;
	/**
	 * Options resolved in doStartTag from the first non-null of code, dsCode or arrayCode; it
	 * stays null when none is set or when the dsCode attribute is not found in any scope.
	 */
	private LinkedHashMap codeMap=null;
	@BizSceneTagAttr
	//是否控制宽度
	private boolean widthFixed=false;
	@BizSceneTagAttr
	//宽度
	private int width=0;
	@BizSceneTagAttr
	private String title=null;
	@BizSceneTagAttr
	private int colspan=0;
	@BizSceneTagAttr
	private boolean nextTagFollowed=false;
	@BizSceneTagAttr
	private String name=null;

	/**
	 * Prepares the impl and the option map and settles colspan before the body is evaluated; any
	 * failure while loading options goes to JspExceptionHandler and is rethrown as a JspException
	 * that carries only the message.
	 */
	public int doStartTag() throws JspException {

		domID="__dw_sform_radio_"+StringUtil.getUUID();
		impl=new RadioTagImpl();

		try {
			// Only one source is read: code wins over dsCode, and dsCode over arrayCode.
			if(code!=null) {
				codeMap=getDataSourceByCode();
			}
			else if (dsCode!=null) {
				codeMap=getDataSourceByDsCode();
			}
			else if(arrayCode!=null) {
				codeMap=getDataSourceByArrayCode();
			}
		} catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("解析标签时出现异常" + e.getMessage());
		}
		// Under the ext theme, labelValue is resolved before the colspan default is chosen, so the
		// resolved value decides between 1 and 2; under the default theme it is resolved only
		// after these checks.
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) {
			labelValue = LabelValueUtil.getLabelValue(labelValue);
		}
		// 未指定colspan时，有labelValue取2，否则取1
		if (this.colspan <= 0) {
			if (labelValue == null) {
				this.colspan = 1;
			} else {
				this.colspan = 2;
			}
		}
		// After defaulting, this only fails when colspan was set explicitly to 1 alongside a
		// labelValue.
		if (null != labelValue && colspan <= 1) {
			throw new JspException("标签【" + name + "】配置了labelValue时，colspan属性必须大于1，当前colspan值为【" + this.colspan + "】,请检查!");
		}
		// Applied after the check, so a hidden radio with a label passes validation yet takes up
		// no columns.
		if (hidden) {
			colspan = 0;
		}
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
			labelValue = LabelValueUtil.getLabelValue(labelValue);
		}
		return  EVAL_BODY_INCLUDE;
	}
	/**
	 * Transfers all attributes into the impl, computes its width scale and registers it with the
	 * parent; the fields are then cleared so the handler can serve the next radio tag.
	 */
	public int doEndTag() throws JspException {

		impl.setArrayCode(arrayCode);
		impl.setBackgroundColor(backgroundColor);
		impl.setBold(bold);
		impl.setCode(code);
		impl.setColspan(colspan);
		impl.setDsCode(dsCode);
		impl.setFontColor(fontColor);
		impl.setHidden(hidden);
		impl.setLabelValue(labelValue);
		impl.setName(name);
		impl.setNextTagFollowed(nextTagFollowed);
		impl.setOblique(oblique);
		impl.setOnblur(onblur);
		impl.setOnchange(onchange);
		impl.setOnclick(onclick);
		impl.setOndblclick(ondblclick);
		impl.setOnfocus(onfocus);
		impl.setOnkeydown(onkeydown);
		impl.setPrefix(prefix);
		impl.setReadonly(readonly);
		impl.setRequired(required);
		impl.setTitle(title);
		impl.setUnderline(underline);
		impl.setValue(value);
		impl.setWidth(width);
		impl.setWidthFixed(widthFixed);
		impl.setCountPerRow(countPerRow);
		impl.setDomID(domID);
		impl.setCodeMap(codeMap);
		impl.setInvalideMessage(invalideMessage);
		impl.attachBizSceneTagInfo(this);
		STagI parent=(STagI)getParent();
		// A parent that is present but not an STagI fails the cast above with a ClassCastException
		// before this check is reached.
		if(parent==null) throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");

		// Within a FormTag with a label, the form's "label:field" ratio is stretched across
		// colspan; a hidden radio keeps the form's ratio unchanged.
		if(parent instanceof FormTag && null!=labelValue){
			if(!hidden){
				String widthScale = ((FormTag) parent).getWidthScale();
				int firstWidth = Integer.parseInt(StringUtil.trim(widthScale.split(":")[0]));
				int secondWidth = Integer.parseInt(StringUtil.trim(widthScale.split(":")[1]));
				// Example: form scale "1:2" and colspan 2 give (1+2)*2/2-1 = 2, so the scale
				// becomes "2:4"; colspan 4 gives 3*4/2-1 = 5 and "2:10".
				double currentWidth = (firstWidth+secondWidth)*colspan/2d-firstWidth;
				impl.setWidthScale((firstWidth*2)+":"+((int)(currentWidth*2d)));
			}else{
				impl.setWidthScale(((FormTag) parent).getWidthScale());
			}
			impl.setFormWidthScale(((FormTag) parent).getWidthScale());
		}else{
			// Outside a FormTag, or without a label, a fixed ratio is used whatever the colspan.
			impl.setWidthScale("1:2");
		}
		parent.addChild(impl);
		// Runs only after the impl has been handed to the parent, because it nulls impl and every
		// attribute.
		release();
		return super.doEndTag();
	}
	/**
	 * Restores each attribute to its declared default so a reused handler starts from a clean
	 * state.
	 */
	public void release() {
		super.release();
		countPerRow=3;
		domID=null;
		impl=null;
		code=null;
		dsCode=null;
		prefix=null;
		arrayCode=null;
		onclick=null;
		onkeydown=null;
		onchange=null;
		onblur=null;
		onfocus=null;
		ondblclick=null;
		value = null;
		labelValue=null;
		fontColor=null;
		backgroundColor=null;
		hidden=false;
		required=false;
		readonly=false;
		bold=false;
		underline=false;
		oblique=false;
		codeMap=null;
		widthFixed = false;
		width = 0;
		title = null;
		colspan = 0;
		nextTagFollowed = false;
		name = null;
	}
	public void setCountPerRow(int countPerRow) {
		this.countPerRow = countPerRow;
	}
	/**
	 * Returns the map ApplicationUtil.getCode holds for code, filtered by prefix when one is
	 * given; with no prefix the looked-up map itself is returned, which may be null.
	 */
	private LinkedHashMap getDataSourceByCode() {

		LinkedHashMap content_value = new LinkedHashMap();
		content_value = (LinkedHashMap) ApplicationUtil.getCode(code);

		if (prefix == null || "".equalsIgnoreCase(prefix))
			return content_value;
		// Example: prefix "A,B" over keys "A1", "C2", "B3" keeps "A1" and "B3" in their original
		// order.
		String[] prefixList = prefix.split(",");
		LinkedHashMap output = new LinkedHashMap();
		if (content_value != null) {
			output = new LinkedHashMap();
			Iterator<String> it_key = content_value.keySet().iterator();
			Iterator it_val = content_value.values().iterator();
			while (it_key.hasNext()) {
				String key = it_key.next();
				Object val = it_val.next();
				for (int i = 0; i < prefixList.length; i++) {
					// A key matching several prefixes is put again with the same value, so it
					// still appears only once.
					if (key.startsWith(prefixList[i])) {
						output.put(key, val);
					}
				}
			}
			return output;
		}
		// Reached when the looked-up map is null and a prefix is set, giving an empty option list.
		return new LinkedHashMap();
	}
	/**
	 * Builds options from the DataStore named by dsCode, using each row's "value" column as the
	 * key and its "content" column as the text.
	 */
	private LinkedHashMap getDataSourceByDsCode() throws JspException {

		// findAttribute searches the page, request, session and application scopes in that order;
		// if nothing is found, the result is null.
		DataStore ds = (DataStore) this.pageContext.findAttribute(this.dsCode);
		if (ds == null)
			return null;
		LinkedHashMap map = new LinkedHashMap();
		try {
			// Rows are added in DataStore order; a repeated value overwrites the earlier text but
			// keeps the position where it was first inserted.
			for (int i = 0; i < ds.size(); i++) {
				DataObject dobj = ds.getRow(i);
				Object val_obj = dobj.get("value");
				Object name_obj = dobj.get("content");
				String val = null;
				// Only numbers of these types or strings are accepted, and they are converted with
				// toString.
				if (val_obj instanceof Integer
						|| val_obj instanceof Double
						|| val_obj instanceof Long
						|| val_obj instanceof BigDecimal
						|| val_obj instanceof String) {
					val = (val_obj.toString());

				} else {
					throw new JspException(
							"标签在从后台取数据时出现异常:dsCode中列【value】对应的数据类型不是number或者string，请检查！");
				}
				String name = null;
				if (name_obj instanceof Integer
						|| name_obj instanceof Double
						|| name_obj instanceof Long
						|| name_obj instanceof BigDecimal
						|| val instanceof String) {
					name = (name_obj.toString());

				} else {
					throw new JspException(
							"标签在从后台取数据时出现异常:dsCode中列【content】对应的数据类型不是number或者string，请检查！");
				}
				map.put(val, name);
			}
			return map;
		} catch (AppException e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("标签在从后台取数据时出现异常"
					+ e.getClientDesc());
		} catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("关闭数据库连接时出现异常" + e.getMessage());
		}
	}
	/**
	 * Parses an inline list such as "1:Yes,2:No" into {"1"="Yes", "2"="No"}, keeping the given
	 * order.
	 */
	private LinkedHashMap getDataSourceByArrayCode() throws JspException {

		LinkedHashMap map = new LinkedHashMap();
		String[] arr_code = arrayCode.split(",");
		if (arr_code == null)
			return null;
		for (int i = 0; i < arr_code.length; i++) {
			String[] val_con = arr_code[i].split(":");
			map.put(val_con[0], val_con[1]);
		}
		return map;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public void setDsCode(String dsCode) {
		this.dsCode = dsCode;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setArrayCode(String arrayCode) {
		this.arrayCode = arrayCode;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setOnkeydown(String onkeydown) {
		this.onkeydown = onkeydown;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	public void setOnblur(String onblur) {
		this.onblur = onblur;
	}

	public void setOnfocus(String onfocus) {
		this.onfocus = onfocus;
	}

	public void setOndblclick(String ondblclick) {
		this.ondblclick = ondblclick;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setLabelValue(String labelValue) {
		this.labelValue = labelValue;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public void setOblique(boolean oblique) {
		this.oblique = oblique;
	}

	public void setCodeMap(LinkedHashMap codeMap) {
		this.codeMap = codeMap;
	}

	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	public void setNextTagFollowed(boolean nextTagFollowed) {
		this.nextTagFollowed = nextTagFollowed;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setName(String name) {
		this.name = name;
	}
	/**
	 * A radio group takes no nested widgets: added children are discarded and getChildren reports
	 * null.
	 */
	@Override
	public void addChild(SImpl impl) throws JspException {
	}
	@Override
	public List<SImpl> getChildren() throws JspException {
		return null;
	}
	public void setInvalideMessage(String invalideMessage) {
		this.invalideMessage = invalideMessage;
	}
}
