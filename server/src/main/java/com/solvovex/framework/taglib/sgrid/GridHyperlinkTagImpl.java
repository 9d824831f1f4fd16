/*
 * Holds the settled attributes of one hyperlink column and renders them. toJSON merges body style,
 * visibility, width, href and value into the JSON from GridColumnElement. genJS wraps that in a
 * GridHyperlink constructor call, followed by a ColMenu of the scripts of the registered pop-up
 * menus. The grid reads head, name, width and required through the GridColumnI getters.
 */
package com.solvovex.framework.taglib.sgrid;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class GridHyperlinkTagImpl extends GridColumnElement implements GridColumnI {
  private static final long serialVersionUID = 1L;
  private String bodyAlign;
  private boolean hidden;
  private String href;
  private String width;
  private boolean widthFixed;
  private String bodyFontColor;
  private boolean bodyBold;
  private boolean bodyOblique;
  private String value;
  /**
   * Menu scripts are appended in the order addPopMenu received them.
   */
  private ArrayList<GridPopMenuI> gridPopMenu = new ArrayList<GridPopMenuI>();

  public String genJS() throws JspException {
    try {
      StringBuffer sb = new StringBuffer();
      sb.append("new GridHyperlink(" + this.toJSON());
      if (gridPopMenu != null) {
        sb.append("\t\t, new ColMenu( \t");
        // Joins the menu scripts with commas; with no menus the ColMenu call carries no arguments.
        for (int i = 0; i < gridPopMenu.size(); i++) {
          if (i == 0) {
            sb.append(gridPopMenu.get(i).genJS());
          } else {
            sb.append("\t\t," + gridPopMenu.get(i).genJS());
          }
        }
        sb.append("\t\t)\t\t");
      }
      sb.append(")");
      return sb.toString();
    } catch (Exception e) {
      // Any failure, whether from the JSON parse or from a menu's genJS, reaches the JSP as a
      // JspException that keeps the cause.
      throw new JspException(e.getMessage(), e);
    }

  }

  public String toJSON() throws Exception {
    String j = super.toJSON();
    JSONObject jo = new JSONObject(j);
    // org.json removes a key when put is given a null value, so an unset bodyAlign, href,
    // bodyFontColor or value leaves no key at all. Width goes out as its text.
    jo.put("bodyAlign", bodyAlign);
    jo.put("hidden", hidden);
    jo.put("width", width);
    jo.put("widthFixed", widthFixed);
    jo.put("href", href);
    jo.put("bodyFontColor", bodyFontColor);
    jo.put("bodyBold", bodyBold);
    jo.put("bodyOblique", bodyOblique);
    jo.put("value", value);
    return jo.toString();
  }


  public void addPopMenu(GridPopMenuI grid) {
    gridPopMenu.add(grid);
  }

  public String getAlign() {
    return bodyAlign;
  }

  public boolean isHidden() {
    return hidden;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;

  }

  public int getWidth() {
    // "160" gives 160; a null or non-numeric width throws NumberFormatException.
    return Integer.parseInt(width);
  }

  public void setWidth(String width) {
    this.width = width;
  }

  public boolean isWidthFixed() {
    return widthFixed;
  }

  public void setWidthFixed(boolean widthfixed) {
    this.widthFixed = widthfixed;
  }

  public String getHref() {
    return href;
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

  public String getHead() throws JspException {
    return head;
  }

  public String getName() throws JspException {
    return name;
  }


  public boolean getRequired() throws JspException {
    // Hyperlink columns are never reported as required.
    return false;
  }
}
