/*
 * Builds a checkbox list element for a mobile form from JSP tag attributes. doStartTag creates the
 * MCheckboxListTagImpl and loads the option map from the first source that is set, in the order
 * code, dsCode, arrayCode; if none is set, the map stays null. Nested tags add their impls through
 * addChild while the body runs. doEndTag copies every attribute and the option map into the impl,
 * gives it to the parent tag and then resets all fields through release, so addChild and
 * getChildren work only between doStartTag and that reset.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.ApplicationUtil;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MCheckboxListTag extends BodyTagSupport implements MTagI
{
	private static final long serialVersionUID = 1L;

	/**
	 * Options shown per row; 1 is both the starting value and what release restores.
	 */
	private int countPerRow = 1;

	private MCheckboxListTagImpl impl = null;

	private String code = null;
	private String dsCode = null;
	private String prefix = null;
	private String arrayCode = null;
	private String onclick = null;
	private String onkeydown = null;
	private String onchange = null;
	private String onblur = null;
	private String onfocus = null;
	private String ondblclick = null;
	private String value = null;
	private String labelValue = null;
	private String fontColor = null;
	private String backgroundColor = null;
	private boolean hidden = false;
	private boolean required = false;
	private boolean readonly = false;
	private boolean bold = false;
	private boolean underline = false;
	private boolean oblique = false;
	/**
	 * Option labels keyed by code in display order, filled by one of the three getDataSource
	 * methods.
	 */
	private LinkedHashMap codeMap = null;
	private boolean widthFixed = false;
	private int width = 0;
	private String title = null;
	private int colspan = 0;
	private boolean nextTagFollowed = false;
	private String name = null;
	private String domID = null;
	private String invalidMessage = null;

	public int doStartTag() throws JspException
	{
		if(domID == null || "".equals(domID)){
			domID = "__dw_mform_mcheckboxlist_" + StringUtil.getUUID();
		}
		MCheckboxListTagImpl implI = new MCheckboxListTagImpl();
		this.impl = implI;

		try
		{
			// Only one source is used even if several attributes are set: code wins over dsCode,
			// which wins over arrayCode.
			if (code != null)
				codeMap = getDataSourceByCode();
			else if (dsCode != null)
				codeMap = getDataSourceByDsCode();
			else if (arrayCode != null) {
				codeMap = getDataSourceByArrayCode();
			}
		}
		catch (Exception e)
		{
			// Any failure while loading, including a ClassCastException from a wrongly typed
			// dsCode attribute or a malformed arrayCode entry, is first passed to the page's
			// exception handler and then rethrown as a JspException carrying only the message.
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("解析标签时出现异常" + e.getMessage());
		}
		
		// 强制普通标签占据2列，隐藏时不占列
		colspan = 2;
		if (hidden) {
			colspan = 0;
		}
		
		// 解析国际化标签
		labelValue = LabelValueUtil.getLabelValue(labelValue);

		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException
	{

		impl.setArrayCode(this.arrayCode);
		impl.setBackgroundColor(this.backgroundColor);
		impl.setBold(this.bold);
		impl.setCode(this.code);
		impl.setColspan(this.colspan);
		impl.setDsCode(this.dsCode);
		impl.setFontColor(this.fontColor);
		impl.setHidden(this.hidden);
		impl.setLabelValue(this.labelValue);
		impl.setName(this.name);
		impl.setNextTagFollowed(this.nextTagFollowed);
		impl.setOblique(this.oblique);
		impl.setOnblur(this.onblur);
		impl.setOnchange(this.onchange);
		impl.setOnclick(this.onclick);
		impl.setOndblclick(this.ondblclick);
		impl.setOnfocus(this.onfocus);
		impl.setOnkeydown(this.onkeydown);
		impl.setPrefix(this.prefix);
		impl.setReadonly(this.readonly);
		impl.setRequired(this.required);
		impl.setTitle(this.title);
		impl.setUnderline(this.underline);
		impl.setValue(this.value);
		impl.setWidth(this.width);
		impl.setWidthFixed(this.widthFixed);
		impl.setCountPerRow(this.countPerRow);
		impl.setDomID(this.domID);
		impl.setCodeMap(this.codeMap);
		impl.setInvalidMessage(this.invalidMessage);
		
		MTagI parent = (MTagI) getParent();
		if (parent == null)
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");

		parent.addChild(impl);
        
		// Every field returns to its default here, so a reused handler needs all its attributes
		// set again for the next list.
		release();

		return super.doEndTag();
	}
	
	public void release()
	{
		super.release();
		countPerRow = 1;

		impl = null;
		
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
		domID = null;
		invalidMessage = null;
	}

	public void setCountPerRow(int countPerRow)
	{
		this.countPerRow = countPerRow;
	}

	/**
	 * With no prefix, the code table from ApplicationUtil is returned as is, possibly null.
	 * Otherwise the prefix is split on commas, and only entries whose key starts with one of the
	 * parts are kept, in the table's order; for prefix "1,2" and keys 10, 21, 30 the result holds
	 * 10 and 21. A missing table combined with a prefix gives an empty map.
	 */
	private LinkedHashMap getDataSourceByCode()
	{
		LinkedHashMap ret = new LinkedHashMap();
		LinkedHashMap map=(LinkedHashMap)ApplicationUtil.getCode(code);
		if(prefix==null||"".equalsIgnoreCase(prefix))
			return map;
		String[] prefixArray=prefix.split(",");
		if(null!=map)
		{
			ret=new LinkedHashMap();
			// The key and value iterators stay paired because a LinkedHashMap returns keys and
			// values in the same insertion order; keys must be Strings for the cast below.
			Iterator it=map.keySet().iterator();
			Iterator it2=map.values().iterator();
			while(it.hasNext())
			{
				String key=(String)it.next();
				Object value=it2.next();
				for(int i=0;i<prefixArray.length;i++)
				{
					if(key.startsWith(prefixArray[i]))
					{
						ret.put(key, value);
						break;
					}
				}
			}
			return ret;
		}
		else
			return ret;		
	}

	/**
	 * Looks up the DataStore in all page scopes and maps each row's value column to its content
	 * column; an absent attribute gives null. When two rows share a value, the later content
	 * replaces the earlier one, but the key keeps its first position.
	 */
	private LinkedHashMap getDataSourceByDsCode() throws JspException
	{
		DataStore ds = (DataStore) pageContext.findAttribute(dsCode);
		if (ds == null)
			return null;

		LinkedHashMap ret = new LinkedHashMap();

		try
		{
			// 有value和content两列
			for (int i = 0; i < ds.size(); i++)
			{
				ret.put(ds.getString(i, "value"), ds.getString(i, "content"));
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

		return ret;
	}

	private LinkedHashMap getDataSourceByArrayCode() throws JspException
	{
		LinkedHashMap ret = new LinkedHashMap();

		// Entries such as "a:Apple,b:Pear" become a=Apple and b=Pear.
		String[] ds = arrayCode.split(",");
		if (ds == null)
			return null;
		for (int i = 0; i < ds.length; i++)
		{
			// The -1 limit keeps an empty label, so "c:" maps c to an empty string. Only the first
			// two parts are used, and an entry without a colon fails with
			// ArrayIndexOutOfBoundsException, which doStartTag reports.
			String[] item = ds[i].split(":", -1);
			ret.put(item[0], item[1]);
		}

		return ret;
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

	public void setOnfocus(String onfocus)
	{
		this.onfocus = onfocus;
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
	 * Forwards to the impl created in doStartTag; before that call or after release, impl is null.
	 */
	public void addChild(MImpl child) throws JspException
	{
		this.impl.addChild(child);
	}

	public List<MImpl> getChildren() throws JspException
	{
		return this.impl.getChildren();
	}

}
