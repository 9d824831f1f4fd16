/*
 * Renders one lookup column. toJSON adds maxLength and the lookup settings (fill mapping, lookup
 * URL and script, after-fill script, fields to clear on change, and enterable) to the JSON from
 * GridTextElement. genJS wraps that in a GridLovInput constructor call, followed by a ColMenu of
 * the scripts of the registered pop-up menus. The grid reads head, name, width and required
 * through the GridColumnI getters.
 */
package com.solvovex.framework.taglib.sgrid;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class GridLovInputTagImpl extends GridTextElement implements GridColumnI {
  private static final long serialVersionUID = 1L;
  private String fillMapping;
  private String lovUrl;
  private String lovJS;
  private String jsAfterFill;
  private String fieldsClearOnchange;
  /**
   * Starts false here; GridLovInputTag always sets it, and that tag's default is true.
   */
  private boolean enterable;
  private ArrayList<GridPopMenuI> gridPopMenu = new ArrayList<GridPopMenuI>();

  public String genJS() throws JspException {
    try {
      StringBuffer sb = new StringBuffer();
      sb.append("new GridLovInput(" + this.toJSON());
      if (gridPopMenu != null) {
        sb.append("\t\t, new ColMenu( \t");
        // Joins the menu scripts with commas in the order they were added; with no menus the
        // ColMenu call has no arguments.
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
      throw new JspException(e.getMessage(), e);
    }
  }

  public String toJSON() throws Exception {
    String j = super.toJSON();
    JSONObject jo = new JSONObject(j);
    jo.put("maxLength", maxLength);

    // Because org.json removes a key when given a null value, unset string settings are left out
    // of the JSON.
    jo.put("fillMapping", fillMapping);
    jo.put("lovUrl", lovUrl);
    jo.put("lovJS", lovJS);
    jo.put("jsAfterFill", jsAfterFill);
    jo.put("fieldsClearOnchange", fieldsClearOnchange);
    jo.put("enterable", enterable);
    return jo.toString();
  }

  public void addPopMenu(GridPopMenuI grid) {
    gridPopMenu.add(grid);
  }

  public String getHead() throws JspException {
    return head;
  }

  public String getName() throws JspException {
    return name;
  }

  public int getWidth() throws JspException {
    // "120" gives 120; null or non-numeric text throws NumberFormatException.
    return Integer.parseInt(width);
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

  public boolean getRequired() throws JspException {
    // Returns the required flag copied from the tag, whereas hyperlink and icon columns always
    // return false.
    return required;
  }

  public void setEnterable(boolean enterable) {
    this.enterable = enterable;
  }
}
