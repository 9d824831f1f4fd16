/*
 * JSP tag handler for a hyperlink grid column. doStartTag creates a fresh GridHyperlinkTagImpl and
 * fills in head and tailAlign. While the body runs, nested menu tags add to that impl through
 * addPopMenu. doEndTag then copies every attribute onto the impl and registers it with the
 * enclosing GridColumnsTag. release restores the field defaults so a reused handler starts from
 * them.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.util.LabelValueUtil;

import javax.servlet.jsp.JspException;

public class GridHyperlinkTag extends GridColumnElement {

  private static final long serialVersionUID = 1L;
  @BizSceneTagAttr
  private String bodyAlign = "left";
  @BizSceneTagAttr
  private String href = null;
  @BizSceneTagAttr
  private String width = "160";
  @BizSceneTagAttr
  private boolean widthFixed = false;
  @BizSceneTagAttr
  private boolean hidden = false;
  @BizSceneTagAttr
  private String bodyFontColor;
  @BizSceneTagAttr
  private boolean bodyBold = false;
  @BizSceneTagAttr
  private boolean bodyOblique = false;
  @BizSceneTagAttr
  private String value = null;

  /**
   * Exists only from doStartTag until release inside doEndTag, which sets it to null.
   */
  GridHyperlinkTagImpl impl = null;

  public int doStartTag() throws JspException {
    impl = new com.solvovex.framework.taglib.sgrid.GridHyperlinkTagImpl();
    if (head == null) head = "";
    // The footer alignment follows the body alignment, which itself defaults to "left".
    if (tailAlign == null) tailAlign = bodyAlign;
    //label解释
    head = LabelValueUtil.getLabelValue(head);
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException {
    impl.setHead(head);
    impl.setHidden(hidden);
    impl.setHref(href);
    impl.setName(name);
    impl.setTail(tail);
    impl.setTailAlign(tailAlign);
    impl.setWidth(width);
    impl.setWidthFixed(widthFixed);
    impl.setBodyAlign(bodyAlign);
    impl.setBodyBold(bodyBold);
    impl.setBodyFontColor(bodyFontColor);
    impl.setBodyOblique(bodyOblique);
    impl.setHeadBold(headBold);
    impl.setHeadFontColor(headFontColor);
    impl.setHeadOblique(headOblique);
    impl.setTailBold(tailBold);
    impl.setTailFontColor(tailFontColor);
    impl.setTailOblique(tailOblique);
    impl.setValue(value);

    GridColumnsTag gtp = null;
    // A column outside gridColumns has nowhere to register, so the page fails with a JspException
    // that names the column.
    if (getParent() instanceof GridColumnsTag) {
      gtp = (GridColumnsTag) getParent();
    } else {
      throw new JspException("名称为【" + name + "】的【gridHyperlink】标签 没有嵌套在【gridColumns】标签下，请检查JSP代码!");
    }
    if (gtp != null) gtp.addColumn(impl);
    impl.attachBizSceneTagInfo(this);
    // Resets the fields before the superclass end call, so the defaults are back in place before
    // the container reuses this handler.
    release();
    return super.doEndTag();
  }

  public void release() {
    super.release();
    bodyAlign = "left";
    href = null;
    width = "160";
    widthFixed = false;
    hidden = false;
    href = null;
    bodyFontColor = null;
    bodyBold = false;
    bodyOblique = false;
    value = null;
    impl = null;
  }

  /**
   * Called by nested menu tags, which end before this tag does, so impl still exists; after
   * doEndTag impl is null and this call throws NullPointerException.
   */
  public void addPopMenu(GridPopMenuI grid) {
    impl.addPopMenu(grid);
  }

  /**
   * Writes the same field as setBodyAlign, so whichever of the two is applied last wins.
   */
  public void setAlign(String align) {
    this.bodyAlign = align;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;

  }

  public void setWidth(String width) {
    this.width = width;
  }

  public void setWidthFixed(boolean widthfixed) {
    this.widthFixed = widthfixed;
  }

  public void setHref(String href) {
    this.href = href;
  }

  public void setBodyAlign(String bodyAlign) {
    this.bodyAlign = bodyAlign;
  }

  public void setBodyFontColor(String bodyFontColor) {
    this.bodyFontColor = bodyFontColor;
  }

  public void setBodyBold(boolean bodyBold) {
    this.bodyBold = bodyBold;
  }

  public void setBodyOblique(boolean bodyOblique) {
    this.bodyOblique = bodyOblique;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
