/*
 * Handles a multi-select grid column tag. doStartTag validates name and actionAfterBatchSet, fills
 * codeMap from the first configured data source, computes cascadeCodeMap and resolves the head
 * label. doEndTag copies all inherited attributes, both maps and the style settings into a
 * GridMultiSelectTagImpl, registers it with the enclosing GridColumnsTag, then resets the handler.
 * The impl only exists between doStartTag and release, and nested popup-menu tags add to it
 * through addPopMenu in that window.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.LabelValueUtil;

import javax.servlet.jsp.JspException;

public class GridMultiSelectTag
    extends GridSelectElement
{
    private static final long serialVersionUID = 1L;
    private GridMultiSelectTagImpl impl = null;

    public GridMultiSelectTag()
    {

    }

    public int doStartTag() throws JspException
    {
        try
        {
            // impl is created before validation, so it exists even when a later check throws.
            impl = new GridMultiSelectTagImpl();
            if (this.head == null)
                this.head = "";
            // A null or empty name is rejected; because this is inside the outer try, it surfaces
            // wrapped in a JspException with message "doStartTag".
            if (this.name == null || "".equals(name))
            {
                throw new JspException("GridMultiSelect标签的name属性不能为空，请检查!");
            }
            // 默认取列值位置
            if (tailAlign == null)
                tailAlign = bodyAlign;
            // Failures in loading a data source or in the check below go to JspExceptionHandler
            // with the page context. They are then rethrown as a new JspException carrying only
            // the message text, which the outer catch wraps once more.
            try
            {
                // Sources are tried in the order code, dsCode, arrayCode; the first non-empty one
                // wins and the rest are ignored. If all three are empty, codeMap stays null.
                if (this.code != null && !"".equals(this.code))
                {
                    codeMap = getDataSourceByCode();
                }
                else
                {
                    if (this.dsCode != null && !"".equals(this.dsCode))
                    {
                        codeMap = getDataSourceByDsCode();
                    }
                    else
                    {
                        if (this.arrayCode != null && !"".equals(this.arrayCode))
                        {
                            codeMap = getDataSourceByArrayCode();
                        }
                    }
                }
                // Only a bare function name is accepted: "afterSet" passes, but "afterSet()" or
                // "afterSet(row)" is rejected because any "(" is found; a null value skips the
                // check.
                if (this.actionAfterBatchSet != null &&
                    this.actionAfterBatchSet.indexOf("(") != -1)
                {
                    throw new JspException(
                        "GridMultiSelect标签actionAfterBatchSet配置的事件应该是函数名,不应该带括号,请改正！");
                }
            }
            catch (Exception e)
            {
                JspExceptionHandler.HandleJspException(pageContext, e);
                throw new JspException("解析标签时出现异常" + e.getMessage());
            }
            // This runs outside the inner try, so its failures bypass JspExceptionHandler and get
            // only the outer wrap.
            cascadeCodeMap = this.getCascadeCodeMap();
            this.head = LabelValueUtil.getLabelValue(this.head);
            // The body is included so nested popup-menu tags run while impl exists.
            return EVAL_BODY_INCLUDE;
        }
        catch (Exception e)
        {
            throw new JspException("doStartTag", e);
        }

    }

    public int doEndTag() throws JspException
    {
        // Depends on doStartTag having created impl and computed codeMap and cascadeCodeMap; every
        // attribute is copied over before registration.
        impl.setAlign(bodyAlign);
        impl.setArrayCode(arrayCode);
        impl.setCascadeDataSource(cascadeDataSource);
        impl.setCascadeDependOnTagName(cascadeDependOnTagName);
        impl.setCode(code);
        impl.setDsCode(dsCode);
        impl.setHead(head);
        impl.setHidden(hidden);
        impl.setName(name);
        impl.setOnblur(this.onblur);
        impl.setOnchange(this.onchange);
        impl.setActionAfterBatchSet(this.actionAfterBatchSet);
        impl.setOnclick(onclick);
        impl.setOndblclick(ondblclick);
        impl.setOnfocus(onfocus);
        impl.setOnkeydown(onkeydown);
        impl.setPrefix(prefix);
        impl.setReadonly(readonly);
        impl.setRequired(required);
        impl.setTail(tail);
        impl.setTailAlign(tailAlign);
        impl.setWidth(width);
        impl.setWidthFixed(widthFixed);
        impl.setCodeMap(codeMap);
        impl.setCascadeCodeMap(cascadeCodeMap);
        
        //设置列样式标签属性
        impl.setBodyBold(bodyBold);
        impl.setBodyFontColor(bodyFontColor);
        impl.setBodyOblique(bodyOblique);
        impl.setHeadBold(headBold);
        impl.setHeadFontColor(headFontColor);
        impl.setHeadOblique(headOblique);
        impl.setTailBold(tailBold);
        impl.setTailFontColor(tailFontColor);
        impl.setTailOblique(tailOblique);
        impl.setBatchSet(batchSet);
        
        
        // The check runs after all setters; a misplaced tag throws before addColumn, so nothing is
        // registered.
        if (!(getParent() instanceof GridColumnsTag))
        {
            throw new JspException(
                "名称为【" +
                name +
                "】的【gridMultiSelect】标签 没有嵌套在【gridColumns】标签下，请检查JSP代码!");
        }
        
        ((GridColumnsTag)getParent()).addColumn(this.impl);
        this.impl.attachBizSceneTagInfo(this);
        release();
        return super.doEndTag();
    }

    public void addPopMenu(GridPopMenuI popMenu)
    {
        // Valid only between doStartTag and release, while impl is non-null.
        this.impl.addPopMenu(popMenu);
    }

    public void release()
    {
        super.release();
        impl = null;
        // codeMap must be cleared because doStartTag assigns it only when code, dsCode or
        // arrayCode is non-empty; otherwise a reused handler would keep the previous tag's map.
        codeMap = null;
    }

}
