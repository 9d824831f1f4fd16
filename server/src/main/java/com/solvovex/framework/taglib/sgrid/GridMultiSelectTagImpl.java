/*
 * Holds a multi-select column's settings and option map, and renders them as a script constructor
 * call. toJSON adds a codeArray built from codeMap to the parent element's JSON. genJS wraps that
 * in "new GridMultiSelect(...)" followed by a ColMenu listing every added popup menu in order.
 */
package com.solvovex.framework.taglib.sgrid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridMultiSelectTagImpl
    extends GridSelectElement
    implements GridColumnI
{

    private static final long serialVersionUID = 1L;

    private LinkedHashMap codeMap;

    private ArrayList<GridPopMenuI> gridPopMenu = new ArrayList<GridPopMenuI>();

    public GridMultiSelectTagImpl()
    {

    }

    public LinkedHashMap getCodeMap()
    {
        return this.codeMap;
    }

    public void setCodeMap(LinkedHashMap codeMap)
    {
        this.codeMap = codeMap;
    }

    public String genJS() throws JspException
    {
        try
        {
            StringBuffer buffer = new StringBuffer();

            buffer.append("new GridMultiSelect(" +
                    toJSON());
            // The list is never null here, so ColMenu is always emitted, with an empty argument
            // list when no menus were added.
            if (gridPopMenu != null)
            {
                buffer.append("\t\t, new ColMenu( \t");

                for (int i = 0; i < gridPopMenu.size(); i++)
                {
                    // Separators go before every item except the first, so items A and B yield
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
            // Unlike the sibling column impls, the wrapper takes only the cause, so its message is
            // derived from the cause.
            throw new JspException(e);
        }
    }

    public String toJSON() throws Exception
    {
        String jsonStr = super.toJSON();
        JSONObject jsonObj = new JSONObject(jsonStr);
        JSONArray arrayObj = new JSONArray();
        // Each entry becomes its own one-key object, which keeps the LinkedHashMap's insertion
        // order; a single JSONObject holding all pairs would not guarantee that order. For
        // example, {"1"→"Yes","2"→"No"} gives [{"1":"Yes"},{"2":"No"}].
        if (codeMap != null)
        {
            Set<String> set = codeMap.keySet();
            Iterator<String> iter = set.iterator();
            while (iter.hasNext())
            {
                String code = iter.next();
                Object value = codeMap.get(code);
                JSONObject code_element = new JSONObject();
                code_element.put(code, value);
                arrayObj.put(code_element);
            }
        }
        // A null codeMap still yields "codeArray":[] instead of omitting the key.
        jsonObj.put("codeArray", arrayObj);
        return jsonObj.toString();
    }

    public void addPopMenu(GridPopMenuI popMenu)
    {
        this.gridPopMenu.add(popMenu);
    }

    public String getHead() throws JspException
    {
        return this.head;
    }

    public String getName() throws JspException
    {
        return this.name;
    }

    public int getWidth() throws JspException
    {
        // "160" gives 160; a null or non-numeric width throws NumberFormatException.
        return Integer.parseInt(width);
    }

    public boolean getRequired() throws JspException
    {
        return this.required;
    }

}
