/*
 * JSP tag handler for a form title bar; tags nested inside it become children of the title node.
 * doStartTag gives the tag a unique DOM id, uses that id as the name when none was set, creates
 * the FormTitleTagImpl node and resolves the title text through LabelValueUtil. While the body
 * runs, nested tags reach the node through addChild. doEndTag copies the attributes onto the node,
 * attaches it to the enclosing STagI tag and resets the handler to its defaults.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * 控件组标题
 */
public class FormTitleTag extends BodyTagSupport implements STagI {

    private static final long serialVersionUID = 1L;
    @BizSceneTagAttr
    private String            name             = null;
    private String            domID            = null;
    /**
     * The non-null defaults for align, bold, backgroundColor and iconId are restored by release(),
     * so they apply again each time the handler is reused.
     */
    @BizSceneTagAttr
    private String            align            = "left";
    @BizSceneTagAttr
    private String            fontColor        = null;
    @BizSceneTagAttr
    private boolean           bold             = true;
    @BizSceneTagAttr
    private String            backgroundColor  = "#f2f2f2";
    @BizSceneTagAttr
    private boolean           underline        = false;
    @BizSceneTagAttr
    private String            value            = null;
    @BizSceneTagAttr
    private boolean           oblique          = false;
    private FormTitleTagImpl    impl             = null;                                                  //本标签对应的解析节点
    @BizSceneTagAttr
    private String            iconId           = "tag_form_title";

    public int doStartTag() throws JspException {
        domID = "__dw_sform_formTitle_" + StringUtil.getUUID();
        // A missing or empty name falls back to the generated domID, so every title gets a unique
        // name.
        if (name == null || "".equals(name)) {
            this.name = domID;
        }

        impl = new FormTitleTagImpl();
        // Resolved regardless of theme, unlike the file selector's label.
        value = LabelValueUtil.getLabelValue(value);
        return Tag.EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        impl.setAlign(align);
        impl.setBackgroundColor(backgroundColor);
        impl.setBold(bold);
        impl.setDomID(domID);
        impl.setFontColor(fontColor);
        impl.setName(name);
        impl.setOblique(oblique);
        impl.setUnderline(underline);
        impl.setValue(value);
        impl.setIconId(iconId);
        // Attached before the parent check and before release(), while the fields still hold this
        // use's attributes.
        impl.attachBizSceneTagInfo(this);

        STagI parentTag = (STagI) getParent();
        if (parentTag == null) {
            throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
        }

        parentTag.addChild(impl);

        release();
        return super.doEndTag();
    }

    public void release() {
        super.release();
        name = null;
        domID = null;
        align = "left";
        fontColor = null;
        bold = true;
        backgroundColor = "#f2f2f2";
        underline = false;
        value = null;
        oblique = false;
        impl = null;
        iconId = "tag_form_title";
    }

    /**
     * Works only between doStartTag and release(), while impl exists. Nested tags call this during
     * body evaluation, and their nodes are later rendered inside the title's button-group div.
     */
    public void addChild(SImpl child) throws JspException {
        impl.addChild(child);
    }

    public List<SImpl> getChildren() throws JspException {
        return impl.getChildren();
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

    public void setValue(String value) {
        this.value = value;
    }

    public void setOblique(boolean oblique) {
        this.oblique = oblique;
    }

    public void setDomID(String domID) {
        this.domID = domID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }
}
