/*
 * JSP tag handler for a radio group in a mobile form. doStartTag assigns a DOM id, builds the
 * ordered option map from one of three sources and fixes the colspan. doEndTag copies every
 * attribute into a new MRadioTagImpl and hands it to the enclosing MTagI tag. Options come from an
 * application code table (optionally filtered by key prefixes), from a DataStore found in the page
 * scopes, or from an inline "key:label" list. After the hand-off, release resets every field so a
 * reused handler instance starts from its defaults.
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

/**
 * 单选框标签，生成的实现对象加入父标签中。
 */
public class MRadioTag extends BodyTagSupport implements MTagI{

	private static final long serialVersionUID = 1L;
	
    //按钮一行显示个数
    private int countPerRow = 1;
    
    /**
     * Left null unless supplied; doStartTag then generates a "__dw_mform_radio_" id, and release
     * clears it so the next use of the handler gets a fresh one.
     */
    private String domID = null;
    
    //当前单选框标签实现类
    private MRadioTagImpl impl = null;
		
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
	 * Filled in doStartTag from exactly one source; stays null when none of code, dsCode and
	 * arrayCode is set.
	 */
	private LinkedHashMap codeMap = null;
	
	private boolean widthFixed = false;

	private int width = 0;

	private String title = null;

	/**
	 * Always overwritten in doStartTag (2, or 0 when hidden), so a value passed to setColspan
	 * never reaches the impl.
	 */
	private int colspan = 0;
	
	private boolean nextTagFollowed = false;

	private String name = null;
	
	private String invalidMessage = null;
	
	@Override
	public int doStartTag() throws JspException {
		//为单选框标签及实现类生成唯一ID
		if(this.domID == null || "".equals(this.domID)){
			this.domID = "__dw_mform_radio_" + StringUtil.getUUID();
		}
		
		impl = new MRadioTagImpl();
		
		try {
			//数据填充
			if (this.code != null) {
				this.codeMap = this.getDataSourceByCode();
			} else if (this.dsCode != null) {
				this.codeMap = this.getDataSourceByDsCode();
			} else if (this.arrayCode != null) {
				this.codeMap = this.getDataSourceByArrayCode();
			}
		} catch (Exception e) {
			// The failure is passed to the shared handler first, then rethrown with only its
			// message, not as a cause.
			JspExceptionHandler.HandleJspException(this.pageContext, e);
			throw new JspException("解析标签时出现异常" + e.getMessage());
		}
		
		this.colspan = 2;
		if (this.hidden) {
			this.colspan = 0;
		}
		
		// The label text is replaced by whatever LabelValueUtil returns for it before it is stored
		// in the impl.
		this.labelValue = LabelValueUtil.getLabelValue(this.labelValue);
		
		// Body content is written straight to the output; nested tags cannot add items, because
		// addChild ignores them.
		return EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException {
		// The impl receives a snapshot of every attribute, including the generated domID and the
		// codeMap resolved in doStartTag.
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
		impl.setInvalidMessage(invalidMessage);
		
		// The parent is read before release(), since TagSupport.release clears the parent
		// reference. A parent that is not an MTagI fails the cast.
		MTagI parent = (MTagI) this.getParent();
		if(parent == null){
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}

		parent.addChild(this.impl);

		// By this point the impl is already held by the parent, so clearing the impl field here
		// does not affect the rendered output.
		this.release();

		return super.doEndTag();
	}
	
	/**
	 * Every field goes back to its declared initial value, including countPerRow back to 1. Any
	 * new field must be reset here too, or its value would carry over into the next tag use.
	 */
	public void release() {
		super.release();
		this.countPerRow = 1;
		this.domID = null;
		this.impl = null;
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
		this.invalidMessage = null;
	}

	/**
	 * A radio tag accepts no child implementations; getChildren accordingly returns null rather
	 * than an empty list.
	 */
	@Override
	public void addChild(MImpl child) throws JspException {
	//do nothing
	}

	@Override
	public List<MImpl> getChildren() throws JspException {
		return null;
	}

	public void setCountPerRow(int countPerRow) {
		this.countPerRow = countPerRow;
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

	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}
	
	/**
	 * Looks up the code table by code and, when prefix is set, keeps only entries whose key starts
	 * with one of its comma-separated prefixes, preserving the table's order. Example: prefix
	 * "01,02" over keys "0101", "0201", "0301" keeps the first two.
	 */
	private LinkedHashMap getDataSourceByCode() {

		LinkedHashMap ret = new LinkedHashMap();
		
		LinkedHashMap codemap = (LinkedHashMap) ApplicationUtil.getCode(code);
		
		// Without a prefix the table is returned as is, so a missing table yields null here.
		if (this.prefix == null || "".equalsIgnoreCase(this.prefix)) {
			return codemap;
		}
		
		String[] prefixes = this.prefix.split(",");
		ret = new LinkedHashMap();
		
		// With a prefix but no table, the empty ret map is returned instead.
		if(codemap != null){
			LinkedHashMap map = new LinkedHashMap();
			Iterator it = codemap.keySet().iterator();
			// The key and value iterators walk the same LinkedHashMap, so they advance in step and
			// each key is paired with its own value.
			Iterator itValue = codemap.values().iterator();
			while(it.hasNext()){
				String key = (String) it.next();
				Object value = itValue.next(); 
				for(int i = 0; i<prefixes.length;i++){
					// A key matching several prefixes is put more than once with the same value,
					// so it still appears once.
					if(key.startsWith(prefixes[i]))
						map.put(key,value);
				}
			}
			return map;
		} 
		return ret;
	}

	private LinkedHashMap getDataSourceByDsCode() throws JspException {
		// findAttribute searches the page, request, session and application scopes in that order;
		// if no attribute is found the result is null.
		DataStore ds = (DataStore) pageContext.findAttribute(this.dsCode);
		
		if(ds == null){
			return null;
		}

		LinkedHashMap ret = new LinkedHashMap();
		try {
			for (int i = 0; i < ds.size(); i++) {
				// Each row's "value" column becomes the option key and its "content" column the
				// label. A repeated value overwrites the earlier label but keeps the first row's
				// position.
				ret.put(ds.getString(i, "value"), ds.getString(i, "content"));
			}
		} catch (AppException e) {
			JspExceptionHandler.HandleJspException(this.pageContext, e);
			throw new JspException("标签在从后台取数据时出现异常"
					+ e.getClientDesc());
		} catch (Exception e) {
			JspExceptionHandler.HandleJspException(this.pageContext, e);
			throw new JspException("关闭数据库连接时出现异常" + e.getMessage());
		}

		return ret;
	}
	
	private LinkedHashMap getDataSourceByArrayCode() throws JspException {
		LinkedHashMap ret = new LinkedHashMap();

		// Entries are comma-separated "key:label" pairs, for example "1:Yes,0:No" gives {1=Yes,
		// 0=No} in that order.
		String[] arrCode = this.arrayCode.split(",");

		if (arrCode == null) {
			return null;
		}

		for (int i = 0; i < arrCode.length; i++) {
			// The -1 limit keeps trailing empty strings, so "a:" yields an empty label. Each entry
			// must contain a colon, or strArr[1] throws ArrayIndexOutOfBoundsException.
			String[] strArr = arrCode[i].split(":", -1);
			ret.put(strArr[0], strArr[1]);
		}
		return ret;
	}
	
}
