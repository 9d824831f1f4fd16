/*
 * Turns a text input tag in a JSP page into a TextInputTagImpl and hands it to the enclosing tag.
 * Setters fill the attribute fields. doStartTag gives the tag a fresh DOM id, creates impl,
 * resolves the label for the active theme, defaults colspan, checks dataType and fills the align
 * and mask defaults. doEndTag then copies every field onto impl, works out the width scale from a
 * parent FormTag, adds impl to the parent, attaches the tag info and resets itself with release.
 * doEndTag relies on impl from doStartTag, so the two must run as a pair. The tag ignores nested
 * children.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.STagNames;
import com.solvovex.framework.taglib.sform.FormTag;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class TextInputTag extends BodyTagSupport implements STagI

{
    private static final long serialVersionUID = 1L;   
    
    @BizSceneTagAttr
    private String invalideMessage;
    
    @BizSceneTagAttr
    private String dataType = null;             //（"date"、"number"、"string"）
    
    @BizSceneTagAttr
    private String mask = null;                 //日期型（默认为"yyyy-MM-dd"）或数字型（默认为"###,###.00"）的格式描述
    
    @BizSceneTagAttr
    private boolean zeroDisplayAs0 = true;

    
    /**
     * Passed to impl unchanged; release restores "date" and "yyyy-MM-dd" instead of null.
     */
    @BizSceneTagAttr
    private String sourceType = "date";
    
    @BizSceneTagAttr
    private String sourceMask = "yyyy-MM-dd";
    
    @BizSceneTagAttr
    private int maxLength = 0;
    
    @BizSceneTagAttr
    private String domID = null;
    /**
     * Created fresh in each doStartTag, handed to the parent in doEndTag and then set back to null
     * by release.
     */
    private TextInputTagImpl impl = null;

    @BizSceneTagAttr
    private String align=null;
    @BizSceneTagAttr
    private String fontColor=null;
    @BizSceneTagAttr
    private boolean bold=false;
    @BizSceneTagAttr
    private String backgroundColor=null;
    @BizSceneTagAttr
    private boolean underline=false;
    @BizSceneTagAttr
    private boolean oblique=false;
    @BizSceneTagAttr
    private boolean border=true;
    @BizSceneTagAttr
    private String value=null;
    @BizSceneTagAttr
    private String onclick=null;
    @BizSceneTagAttr
    private String onkeydown=null;
    @BizSceneTagAttr
    private String onkeyup=null;
    @BizSceneTagAttr
    private String onchange=null;
    @BizSceneTagAttr
    private String onblur=null;
    @BizSceneTagAttr
    private String onfocus=null;
    @BizSceneTagAttr
    private String ondblclick=null;
    @BizSceneTagAttr
    private String onmouseover=null;
    @BizSceneTagAttr
    private String onmouseout=null;
    @BizSceneTagAttr
    private String labelValue=null;    
    
    @BizSceneTagAttr
    private boolean hidden=false;
    @BizSceneTagAttr
    private boolean required=false;
    @BizSceneTagAttr
    private boolean readonly=false;
    
    @BizSceneTagAttr
    private int colspan=0;
    
    @BizSceneTagAttr
    private boolean nextTagFollowed=false;
    
    @BizSceneTagAttr
    private boolean widthFixed=false;
    
    @BizSceneTagAttr
    private int width=0;

    @BizSceneTagAttr
    private String title=null;
    
    @BizSceneTagAttr
    private String name=null;
    
    //tab键在输入字段中跳转事件
    @BizSceneTagAttr
    private String tabFn=null;
    //是否生成日期选择按钮
    @BizSceneTagAttr
    private boolean showDatePicBtn=STagNames.DEFAULT_SHOW_DATE_PICBTN;
    
    
    public TextInputTag() 
    {
    }
    
    public int doStartTag() throws JspException
    {
        // Any domID set through setDomID is overwritten here by this prefix plus the value from
        // StringUtil.getUUID.
        domID = "__dw_sform_textInput_" + StringUtil.getUUID();  
        impl = new TextInputTagImpl();
        // Under the ext theme the label is resolved before the colspan default and the label check
        // below, so the resolved value decides them; the default theme resolves it only after
        // those checks.
        if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
        {
            labelValue = LabelValueUtil.getLabelValue(labelValue);
        }
        
        // An unset or non-positive colspan becomes 2 when there is a label and 1 when there is
        // none, e.g. labelValue "Name" with colspan 0 gives 2.
        if(colspan<=0)
        {
            if(labelValue==null)
                colspan = 1;
            else
                colspan = 2;
        }
        
        // Because the default above already gives 2, this throws only for an explicit colspan of 1
        // together with a label.
        if(labelValue!=null && colspan<=1)
            throw new JspException("标签【" +this.name+"】配置了labelValue时，colspan属性必须大于1，当前colspan值为【" +colspan +"】,请检查!");
        
        
        // Example: dataType "NUMBER" becomes "number", align defaults to "right" and mask to
        // "###,###.00". An explicit align or a non-empty mask is kept, and "string" gets no mask
        // default.
        if("date".equalsIgnoreCase(dataType))
        {
            dataType = "date";  
            align = (align == null ? "center" : align);
            
            if(mask==null || "".equals(mask))
                mask = "yyyy-MM-dd";
        }
        else if("number".equalsIgnoreCase(dataType))     
        {
            dataType = "number";
            align = (align == null ? "right" : align);
            
            if(mask==null || "".equals(mask))
                mask = "###,###.00";
        }
        else if("string".equalsIgnoreCase(dataType))     
        {
            dataType = "string";
            align = (align == null ? "left" : align);
        }
        else
        {
            throw new JspException("textInput标签【" +this.name+"】的dataType属性值【" + dataType + "】非法,可选值为【string、number、date】!");
        }

        // Runs after the label check, so a hidden labeled input still has to pass it, and then its
        // colspan becomes 0.
        if(hidden)
            colspan=0;
        
        if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
        {
            labelValue = LabelValueUtil.getLabelValue(labelValue);
        }  

        // EVAL_BODY_INCLUDE makes the container evaluate the tag body and write it straight to the
        // page.
        return EVAL_BODY_INCLUDE;
    }
 
    public int doEndTag() throws JspException 
    {
        impl.setAlign(align);
        impl.setBackgroundColor(backgroundColor);
        impl.setBold(bold);
        impl.setBorder(border);
        impl.setColspan(colspan);
        impl.setDomID(domID);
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
        impl.setOnkeyup(onkeyup);
        impl.setOnmouseover(onmouseover);
        impl.setOnmouseout(onmouseout);
        impl.setReadonly(readonly);
        impl.setRequired(required);
        impl.setTitle(title);
        impl.setUnderline(underline);
        impl.setValue(value);
        impl.setWidth(width);
        impl.setWidthFixed(widthFixed);
        impl.setMaxLength(maxLength);
        
        impl.setDataType(dataType);
        impl.setMask(mask);
        impl.setZeroDisplayAs0(zeroDisplayAs0);
        impl.setSourceType(sourceType);
        impl.setMaxLength(maxLength);
        impl.setSourceMask(sourceMask);
        impl.setTabFn(tabFn);
        impl.setShowDatePicBtn(showDatePicBtn);
        impl.setInvalideMessage(invalideMessage);
        
        
        // The enclosing tag must implement STagI; with no parent at all the tag throws, because
        // nothing could receive impl.
        STagI tag = (STagI)this.getParent();
        if(tag == null)
        {
            throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
        }
        else if(tag instanceof FormTag && labelValue!=null)
        {
            if(!hidden)
            {
                // widthScale is read as "label:content". The content part is the span of colspan
                // columns minus one label width, and both parts are doubled so that half widths
                // survive the int cast, e.g. "1:2" with colspan 3 gives cw = 3*3/2 - 1 = 3.5 and
                // "2:7".
                String widthScale=((FormTag) tag).getWidthScale();
                int labelwidth=Integer.parseInt(StringUtil.trim(widthScale.split(":")[0]));
                int contentwidth=Integer.parseInt(StringUtil.trim(widthScale.split(":")[1]));
                int label_Content_width=labelwidth + contentwidth;
    
                double cw=label_Content_width*colspan/2d-labelwidth;
                impl.setWidthScale(labelwidth*2+":"+(int)(cw*2));
            }
            else
            {
                // Hidden inputs have colspan 0 at this point, so they take the form's scale
                // unchanged instead of the formula.
                impl.setWidthScale(((FormTag) tag).getWidthScale());
            }
            // The form's own scale is passed on as well, next to the per-input scale.
            impl.setFormWidthScale(((FormTag) tag).getWidthScale());
        }
        else
        {
            impl.setWidthScale("1:2");
        }
        
        // attachBizSceneTagInfo must come before release, because release sets impl to null; the
        // parent keeps its own reference to impl.
        tag.addChild(impl);
        impl.attachBizSceneTagInfo(this);
        release();
        // BodyTagSupport.doEndTag returns EVAL_PAGE, so the rest of the page is processed.
        return super.doEndTag();
    }

    
    /**
     * Nested tags are not kept: addChild discards them and getChildren returns null rather than an
     * empty list.
     */
    public void addChild(SImpl child) throws JspException 
    {

    }

    public List<SImpl> getChildren() throws JspException 
    {

        return null;
    }
    
    /**
     * super.release clears the inherited tag state. Fields such as sourceType, sourceMask,
     * zeroDisplayAs0, border and showDatePicBtn go back to their declared defaults rather than to
     * null or false, so a pooled handler starts its next use from the same values as a new one.
     */
    public void release()
    {
        super.release();
        dataType = null;
        mask=null;
        zeroDisplayAs0=true;
        sourceType="date";
        sourceMask="yyyy-MM-dd";
        maxLength=0;
        domID = null;
        impl = null;
        align=null;
        fontColor=null;
        bold=false;
        backgroundColor=null;
        underline=false;
        oblique=false;
        border=true;
        value=null;
        onclick=null;
        onkeydown=null;
        onkeyup=null;
        onchange=null;
        onblur=null;
        onfocus=null;
        ondblclick=null;
        onmouseover=null;
        onmouseout=null;
        labelValue=null;
        hidden=false;
        required=false;
        readonly=false;
        colspan=0;
        nextTagFollowed=false;
        widthFixed=false;
        width=0;
        title=null;
        name=null;
        tabFn=null;
        showDatePicBtn=STagNames.DEFAULT_SHOW_DATE_PICBTN;
    }

    
    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public void setMask(String mask)
    {
        this.mask = mask;
    }

    public void setSourceType(String sourceType)
    {
        this.sourceType = sourceType;
    }

    public void setMaxLength(int maxLength)
    {
        this.maxLength = maxLength;
    }

    public void setZeroDisplayAs0(boolean zeroDisplayAs0)
    {
        this.zeroDisplayAs0 = zeroDisplayAs0;
    }

    public void setSourceMask(String sourceMask)
    {
        this.sourceMask = sourceMask;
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

    public void setBorder(boolean border)
    {
        this.border = border;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setOnclick(String onclick)
    {
        this.onclick = onclick;
    }

    public void setOnkeydown(String onkeydown)
    {
        this.onkeydown = onkeydown;
    }

    public void setOnkeyup(String onkeyup)
    {
        this.onkeyup = onkeyup;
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

    public void setColspan(int colspan)
    {
        this.colspan = colspan;
    }

    public void setNextTagFollowed(boolean nextTagFollowed)
    {
        this.nextTagFollowed = nextTagFollowed;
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

    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getOnmouseover() 
    {
        return onmouseover;
    }

    public void setOnmouseover(String onmouseover) 
    {
        this.onmouseover = onmouseover;
    }

    public String getOnmouseout()
    {
        return onmouseout;
    }

    public void setOnmouseout(String onmouseout) 
    {
        this.onmouseout = onmouseout;
    }
    public void setShowDatePicBtn(boolean showDatePicBtn)
    {
        this.showDatePicBtn = showDatePicBtn;
    }

    public void setTabFn(String tabFn)
    {
        this.tabFn = tabFn;
    }
    public void setInvalideMessage(String invalideMessage)
    {
        this.invalideMessage = invalideMessage;
    }
}
