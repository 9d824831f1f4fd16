/*
 * Renders a JSP dropdown (select) form field by collecting its tag attributes and handing them to
 * a DropdownTagImpl that is attached to the enclosing STagI parent. doStartTag builds the option
 * map from exactly one source (a code table, a DataStore found in page scopes, or an inline
 * "key:text" list), loads any cascade option maps from a request attribute, and settles colspan
 * and the label. doEndTag copies every attribute onto the impl, works out the label-to-field width
 * scale from a FormTag parent, registers the impl with that parent and then resets this instance
 * through release(). Any failure is passed to JspExceptionHandler and rethrown as a JspException.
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
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 这个标签的所有属性需要应用于DropdownTagImpl类中，因此需要将标签实例的属性值赋值给DropdownTagImpl实例的各个属性，例如align属性，DropdownTagImpl类也有对应的align属性
 */
public class DropdownTag extends BodyTagSupport implements STagI {
    private static final long serialVersionUID = 1L;
    /**
     * Stored through its setter but not copied to the impl in doEndTag, and release() does not
     * reset it.
     */
    @BizSceneTagAttr
    private String invalideMessage;

    public void setInvalideMessage(String invalideMessage) {
        this.invalideMessage = invalideMessage;
    }

	/**
	 * Defaults to true, and release() restores true rather than false.
	 */
	@BizSceneTagAttr
    private boolean border = true;
    /**
     * Created fresh in each doStartTag, filled in doEndTag and then handed to the parent, so each
     * tag use adds its own impl object.
     */
    private DropdownTagImpl impl = null;
    /**
     * Replaced in every doStartTag with a prefix plus a new UUID, so a value set through setDomID
     * is overwritten.
     */
    private String domID = null;
    @BizSceneTagAttr
    private String cascadeDependOnTagName = null;  // 级联标签依赖的上级下拉框标签名
    @BizSceneTagAttr
    private String cascadeDataSource = null;  // 级联下拉框编码源attribute名,标签上级联编码通过本属性值拿到，数据源是一个DataObject类型
    /**
     * Maps each key of the cascade request attribute to that key's option map; doStartTag always
     * rebuilds it, and it is empty rather than null when cascading is not configured.
     */
    private LinkedHashMap cascadeCodeMap = null; // 级联代码表
    @BizSceneTagAttr
    private String code = null;
    @BizSceneTagAttr
    private String dsCode = null;
    @BizSceneTagAttr
    private String prefix = null;
    @BizSceneTagAttr
    private String arrayCode = null;
    @BizSceneTagAttr
    private String onclick = null;
    @BizSceneTagAttr
    private String onkeydown = null;
    @BizSceneTagAttr
    private String onchange = null;
    @BizSceneTagAttr
    private String onblur = null;
    @BizSceneTagAttr
    private String onfocus = null;
    @BizSceneTagAttr
    private String ondblclick = null;
    @BizSceneTagAttr
    private String value = null;
    @BizSceneTagAttr
    private String labelValue = null;
    @BizSceneTagAttr
    private String align = null;
    @BizSceneTagAttr
    private String fontColor = null;
    @BizSceneTagAttr
    private String backgroundColor = null;
    @BizSceneTagAttr
    private boolean hidden = false;
    @BizSceneTagAttr
    private boolean required = false;
    @BizSceneTagAttr
    private boolean readonly = false;
    @BizSceneTagAttr
    private boolean bold = false;
    @BizSceneTagAttr
    private boolean underline = false;
    @BizSceneTagAttr
    private boolean oblique = false;
    /**
     * Option values mapped to display text; it stays null when no source attribute is set or the
     * dsCode attribute is absent.
     */
    private LinkedHashMap codeMap = null;
    @BizSceneTagAttr
    private boolean widthFixed = false;
    @BizSceneTagAttr
    private int width = 0;
    @BizSceneTagAttr
    private String title = null;
    @BizSceneTagAttr
    private int colspan = 0;
    @BizSceneTagAttr
    private boolean nextTagFollowed = false;

    @BizSceneTagAttr
    private String name = null;
    
