/*
 * Builds the client-side script for a dropdown grid column. toJSON takes the JSON from
 * GridSelectElement and adds the code list as "codeArray". genJS wraps that JSON in a GridDropdown
 * constructor call, followed by a ColMenu holding the script of each pop-up menu given to
 * addPopMenu, in the order they were added.
 */
package com.solvovex.framework.taglib.sgrid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridDropdownTagImpl extends GridSelectElement implements GridColumnI {
  private static final long serialVersionUID = 1L;
  /**
   * Maps each code to its label; its iteration order sets the option order in "codeArray", and
   * null yields an empty array.
   */
  private LinkedHashMap codeMap;
  private ArrayList<GridPopMenuI> gridPopMenu = new ArrayList<GridPopMenuI>();

  public LinkedHashMap getCodeMap() {
    return codeMap;
  }

  public void setCodeMap(LinkedHashMap codeMap) {
    this.codeMap = codeMap;
  }

  public String genJS() throws JspException {
    try {
      StringBuffer sb = new StringBuffer();
      sb.append("new GridDropdown(" + this.toJSON());
      if (gridPopMenu != null) {
        sb.append("\t\t, new ColMenu( \t");
        // The first menu is written bare and each later one gets a comma prefix, so they form an
        // argument list; with no menus the ColMenu call is still emitted with no arguments.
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
    JSONArray ja = new JSONArray();
    if (this.codeMap != null) {
      // Each entry becomes its own one-key object in map order, so {"Y"->"Yes","N"->"No"} gives
      // [{"Y":"Yes"},{"N":"No"}]. A key that is not a String fails the cast below.
      for (Iterator iterator = this.codeMap.keySet().iterator(); iterator.hasNext(); ) {
        String key = (String) iterator.next();
        Object value = this.codeMap.get(key);
        JSONObject jo2 = new JSONObject();
        jo2.put(key, value);
        ja.put(jo2);
      }

    }
    jo.put("codeArray", ja);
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
    // Width is kept as text: "160" gives 160, while null or non-numeric text throws
    // NumberFormatException.
    return Integer.parseInt(width);
  }

  public boolean getRequired() throws JspException {
    return required;
  }


}
