/*
 * Turns the attributes of a multi-select JSP tag into an MMultiSelectTagImpl and hands it to the
 * enclosing MTagI parent. doStartTag creates the impl and assigns a DOM id when none was given. It
 * loads the option map from at most one source, checking code, then dsCode, then arrayCode, and
 * also loads cascade options from a request attribute and sets the colspan. doEndTag copies every
 * field into the impl, attaches it to the parent and calls release(), which resets the fields so
 * the same instance can serve its next use. The helpers read fields filled by the setters, so all
 * attributes must be set before doStartTag runs.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.ApplicationUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MMultiSelectTag extends BodyTagSupport implements MTagI
{
	private static final long serialVersionUID = 1L;
	private boolean border = true;// 是否显示边框
	private MMultiSelectTagImpl impl = null;
	private String domID = null;

	private String cascadeDependOnTagName = null;// 级联依赖的父标签name
	private String cascadeDataSource = null;// 级联关系数据源名称
	/**
	 * Maps each key read from the cascade data source to its own option map. It is built in
	 * doStartTag and is empty, not null, when cascading is not configured.
	 */
	private LinkedHashMap cascadeCodeMap = null;

	private String code = null;// 关联的code标识
	private String dsCode = null;// 关联的DS标识
	private String prefix = null;// 关联的code标识时使用,code中的值以prefix开头
	private String arrayCode = null;// 下拉框的内容
	private String onclick = null;
	private String onkeydown = null;
	private String onchange = null;
	private String onblur = null;
	private String onfocus = null;
	private String ondblclick = null;
	private String value = null;
	private String labelValue = null;
	private String invalidMessage = null;// 非法键值时的报错信息

	private String align = null;
	private String fontColor = null;
	private String backgroundColor = null;

	private boolean hidden = false;
	private boolean required = false;
	private boolean readonly = false;
	private boolean bold = false;
	private boolean underline = false;
	private boolean oblique = false;

	/**
	 * Maps option value to display text in insertion order. It stays null when none of code,
	 * dsCode or arrayCode is set, or when the dsCode attribute is absent.
	 */
	private LinkedHashMap codeMap = null;

	private boolean widthFixed = false;
	private int width = 0;
	private String title = null;
	private int colspan = 0;
	private boolean nextTagFollowed = false;
	private String name = null;// 标签name的值

	public int doStartTag() throws JspException
	{
		try
		{
			impl = new MMultiSelectTagImpl();
			// A new UUID-based id is made per tag use without a domID. release() clears it, so a
			// reused tag instance does not keep an old one.
			if(domID == null || "".equals(domID)){
				domID = "__dw_mform_mmultiselect_" + StringUtil.getUUID();
			}

			try
			{
				// The branches exclude each other, so with both code and dsCode set only code is
				// used.
				if (code != null)
				{
					codeMap = getDataSourceByCode();
				}
				else if (dsCode != null)
				{
					codeMap = getDataSourceByDsCode();
				}
				else if (arrayCode != null)
				{
					codeMap = getDataSourceByArrayCode();
				}
			}
			catch (Exception e)
			{
				// The error goes to the page handler first and is then rethrown; the outer catch
				// wraps this JspException once more.
				JspExceptionHandler.HandleJspException(pageContext, e);
				throw new JspException("解析标签时出现异常" + e.getMessage());
			}

			cascadeCodeMap = getCascadeCodeMap();

			// Any colspan attribute value is overwritten here: a visible widget spans 2 cells and
			// a hidden one spans 0.
			colspan = 2;
			if (hidden)
			{
				colspan = 0;
			}

			// The impl later tests this converted label against null to choose between its
			// one-column and two-column layouts.
			labelValue = LabelValueUtil.getLabelValue(labelValue);

			return EVAL_BODY_INCLUDE;
		}
		catch (Exception e)
		{
			throw new JspException("doStartTag", e);
		}
	}

	/**
	 * Builds the cascade option table, in which each key of the request attribute named by
	 * cascadeDataSource maps to its own option map. It returns an empty map when either cascade
	 * attribute is null or empty or when the attribute is absent, so the impl always receives a
	 * map.
	 */
	private LinkedHashMap getCascadeCodeMap() throws AppException
	{
		LinkedHashMap cascadeCodeMap = new LinkedHashMap();
		if (cascadeDependOnTagName == null || cascadeDependOnTagName.equals(""))
		{
			return cascadeCodeMap;
		}

		if (cascadeDataSource == null || cascadeDataSource.equals(""))
		{
			return cascadeCodeMap;
		}

		ServletRequest request = pageContext.getRequest();

		DataObject datasource = (DataObject) request.getAttribute(cascadeDataSource);
		if (datasource == null)
		{
			return cascadeCodeMap;
		}

		Iterator keys = datasource.keySet().iterator();
		while (keys.hasNext())
		{
			String key = (String) keys.next();
			LinkedHashMap values = (LinkedHashMap) datasource.get(key);

			// Any single option map with more than 100 entries aborts the tag with an AppException
			// naming the widget. For example, a key with 101 options throws and a key with 100
			// passes; a null map is stored as is.
			if (values != null && values.size() > 100)
			{
				throw new AppException("级联下拉框【" + name + "】选项个数超过100条，请检查！");
			}

			cascadeCodeMap.put(key, values);
		}

		return cascadeCodeMap;
	}

	public int doEndTag() throws JspException
	{

		impl.setAlign(align);
		impl.setArrayCode(arrayCode);
		impl.setBackgroundColor(backgroundColor);
		impl.setBold(bold);
		impl.setCode(code);
		impl.setColspan(colspan);
		impl.setDsCode(dsCode);
		impl.setFontColor(fontColor);
		impl.setBorder(border);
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
		impl.setDomID(domID);

		/* 级联下拉框属性 */
		impl.setCascadeDataSource(cascadeDataSource);
		impl.setCascadeDependOnTagName(cascadeDependOnTagName);

		impl.setCodeMap(codeMap);
		impl.setCascadeCodeMap(cascadeCodeMap);
		impl.setInvalidMessage(invalidMessage);

		// A null parent means the tag is not nested inside the body tag, and this is reported as a
		// JspException before anything is added.
		MTagI parent = (MTagI) getParent();

		if (parent == null)
		{
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}

		parent.addChild(impl);

		// release() runs before super.doEndTag, so the tag instance holds no per-use state once
		// the impl has been handed over. The impl keeps the references it was given.
		release();

		return super.doEndTag();
	}

	public void release()
	{
		super.release();
		impl = null;

		domID = null;

		cascadeDependOnTagName = null;
		cascadeDataSource = null;
		cascadeCodeMap = null;

		code = null;
		dsCode = null;
		prefix = null;
		arrayCode = null;
		onclick = null;
		onkeydown = null;
		onchange = null;
		onblur = null;
		onfocus = null;
		ondblclick = null;
		value = null;
		labelValue = null;

		align = null;
		fontColor = null;
		backgroundColor = null;

		hidden = false;
		required = false;
		readonly = false;
		bold = false;
		underline = false;
		oblique = false;

		codeMap = null;

		widthFixed = false;
		width = 0;
		title = null;
		colspan = 0;
		nextTagFollowed = false;
		name = null;
	}

	public void setBorder(boolean border)
	{
		this.border = border;
	}

	public void setCascadeDependOnTagName(String cascadeDependOnTagName)
	{
		this.cascadeDependOnTagName = cascadeDependOnTagName;
	}

	public void setCascadeDataSource(String cascadeDataSource)
	{
		this.cascadeDataSource = cascadeDataSource;
	}

	public void setCascadeCodeMap(LinkedHashMap cascadeCodeMap)
	{
		this.cascadeCodeMap = cascadeCodeMap;
	}

	@SuppressWarnings("unchecked")
	private LinkedHashMap getDataSourceByCode()
	{
		LinkedHashMap resultMap = (LinkedHashMap) ApplicationUtil.getCode(code);

		if (prefix == null || "".equalsIgnoreCase(prefix))
		{
			return resultMap;
		}

		String prefix_[] = prefix.split(",");

		if (resultMap != null)
		{
			LinkedHashMap map = new LinkedHashMap();

			Iterator it = resultMap.keySet().iterator();
			// Keys and values are walked in step: both iterators follow the same LinkedHashMap
			// order, so each key pairs with its own value.
			Iterator it1 = resultMap.values().iterator();
			while (it.hasNext())
			{
				String key = (String) it.next();
				Object values = it1.next();

				for (int i = 0; i < prefix_.length; i++)
				{
					// A key that matches several prefixes is put again with the same value, which
					// still leaves a single entry.
					if (key.startsWith(prefix_[i]))
					{
						map.put(key, values);
					}
				}
			}
			resultMap = map;
		}
		else
		{
			return new LinkedHashMap();
		}
		return resultMap;
	}

	/**
	 * Reads the DataStore found under dsCode in any page scope and maps each row's value column to
	 * its content column. It returns null when no such attribute exists. A repeated value keeps
	 * the later row's content but stays in the position of its first row.
	 */
	private LinkedHashMap getDataSourceByDsCode() throws JspException
	{
		DataStore ds = (DataStore) pageContext.findAttribute(dsCode);
		if (ds == null)
		{
			return null;
		}
		LinkedHashMap resultsMap = new LinkedHashMap();

		try
		{
			for (int i = 0; i < ds.size(); i++)
			{
				String value = ds.getString(i, "value");
				String content = ds.getString(i, "content");
				resultsMap.put(value, content);
			}
		}
		catch (AppException e)
		{
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("标签在从后台取数据时出现异常" + e.getClientDesc());
		}
		catch (Exception e)
		{
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("关闭数据库连接时出现异常" + e.getMessage());
		}

		return resultsMap;
	}

	/**
	 * Parses comma-separated entries of the form key:text. Example: "1:Yes,2:No,3:" gives {1=Yes,
	 * 2=No, 3=""}, because the -1 limit keeps the empty text after a trailing colon.
	 */
	private LinkedHashMap getDataSourceByArrayCode() throws JspException
	{
		LinkedHashMap resultMap = new LinkedHashMap();
		String arrayCode_[] = arrayCode.split(",");
		if (arrayCode_ == null)
		{
			return null;
		}
		for (int i = 0; i < arrayCode_.length; i++)
		{
			String keyAndValue[] = arrayCode_[i].split(":", -1);
			resultMap.put(keyAndValue[0], keyAndValue[1]);
		}
		return resultMap;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setDsCode(String dsCode)
	{
		this.dsCode = dsCode;
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	public void setArrayCode(String arrayCode)
	{
		this.arrayCode = arrayCode;
	}

	public void setOnclick(String onclick)
	{
		this.onclick = onclick;
	}

	public void setOnkeydown(String onkeydown)
	{
		this.onkeydown = onkeydown;
	}

	public void setOnchange(String onchange)
	{
		this.onchange = onchange;
	}

	public void setOnblur(String onblur)
	{
		this.onblur = onblur;
	}

	public void setOnfocus(String onfocus){
		this.onfocus=onfocus;
	}

	public void setOndblclick(String ondblclick)
	{
		this.ondblclick = ondblclick;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public void setLabelValue(String labelValue)
	{
		this.labelValue = labelValue;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	public void setReadonly(boolean readonly)
	{
		this.readonly = readonly;
	}

	public void setAlign(String align)
	{
		this.align = align;
	}

	public void setFontColor(String fontColor)
	{
		this.fontColor = fontColor;
	}

	public void setBold(boolean bold)
	{
		this.bold = bold;
	}

	public void setBackgroundColor(String backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public void setUnderline(boolean underline)
	{
		this.underline = underline;
	}

	public void setOblique(boolean oblique)
	{
		this.oblique = oblique;
	}

	public void setCodeMap(LinkedHashMap codeMap)
	{
		this.codeMap = codeMap;
	}

	public void setWidthFixed(boolean widthFixed)
	{
		this.widthFixed = widthFixed;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setColspan(int colspan)
	{
		this.colspan = colspan;
	}

	public void setNextTagFollowed(boolean nextTagFollowed)
	{
		this.nextTagFollowed = nextTagFollowed;
	}

	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setInvalidMessage(String invalidMessage)
	{
		this.invalidMessage = invalidMessage;
	}

	/**
	 * This tag takes no child widgets: addChild discards anything offered to it and getChildren
	 * reports null.
	 */
	@Override
	public void addChild(MImpl impl) throws JspException
	{
	}

	@Override
	public List<MImpl> getChildren() throws JspException
	{
		return null;
	}
}
