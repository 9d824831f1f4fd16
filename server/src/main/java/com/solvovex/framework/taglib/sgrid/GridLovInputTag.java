/*
 * JSP tag handler for a grid column with a list-of-values lookup. doStartTag creates a
 * GridLovInputTagImpl and validates the name and actionAfterBatchSet attributes. While the body
 * runs, nested menu tags add to the impl. doEndTag copies the inherited text-column attributes and
 * the lookup settings onto the impl and registers it with the enclosing GridColumnsTag. release
 * restores the lookup fields so a reused handler starts from its defaults.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.util.LabelValueUtil;

import javax.servlet.jsp.JspException;

public class GridLovInputTag extends GridTextElement {
  private static final long serialVersionUID = 1L;
  @BizSceneTagAttr
  private String fillMapping = null;
  @BizSceneTagAttr
  private String lovUrl = null;
  @BizSceneTagAttr
  private String lovJS = null;
  @BizSceneTagAttr
  private String jsAfterFill = null;
  @BizSceneTagAttr
  private String fieldsClearOnchange = null;
  /**
   * Created in doStartTag and set to null by release, so it is usable only while this tag's body
   * runs.
   */
  private GridLovInputTagImpl impl = null;
  @BizSceneTagAttr
  private boolean enterable = true;     //是否允许可以手工输入

  public int doStartTag() throws JspException {
    impl = new com.solvovex.framework.taglib.sgrid.GridLovInputTagImpl();
    if (head == null) head = "";
    // Both null and the empty string are rejected, before any other attribute is checked.
    if (name == null || "".equals(name)) {
      throw new JspException("GridLovInput标签的name属性不能为空，请检查!");
    }

    // Unless set, the footer alignment follows the body alignment.
    if (tailAlign == null) tailAlign = bodyAlign;
    // 批量赋值触发事件只能配置函数名
    if(actionAfterBatchSet != null && actionAfterBatchSet.indexOf("(") != -1)
    {
      // Only a bare function name passes: "afterSet" is accepted, while "afterSet()" contains "("
      // and is rejected here.
      throw new JspException("GridLovInput标签actionAfterBatchSet配置的事件应该是函数名,不应该带括号,请改正！");
    }
    head = LabelValueUtil.getLabelValue(head);
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException {
    impl.setBodyAlign(bodyAlign);
    impl.setFieldsClearOnchange(fieldsClearOnchange);
    impl.setFillMapping(fillMapping);
    impl.setHead(head);
    impl.setHidden(hidden);
    impl.setJsAfterFill(jsAfterFill);
    impl.setLovJS(lovJS);
    impl.setLovUrl(lovUrl);
    impl.setMaxLength(maxLength);
    impl.setName(name);
    impl.setOnblur(onblur);
    impl.setOnchange(onchange);
    impl.setOnclick(onclick);
    impl.setOndblclick(ondblclick);
    impl.setOnfocus(onfocus);
    impl.setOnkeydown(onkeydown);
    impl.setReadonly(readonly);
    impl.setRequired(required);
    impl.setTail(tail);
    impl.setTailAlign(tailAlign);
    impl.setWidth(width);
    impl.setWidthFixed(widthFixed);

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
    impl.setActionAfterBatchSet(actionAfterBatchSet);
    impl.setEnterable(enterable);
    // A parent that is not GridColumnsTag throws before assignment, so gtp is never null when
    // addColumn runs.
    GridColumnsTag gtp = null;
    if (getParent() instanceof GridColumnsTag) {
      gtp = (GridColumnsTag) getParent();
    } else {
      throw new JspException("名称为【" + name + "】的【gridTextInput】标签 没有嵌套在【gridColumns】标签下，请检查JSP代码!");
    }
    gtp.addColumn(impl);

    impl.attachBizSceneTagInfo(this);
    // Resets the fields before the superclass end call: enterable returns to true and the lookup
    // settings to null.
    release();
    return super.doEndTag();
  }

  public void release() {
    super.release();
    fillMapping = null;
    lovUrl = null;
    lovJS = null;
    jsAfterFill = null;
    fieldsClearOnchange = null;
    impl = null;
    enterable = true;
  }


  public void addPopMenu(GridPopMenuI grid) {
    // Works only while impl exists; nested menu tags end before this tag does, so their calls land
    // on the current column.
    impl.addPopMenu(grid);
  }

  public void setFillMapping(String fillMapping) {
    this.fillMapping = fillMapping;
  }

  public void setLovUrl(String lovUrl) {
    this.lovUrl = lovUrl;
  }

  public void setLovJS(String lovJS) {
    this.lovJS = lovJS;
  }

  public void setJsAfterFill(String jsAfterFill) {
    this.jsAfterFill = jsAfterFill;
  }

  public void setFieldsClearOnchange(String fieldsClearOnchange) {
    this.fieldsClearOnchange = fieldsClearOnchange;
  }

  /**
   * Any impl set here is replaced the next time doStartTag runs.
   */
  public void setImpl(GridLovInputTagImpl impl) {
    this.impl = impl;
  }

  public boolean isEnterable() {
    return enterable;
  }

  public void setEnterable(boolean enterable) {
    this.enterable = enterable;
  }
}
