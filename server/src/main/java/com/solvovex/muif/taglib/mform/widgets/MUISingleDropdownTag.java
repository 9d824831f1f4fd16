/*
 * Handles a single-select dropdown tag in a JSP. The start tag resolves options and cascade data,
 * and the end tag hands a configured MUISingleDropdownTagImpl to the enclosing tag. doStartTag
 * picks the option source by the precedence code, dsCode, arrayCode, skipping empty strings. It
 * rejects lists of more than 100 options and builds cascadeCodeMap from a request attribute. Child
 * tags evaluated in the body are forwarded to impl, which exists only between doStartTag and
 * release. doEndTag copies all attributes onto impl, registers impl with the parent tag and resets
 * the handler.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.ApplicationUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MUISingleDropdownTag extends BodyTagSupport implements MUISTagI
{

	private static final long serialVersionUID = 1L;

	/** 标签属性：字段名 */
	private String name = null;

	/** 标签属性：标签标识 */
	private String domID = null;

	/** 标签属性：标签文本值 */
	private String labelValue = null;

	/** 标签属性：字段值 */
	private String value = null;

	/** 标签属性:是否隐藏（默认：false） */
	private boolean hidden = false;

	/** 标签属性:必填项（默认：false） */
	private boolean required = false;

	/** 标签属性:是否只读（默认：false） */
	private boolean readonly = false;

	/** 标签属性：自定义必输项校验失败信息 */
	private String invalidMessage = null;

	/** 标签属性:背景色 */
	private String backgroundColor = null;

	/** 标签属性:占位标签文本 */
	private String placeholder = null;

	/** 标签属性：Onchange事件 */
	private String onchange = null;

	/** 标签属性：级联关系，表示该标签的值依赖的标签名称 */
	private String cascadeDependOnTagName = null;

	/** 标签属性:所有级联数据放到JSP的request属性中，KEY值可到此索引 */
	private String cascadeDataSource = null;

	/** 标签属性：系统代码 */
	private String code = null;

	/** 标签属性:动态代码名称 */
	private String dsCode = null;

	/** 标签属性:代码前缀 */
	private String prefix = null;

	/** 标签属性：数组代码名称 */
	private String arrayCode = null;

	/* 用于保存代码表标签的属性 */
	private LinkedHashMap codeMap = null;

	/* 用于保存级联标签的属性 */
	@SuppressWarnings("rawtypes")
	private LinkedHashMap cascadeCodeMap = null;

	/* 标签实现对象，该对象用于辅助完成标签生成功能 */
	private MUISingleDropdownTagImpl impl = null;

	public int doStartTag() throws JspException
	{
		// 初始化标签ID
		this.domID = "__dw_mui_mform_msingledropdown_" + StringUtil.getUUID();

		// 初始化标签实现对象
		this.impl = new MUISingleDropdownTagImpl();

		// 初始化属性
		try
		{

			// Empty strings are skipped as well as null, so code="" with dsCode set falls through
			// to dsCode.
			if (code != null && !"".equals(code))
			{
				codeMap = getDataSourceByCode();
			}
			else if (dsCode != null && !"".equals(dsCode))
			{
				codeMap = getDataSourceByDsCode();
			}
			else if (arrayCode != null && !"".equals(arrayCode))
			{
				codeMap = getDataSourceByArrayCode();
			}

			// The limit is inclusive: 100 options pass and 101 throw, and the catch below reports
			// and rewraps the AppException. cascadeCodeMap is then rebuilt on every start, so a
			// value passed to setCascadeCodeMap beforehand is replaced.
			if (codeMap != null && codeMap.size() > 100)
			{
				throw new AppException("下拉框【" + name + "】选项个数超过100条，请检查！");
			}
			// 获取级联下拉框选项映射
			cascadeCodeMap = getCascadeCodeMap();
		}
		catch (Exception e)
		{
			// Reports the failure through the page's exception handler before rethrowing with the
			// original message appended.
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("解析标签时出现异常" + e.getMessage());
		}

		// 设置标签Label值
		labelValue = LabelValueUtil.getLabelValue(this.labelValue);
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException
	{
		// 设置标签实现类属性
		this.impl.setName(name);
		this.impl.setDomID(domID);
		this.impl.setLabelValue(labelValue);
		this.impl.setValue(value);
		this.impl.setOnchange(onchange);
		this.impl.setHidden(this.hidden);
		this.impl.setReadonly(this.readonly);
		this.impl.setRequired(this.required);
		this.impl.setInvalidMessage(invalidMessage);
		this.impl.setBackgroundColor(this.backgroundColor);
		this.impl.setPlaceholder(this.placeholder);
		this.impl.setArrayCode(this.arrayCode);
		this.impl.setCode(this.code);
		this.impl.setDsCode(this.dsCode);
		this.impl.setPrefix(this.prefix);
		this.impl.setCodeMap(this.codeMap);
		this.impl.setCascadeDataSource(this.cascadeDataSource);
		this.impl.setCascadeDependOnTagName(this.cascadeDependOnTagName);
		this.impl.setCascadeCodeMap(this.cascadeCodeMap);

		MUISTagI parent = (MUISTagI) this.getParent();
		// getParent is null only when this tag is not nested inside another tag; the parent must
		// implement MUISTagI, or the cast above fails.
		if (parent == null)
		{
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parent.addChild(impl);

		// Called after the parent holds impl, so clearing fields here leaves the registered widget
		// intact while a reused handler starts from defaults.
		this.release();
		return super.doEndTag();
	}

	public void release()
	{
		// 初始化属性
		super.release();

		this.name = null;
		this.domID = null;
		this.labelValue = null;
		this.value = null;
		this.hidden = false;
		this.required = false;
		this.readonly = false;
		this.invalidMessage = null;
		this.backgroundColor = null;
		this.placeholder = null;
		this.onchange = null;
		this.cascadeDependOnTagName = null;
		this.cascadeDataSource = null;
		this.cascadeCodeMap = null;
		this.code = null;
		this.dsCode = null;
		this.prefix = null;
		this.arrayCode = null;
		this.codeMap = null;
		this.impl = null;
	}

	/**
	 * 根据系统代码获取数据源
	 * 
	 * @return Dropdown下拉框查询的代码类型
	 */
	@SuppressWarnings("rawtypes")
	private LinkedHashMap getDataSourceByCode()
	{
		LinkedHashMap linkedHashMap = null;
		LinkedHashMap map = (LinkedHashMap) ApplicationUtil.getCode(code);

		// Keeps only keys that start with one of the comma-separated prefixes, which are not
		// trimmed. For example, prefix "01,02" keeps 0101 and 0203 but drops 0301.
		if (this.prefix != null && !"".equalsIgnoreCase(this.prefix))
		{
			// 当存在"下拉框值语义前缀（prefix）"时
			String[] prefixes = this.prefix.split(",");
			String key = "";
			Object value = null;
			linkedHashMap = new LinkedHashMap();

			if (map != null)
			{
				boolean flag = false;
				LinkedHashMap temp1 = new LinkedHashMap();

				Iterator it1 = map.keySet().iterator();
				Iterator it2 = map.values().iterator();

				while (it1.hasNext())
				{
					key = (String) it1.next();
					value = it2.next();

					// flag is set by the first matching prefix and cleared after each miss, so it
					// describes only the current key.
					for (int k = 0; k < prefixes.length; k++)
					{
						if (key.startsWith(prefixes[k]))
						{
							flag = true;
							break;
						}
						flag = false;
					}

					if (flag)
					{
						temp1.put(key, value);
					}
				}

				map = temp1;
			}
		}
		// A missing code map yields null without a prefix and an empty map with one.
		return map == null ? linkedHashMap : map;
	}

	/**
	 * 根据动态代码名称获取数据源
	 * 
	 * @return Dropdown下拉框查询的代码类型
	 * @throws JspException 获取数据源出错
	 */
	@SuppressWarnings("rawtypes")
	private LinkedHashMap getDataSourceByDsCode() throws JspException
	{
		// findAttribute looks through page, request, session and application scope in that order.
		DataStore ds = (DataStore) pageContext.findAttribute(this.dsCode);

		if (ds == null)
		{
			return null;
		}

		LinkedHashMap linkedHashMap = new LinkedHashMap();
		try
		{
			// The value and content columns supply the key and the label. A repeated value
			// overwrites the earlier label but keeps its first position.
			for (int i = 0; i < ds.size(); i++)
			{
				String value = ds.getString(i, "value");
				String content = ds.getString(i, "content");
				linkedHashMap.put(value, content);
			}
		}
		catch (AppException appException)
		{
			JspExceptionHandler.HandleJspException(pageContext, appException);
			throw new JspException("标签在从后台取数据时出现异常" + appException.getClientDesc());
		}
		catch (Exception e)
		{
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("关闭数据库连接时出现异常" + e.getMessage());
		}
		return linkedHashMap;
	}

	/**
	 * 根据数组代码获取数据源
	 * 
	 * @return Dropdown下拉框查询的代码类型
	 * @throws JspException 获取数据源出错
	 */
	@SuppressWarnings("rawtypes")
	private LinkedHashMap getDataSourceByArrayCode() throws JspException
	{
		LinkedHashMap linkedHashMap = new LinkedHashMap();
		String key = "";
		String value = "";

		String[] codes = this.arrayCode.split(",");

		if (codes == null)
		{
			return null;
		}

		for (int i = 0; i < codes.length; i++)
		{
			// Entries are key:label pairs. The -1 limit keeps an empty trailing label, so "9:"
			// maps 9 to an empty string. An entry without a colon throws on temp[1], and
			// doStartTag rewraps that failure.
			String[] temp = codes[i].split(":", -1);
			key = temp[0];
			value = temp[1];
			linkedHashMap.put(key, value);
		}

		return linkedHashMap;

	}

	/**
	 * @return Dropdown指定级联下拉框查询的代码类型
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private LinkedHashMap getCascadeCodeMap() throws AppException
	{
		LinkedHashMap linkedHashMap = new LinkedHashMap();
		// Cascade data is read only when both the dependency name and the data source key are
		// non-empty. Otherwise, or when the request attribute is missing, an empty map is
		// returned, never null.
		if (this.cascadeDependOnTagName != null && !this.cascadeDependOnTagName.equals(""))
		{
			if (this.cascadeDataSource != null && !this.cascadeDataSource.equals(""))
			{
				// Only request scope is consulted here, unlike dsCode, which is found in any
				// scope.
				DataObject dataObject = (DataObject) pageContext.getRequest().getAttribute(this.cascadeDataSource);
				if (dataObject == null)
				{
					return linkedHashMap;
				}

				String key = "";
				LinkedHashMap cascadeOptions = null;
				Iterator it = dataObject.keySet().iterator();

				while (it.hasNext())
				{
					key = (String) it.next();
					// Each entry maps a key to its own option map. Each group is capped at 100
					// like the main list, and a null group is stored as null.
					cascadeOptions = (LinkedHashMap) dataObject.get(key);
					if (cascadeOptions != null && cascadeOptions.size() > 100)
					{
						throw new AppException("级联下拉框【" + name + "】选项个数超过100条，请检查！");
					}
					linkedHashMap.put(key, cascadeOptions);
				}
			}
		}

		return linkedHashMap;
	}

	public void setBackgroundColor(String backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public void setPlaceholder(String placeholder)
	{
		this.placeholder = placeholder;
	}

	public void setInvalidMessage(String invalidMessage)
	{
		this.invalidMessage = invalidMessage;
	}

	public void setOnchange(String onchange)
	{
		this.onchange = onchange;
	}

	/**
	 * doStartTag overwrites domID, so a value set before the tag starts does not survive.
	 */
	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	public void setLabelValue(String labelValue)
	{
		this.labelValue = labelValue;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setValue(String value)
	{
		this.value = value;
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

	/**
	 * A map set here survives doStartTag only when no code, dsCode or arrayCode is set; otherwise
	 * it is replaced by the resolved options.
	 */
	public void setCodeMap(LinkedHashMap codeMap)
	{
		this.codeMap = codeMap;
	}

	/**
	 * Child tags call this while the body is evaluated. impl is created in doStartTag and nulled
	 * by release, so a call outside that window finds no impl.
	 */
	public void addChild(MUISImpl widget) throws JspException
	{
		this.impl.addChild(widget);
	}

	public List<MUISImpl> getChildren() throws JspException
	{
		return impl.getChildren();
	}

}