    @SuppressWarnings("unchecked")
	public int doStartTag() throws JspException {
        try {
            this.impl = new DropdownTagImpl();
            // A new random id per use keeps two dropdowns with the same name from sharing a DOM
            // id.
            this.domID = "__dw_sform_dropdown_" + StringUtil.getUUID();
            try {
                // Only the first non-empty source is used, checked in the order code, dsCode,
                // arrayCode; if all three are set, dsCode and arrayCode are ignored.
                if ((this.code != null) && (!"".equals(this.code))) {
                    this.codeMap = getDataSourceByCode();
                } else if ((this.dsCode != null) && (!"".equals(this.dsCode))) {
                    this.codeMap = getDataSourceByDsCode();
                } else if ((this.arrayCode != null) && (!"".equals(this.arrayCode))) {
                    this.codeMap = getDataSourceByArrayCode();
                }
                // A list of 100 options passes and 101 fail; the AppException is caught just below
                // and wrapped in a JspException.
                if ((this.codeMap != null) && (this.codeMap.size() > 100)) {
                    throw new AppException(
                            "下拉框【" + this.name + "】选项个数超过100条，请检查！");
                }
                this.cascadeCodeMap = getCascadeCodeMap();
            } catch (Exception e) {
                // The JspException thrown here is also caught by the outer catch, which calls the
                // handler again and wraps it once more.
                JspExceptionHandler.HandleJspException(this.pageContext, e);
                throw new JspException("解析标签时出现异常" + e.getMessage());
            }  

            // Under the "ext" theme the label passes through LabelValueUtil before the colspan
            // checks, so they see the converted value; under "default" they see the raw attribute.
            if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) {
                this.labelValue = LabelValueUtil.getLabelValue(this.labelValue);
            }
            // A colspan of zero or less means none was given: one cell for the field alone, two
            // when a label needs its own cell.
            if(this.colspan<=0) {
                if(this.labelValue == null) {
                    this.colspan = 1;
                } else {
                    this.colspan = 2;
                }
            }
            // This can only fire for an explicit colspan of 1, because the default above already
            // gives labelled fields 2.
            if (this.labelValue != null && this.colspan <= 1) {
            	throw new JspException("标签【" + this.name + "】配置了labelValue时，colspan属性必须大于1，当前colspan值为【"+ this.colspan + "】,请检查!");
            }
            if(this.hidden) {
                // A hidden field takes no table cells, which is why this runs after the label
                // check.
                this.colspan = 0;
            }
            if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
            	
                this.labelValue = LabelValueUtil.getLabelValue(this.labelValue);
            }
            
