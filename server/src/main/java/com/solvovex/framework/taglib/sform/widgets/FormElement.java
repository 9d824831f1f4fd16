/*
 * Base parse-tree node for sform elements, holding the standard heights used when the form
 * container's height is computed. Its own rendering hooks produce nothing: zero height and width,
 * null HTML and JavaScript, and the inherited JSON unchanged. The one behaviour it adds is passing
 * after-init JavaScript up the parent chain, so a node must already have a parent when it calls
 * that method.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.SImpl;

import javax.servlet.jsp.JspException;

/**
 * sform标签，解析出来的每个元素都有该节点,此类的主要功能是定义
 * <p>
 * 各种控件的标准高度，用于计算sform容器的高度
 * 
 */
public class FormElement extends SImpl {

    /**
     * FORM_BLANK_HEIGHT and FORM_EMPTY_ROW_HEIGHT are both 40, and their _EXT counterparts are
     * both 25. Each pair is made of independent constants, so changing one leaves the other
     * untouched.
     */
    public static final int    FORM_BLANK_HEIGHT                   = 40;                                                                                                     //空白区域高度
    public static final int    FORM_BLANK_HEIGHT_EXT               = 25;                                                                                                     //空白区域高度
    public static final int    FORM_CELL_ROW_HEIGHT                = 42;                                                                                                     //电子表单高度
    /**
     * FORM_TITLE_HEIGHT is the fixed value that FormTitleTagImpl.calculateElementHeight returns
     * for a title at any form width. FORM_COLABLOCK_TITLE_HEIGHT below holds the same 45
     * separately.
     */
    public static final int    FORM_TITLE_HEIGHT                   = 45;                                                                                                     //表单标题高度
    public static final int    FORM_EMPTY_ROW_HEIGHT               = 40;                                                                                                     //表单控件空行高度
    public static final int    FORM_EMPTY_ROW_HEIGHT_EXT           = 25;                                                                                                     //表单控件空行高度
    public static final int    FORM_WIDGET_ROW_HEIGHT              = 38;                                                                                                     //表单控件标准行高度
    /**
     * The _EXT per-line label height (14) is smaller than the plain one (22), in line with the
     * smaller _EXT blank and empty-row values.
     */
    public static final int    FORM_LABELVALUE_HEIGHT_PER_LINE     = 22;                                                                                                     //FormLabelValueTag
                                                                                                                                                                             // 标签每行高度
    public static final int    FORM_LABELVALUE_HEIGHT_PER_LINE_EXT = 14;                                                                                                     //FormLabelValueTag
                                                                                                                                                                             // 标签每行高度
    public static final int    FORM_MULTILINETEXT_HEIGHT_PERROW    = 22;                                                                                                     // FormMultilineTextTag每行高度
    /**
     * The single-line control heights from here on are all 25, while the per-row heights for radio
     * and checkbox lists are 26. Each is a separate constant, so changing one affects only the
     * code that reads it.
     */
    public static final int    FORM_TEXTINPUT_HEIGHT               = 25;                                                                                                     // FormTextInputTag每行高度
    public static final int    FORM_PASSWORD_HEIGHT                = 25;                                                                                                     // FormPasswordTag
                                                                                                                                                                             // 每行高度
    public static final int    FORM_RADIO_HEIGHT_PERROW            = 26;                                                                                                     // FormRadioTag每行高度
    public static final int    FORM_CHECKBOX_HEIGHT                = 25;                                                                                                     // FormCheckBoxTag每行高度
    public static final int    FORM_LOVINPUT_HEIGHT                = 25;                                                                                                     // FormLovInputTag
                                                                                                                                                                             // 每行高度
    public static final int    FORM_DROPDOWN_HEIGHT                = 25;                                                                                                     // FormDropdownTag
                                                                                                                                                                             // 每行高度
    public static final int    FORM_MULTISELECT_HEIGHT             = 25;                                                                                                     // FormMultiselectTag
                                                                                                                                                                             // 每行高度
    public static final int    FORM_FILESELECTOR_HEIGHT            = 25;                                                                                                     // FormFileSelectorTag
                                                                                                                                                                             // 每行高度
    public static final int    FORM_CHECKBOXLIST_HEIGHT_PERROW     = 26;                                                                                                     // FormCheckBoxListTag
                                                                                                                                                                             // 每行高度
    public static final int    FORM_COLABLOCK_TITLE_HEIGHT         = 45;                                                                                                     // 栏标题高度

    /**
     * There is no state to prepare.
     */
    @Override
    public void init() throws JspException {
    }

    /**
     * Returns 0, so a plain FormElement contributes no height of its own through this method;
     * per-control heights come from the constants above.
     */
    @Override
    public int calculateHeight() throws JspException {
        return 0;
    }

    /**
     * Likewise contributes no width of its own.
     */
    @Override
    public int calculateWidth() throws JspException {
        return 0;
    }

    /**
     * null means no markup. FormTitleTagImpl.genHTML, for example, skips null or empty child HTML
     * instead of appending it.
     */
    @Override
    public String genHTML() throws JspException {
        return null;
    }

    /**
     * Adds no keys to the inherited JSON.
     */
    @Override
    public String toJSON() throws JspException {
        return super.toJSON();
    }

    /**
     * null likewise makes FormTitleTagImpl.genJS leave this node out of its constructor arguments.
     */
    @Override
    public String genJS() throws JspException {
        return null;
    }

    /**
     * Hands JavaScript meant to run after initialization to the parent node, which may pass it
     * further up. A node without a parent fails here, so it must be attached before this is
     * called.
     */
    @Override
    public void addAfterInitJS(String js) throws JspException {
        SImpl parent = getParent();
        if (parent == null) {
            throw new JspException("解析【FormElement】时，找不到父元素。");
        }
        parent.addAfterInitJS(js);
    }

}
