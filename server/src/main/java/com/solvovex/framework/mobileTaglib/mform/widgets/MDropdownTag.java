/*
 * Backs a JSP dropdown tag. doStartTag gives the tag a DOM id, loads its option map from one of
 * three sources, loads the cascade option maps and checks option counts. doEndTag then copies
 * every attribute into a fresh MDropdownTagImpl and hands it to the enclosing MTagI parent, which
 * does the rendering. doStartTag must run before doEndTag because it creates impl. Because
 * release() runs at the end of doEndTag, each use of a handler instance starts from the field
 * initializer defaults.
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
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MDropdownTag extends BodyTagSupport implements MTagI
{
	private static final long	serialVersionUID	= 1L;
	private boolean				border				= true;								//边框
	/**
	 * Created anew in each doStartTag and filled in doEndTag; the parent keeps the reference, so
	 * release() only drops this tag's copy.
	 */
	private MDropdownTagImpl	impl				= null;
	
	private String				domID				= null;								//MDropDown控件对应的DOM元素Id
	//级联下拉框有关属性
	private String				cascadeDependOnTagName	= null;								//级联下拉框依赖的下拉框
	private String				cascadeDataSource	= null;								//级联下拉框对应的数据源名
	/**
	 * Holds one entry per key of the cascade DataObject, each value a LinkedHashMap of that key's
	 * options; it is never null after doStartTag.
	 */
	private LinkedHashMap		cascadeCodeMap		= null;								//级联下拉框的取值
	
	private String				code				= null;								//编码翻译代码
	private String				dsCode				= null;								//dsCode翻译
	private String				prefix				= null;								//编码翻译的prefix
	private String				arrayCode			= null;								//数组翻译代码
	private String				onclick				= null;								//定制事件。
	private String				onkeydown			= null;
	private String				onchange			= null;
	private String				onblur				= null;
	private String				onfocus				= null;
	private String				ondblclick			= null;
	private String				value				= null;								//当前已选项
	private String				labelValue			= null;								//标签
	private String				align				= null;								//内容对齐方式
	private String				fontColor			= null;								//字体颜色
	private String				backgroundColor		= null;								//背景颜色
	private boolean				hidden				= false;							//是否隐藏
	private boolean				required			= false;							//是否必输项
	private boolean				readonly			= false;							//是否只读
	private boolean				bold				= false;							//是否加粗
	private boolean				underline			= false;							//是否显示下划线
	private boolean				oblique				= false;							//是否显示斜体
	/**
	 * Stays null when no source attribute is set or the dsCode attribute is not found; otherwise
	 * holds entries in source order, at most 100 once doStartTag's check passes.
	 */
	private LinkedHashMap		codeMap				= null;								//编码映射集合
	private boolean				widthFixed			= false;							//控件宽度是否固定
	private int					width				= 0;								//控件宽度
	private String				title				= null;								//控件提示。
	
	/**
	 * A value passed to setColspan does not survive, because doStartTag overwrites it with 2, or 0
	 * for hidden fields.
	 */
	private int					colspan				= 0;								//控件跨列
	
	private boolean				nextTagFollowed		= false;								//下一个是否是标签
	
	private String				name				= null;
	private String				invalidMessage		= null;
	
	@Override
	public int doStartTag() throws JspException
	{
		try
		{
			impl = new MDropdownTagImpl();
			// A new id is made on a tag start without a domID given through setDomID.
			if(domID == null || "".equals(domID)){
				domID = "__dw_mform_mdropdown_" + StringUtil.getUUID();
			}
			
			try
			{
				// Only one source is used, checked in the order code, dsCode, arrayCode; for
				// example, with both code and arrayCode set, arrayCode is ignored.
				if(this.code != null && !"".equals(this.code))
				{
					codeMap = getDataSourceByCode();
				}
				else if(this.dsCode != null && !"".equals(this.dsCode))
				{
					codeMap = getDataSourceByDsCode();
				}
				else if(this.arrayCode != null && !"".equals(this.arrayCode))
				{
					codeMap = getDataSourceByArrayCode();
				}
				// More than 100 options aborts the tag: the AppException is caught just below,
				// reported through JspExceptionHandler and rethrown as a JspException.
				if (codeMap != null&&codeMap.size()>100) {
					throw new AppException("下拉框【"+name+"】选项个数超过100条，请检查！");
				}
				cascadeCodeMap = getCascadeCodeMap();
			}
			catch(Exception ex)
			{
				JspExceptionHandler.HandleJspException(pageContext, ex);
				throw new JspException("解析标签时出现异常" + ex.getMessage());
			}
			
			colspan = 2;
			if(hidden)
			{
				colspan = 0;// 隐藏字段占位为0
			}
			// The label goes through LabelValueUtil here, so doEndTag hands impl the converted
			// value rather than the raw attribute.
			labelValue = LabelValueUtil.getLabelValue(labelValue);
			return EVAL_BODY_INCLUDE;
		}
		catch(Exception ex)
		{
			JspExceptionHandler.HandleJspException(pageContext, ex);
			throw new JspException(ex);
		}
	}
	
	@Override
	public int doEndTag() throws JspException
	{
		try
		{
			// The impl receives both the raw source names (code, dsCode, arrayCode, prefix) and
			// the options already loaded from them in codeMap and cascadeCodeMap.
			impl.setAlign(this.align);
			impl.setArrayCode(this.arrayCode);
			impl.setBackgroundColor(this.backgroundColor);
			impl.setBold(this.bold);
			impl.setCode(this.code);
			impl.setColspan(this.colspan);
			impl.setDsCode(this.dsCode);
			impl.setFontColor(this.fontColor);
			impl.setBorder(this.border);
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
			impl.setDomID(this.domID);
			
			impl.setCascadeDataSource(this.cascadeDataSource);
			
			impl.setCascadeDependOnTagName(this.cascadeDependOnTagName);
			
			impl.setCodeMap(this.codeMap);
			impl.setCascadeCodeMap(this.cascadeCodeMap);
			impl.setInvalidMessage(this.invalidMessage);
			
			// getParent returns the nearest enclosing tag handler; a parent that is not an MTagI
			// makes this cast throw ClassCastException, which the catch below wraps as a
			// JspException.
			MTagI parent = (MTagI) getParent();
			if(parent == null)
			{
				throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			}
			else
			{
				parent.addChild(impl);
			}
			// Reset only after addChild, so the parent already holds impl; without it a reused
			// handler instance could carry attributes such as code or hidden into its next use.
			release();
			return super.doEndTag();
		}
		catch(Exception ex)
		{
			JspExceptionHandler.HandleJspException(pageContext, ex);
			throw new JspException(ex);
		}
	}
	
	@Override
	public void addChild(MImpl node) throws JspException
	{
	}
	
	@Override
	public List<MImpl> getChildren() throws JspException
	{
		return null;
	}
	
	/**
	 * 获取级联下拉框对应的选项值
	 */
	@SuppressWarnings("unchecked")
	private LinkedHashMap getCascadeCodeMap() throws AppException
	{
		// Returns this empty map unless cascadeDependOnTagName and cascadeDataSource are both
		// non-blank and the request holds the named attribute.
		LinkedHashMap map = new LinkedHashMap();
		if( cascadeDependOnTagName != null 
				&& ! cascadeDependOnTagName.equals(""))
		{
			if(cascadeDataSource != null && ! cascadeDataSource.equals(""))
			{
				// When cascadeDataSource is set, a request attribute of that name must hold a
				// DataObject. If it is absent, there are no cascade options.
				DataObject cascadeData = (DataObject)pageContext.getRequest().getAttribute(this.cascadeDataSource);
				if(cascadeData == null)
				{
					return map;
				}
				// Reads request scope only, unlike getDataSourceByDsCode, which searches all
				// scopes; every value must be a LinkedHashMap or the cast throws
				// ClassCastException.
				Set<String> keys = cascadeData.keySet();
				for( String key:keys)
				{
					LinkedHashMap optionMap = (LinkedHashMap)cascadeData.get(key);
					// The 100-option limit applies to each key's list separately, and a null list
					// is stored as is.
					if (optionMap != null&&optionMap.size()>100) {
						throw new AppException("级联下拉框【"+name+"】选项个数超过100条，请检查！");
					}
					map.put(key, optionMap);
				}
			}
		}
		return map;
	}
	
	@Override
	public void release()
	{
		super.release();
		
		// Each field goes back to its initializer value, which for border is true.
		this.border = true;
		this.impl = null;
		this.domID = null;
		this.cascadeDependOnTagName = null;
		this.cascadeDataSource = null;
		this.cascadeCodeMap = null;
		this.code = null;
		this.dsCode = null;
		this.prefix = null;
		this.arrayCode = null;
		this.onclick = null;
		this.onkeydown = null;
		this.onchange = null;
		this.onblur = null;
		this.onfocus = null;
		this.ondblclick = null;
		this.value = null;
		this.labelValue = null;
		this.align = null;
		this.fontColor = null;
		this.backgroundColor = null;
		this.hidden = false;
		this.required = false;
		this.readonly = false;
		this.bold = false;
		this.underline = false;
		this.oblique = false;
		this.codeMap = null;
		this.widthFixed = false;
		this.width = 0;
		this.title = null;
		this.colspan = 0;
		this.nextTagFollowed = false;
		this.name = null;
		this.invalidMessage=null;
	}
	
	public void setBorder(boolean border)
	{
		this.border = border;
	}
	
	/**
	 * 设置级联下拉框依赖的标签名
	 */
	public void setCascadeDependOnTagName(String cascadeDependOnTagName)
	{
		this.cascadeDependOnTagName = cascadeDependOnTagName;
	}
	
	/**
	 * 设置级联下拉框对用的数据源名
	 */
	public void setCascadeDataSource(String cascadeDataSource)
	{
		this.cascadeDataSource = cascadeDataSource;
	}
	
	public void setCascadeCodeMap(LinkedHashMap cascadeCodeMap)
	{
		this.cascadeCodeMap = cascadeCodeMap;
	}
	
	private LinkedHashMap getDataSourceByCode()
	{
		LinkedHashMap data = new LinkedHashMap();
		data = (LinkedHashMap) ApplicationUtil.getCode(code);
		// Without a prefix the lookup result is returned as is, null included; with a prefix, a
		// null lookup yields an empty map instead.
		if(prefix == null || "".equalsIgnoreCase(prefix))
		{
			return data;
		}
		else
		{
			// prefix is a comma list, and a key is kept when it starts with any entry; for
			// example, prefix "01,02" with keys 0101, 0201 and 0301 keeps 0101 and 0201 in their
			// original order.
			String[] prefixArray = prefix.split(",");
			LinkedHashMap prefixedData = new LinkedHashMap();
			
			if(data != null)
			{
				prefixedData = new LinkedHashMap();
				Iterator<String> it = data.keySet().iterator();
				// Keys and values are walked by two iterators in step, which relies on both views
				// of a LinkedHashMap following the same insertion order.
				Iterator<String> vit = data.values().iterator();
				while(it.hasNext())
				{
					String myKey = it.next();
					Object myValue = vit.next();
					for(int k = 0; k < prefixArray.length; k++)
					{
						if(myKey.startsWith(prefixArray[k]))
						{
							prefixedData.put(myKey, myValue);
						}
					}
				}
			}
			else
			{
				prefixedData = new LinkedHashMap();
			}
			return prefixedData;
		}
	}
	
	private LinkedHashMap getDataSourceByDsCode() throws JspException
	{
		// findAttribute searches page, request, session and application scope in turn; a missing
		// DataStore returns null, so the dropdown gets no options.
		DataStore ds = (DataStore)pageContext.findAttribute(dsCode);
		if(ds==null)
			return null;
		LinkedHashMap data = new LinkedHashMap();
		try
		{
			for(int i = 0; i < ds.size(); i++)
			{
				// Each row maps its value column to its content column; for a repeated value the
				// later content wins, but the entry keeps the first row's position.
				data.put(ds.getString(i, "value"), ds.getString(i, "content"));
			}
		}
		catch(AppException ex)
		{
			JspExceptionHandler.HandleJspException(pageContext, ex);
			throw new JspException("标签在从后台取数据时出现异常" + ex.getClientDesc());
		}
		catch(Exception ex)
		{
			JspExceptionHandler.HandleJspException(pageContext, ex);
			throw new JspException("关闭数据库连接时出现异常" + ex.getMessage());
		}
		return data;
	}
	
	private LinkedHashMap getDataSourceByArrayCode() throws JspException
	{
		LinkedHashMap data = new LinkedHashMap();
		// arrayCode has the form key:text,key:text; for example, "1:Yes,0:No" gives {1=Yes, 0=No}
		// in that order.
		String[] pairs = arrayCode.split(",");
		if(pairs == null)
			return null;
		for(int i = 0; i < pairs.length; i++)
		{
			// The -1 limit keeps an empty trailing part, so "1:" maps 1 to an empty string;
			// "a:b:c" keeps only "b", and an item with no colon makes pair[1] throw
			// ArrayIndexOutOfBoundsException.
			String[] pair = pairs[i].split(":", -1);
			data.put(pair[0], pair[1]);
		}
		return data;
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
	
}
