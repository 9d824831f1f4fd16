/*
 * Handles a radio-group tag in a JSP: the start tag resolves the option list, and the end tag
 * hands a configured MUIRadioTagImpl to the enclosing tag. doStartTag gives each use a fresh
 * UUID-based domID and impl. It fills codeMap from the first non-null source among code, dsCode
 * and arrayCode, so later sources are ignored once an earlier one is set. doEndTag copies every
 * attribute and codeMap onto impl, registers impl with the parent tag, then calls release so a
 * reused handler starts from defaults. The tag keeps no children of its own.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.ApplicationUtil;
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

public class MUIRadioTag extends BodyTagSupport implements MUISTagI
{

	private static final long serialVersionUID = 1L;

	/** 用于保存代码表标签的属性 */
	private LinkedHashMap codeMap;

	/** 标签标识 */
	private String domID = null;

	/** 标签实现类 */
	private MUIRadioTagImpl impl = null;

	/** 标签属性：字段名称 */
	private String name = null;

	/** 标签属性：字段值 */
	private String value = null;

	/** 标签属性：标签文本值 */
	private String labelValue = null;

	/** 标签属性:是否隐藏（默认：false） */
	private boolean hidden = false;

	/** 标签属性:背景色 */
	private String backgroundColor = null;

	/** 标签属性:是否只读（默认：false） */
	private boolean readonly = false;

	/** 标签属性：系统代码 */
	private String code = null;

	/** 标签属性:必填项（默认：false） */
	private boolean required = false;

	/** 标签属性:改变事件（JS函数） */
	private String onchange = null;

	/** 标签属性：自定义必输项校验失败信息 */
	private String invalidMessage = null;

	/** 标签属性：动态获取代码名称 */
	private String dsCode = null;

	/** 标签属性：数组代码名称 */
	private String arrayCode = null;

	/** 标签属性:代码前缀 */
	private String prefix = null;

	/** 属性：设置值文本的布局方式 */
	private String valueLayout = null;

	@Override
	public int doStartTag() throws JspException
	{
		// 初始化标签标识
		domID = "__dw_mui_mform_radio_" + StringUtil.getUUID();

		// 实例化标签实现类
		impl = new MUIRadioTagImpl();

		// 初始化标签数据
		try
		{
			// Precedence is code, then dsCode, then arrayCode. Only null is tested, so an empty
			// code string still takes the code branch. When no source is set, codeMap keeps its
			// current value, which is null after release.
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
			// Failures here, such as a malformed arrayCode entry, surface as a JspException that
			// carries only the original message text.
			throw new JspException("解析标签时出现异常" + e.getMessage());
		}

		// 初始化标签属性
		labelValue = LabelValueUtil.getLabelValue(labelValue);

		// Body content is evaluated straight into the page output.
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException
	{
		// 设置标签实现类属性值
		impl.setName(this.name);
		impl.setValue(this.value);
		impl.setLabelValue(this.labelValue);
		impl.setHidden(this.hidden);
		impl.setBackgroundColor(this.backgroundColor);
		impl.setReadonly(this.readonly);
		impl.setRequired(this.required);
		impl.setOnchange(this.onchange);
		impl.setInvalidMessage(this.invalidMessage);
		impl.setCode(this.code);
		impl.setDsCode(this.dsCode);
		impl.setArrayCode(this.arrayCode);
		impl.setPrefix(this.prefix);
		impl.setValueLayout(this.valueLayout);
		impl.setDomID(this.domID);
		impl.setCodeMap(this.codeMap);
		// The enclosing tag must implement MUISTagI, or this cast fails. getParent is null only
		// when this tag is not nested inside another tag.
		MUISTagI parent = (MUISTagI) this.getParent();

		// 检查标签Body元素是否是JSP中的顶级标签
		if (parent == null)
		{
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}

		parent.addChild(impl);
		// Runs after impl is handed to the parent, which holds its own reference, so nulling impl
		// here does not lose the configured widget.
		this.release();
		return super.doEndTag();
	}

	public void release()
	{
		super.release();
		// 初始化属性
		this.domID = null;
		this.impl = null;
		this.name = null;
		this.value = null;
		this.labelValue = null;
		this.hidden = false;
		this.backgroundColor = null;
		this.readonly = false;
		this.required = false;
		this.onchange = null;
		this.invalidMessage = null;
		this.code = null;
		this.dsCode = null;
		this.arrayCode = null;
		this.prefix = null;
		this.valueLayout = null;
		this.codeMap = null;
	}

	/**
	 * 根据系统代码获取数据源
	 * 
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private LinkedHashMap getDataSourceByCode()
	{
		LinkedHashMap linkedHashMap = null;
		LinkedHashMap map = (LinkedHashMap) ApplicationUtil.getCode(code);

		// Keys are kept when they start with any comma-separated prefix, and prefixes are not
		// trimmed. With prefix "A,B" and keys A1, B2, C3, only A1 and B2 survive, in their
		// original order.
		if (this.prefix != null && !"".equalsIgnoreCase(this.prefix))
		{
			// 只保留以任一前缀开头的代码项
			String[] prefixes = this.prefix.split(",");
			String key = "";
			Object value = null;
			linkedHashMap = new LinkedHashMap();

			if (map != null)
			{
				boolean flag = false;
				LinkedHashMap temp1 = new LinkedHashMap();

				Iterator it1 = map.keySet().iterator();
				// Both iterators walk the same LinkedHashMap, so they advance in step and pair
				// each key with its own value.
				Iterator it2 = map.values().iterator();

				while (it1.hasNext())
				{
					key = (String) it1.next();
					value = it2.next();

					// flag becomes true on the first matching prefix and is reset to false after
					// each miss, so after the loop it reflects only the current key.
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

		// A missing code map gives null when no prefix is set, and an empty map when one is.
		return map == null ? linkedHashMap : map;
	}

	/**
	 * 根据动态代码名称获取数据源
	 * 
	 * @return
	 * @throws JspException
	 */
	@SuppressWarnings("rawtypes")
	private LinkedHashMap getDataSourceByDsCode() throws JspException
	{
		// findAttribute searches page, request, session and application scope in that order, so
		// the DataStore may sit in any of them.
		DataStore ds = (DataStore) pageContext.findAttribute(this.dsCode);

		if (ds == null)
		{
			return null;
		}

		LinkedHashMap linkedHashMap = new LinkedHashMap();
		try
		{
			// Each row's value column becomes the key and its content column the label. A repeated
			// value overwrites the earlier label but keeps its first position.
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
	 * @return
	 * @throws JspException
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
			// Items take the form key:label, so "1:Yes,2:No" maps 1 to Yes and 2 to No. The -1
			// limit keeps an empty label, so "3:" maps 3 to an empty string. An item without a
			// colon has no temp[1] and throws, and doStartTag rewraps that failure.
			String[] temp = codes[i].split(":", -1);
			key = temp[0];
			value = temp[1];
			linkedHashMap.put(key, value);
		}

		return linkedHashMap;

	}

	public void setName(String name)
	{
		this.name = name;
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

	public void setBackgroundColor(String backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public void setReadonly(boolean readonly)
	{
		this.readonly = readonly;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	public void setOnchange(String onchange)
	{
		this.onchange = onchange;
	}

	public void setInvalidMessage(String invalidMessage)
	{
		this.invalidMessage = invalidMessage;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setDsCode(String dsCode)
	{
		this.dsCode = dsCode;
	}

	public void setArrayCode(String arrayCode)
	{
		this.arrayCode = arrayCode;
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	public void setValueLayout(String valueLayout)
	{
		this.valueLayout = valueLayout;
	}

	/**
	 * Child widgets are discarded here and getChildren returns null, so this tag does not host
	 * nested widgets.
	 */
	public void addChild(MUISImpl widget) throws JspException
	{
	}

	public List<MUISImpl> getChildren() throws JspException
	{
		return null;
	}

}
