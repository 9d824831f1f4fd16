/*
 * Form element base that adds a name and a DOM id to the widget state and to the JSON sent to the
 * client. toJSON extends MUIFormElement's JSON with these two keys, and release clears them so the
 * object can be filled again.
 */
package com.solvovex.muif.taglib.mform.widgets;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIFormEntityElement extends MUIFormElement
{
    protected String name = null;

    protected String domID = null;

    /**
     * Only these two fields are reset; this method leaves the inherited state as it is.
     */
    public void release()
    {
        this.name = null;
        this.domID = null;
    }

    @Override
    public String toJSON() throws JspException
    {
        try
        {
            String base = super.toJSON();
            JSONObject baseObj = new JSONObject(base);
            // A null name or domID is left out of the JSON, since org.json removes a key that is
            // put with a null value.
            baseObj.put("name", this.name);
            baseObj.put("domID", this.domID);
            base = baseObj.toString();
            return base;
        }
        catch (JSONException e)
        {
            throw new JspException(e);
        }
    }

    /**
     * @param domID the domID to set
     */
    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * @return the domID
     */
    public String getDomID()
    {
        return this.domID;
    }

}
