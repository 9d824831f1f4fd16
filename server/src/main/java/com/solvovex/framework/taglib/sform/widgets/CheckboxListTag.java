/*
 * Implements a JSP body tag for a checkbox list: it gathers the tag's attributes, resolves its
 * options into an ordered key-to-text map, and hands a configured CheckboxListTagImpl to its
 * enclosing STagI parent. doStartTag creates a fresh impl and DOM id, builds codeMap from code,
 * dsCode or arrayCode (first non-null wins), and settles colspan and labelValue by theme. doEndTag
 * copies every field into the impl, derives a width scale when the parent is a FormTag, and
 * registers the impl with the parent. It then calls release so a reused instance starts from
 * defaults, so doStartTag must run before doEndTag on each use.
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

public class CheckboxListTag extends BodyTagSupport implements STagI
{
    public int doStartTag() throws JspException
    {

        // The UUID suffix gives each use of the tag its own DOM id, even when several checkbox
        // lists sit on one page.
        domID="__dw_sform_checkboxlist_"+ StringUtil.getUUID();
        // A new impl is needed on every start because release nulls the field, while the parent
        // keeps the impl registered last time.
        impl = new CheckboxListTagImpl();

        try
        {
            // Only the first non-null source is read, in the order code, dsCode, arrayCode; with
            // none set, codeMap keeps whatever setCodeMap or release left.
            if (code != null)
            {
                codeMap = getDataSourceByCode(); //根据后台提供的code,获得LinkedHashMap的数据源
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
        	// Any failure while building the map, including a malformed arrayCode entry, is passed
        	// to the page handler and then rethrown with its message appended.
        	JspExceptionHandler.HandleJspException(pageContext, e);
            throw new JspException("解析标签时出现异常"+e.getMessage());
        }

        // Under the "ext" theme labelValue is transformed before the colspan checks; under
        // "default" it is transformed after them, and other themes leave it as given.
        if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
	   		labelValue = LabelValueUtil.getLabelValue(labelValue);
		}

        //当没有配置colspan属性时，根据labelValue是否为null来设置标签的colspan
		if(colspan<=0){
			// An unset colspan becomes 1 for a bare list and 2 when a label needs its own cell,
			// e.g. labelValue "Type" with colspan 0 gives 2.
			if(labelValue==null) colspan=1;
			else colspan=2;
		}
		//验证标签colspan属性，当配置了labelValue属性时，colspan属性必须大于1，否则标签无法填充label
		if(labelValue!=null&&colspan<=1)
			throw new JspException("标签【"+name+"】配置了labelValue时，colspan属性必须大于1，当前colspan值为【"+colspan+"】,请检查!");
		// Hidden zeroes colspan only after validation, so a hidden tag with a labelValue and
		// colspan 1 still throws.
		if(hidden)
			colspan = 0;

        if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
			labelValue = LabelValueUtil.getLabelValue(labelValue);
        }

        // The body is written straight to the page; this tag ignores any children added to it.
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {

        // All attributes are copied at end-tag time, so setters called between start and end are
        // included.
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
        impl.setShowSelectAll(showSelectAll);

        // A parent that is not an STagI fails this cast; a missing parent is reported as the page
        // lacking its body tag.
        STagI parent = (STagI)getParent();
		if(parent==null){
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}

		// The width scale is derived only for a labelled list directly inside a FormTag; every
		// other case uses a fixed "1:2".
		if(parent instanceof FormTag&&labelValue!=null) {
			if (!hidden) {
				String formWidthScale = ((FormTag) parent).getWidthScale();
				// The form's scale is read as "label:content" integers, e.g. "1:2"; a value
				// without ':' or with non-numeric parts throws here.
				int labelWidth = Integer.parseInt(StringUtil.trim(formWidthScale.split(":")[0]));
				int contentWidth = Integer.parseInt(StringUtil.trim(formWidthScale.split(":")[1]));
				// The label keeps one column unit while the content takes the rest of the spanned
				// units, and both are doubled to stay integral. With "1:2" and colspan 4: (3*4)/2
				// = 6.0, 6.0-1 = 5.0, result "2:10". With colspan 2 the result is "2:4".
				double widthScale = ((labelWidth + contentWidth) * colspan) / 2.0;
				double widthScaleContent = widthScale - labelWidth;
				impl.setWidthScale((labelWidth * 2) + ":" + (int) (widthScaleContent * 2));
			} else {
				// A hidden list takes the form's scale unchanged, since its colspan is 0.
				impl.setWidthScale(((FormTag) parent).getWidthScale());
			}
			// The form's own scale is passed along alongside the adjusted one.
			impl.setFormWidthScale(((FormTag) parent).getWidthScale());
		}else{
			impl.setWidthScale("1:2");
		}

        // Registration must come before release, which drops this tag's reference to the impl.
        parent.addChild(impl);

        // This still reads this tag's field values, so it has to run before release resets them.
        impl.attachBizSceneTagInfo(this);

        // Resetting here, not only when the container calls release, stops attribute values
        // leaking into the next use of a pooled instance.
        this.release();

        return super.doEndTag();
    }

    /**
     * Restores each field to the default given in its declaration, including countPerRow back to 3
     * and colspan to 0 (unset).
     */
    public void release()
    {
        super.release();
        countPerRow = 3;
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
        domID=null;
        showSelectAll = false;
    }

    /**
     * Children are discarded and getChildren returns null; this tag only ever acts as a leaf.
     */
    public void addChild(SImpl child) throws JspException
    {
    }

    public List<SImpl> getChildren() throws JspException
    {
        return null;
    }

    public void setCountPerRow(int countPerRow)
    {
        this.countPerRow = countPerRow;
    }

    /**
     * Loads the code table named by code and, when prefix lists comma-separated prefixes, keeps
     * only entries whose key starts with one of them, in original order. Example: prefix "01,02"
     * over keys "0101", "0203", "0301" keeps the first two.
     */
    private LinkedHashMap getDataSourceByCode()
    {
        //根据prefix属性的值过滤code
        LinkedHashMap ret = new LinkedHashMap();
        LinkedHashMap<String, String> codeData =(LinkedHashMap)ApplicationUtil.getCode(code);

	    // With no prefix the table is returned as loaded, which may be null.
	    if(prefix==null||"".equalsIgnoreCase(prefix))
            return codeData;

        String prefixes[] = prefix.split(",");
        LinkedHashMap filterdCodeData = new LinkedHashMap();
        if (codeData != null)
        {
            filterdCodeData = new LinkedHashMap();
            // Keys and values are walked by two iterators advanced together, relying on the map
            // yielding both in the same insertion order.
            Iterator valuesIter = codeData.values().iterator();
            Iterator keysIter = codeData.keySet().iterator();

            while(keysIter.hasNext()){
                String key = (String)keysIter.next();
                Object oneValue = valuesIter.next();
                for (int i = 0; i < prefixes.length; i++)
                {
                    if (key.startsWith(prefixes[i]))
                    {
                        // A key matching several prefixes is put more than once, which leaves one
                        // entry.
                        filterdCodeData.put(key, oneValue);
                    }
                }
            }
            return filterdCodeData;
        }
        else
            return new LinkedHashMap();
    }


    /**
     * Looks up a DataStore by the dsCode name in any page scope and maps each row's "value" column
     * to its "content" column in row order; a missing DataStore yields null.
     */
    private LinkedHashMap getDataSourceByDsCode() throws JspException
    {
        DataStore ds = (DataStore)pageContext.findAttribute(dsCode);
        if (ds == null)
            return null;
        LinkedHashMap ret = new LinkedHashMap();
        try
        {
            Object oValue = null;
            Object oContent = null;
            String sValue = null;
            String sContent = null;
            for (int i = 0; i < ds.size(); i++)
            {
                DataObject row = ds.getRow(i);
                oValue = row.get("value");
                oContent = row.get("content");
                // Only Integer, Double, Long, BigDecimal and String pass; a null or absent column
                // fails every instanceof test and throws.
                if (oValue instanceof Integer || oValue instanceof Double ||
                    oValue instanceof Long || oValue instanceof BigDecimal ||
                    oValue instanceof String)
                {
                    sValue = oValue.toString();
                }
                else
                {
                    //dsCode中列value对应的数据类型不是number或者string
                    throw new JspException(
                            "标签在从后台取数据时出现异常:dsCode中列【value】对应的数据类型不是number或者string，请检查！");
                }

                if (oContent instanceof Integer || oContent instanceof Double ||
                    oContent instanceof Long || oContent instanceof BigDecimal ||
                    oContent instanceof String)
                {
                    sContent = oContent.toString();
                }
                else
                {
                    //dsCode中列content对应的数据类型不是number或者string
                    throw new JspException(
                            "标签在从后台取数据时出现异常:dsCode中列【content】对应的数据类型不是number或者string，请检查！");
                }

                // A repeated value replaces the earlier content but keeps the position of its
                // first occurrence.
                ret.put(sValue, sContent);
            }
            return ret;

        }
        catch (AppException e)
        {
	        // AppException is reported with its client description.
	        JspExceptionHandler.HandleJspException(pageContext, e);
        	throw new JspException("标签在从后台取数据时出现异常"+e.getClientDesc());
        }
        catch (Exception e)
        {
			// The type-check JspExceptions thrown above also land here and are rethrown with their
			// message appended to this text.
			JspExceptionHandler.HandleJspException(pageContext, e);
            throw new JspException("关闭数据库连接时出现异常"+e.getMessage());
        }

    }

    /**
     * 根据arrayCode配置，构造数据源的LinkedHashMap
     * arrayCode属性配置举例如下：
     * arrayCode="ACCASS0000000001:个人出资,ACCASS0000000002:政府出资".
     */
    private LinkedHashMap getDataSourceByArrayCode() throws JspException
    {
        // Each comma-separated item is split at ':' into key and text, e.g. "A:x,B:y" gives {A=x,
        // B=y}.
        LinkedHashMap ret = new LinkedHashMap();

        String optionValue[] = this.arrayCode.split(",");
        if(optionValue==null)
            return null;
        for (int i = 0; i < optionValue.length; i++)
        {
            String oneOptionValue[] = optionValue[i].split(":");
            // An item without ':' throws ArrayIndexOutOfBoundsException, which doStartTag wraps;
            // text after a second ':' is dropped.
            ret.put(oneOptionValue[0],oneOptionValue[1]);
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

    public void setDomID(String domID) {
        this.domID = domID;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean isShowSelectAll()
    {
        return showSelectAll;
    }

    public void setShowSelectAll(boolean showSelectAll)
    {
        this.showSelectAll = showSelectAll;
    }

    public void setInvalideMessage(String invalideMessage) {
        this.invalideMessage = invalideMessage;
    }

    private final static long serialVersionUID=1;

    @BizSceneTagAttr
    private String invalideMessage;
    @BizSceneTagAttr
    private int countPerRow = 3;
    private CheckboxListTagImpl impl = null;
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
    private LinkedHashMap codeMap = null;
    @BizSceneTagAttr
    private boolean widthFixed = false;
    @BizSceneTagAttr
    private int width = 0;
    @BizSceneTagAttr
    private String title = null;
    /**
     * 0 means unset; doStartTag turns it into 1 or 2.
     */
    @BizSceneTagAttr
    private int colspan = 0;
    @BizSceneTagAttr
    private boolean nextTagFollowed = false;
    @BizSceneTagAttr
    private String name = null;
    private String domID = null;
    @BizSceneTagAttr
    private boolean showSelectAll = false;
}
