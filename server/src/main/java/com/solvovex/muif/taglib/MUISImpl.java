package com.solvovex.muif.taglib;

import com.solvovex.framework.taglib.LayoutImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Render node behind every mui tag; the layout, the tree and the base JSON are LayoutImpl's.
 * Containers collect their children through MUISTagI.
 * <p>
 * The list view lays its items out itself (MUIListViewSImpl): it gives each node its box width
 * (setBoxWidth) and the width left inside margin, border and padding for the node's children
 * (dispatch width). A box width given that way stands instead of the one handleWidth worked out.
 */
public abstract class MUISImpl extends LayoutImpl<MUISImpl>
{
    private int boxWidth = -1;

    private int dispatchWidth = 0;

    @Override
    public int getBoxWidth()
    {
        return boxWidth < 0 ? super.getBoxWidth() : boxWidth;
    }

    public void setBoxWidth(int boxWidth)
    {
        this.boxWidth = boxWidth;
    }

    public int getDispatchWidth()
    {
        return dispatchWidth;
    }

    public void setDispatchWidth(int dispatchWidth)
    {
        this.dispatchWidth = dispatchWidth;
    }

    @Override
    public String toJSON() throws JspException
    {
        try
        {
            JSONObject json = new JSONObject(super.toJSON());
            json.put("boxWidth", getBoxWidth());
            json.put("dispatchWidth", dispatchWidth);
            return json.toString();
        }
        catch (JSONException e)
        {
            throw new JspException(e);
        }
    }
}