            // The tag body is written straight into the page output.
            return EVAL_BODY_INCLUDE;
        } catch (Exception e) {
            JspExceptionHandler.HandleJspException(this.pageContext, e);
            throw new JspException(e);
        }
    }

    public int doEndTag() throws JspException {
        try {
            this.impl.setAlign(this.align);
            this.impl.setArrayCode(this.arrayCode);
            this.impl.setBackgroundColor(this.backgroundColor);
            this.impl.setBold(this.bold);
            this.impl.setCode(this.code);

            this.impl.setColspan(this.colspan);
            this.impl.setDsCode(this.dsCode);
            this.impl.setFontColor(this.fontColor);
            this.impl.setBorder(this.border);
            this.impl.setHidden(this.hidden);
            this.impl.setLabelValue(this.labelValue);
            this.impl.setName(this.name);
            this.impl.setNextTagFollowed(this.nextTagFollowed);
            this.impl.setOblique(this.oblique);
            this.impl.setOnblur(this.onblur);
            this.impl.setOnchange(this.onchange);
            this.impl.setOnclick(this.onclick);
            this.impl.setOndblclick(this.ondblclick);
            this.impl.setOnfocus(this.onfocus);
            this.impl.setOnkeydown(this.onkeydown);
            this.impl.setPrefix(this.prefix);
            this.impl.setReadonly(this.readonly);
            this.impl.setRequired(this.required);
            this.impl.setTitle(this.title);
            this.impl.setUnderline(this.underline);
            this.impl.setValue(this.value);
            this.impl.setWidth(this.width);
            this.impl.setWidthFixed(this.widthFixed);
            this.impl.setDomID(this.domID);
            this.impl.setCascadeDataSource(this.cascadeDataSource);
            this.impl.setCascadeDependOnTagName(this.cascadeDependOnTagName);
            this.impl.setCodeMap(this.codeMap);
            this.impl.setCascadeCodeMap(this.cascadeCodeMap);
            
            // A parent that does not implement STagI gives a ClassCastException, which the catch
            // below wraps like any other failure.
            STagI parent = (STagI) getParent();
			if (parent == null) {
				throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			}

			if ((parent instanceof FormTag) && (this.labelValue != null)) {
				if (!this.hidden) {
					// Expects "left:right" integers such as "1:2"; a value without a colon or with
					// non-numeric parts throws, and the exception is wrapped below.
					String leftRight = ((FormTag) parent).getWidthScale();
					int left = Integer.parseInt(StringUtil.trim(leftRight
							.split(":")[0]));
					int right = Integer.parseInt(StringUtil.trim(leftRight
							.split(":")[1]));

					// Worked example with scale "1:2" and colspan 2: (1+2)*2 = 6, halved to 3,
					// minus left gives 2, so the impl gets "2:4"; with colspan 4 it is 12, 6, 5
					// and "2:10".
					double allCloum = (left + right) * this.colspan;
					allCloum = allCloum / 2;
					double lablePer = allCloum - left;
					this.impl.setWidthScale(left * 2 + ":" + (int) (lablePer * 2));
				} else {
					// A hidden field keeps the form's own scale without recalculation.
					this.impl.setWidthScale(((FormTag) parent).getWidthScale());
				}
				this.impl.setFormWidthScale(((FormTag) parent).getWidthScale());
			} else {
				// Fields without a label, or outside a FormTag, always use a fixed 1:2 split.
				this.impl.setWidthScale("1:2");
			}
            parent.addChild(this.impl);

            // release() below clears every field, so anything this call reads from the tag must be
            // read before the reset.
            this.impl.attachBizSceneTagInfo(this);
            
            // Resetting at the end of each use means a reused tag instance starts its next use
            // with defaults, not with this page's values.
            release();
            return super.doEndTag();
        } catch (Exception e) {
            JspExceptionHandler.HandleJspException(this.pageContext, e);
            throw new JspException(e);
        }
    }

    /**
     * Both cascade attributes must be non-empty and the request attribute must exist; otherwise an
     * empty map is returned and no lookup is made.
     */
    private LinkedHashMap getCascadeCodeMap() throws AppException  {
        LinkedHashMap cascadeCodeMap = new LinkedHashMap();
        if((this.cascadeDependOnTagName == null) || (this.cascadeDependOnTagName.equals(""))) {
            return cascadeCodeMap;
        }
        if((this.cascadeDataSource == null) || (this.cascadeDataSource.equals(""))) {
            return cascadeCodeMap;
        }
        
        // Only the request scope is searched, unlike dsCode, which searches all scopes; a value
        // that is not a DataObject throws ClassCastException.
        DataObject dropdownTagGroupDO = (DataObject) this.pageContext.getRequest().getAttribute(this.cascadeDataSource);
        if(dropdownTagGroupDO == null) {
            return cascadeCodeMap;
        }
        Set<String> keySet = dropdownTagGroupDO.keySet();
        Iterator<String> keyIterator = keySet.iterator();
        while(keyIterator.hasNext()) {
            String key = keyIterator.next();
            // Each value must be a LinkedHashMap; a null value is stored as null and is not
            // counted against the limit.
            LinkedHashMap tmpMap = (LinkedHashMap)dropdownTagGroupDO.get(key);
            // The 100-option limit is checked per cascade group, so many groups of up to 100 each
            // are accepted.
            if ((tmpMap != null) && (tmpMap.size() > 100)) {
                throw new AppException("级联下拉框【" + this.name + "】选项个数超过100条，请检查！");
            }
            cascadeCodeMap.put(key, tmpMap);
        }

        return cascadeCodeMap;
    }

    @SuppressWarnings("unchecked")
	public void release() {
        super.release();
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
    }
    
    public void setBorder(boolean border) {
        this.border = border;
    }

    public void setCascadeDependOnTagName(String cascadeDependOnTagName) {
        this.cascadeDependOnTagName = cascadeDependOnTagName;
    }

    public void setCascadeDataSource(String cascadeDataSource) {
        this.cascadeDataSource = cascadeDataSource;
    }

    /**
     * Has no lasting effect, because doStartTag always replaces the map with getCascadeCodeMap's
     * result.
     */
    public void setCascadeCodeMap(LinkedHashMap cascadeCodeMap) {
        this.cascadeCodeMap = cascadeCodeMap;
    }

    /**
     * Without a prefix the code table is returned as is, so a missing table gives null; with a
     * prefix a missing table gives an empty map.
     */
    private LinkedHashMap getDataSourceByCode() {
        LinkedHashMap map = new LinkedHashMap();
        LinkedHashMap codeMap = (LinkedHashMap)ApplicationUtil.getCode(this.code);
        if ((this.prefix == null) || ("".equalsIgnoreCase(this.prefix)))
        {
            map = codeMap;
        } else {
            // 只保留以任一前缀开头的代码项
            String[] in = this.prefix.split(",");
            LinkedHashMap temMap = new LinkedHashMap();
            if(codeMap != null){
                temMap = new LinkedHashMap();
                // The key and value iterators walk the same LinkedHashMap, so they stay in step
                // and keep the table's order.
                Iterator i1 = codeMap.keySet().iterator();
                Iterator i2 = codeMap.values().iterator();
                while (i1.hasNext()) {
                    String ss = (String)i1.next();
                    Object vv = i2.next();
                    for (int j = 0; j < in.length; j++)
                        if(ss.startsWith(in[j])){
                            temMap.put(ss, vv);
                        }
                }
                codeMap = temMap;
            } else {
            	codeMap = new LinkedHashMap();
            }
            map = codeMap;
        }
        return map;
    }

    private LinkedHashMap getDataSourceByDsCode() throws JspException
    {
        // findAttribute searches page, request, session and application scope in that order, so
        // the nearest attribute with this name wins.
        DataStore ds = (DataStore)this.pageContext.findAttribute(this.dsCode);

        if (ds == null) {
            // Returning null leaves codeMap unset, so the dropdown gets no options instead of an
            // error.
            return (LinkedHashMap)null;
        }

        LinkedHashMap map = new LinkedHashMap();
        int i = 0;
        try
        {
            for (i = 0; i < ds.size(); i++) {
                DataObject do1 = ds.getRow(i);
                // Each row must have "value" (the option key) and "content" (the shown text).
                Object obj1 = do1.get("value");
                Object obj2 = do1.get("content");
                String ss;
                String cc;
                if (((obj1 instanceof Integer)) || ((obj1 instanceof Double)) || ((obj1 instanceof Long)) || ((obj1 instanceof BigDecimal))
                        || ((obj1 instanceof String))) {
                    // Numbers become their toString form, so Integer 1 gives "1" and BigDecimal
                    // 1.0 gives "1.0"; rows with equal values keep the first row's position but
                    // take the last row's text.
                    ss = obj1.toString();
                } else {
                    // A null cell also lands here. This JspException is caught by the general
                    // catch below, which wraps its message again.
                    throw new JspException("标签在从后台取数据时出现异常:dsCode中列【value】对应的数据类型不是number或者string，请检查！");
                }if (((obj2 instanceof Integer)) || ((obj2 instanceof Double)) || ((obj2 instanceof Long)) || ((obj2 instanceof BigDecimal))
                || ((obj2 instanceof String))) {
                    cc = obj2.toString();
                } else {
                    throw new JspException("标签在从后台取数据时出现异常:dsCode中列【content】对应的数据类型不是number或者string，请检查！");
                }
                map.put(ss, cc);
            }
        } catch (AppException ae) {
            JspExceptionHandler.HandleJspException(this.pageContext, ae);
            throw new JspException("标签在从后台取数据时出现异常" + ae.getClientDesc());
        } catch (Exception e) {
            JspExceptionHandler.HandleJspException(this.pageContext, e);
            throw new JspException("关闭数据库连接时出现异常" + e.getMessage());
        }
        return map;
    }

    private LinkedHashMap getDataSourceByArrayCode()
            throws JspException
            {
    	LinkedHashMap map = new LinkedHashMap();
        // Example: "1:Yes,2:No" becomes {"1"="Yes", "2"="No"} in that order.
        String[] arr = this.arrayCode.split(",");
        if (arr == null)
            return (LinkedHashMap)null;
        for (int i = 0; i < arr.length; i++) {
            // An entry without a colon leaves ss with one element and throws
            // ArrayIndexOutOfBoundsException, which doStartTag wraps; in "a:b:c" only "b" is kept
            // as the text.
            String[] ss = arr[i].split(":");
            String temp = ss[0];
            String ss1 = ss[1];
            // A repeated key keeps its first position but takes the later text.
            map.put(temp, ss1);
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

    public void setAlign(String align) {
        this.align = align;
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

    @SuppressWarnings("rawtypes")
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
	 * The dropdown holds no child tags, so any child passed here is discarded.
	 */
	public void addChild(SImpl childTag) throws JspException {

	}

	/**
	 * Returns null, not an empty list, since the dropdown keeps no children.
	 */
	public List<SImpl> getChildren() throws JspException {
		return null;
	}
	
}
