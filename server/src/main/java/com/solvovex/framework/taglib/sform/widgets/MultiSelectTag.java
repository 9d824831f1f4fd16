/*
 * Builds a multi-select form widget from JSP tag attributes and passes its description to the
 * enclosing framework tag. Setters store the page attributes. doStartTag then loads the option map
 * from whichever of code, dsCode or arrayCode is set first (in that order), reads any cascade data
 * from the request, and settles colspan. doEndTag copies every attribute and both maps into a
 * MultiSelectTagImpl, derives its width scale from a parent FormTag, adds it to the parent and
 * resets the fields. doEndTag relies on doStartTag having run first, because that is where impl
 * and domID are created.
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

public class MultiSelectTag extends BodyTagSupport implements STagI
{
    private static final long serialVersionUID = 1L;
    /**
     * Error message handed to impl unchanged in doEndTag; nothing in this class reads it
     * otherwise.
     */
    @BizSceneTagAttr
    private String invalideMessage;// 校验不通过时的错误提示信息
    /**
     * Defaults to true, so the widget is bordered unless the page sets border to false.
     */
    @BizSceneTagAttr
    private boolean border = true;
    /**
     * Created fresh in each doStartTag and filled in doEndTag, so it must not be used before the
     * start tag runs.
     */
    private MultiSelectTagImpl impl = null;
    /**
     * Built in doStartTag as a fixed prefix plus a UUID, so two widgets on one page get different
     * DOM ids.
     */
    private String domID = null;
    /** 被级联的下拉框的前面tag的name，如果添加该值，表明该下拉框是一个级联下拉框 */
    @BizSceneTagAttr
    private String cascadeDependOnTagName = null;
    /** 级联下拉框的数据源，对应request中DataObject属性的名称 */
    @BizSceneTagAttr
    private String cascadeDataSource = null;
    /** 动态级联下拉框的数据源的各个选项和label值Map对象 */
    private LinkedHashMap cascadeCodeMap = null;
    /** 表示标签从framework的代码表中取数据 */
    @BizSceneTagAttr
    private String code = null;
    /** 表示标签从DAO获得的DataStore对象中取数据，会将value和content信息都从该DataStore对象中取数据 */
    @BizSceneTagAttr
    private String dsCode = null;
    /** 当标签的数据源来自于code属性时，可以通过使用该属性来过滤code属性的数据源选项 */
    @BizSceneTagAttr
    private String prefix = null;
    /** 表示下拉框的数据为用户自己定义的数据，格式为"key1:value1,key2:value2,......" */
    @BizSceneTagAttr
    private String arrayCode = null;
    /** "onclick"事件所对应的Javascript代码 */
    @BizSceneTagAttr
    private String onclick = null;
    /** "onkeydown"事件所对应的Javascript代码 */
    @BizSceneTagAttr
    private String onkeydown = null;
    /** "onchange"事件所对应的Javascript代码 */
    @BizSceneTagAttr
    private String onchange = null;
    /** "onblur"事件所对应的Javascript代码 */
    @BizSceneTagAttr
    private String onblur = null;
    /** "onfocus"事件所对应的Javascript代码 */
    @BizSceneTagAttr
    private String onfocus = null;
    /** "ondblclick"事件所对应的Javascript代码 */
    @BizSceneTagAttr
    private String ondblclick = null;
    /** 标签的value值 */
    @BizSceneTagAttr
    private String value = null;
    /** 标签的label值 */
    @BizSceneTagAttr
    private String labelValue = null;
    /** "align"属性值 */
    @BizSceneTagAttr
    private String align = null;
    /** 前景色 */
    @BizSceneTagAttr
    private String fontColor = null;
    /** 背景色 */
    @BizSceneTagAttr
    private String backgroundColor = null;
    /** 标签的隐藏/显示 true-隐藏 false-显示 */
    @BizSceneTagAttr
    private boolean hidden = false;
    /** 是否必填，默认为不需要 */
    @BizSceneTagAttr
    private boolean required = false;
    /** 是否只读 */
    @BizSceneTagAttr
    private boolean readonly = false;
    /** 是否粗体 */
    @BizSceneTagAttr
    private boolean bold = false;
    /** 是否有下划线 */
    @BizSceneTagAttr
    private boolean underline = false;
    /** 是否为斜的 */
    @BizSceneTagAttr
    private boolean oblique = false;
    /** 存放下拉框各个选项和label值的Map对象 */
    private LinkedHashMap codeMap = null;
    /** 宽度是否固定 */
    @BizSceneTagAttr
    private boolean widthFixed = false;
    /** 宽度大小 */
    @BizSceneTagAttr
    private int width = 0;
    /** 标题 */
    @BizSceneTagAttr
    private String title = null;
    /** 占用表格td的数量 */
    @BizSceneTagAttr
    private int colspan = 0;
    /** 设置标签中的label是否与下一个html标签关联 */
    @BizSceneTagAttr
    private boolean nextTagFollowed = false;
    /** 标签的name */
    @BizSceneTagAttr
    private String name = null;

    /* 开始标签 */
    @Override
    public int doStartTag() throws JspException
    {
        // Every failure in this method, including the AppException from getCascadeCodeMap and the
        // checked JspException on colspan, leaves through the outer catch as a JspException
        // wrapping the cause.
        try
        {
            /* 实例化标签对应的重实现类 */
            impl = new MultiSelectTagImpl();
            domID = "__dw_sform_multiselect_" + StringUtil.getUUID();
            // Only the first non-null source is used; for example, with both code and arrayCode
            // set, arrayCode is ignored. With none set, codeMap stays null.
            try
            {
                /* 从后台取选项数据 */
                if (this.code != null)
                {// 从框架code表中取数据
                    codeMap = getDataSourceByCode();
                } else if (this.dsCode != null)
                {// 从DAO返回的DataStore对象中取数据
                    codeMap = getDataSourceByDsCode();
                } else if (this.arrayCode != null)
                {// 从用户自定义的数据中取数据
                    codeMap = getDataSourceByArrayCode();
                }

            } catch (Exception e)
            {
                // The error is reported to the page handler before being rethrown, so it is both
                // recorded and stops the tag.
                JspExceptionHandler.HandleJspException(pageContext, e);
                throw new JspException("解析标签时出现异常" + e.getMessage());
            }
            // 取级联数据源
            cascadeCodeMap = getCascadeCodeMap();
            /*-----------------------标签设置属性，标签占用列-开始-----------------------*/
            if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
            {
                labelValue = LabelValueUtil.getLabelValue(labelValue);
            }
            // A colspan of zero or less means unset and is defaulted here. With no labelValue the
            // tag takes 1 column; with a labelValue it takes 2, one for the label and one for the
            // control.
            if (colspan <= 0)
            {
                if (labelValue == null)
                {// labelValue不存在，则默认标签只占1列
                    colspan = 1;
                } else
                {// labelValue存在，则默认标签占2列
                    colspan = 2;
                }
            }
            // An explicit colspan of 1 together with a labelValue fails here. This check runs
            // before the hidden override below, so a hidden tag with that setup still fails.
            if (labelValue != null && colspan <= 1)
            {
                throw new JspException("标签【" + this.name + "】配置了labelValue时，colspan属性必须大于1，当前colspan值为【" + this.colspan + "】,请检查!");
            }
            if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
            {
                labelValue = LabelValueUtil.getLabelValue(labelValue);
            }
            // Zeroing comes last, so a hidden tag takes no columns whatever the defaulting above
            // produced.
            if (this.hidden)
            {// 如果标签为隐藏，则标签占用的列数设置为0
                colspan = 0;
            }
            /*-----------------------标签设置属性，标签占用列-结束-----------------------*/
            return 1;
        } catch (Exception e)
        {// 捕获doStartTag异常
            throw new JspException("doStartTag", e);
        }
    }

    /**
     * 获得级联下拉框对应数据，如果该标签确实为级联下拉框
     * 
     * @return 级联数据，非级联下拉框时为空Map
     * @throws AppException 某一级联选项个数超过100条时
     */
    private LinkedHashMap getCascadeCodeMap() throws AppException
    {
        // Each bail-out path returns this empty map, not null, so impl always gets a non-null
        // cascade map from doStartTag.
        LinkedHashMap codeMap = new LinkedHashMap();
        if (cascadeDependOnTagName == null || cascadeDependOnTagName.equals(""))
        {
            return codeMap;
        }
        if (cascadeDataSource == null || cascadeDataSource.equals(""))
        {
            return codeMap;
        }
        // 从request里拿到级联数据
        DataObject cascadeData = (DataObject) pageContext.getRequest().getAttribute(cascadeDataSource);
        if (cascadeData == null)
        {
            return codeMap;
        }

        Set<String> set = cascadeData.keySet();
        for (String key : set)
        {
            LinkedHashMap data = (LinkedHashMap) cascadeData.get(key);
            // Limits each option group to 100 entries; a group of 101 aborts the whole tag. A null
            // group passes and is stored as null.
            if (data != null && data.size() > 100)
            {
                throw new AppException("级联下拉框【" + this.name + "】选项个数超过100条，请检查！");
            }
            codeMap.put(key, data);
        }

        return codeMap;
    }

    /* 结束标签 */
    @Override
    public int doEndTag() throws JspException
    {
        // Values are copied from the tag into impl here because release() at the end clears the
        // tag's own fields.
        impl.setAlign(this.align); // "align"属性值
        impl.setArrayCode(this.arrayCode); // 表示下拉框的数据为用户自己定义的数据
        impl.setBackgroundColor(this.backgroundColor); // 背景色
        impl.setBold(this.bold); // 是否粗体
        impl.setCode(this.code); // 表示标签从framework的代码表中取数据
        impl.setColspan(this.colspan); // 设置占用表格td的数量
        impl.setDsCode(this.dsCode); // 表示标签从DAO获得的DataStore对象中取数据
        impl.setFontColor(this.fontColor); // 前景色
        impl.setBorder(border);
        impl.setHidden(this.hidden); // 标签的隐藏/显示
        impl.setLabelValue(this.labelValue); // 标签的label值
        impl.setName(this.name); // 标签的name
        impl.setNextTagFollowed(this.nextTagFollowed); // 设置标签中的label是否与下一个html标签关联
        impl.setOblique(this.oblique); // 是否为斜的
        impl.setOnblur(this.onblur); // "onblur"事件所对应的Javascript代码
        impl.setOnchange(this.onchange); // "onchange"事件所对应的Javascript代码
        impl.setOnclick(this.onclick); // "onclick"事件所对应的Javascript代码
        impl.setOndblclick(this.ondblclick); // "ondblclick"事件所对应的Javascript代码
        impl.setOnfocus(this.onfocus); // "onfocus"事件所对应的Javascript代码
        impl.setOnkeydown(this.onkeydown); // "onkeydown"事件所对应的Javascript代码
        impl.setPrefix(this.prefix); // 标签的数据源来自于code属性时，可以通过使用该属性来过滤code属性的数据源选项
        impl.setReadonly(this.readonly); // 设置标签只读与非只读
        impl.setRequired(this.required); // 是否必填
        impl.setTitle(this.title); // 标题
        impl.setUnderline(this.underline); // 是否有下划线
        impl.setValue(this.value); // 标签的value值
        impl.setWidth(this.width); // 宽度大小
        impl.setWidthFixed(this.widthFixed); // 宽度是否固定
        impl.setDomID(domID);
        impl.setCascadeDataSource(cascadeDataSource);
        impl.setCascadeDependOnTagName(cascadeDependOnTagName);
        impl.setCodeMap(codeMap);
        impl.setCascadeCodeMap(cascadeCodeMap);
        impl.setInvalideMessage(invalideMessage);
        /* 将标签的实现类对象添加到其父标签中 */
        STagI parent = (STagI) getParent();
        if (parent == null)
        {
            throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
        }

        // 半宽表单
        if (parent instanceof FormTag && labelValue != null)
        {
            FormTag formTag = (FormTag) parent;
            if (!this.hidden)
            {// 如果标签的hidden属性为false，则需要扩展标签的宽度scale以适用半宽表单
                String formWidthScale = formTag.getWidthScale();
                // The form scale must be two integers separated by a colon, such as "1:2". Any
                // other format raises a NumberFormatException or an index error.
                int widthScale = Integer.parseInt(StringUtil.trim(formWidthScale.split(":")[0]));
                // The widget spans colspan cells of (label + control) width, minus one label cell.
                // For "1:2" and colspan 3 the result is (2+1)*3/2.0-1 = 3.5.
                double width = (Integer.parseInt(StringUtil.trim(formWidthScale.split(":")[1])) + widthScale) * colspan
                        / 2.0 - widthScale;
                // Both parts are doubled to stay whole numbers. The 3.5 above becomes "2:7", and
                // colspan 2 gives "2:4". Since widthScale is an int, width*2 is always whole, so
                // the cast loses nothing.
                impl.setWidthScale((widthScale * 2) + ":" + (int) (width * 2.0));
            } else
            {
                // A hidden widget keeps the form's scale unchanged.
                impl.setWidthScale(formTag.getWidthScale());
            }
            impl.setFormWidthScale(formTag.getWidthScale());
        } else
        {
            // 默认标签宽度为半宽
            impl.setWidthScale("1:2");
        }
        parent.addChild(impl); // 标签的实现类对象添加到其父标签中
        // Called before release(), while the tag still holds the attribute values set by the page.
        impl.attachBizSceneTagInfo(this);
        // Clearing the attributes here lets the container reuse this instance for another
        // occurrence without leftover values.
        release(); // 清空标签的属性值
        return super.doEndTag();
    }

    @Override
    public void release()
    {
        // Restores each field's declared default, so a reused instance behaves like a new one.
        super.release();
        impl = null;
        domID = null;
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

    // 设置标签的外边框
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

    /**
     * Any value set here is replaced in doStartTag, which always assigns cascadeCodeMap.
     */
    public void setCascadeCodeMap(LinkedHashMap cascadeCodeMap)
    {
        this.cascadeCodeMap = cascadeCodeMap;
    }

    /* 从框架数据源中取数据 */
    private LinkedHashMap getDataSourceByCode()
    {
        LinkedHashMap result = new LinkedHashMap();
        // The code-table lookup can return null. With no prefix, that null becomes codeMap; with a
        // prefix, it becomes an empty map.
        LinkedHashMap mapCondeType = (LinkedHashMap) ApplicationUtil.getCode(this.code);
        /* 如果prefix属性被赋值，则过滤数据源前缀不是prefix的数据 */
        if (prefix != null && !"".equalsIgnoreCase(prefix))
        {
            // Prefixes are comma-separated and matched with startsWith. For example, "01,02" keeps
            // keys "0101" and "0203" and drops "0301", in the source map's order.
            String[] prefixs = this.prefix.split(",");
            LinkedHashMap newResult = new LinkedHashMap();
            if (mapCondeType != null)
            {
                Iterator keys = mapCondeType.keySet().iterator();
                // The key and value iterators walk the same map in step, so each key is paired
                // with its own value.
                Iterator values = mapCondeType.values().iterator();

                while (keys.hasNext())
                {
                    String comboKey = (String) keys.next();
                    Object comboValue = values.next();

                    for (int i = 0; i < prefixs.length; i++)
                    {
                        String prefix = prefixs[i];
                        // A key that matches several prefixes is simply put again with the same
                        // value, so it appears once.
                        if (comboKey.startsWith(prefix))
                        {
                            newResult.put(comboKey, comboValue);
                        }
                    }
                }

                return newResult;
            } else
            {
                mapCondeType = new LinkedHashMap();
            }
        }
        result = mapCondeType;
        return result;
    }

    /* 从DAO返回的Datastore中取下拉框数据，dsCode对应的数据从各作用域中查找 */
    private LinkedHashMap getDataSourceByDsCode() throws JspException
    {
        // findAttribute searches the page, request, session and application scopes in that order
        // and returns the first match. If nothing matches, the option map is null.
        Object oCodeType = pageContext.findAttribute(this.dsCode);
        DataStore ds = (DataStore) oCodeType;

        if (ds == null)
        {
            return null;
        }
        LinkedHashMap mapCondeType = new LinkedHashMap();
        try
        {
            DataObject dataObject = null;
            Object value = null;
            Object label = null;
            String strValue = null;
            // Each row must have a "value" and a "content" column. A repeated value keeps its
            // first position but takes the last label.
            for (int i = 0; i < ds.size(); i++)
            {
                dataObject = ds.getRow(i);
                value = dataObject.get("value");
                label = dataObject.get("content");
                /* value只能是number或者string类型 */
                if (value instanceof Integer || value instanceof Double || value instanceof Long || value instanceof BigDecimal || value instanceof String)
                {
                    strValue = value.toString();
                } else
                {
                    throw new JspException("标签在从后台取数据时出现异常:dsCode中列【value】对应的数据类型不是number或者string，请检查！");
                }

                /* label可以是数字，也可以是字符串，统一转化为string类型 */
                if (label instanceof Integer || label instanceof Double || label instanceof Long || label instanceof BigDecimal || label instanceof String)
                {
                    mapCondeType.put(strValue, label.toString());
                } else
                {
                    throw new JspException("标签在从后台取数据时出现异常:dsCode中列【content】对应的数据类型不是number或者string，请检查！");
                }
            }
        } catch (AppException e)
        {
            // An AppException raised in the loop is reported with its client description, not its
            // plain message.
            JspExceptionHandler.HandleJspException(pageContext, e);
            throw new JspException("标签在从后台取数据时出现异常" + e.getClientDesc());
        } catch (Exception e)
        {
            JspExceptionHandler.HandleJspException(pageContext, e);
            throw new JspException("关闭数据库连接时出现异常" + e.getMessage());
        }

        return mapCondeType;
    }

    /* 从用户自定义的数据源中取下拉框数据 */
    private LinkedHashMap getDataSourceByArrayCode() throws JspException
    {
        LinkedHashMap mapCondeType = new LinkedHashMap();
        // The format is "key:label" pairs joined by commas. For example, "1:Yes,2:No" gives
        // {1=Yes, 2=No}.
        String[] oCodeType = this.arrayCode.split(",");

        if (oCodeType == null)
        {
            return null;
        }
        for (int i = 0; i < oCodeType.length; i++)
        {
            // The -1 limit keeps trailing empty fields, so "3:" maps key 3 to an empty label. An
            // entry with no colon has no content[1], and the resulting index error is wrapped by
            // doStartTag.
            String[] content = oCodeType[i].split(":", -1);
            // A repeated key keeps its first position but takes the last label.
            mapCondeType.put(content[0], content[1]);
        }

        return mapCondeType;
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

    public void setUnderline(boolean underine)
    {
        this.underline = underine;
    }

    public void setOblique(boolean oblique)
    {
        this.oblique = oblique;
    }

    /**
     * Replaced in doStartTag whenever code, dsCode or arrayCode is set.
     */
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

    /**
     * Always overwritten in doStartTag with a generated id.
     */
    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    /** name属性由jsp页面传入 */
    public void setName(String name)
    {
        this.name = name;
    }

    public void setInvalideMessage(String invalideMessage)
    {
        this.invalideMessage = invalideMessage;
    }

    /**
     * Child tags are ignored; this widget keeps no children.
     */
    @Override
    public void addChild(SImpl simpl) throws JspException
    {

    }

    @Override
    public List<SImpl> getChildren() throws JspException
    {
        // Returns null, not an empty list, so callers must handle null.
        return null;
    }
}
