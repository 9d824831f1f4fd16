/*
 * Holds the settings of one multi-edit-type column and renders them as a script constructor call.
 * toJSON takes the parent element's JSON, parses it back and adds the five column flags. genJS
 * wraps that object in "new GridMultiEditType(...)" and follows it with a ColMenu built from every
 * popup menu added through addPopMenu, in insertion order.
 */
package com.solvovex.framework.taglib.sgrid;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class GridMultiEditTypeTagImpl extends GridColumnElement implements
        GridColumnI
{
    private static final long serialVersionUID = 1L;
    private boolean hidden;
    private boolean readonly;
    private boolean required;
    private String width;
    private boolean widthFixed;
    private ArrayList<GridPopMenuI> gridPopMenu = new ArrayList<GridPopMenuI>();

    public GridMultiEditTypeTagImpl()
    {

    }

    public String genJS() throws JspException
    {
        try
        {
            StringBuffer buffer = new StringBuffer();

            buffer.append("new GridMultiEditType(" +
                    toJSON());
            // gridPopMenu starts as an empty list and is never set to null here, so the ColMenu
            // part is always written; with no menus the output is "new
            // GridMultiEditType({...}\t\t, new ColMenu( \t\t\t)\t\t)".
            if (gridPopMenu != null)
            {
                buffer.append("\t\t, new ColMenu( \t");

                for (int i = 0; i < gridPopMenu.size(); i++)
                {
                    // Only the first item has no separator, so items A and B come out as
                    // "A\t\t,B".
                    if (i == 0)
                        buffer.append(gridPopMenu.get(i)
                                  .genJS());
                    else
                        buffer.append("\t\t," +
                                gridPopMenu.get(i).genJS());
                }
                buffer.append("\t\t)\t\t");
            }

            return buffer.append(")").toString();
        }
        catch (Exception e)
        {
            throw new JspException(e.getMessage(), e);
        }
    }

    public String toJSON() throws Exception
    {
        // Re-parsing the parent's JSON keeps its keys and lets the puts below add or overwrite the
        // column fields.
        String jsonStr = super.toJSON();
        JSONObject jsonObj = new JSONObject(jsonStr);
        jsonObj.put("hidden", hidden);
        jsonObj.put("required", required);
        jsonObj.put("readonly", readonly);
        // width is emitted as the string given to the tag, for example "160" rather than the
        // number 160.
        jsonObj.put("width", width);
        jsonObj.put("widthFixed", widthFixed);
        return jsonObj.toString();
    }

    public void addPopMenu(GridPopMenuI popMenu)
    {
        this.gridPopMenu.add(popMenu);
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public int getWidth()
    {
        // Parses the stored text on each call: "160" gives 160, while a null or non-numeric width
        // throws NumberFormatException.
        return Integer.parseInt(width);
    }

    public void setWidth(String width)
    {
        this.width = width;
    }

    public boolean isWidthFixed()
    {
        return widthFixed;
    }

    public void setWidthFixed(boolean widthFixed)
    {
        this.widthFixed = widthFixed;
    }

    public String getHead() throws JspException
    {
        return this.head;
    }

    public String getName() throws JspException
    {
        return this.name;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public void setReadonly(boolean readonly)
    {
        this.readonly = readonly;
    }

    public boolean getRequired() throws JspException
    {
        return this.required;
    }

}
